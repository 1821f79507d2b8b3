package com.ralvomex.xiuyin.util.upload;

import java.util.Map;

/**
 * task完成以后对应的回调操作
 */

public interface WhenAsyncTaskFinished {

    /**
     * Callback run after a task ends, given its result map and the upload URL it posted to.
     */
    void whenAsyncTaskFinished(Map<String, String> map, String servletName);
}
