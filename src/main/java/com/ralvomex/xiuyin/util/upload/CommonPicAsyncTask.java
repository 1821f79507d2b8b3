/*
 * Uploads one file with form fields on a background thread and reports the server's JSON answer.
 * prepareDataStr must be called before execute to fill params. doInBackground builds a multipart
 * POST and runs it synchronously on the shared OkHttp client. onPostExecute hands the resulting
 * string map and the target URL to the callback. Every outcome arrives as a map; failures carry
 * returnCode and returnMsg.
 */
package com.ralvomex.xiuyin.util.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvomex.xiuyin.util.RetrofitManager;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file as multipart/form-data (part "file") together with the fields given to
 * prepareDataStr, through the app's OkHttpClient. The JSON reply becomes a map of strings, handed
 * to the callback on the main thread with the URL the caller gave.
 */
public class CommonPicAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

    private String filePath;
    private WhenAsyncTaskFinished callback;
    private String url;
    private Map<String, String> params = new HashMap<String, String>();

    public CommonPicAsyncTask(Context context, String filePath, WhenAsyncTaskFinished callback, String url) {
        this.filePath = filePath;
        this.callback = callback;
        this.url = url;
    }

    /**
     * Keys and values become strings with String.valueOf, and a null value becomes an empty
     * string.
     */
    public void prepareDataStr(Map map) {
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            params.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
        }
    }

    @Override
    protected Map<String, String> doInBackground(Void... voids) {
        // A null path, or one that is not an existing regular file, ends early with code 0004 and
        // no request is sent.
        if (filePath == null || !new File(filePath).isFile()) {
            return failure("0004", "文件不存在");
        }
        File file = new File(filePath);
        // The MIME type is guessed from the file extension. An unknown extension falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(builder.build()).build();
        Response response = null;
        try {
            response = RetrofitManager.getInstance().getClient().newCall(request).execute();
            // The body must be a JSON object. An array, a non-JSON reply or a network error all
            // land in the catch and come back as code 9999.
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            Map<String, String> result = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    // JSON null members are dropped. Strings and numbers keep their plain text,
                    // while nested objects and arrays are kept as JSON text, so {"a":1} stays as
                    // that string.
                    result.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            return result;
        } catch (Exception e) {
            return failure("9999", "上传失败");
        } finally {
            // Closing the response releases the connection whether or not parsing succeeded.
            if (response != null) {
                response.close();
            }
        }
    }

    private Map<String, String> failure(String code, String msg) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("returnCode", code);
        result.put("returnMsg", msg);
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        // Runs on the main thread; without a callback the result is discarded.
        if (callback != null) {
            callback.whenAsyncTaskFinished(result, url);
        }
    }
}
