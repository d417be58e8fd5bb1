/*
 * Tints the system bars and toolbar title from a stored skin, and can close the activity on a
 * rightward fling. Touch handling reaches the GestureDetector only after setupSwipeToFinish
 * creates it. Until then the field is null and the framework handles every event.
 */
package com.welromex.pikup.view.base

import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welromex.pikup.R
import com.welromex.pikup.common.DataPref


open class BaseActivity : AppCompatActivity() {

    /**
     * Returns null when no skin is stored. Each colour is applied only when present, so a partial
     * skin changes only those parts.
     */
    fun applySkin(): Unit? = DataPref.getSkin(this)?.let { skin ->

        skin.primary_dark_color?.toInt()?.let { primaryColor ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.apply {
                    statusBarColor = primaryColor
                    navigationBarColor = primaryColor
                }
            }
        }

        // The title colour is applied only if the layout has a view with id toolbar and that view
        // is a Toolbar.
        skin.header_font_color?.toInt()?.let { color ->
            findViewById<View?>(R.id.toolbar)?.let {
                (it as? Toolbar)
            }?.let {
                it.setTitleTextColor(color)
            }
        }
    }

    private var gestureDetector: GestureDetector? = null

    // Lets a rightward swipe finish the activity
    fun setupSwipeToFinish() {
        gestureDetector = GestureDetector(this, SwipeDetector())
    }

    /**
     * The detector, when set, sees each event first; super always runs so child views still
     * receive touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    private inner class SwipeDetector : GestureDetector.SimpleOnGestureListener() {
        private val SWIPE_MIN_DISTANCE = 120
        private val SWIPE_MAX_OFF_PATH = 250
        private val SWIPE_THRESHOLD_VELOCITY = 200

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (Math.abs(e1.y - e2.y) > SWIPE_MAX_OFF_PATH) return false

            // Only left-to-right counts. For example, x 100 to 250 gives 150 > 120, so at 300 px/s
            // the activity finishes. The reverse motion gives -150 and is ignored.
            if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                finish()
                return true
            }
            return false
        }
    }
}
