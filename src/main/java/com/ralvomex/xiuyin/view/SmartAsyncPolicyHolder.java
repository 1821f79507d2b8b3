package com.ralvomex.xiuyin.view;

import android.content.Context;

import com.ms_square.etsyblur.SmartAsyncPolicy;

/**
 * One blur policy for the whole app, made once in the Application.
 */
public enum SmartAsyncPolicyHolder {
    INSTANCE;

    private SmartAsyncPolicy smartAsyncPolicy;

    public void init(Context context) {
        smartAsyncPolicy = new SmartAsyncPolicy(context);
    }

    public SmartAsyncPolicy smartAsyncPolicy() {
        return smartAsyncPolicy;
    }
}
