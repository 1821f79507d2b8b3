/*
 * Adapts recognition events to a Handler so UI code can react on the handler's thread. Its what
 * codes 1001 to 1004 differ from AutoCheck's 100, so one handler can serve both.
 */
package com.ralvomex.xiuyin.recording.voice;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each recognition event to a handler as a message: what = status, obj = text or results.
 */
public class MessageStatusRecogListener implements IRecogListener {

    public static final int STATUS_READY = 1001;
    public static final int STATUS_END = 1002;
    public static final int STATUS_FINISHED = 1003;
    public static final int STATUS_ERROR = 1004;

    private Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * With a null handler, every event is silently dropped.
     */
    private void send(int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAsrReady() {
        send(STATUS_READY, null);
    }

    @Override
    public void onAsrEnd() {
        send(STATUS_END, null);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        // The results array itself becomes the message's obj.
        send(STATUS_FINISHED, results);
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        // Joins the code and the text into one string; for example, code 7 gives "7:" followed by
        // the message.
        send(STATUS_ERROR, errorCode + ":" + errorMessage);
    }
}
