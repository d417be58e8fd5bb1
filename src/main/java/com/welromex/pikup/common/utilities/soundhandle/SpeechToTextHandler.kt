/*
 * Wraps the platform SpeechRecognizer so that one listening session delivers its text through an
 * RxJava stream. listen creates a recognizer, registers this object as its listener and starts it
 * with a free-form request in the default locale. The first result candidate is pushed to
 * onReceiveText, while a timeout, a no-match or an empty result ends the stream with an error.
 * Both the result and error callbacks cancel and destroy the recognizer.
 */
package com.welromex.pikup.common.utilities.soundhandle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale

class SpeechToTextHandler : RecognitionListener {
  /**
   * PublishSubject replays nothing, so a subscriber only sees text recognized after it subscribes,
   * and after onError the subject is terminal.
   */
  private val onReceiveText: PublishSubject<String> = PublishSubject.create()
  private var recognizer: SpeechRecognizer? = null

  /**
   * hide() exposes the subject as a plain Observable, so callers cannot push items into it.
   */
  fun onTextRecognized(): Observable<String> = onReceiveText.hide()

  fun listen(context: Context) {
    val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
    speechRecognizer.setRecognitionListener(this)
    speechRecognizer.startListening(getGoogleSpeechToTextIntent(context))
    recognizer = speechRecognizer
  }

  /**
   * stopListening only ends audio capture; the recognizer still reports through onResults or
   * onError, which then release it.
   */
  fun stopListen() {
    recognizer?.stopListening()
  }

  companion object {
    /**
     * Lets callers check whether the device has any recognition service before calling listen.
     */
    fun checkIfServiceAvailable(context: Context) = SpeechRecognizer.isRecognitionAvailable(context)
  }

  /**
   * Builds the recognition request with the free-form model, the default locale (for example
   * "en_US") as both language and preference, and the caller's package name.
   */
  private fun getGoogleSpeechToTextIntent(context: Context): Intent {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.getDefault().toString())
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString())

    intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, Locale.getDefault().toString())
    intent.putExtra("calling_package", context.packageName)
    return intent
  }

  /**
   * Cancels any pending work and releases the recognizer's resources; both result paths call this
   * before signalling the subject.
   */
  private fun finishRecognizer() {
    recognizer?.let {
      it.cancel()
      it.destroy()
    }
  }

  override fun onBeginningOfSpeech() {
  }

  override fun onBufferReceived(buffer: ByteArray) {
  }

  override fun onRmsChanged(rmsdB: Float) {
  }

  override fun onPartialResults(partialResults: Bundle) {
  }

  override fun onEvent(eventType: Int, params: Bundle) {
  }

  override fun onReadyForSpeech(params: Bundle) {
  }

  /**
   * Every error releases the recognizer, but only timeout and no-match reach subscribers as an
   * error; other codes are only logged, and subscribers receive nothing.
   */
  override fun onError(error: Int) {
    Log.d("TEXT_RECOGNIZE_ERROR", error.toString())
    finishRecognizer()
    // 6: speech timeout, 7: no match
    if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NO_MATCH) {
      onReceiveText.onError(Throwable(
        "No speech input or no recognition result matched"))
    }
  }

  /**
   * A null bundle, a missing list or an empty list (getOrNull(0) gives null) all fall through to
   * the error below.
   */
  override fun onResults(results: Bundle?) {
    finishRecognizer()
    if (results != null) {
      val speechResult =
        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.getOrNull(0)
      if (speechResult != null) {
        onReceiveText.onNext(speechResult)
        // Returning here skips the error, so a success emits exactly one item without completing
        // the stream.
        return
      }
    }
    onReceiveText.onError(Throwable(
      "Cannot recognize this sound"))
  }

  override fun onEndOfSpeech() {
  }
}
