// Stand-in for the Umeng push SDK (com.umeng.message): only the members this app calls. Sends nothing anywhere.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registration answers with a device token kept on this device. A host delivers a push with
 * startService(new Intent(ctx, getPushIntentServiceClass()).putExtra("body", json)).
 */
public class PushAgent {
    private static PushAgent sInstance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Class<?> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    /**
     * The token is a random dashless UUID kept in the umeng_push preferences, made on the device
     * rather than given by the push service, and onFailure is never called.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /**
     * Always reports success with the alias, registering nothing.
     */
    public void addAlias(final String alias, String type, final UTrack.ICallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, alias);
            }
        });
    }

    public void setPushIntentServiceClass(Class<?> clazz) {
        pushIntentServiceClass = clazz;
    }

    public Class<?> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }
}
