/*
 * Context extensions for colors, default preferences, the GPS settings screen, notification
 * sounds, translated strings, toasts and dp/sp conversion. Translated lookups go through
 * TextPhrase with the resource's text as the key, and showToast builds on them.
 */
package com.welromex.pikup.common.utilities.extension

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.welromex.pikup.common.TextPhrase

fun Context.getColorFromResource(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getDefaultSharedPref() = PreferenceManager.getDefaultSharedPreferences(this)

fun Context.showGpsSetting() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

/**
 * With a soundId, plays that resource through a new MediaPlayer; otherwise plays the system
 * default notification ringtone. Both use the application context.
 */
fun Context.playNotificationSound(@IdRes soundId: Int? = null) {
    val notificationSoundUri: Uri =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    if (soundId != null) {
        MediaPlayer.create(this.applicationContext, soundId).start()
    } else {
        RingtoneManager.getRingtone(
            this.applicationContext,
            notificationSoundUri
        ).play()
    }
}

/**
 * Resolves the string resource first, then passes its text to TextPhrase as the lookup key.
 */
fun Context.getTranslatedString(@StringRes res: Int) =
    TextPhrase.getText(this, getString(res))

/** name space similar to res */
fun Context.getTranslatedString(nameSpace: String) =
    TextPhrase.getText(this, nameSpace)

fun Context.showToast(@StringRes res: Int, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, getTranslatedString(res), duration).show()

/**
 * The result is truncated toward zero; on a density-2.0 screen, 5 dp gives 10 pixels.
 */
fun Context.dpToPixel(dp: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    resources.displayMetrics
).toInt()

fun Context.spToPixel(sp: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    sp.toFloat(),
    resources.displayMetrics
).toInt()
