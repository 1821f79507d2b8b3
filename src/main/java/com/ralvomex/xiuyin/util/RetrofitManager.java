/*
 * Builds the app's HTTP stack: an OkHttpClient with a 15 s connect timeout and 60 s read and write
 * timeouts, wrapped by Retrofit with a lenient Gson converter. The base URL is
 * Constant.ActionName.HOSTNAME unless the override is set. On every call, getInstance compares the
 * current property with the one the instance was built from. Services made by createReq keep the
 * Retrofit they came from, so after a rebuild, older service objects still use the old base URL
 * and client.
 */
package com.ralvomex.xiuyin.util;

import com.google.gson.GsonBuilder;
import com.ralvomex.xiuyin.Constant;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit and one OkHttpClient for the whole app. The system property "xiuyin.server"
 * (e.g. http://127.0.0.1:8080/HotMusic/) sends every request to that server instead: it becomes
 * the base URL, and absolute URLs on other hosts (the upload servlets) are moved onto it, keeping
 * their last path segment. The instance is rebuilt when the property changes.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final String server;
    private final OkHttpClient client;
    private final Retrofit retrofit;

    private RetrofitManager(String server) {
        this.server = server;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        String baseUrl = Constant.ActionName.HOSTNAME;
        // An empty property counts as unset. Retrofit needs a base URL ending in "/", hence the
        // added slash, and HttpUrl.get throws on a malformed value.
        if (server != null && server.length() > 0) {
            baseUrl = server.endsWith("/") ? server : server + "/";
            builder.addInterceptor(new ServerInterceptor(HttpUrl.get(baseUrl)));
        }
        client = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    public static synchronized RetrofitManager getInstance() {
        String server = System.getProperty("xiuyin.server");
        // Null-safe equality check. The method is synchronized so two threads cannot each build an
        // instance at the same time.
        if (instance == null || !(server == null ? instance.server == null : server.equals(instance.server))) {
            instance = new RetrofitManager(server);
        }
        return instance;
    }

    public <T> T createReq(Class<T> reqServer) {
        return retrofit.create(reqServer);
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static class ServerInterceptor implements Interceptor {
        private final HttpUrl target;

        ServerInterceptor(HttpUrl target) {
            this.target = target;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Only the host is compared, so a request to the override host passes untouched
            // whatever its port or scheme.
            if (url.host().equals(target.host())) {
                return chain.proceed(request);
            }
            List<String> segments = url.encodedPathSegments();
            // For example, with the base .../HotMusic/, a call ending in /upload/VideoServlet?id=3
            // becomes .../HotMusic/VideoServlet?id=3. The method, headers and body carry over
            // unchanged.
            HttpUrl moved = target.newBuilder()
                    .addEncodedPathSegment(segments.get(segments.size() - 1))
                    .encodedQuery(url.encodedQuery())
                    .build();
            return chain.proceed(request.newBuilder().url(moved).build());
        }
    }
}
