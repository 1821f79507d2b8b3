package com.ralvomex.xiuyin.util.upload;

import android.content.Context;

/**
 * Uploads a finished video the same way as a picture, without extra form fields. A successful
 * reply carries "tv_path".
 */
public class CommonVideoAsyncTask extends CommonPicAsyncTask {

    public CommonVideoAsyncTask(Context context, String filePath, WhenAsyncTaskFinished callback, String url) {
        super(context, filePath, callback, url);
    }
}
