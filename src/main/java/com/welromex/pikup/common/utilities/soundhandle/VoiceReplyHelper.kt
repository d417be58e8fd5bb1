/*
 * Runs a voice reply round: it fetches audio for a text, plays it, then listens for a spoken
 * answer. start chains three Observables: recognizeSpeech writes the fetched audio to a cache
 * file, speak plays it with MediaPlayer and emits SPEAK_FINISH on completion, and listen starts a
 * SpeechToTextHandler whose recognized text ends the chain. Progress is published on
 * onChangeStateSub; of the State values, only TEXT_RECOGNIZED is emitted here. An error from any
 * step stops the chain and is only logged.
 */
package com.welromex.pikup.common.utilities.soundhandle

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.welromex.pikup.common.API
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import okio.Okio

class VoiceReplyHelper(val context: Context, private val formatText: String, private val currency: String) {
  enum class State {
    TEXT_RECOGNIZED, SPEAK, SPEAK_ERROR, SPEAK_FINISH, LISTEN, LISTEN_ERROR, LISTEN_FINISH, FINISH
  }

  /**
   * Holds the player only while audio plays; the completion and error listeners reset it to null.
   */
  var mediaPlayer: MediaPlayer? = null
  /**
   * Set for one listening session and cleared once text arrives.
   */
  var sttHander: SpeechToTextHandler? = null

  val onChangeStateSub: PublishSubject<State> = PublishSubject.create()

  fun onChangeState(): Observable<State> = onChangeStateSub.hide()

  /**
   * The subscription is not kept, so the chain runs until it finishes or fails. TEXT_RECOGNIZED
   * fires once the audio file is written, before playback, and the final recognized text goes to
   * the empty onNext handler.
   */
  fun start(text: String) {
    recognizeSpeech(text)
      .doOnNext {
        onChangeStateSub.onNext(State.TEXT_RECOGNIZED)
      }
      .flatMap { speak(it) }
      .flatMap { listen() }
      .subscribe({}, { error ->
        Log.d("TEXT_RECOGNIZE", "start ${error.message}")
      })
  }

  /**
   * The player is created and started only when flatMap subscribes. MediaPlayer.create returns
   * null when the file cannot be prepared, and that case is reported as an error.
   */
  private fun speak(audioFile: File): Observable<State> {
    return Observable.create<State>({ emitter ->
      mediaPlayer = MediaPlayer.create(context.applicationContext, Uri.fromFile(audioFile))
      if (mediaPlayer == null) {
        emitter.onError(Throwable("MediaPlayer.create returned null"))
        return@create
      }
      mediaPlayer?.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
        mediaPlayer = null
        Log.d("TEXT_RECOGNIZE", "setOnErrorListener ${what.toString()} ${extra.toString()}")
        emitter.onError(Throwable("setOnErrorListener ${what.toString()} ${extra.toString()}"))
        emitter.onComplete()
        return@OnErrorListener false
      })
      // The lambda parameter shadows the field, so this.mediaPlayer is needed to clear the field
      // after releasing the player.
      mediaPlayer?.setOnCompletionListener { mediaPlayer ->
        mediaPlayer.release()
        this.mediaPlayer = null
        emitter.onNext(State.SPEAK_FINISH)
        emitter.onComplete()
      }

      mediaPlayer?.start()
    })
  }

  /**
   * Listening starts before the caller subscribes, which still works because results arrive later
   * through the recognizer callbacks.
   */
  private fun listen(): Observable<String> {
    sttHander = SpeechToTextHandler()
    sttHander!!.listen(context)
    return sttHander!!.onTextRecognized().doOnNext {
      sttHander = null
    }
  }

  /**
   * Keeps at most the first two comma-separated parts of each address, so "12 Main St,
   * Springfield, USA" becomes "12 Main St, Springfield". formatText receives the two addresses and
   * "cost currency" as its three arguments.
   */
  private fun generateSpeakingText(adr1: String, adr2: String, cost: Long): String {
    val shortAdr1 = adr1.split(",")
    val adr1SpeakText = if (shortAdr1.size < 2) adr1 else "${shortAdr1[0]}, ${shortAdr1[1]}"
    val shortAdr2 = adr2.split(",")
    val adr2SpeakText = if (shortAdr2.size < 2) adr2 else "${shortAdr2[0]}, ${shortAdr2[1]}"
    val costSpeakText = "${cost} ${currency}"
    return String.format(formatText,
      adr1SpeakText, adr2SpeakText, costSpeakText)
  }

  private fun recognizeSpeech(text: String): Observable<File> {
    return API.service.textToSpeechFromGoogleTranslate(
      text
    ).map {
      // createTempFile puts its random part between prefix and suffix, giving names like
      // "speak-trip.mp3<digits>voice" in the cache directory.
      val output = File.createTempFile("speak-trip.mp3", "voice", context.cacheDir)
      val sink = Okio.buffer(Okio.sink(output))
      sink.writeAll(it.source())
      // Closing flushes the buffered bytes; without it the file could be incomplete when
      // MediaPlayer opens it.
      sink.close()
      return@map output
    }
  }
}
