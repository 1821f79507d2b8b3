/*
 * Drives one platform speech recognition session at a time and turns its callbacks into
 * IRecogListener events. The constructor creates the recognizer only when a service exists. start,
 * stop, cancel and release all check for it, so on a device without one they do nothing and no
 * event ever arrives. Call start to listen, then stop to end capture and still get results, or
 * cancel to drop them. release frees the service for good.
 */
package com.ralvomex.xiuyin.recording.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Speech recognition on the platform SpeechRecognizer, reporting to an IRecogListener. Without a
 * recognition service on the device it does nothing.
 */
public class MyRecognizer {

    private SpeechRecognizer speechRecognizer;
    private IRecogListener listener;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            // The platform requires createSpeechRecognizer to run on the main thread, so construct
            // this class there.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(new Listener());
        }
    }

    public void start(Map<String, Object> params) {
        if (speechRecognizer == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // A free-form model with no language extra, so the service picks its own default language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizer.startListening(intent);
    }

    public void stop() {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    public void cancel() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
    }

    public void release() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            // Cleared so that later calls become no-ops; a released instance cannot listen again.
            speechRecognizer = null;
        }
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.onAsrReady();
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            listener.onAsrEnd();
        }

        @Override
        public void onError(int error) {
            // error is one of the SpeechRecognizer ERROR_ constants, and the text is the same for
            // every code.
            listener.onAsrFinishError(error, "识别出错");
        }

        @Override
        public void onResults(Bundle results) {
            // The candidate list may be null. A null list becomes an empty array, so
            // onAsrFinalResult never receives null.
            ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            listener.onAsrFinalResult(list == null ? new String[0] : list.toArray(new String[0]));
        }

        /**
         * Partial results are ignored, so listeners only hear the final text.
         */
        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
