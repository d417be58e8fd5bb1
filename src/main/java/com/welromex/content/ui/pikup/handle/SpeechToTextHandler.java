/*
 * Wraps the Android SpeechRecognizer for one-shot recognition in the device's default locale.
 * listen creates a recognizer, registers this object as its listener and starts it with a
 * free-form intent. Of the listener methods, only onResults and onError act: each destroys the
 * recognizer, then reports through Callback. onResults reports the top result, and onError reports
 * a message for two error codes.
 */
package com.welromex.content.ui.pikup.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class SpeechToTextHandler implements RecognitionListener {
    /**
     * Replaced on each listen call; stopListen and finishRecognizer act on the most recent one.
     */
    private SpeechRecognizer recognizer;
    /**
     * Receives either the best text match or an error message; it is set once in the constructor.
     */
    private Callback callback;

    public interface Callback {
        void onRecognized(String text);
        void onError(String e);
    }

    /**
     * Static, so callers can check availability before building a handler.
     */
    public static boolean checkIfServiceAvailable(Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    public SpeechToTextHandler(Callback c) {
        callback = c;
    }

    /**
     * Creates a new recognizer on every call; it is destroyed only in onResults or onError, so stopListen
     * must follow listen.
     */
    public void listen(Context context) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
        Intent intent = getGoogleSpeechToTextIntent(context);
        recognizer.startListening(intent);
    }

    public void stopListen() {
        // Ends audio capture on the latest recognizer; the outcome then arrives through onResults
        // or onError.
        recognizer.stopListening();
    }

    private Intent getGoogleSpeechToTextIntent(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The preference, language and only-preference extras all get the default locale string,
        // such as en_US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        return intent;
    }

    private void handleResult(List<String> results) {
        // Falls back to an empty string for a null list, an empty list or an empty first entry.
        // For example, ["hello", "hallo"] gives "hello".
        String bestMatch = results != null && !results.isEmpty() && !TextUtils.isEmpty(results.get(0))
                ? results.get(0)
                : "";
        callback.onRecognized(bestMatch);
    }

    private void finishRecognizer() {
        // Cancel runs before destroy, so the recognizer stops any pending work before its
        // resources are freed.
        recognizer.cancel();
        recognizer.destroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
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
    }

    /**
     * Only no-match and speech-timeout reach the callback; other error codes are only logged.
     * The recognizer is destroyed for every error code.
     */
    @Override
    public void onError(int error) {
        // Every error code is logged, including those that never reach the callback.
        Log.d("TEXT_RECOGNIZE_ERROR", String.valueOf(error));
        finishRecognizer();
        switch (error) {
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                callback.onError("No speech input or no recognition result matched");
                break;
        }
    }

    @Override
    public void onResults(Bundle results) {
        finishRecognizer();
        if (results != null) {
            // "results_recognition" is the value of SpeechRecognizer.RESULTS_RECOGNITION; a
            // missing key yields null, which handleResult turns into "".
            handleResult(results.getStringArrayList("results_recognition"));
        } else {
            handleResult(null);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
