/*
 * Callbacks that MyRecognizer fires; MessageStatusRecogListener turns each into a handler message.
 */
package com.ralvomex.xiuyin.recording.voice;

/**
 * Events of a recognition session.
 */
public interface IRecogListener {
    void onAsrReady();

    void onAsrEnd();

    void onAsrFinalResult(String[] results);

    void onAsrFinishError(int errorCode, String errorMessage);
}
