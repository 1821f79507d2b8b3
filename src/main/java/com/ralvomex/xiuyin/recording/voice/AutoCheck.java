/*
 * Checks whether speech recognition can run and reports the outcome through a Handler. checkAsr
 * builds a text with one line per problem, stores it under the object's lock, and posts a message
 * whose obj is this AutoCheck. The code that handles the message then calls obtainErrorMessage. An
 * empty string means both checks passed, and it is also what obtainErrorMessage returns before any
 * check has run.
 */
package com.ralvomex.xiuyin.recording.voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.speech.SpeechRecognizer;

import java.util.Map;

/**
 * Checks that speech recognition can run (recognition service, microphone permission) and posts
 * itself to the handler with what = 100; obtainErrorMessage then gives the problems found.
 */
public class AutoCheck {

    public static final int WHAT_CHECKED = 100;

    private Context context;
    private Handler handler;
    private boolean enableOffline;
    private String errorMessage = "";

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            sb.append("没有可用的语音识别服务\n");
        }
        // checkCallingOrSelfPermission counts the permission as present if either the calling
        // process or this app holds it.
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            sb.append("缺少录音权限\n");
        }
        // Written under the same lock that obtainErrorMessage takes, so the handler's thread sees
        // the finished text.
        synchronized (this) {
            errorMessage = sb.toString();
        }
        handler.sendMessage(handler.obtainMessage(WHAT_CHECKED, this));
    }

    public synchronized String obtainErrorMessage() {
        return errorMessage;
    }
}
