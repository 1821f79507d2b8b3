/*
 * Shows short or long toasts from any thread. init stores the application context and a handler
 * bound to the main looper. Each show call makes the toast at once when it is already on the main
 * thread, and otherwise posts it to that handler. Until init has run the context is null, so every
 * message is dropped without notice.
 */
package com.ralvomex.xiuyin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context, shown on the main thread whatever thread calls.
 */
public class SDToast {

    private static Context mContext;
    private static Handler mHandler;

    public static void init(Context context) {
        // Keeping the application context means no activity passed in is held by this static
        // field.
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (mContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, msg, duration).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, duration).show();
                }
            });
        }
    }
}
