/*
 * Installs the process-wide TLS default for HttpsURLConnection.
 */
package com.ralvomex.xiuyin.util;

import android.content.Context;
import android.util.Log;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsUtil {

    /**
     * HttpsURLConnection gets a TLS socket factory backed by the system's trusted certificates.
     */
    public static void initHttpsUrlConnection(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers, trust managers and random source makes init use the
            // platform defaults.
            sslContext.init(null, null, null);
            // This setting is static and applies to every HttpsURLConnection opened afterwards. On
            // failure, the earlier default stays in place and only the log records it.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            Log.e("HttpsUtil", "TLS setup failed", e);
        }
    }
}
