/*
 * Shows the finished trip passed in the "trip" extra: the driver's avatar and name, the two
 * addresses and the total price, with labels from getTranslatedString. The skin is applied after
 * setContentView and before the views are filled, and the screen closes itself when the extra is
 * missing or when OK is tapped.
 */
package com.welromex.pikup.view.userrating

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.formatCurrencyWithUnit
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.Trip
import com.welromex.pikup.view.base.BaseActivity

/**
 * Shown when a trip ends: the driver, the route and the price of the finished trip, passed as the
 * "trip" extra. The server has no rating endpoint, so nothing is sent from here.
 */
class UserRatingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_rating)
        applySkin()

        // Without a trip there is nothing to show.
        val trip = intent.getParcelableExtra<Trip>("trip") ?: return finish()

        findViewById<TextView>(R.id.tv_title).text = getTranslatedString("trip_finished")
        // The value isUrl() returns is what Picasso loads; a null driver_avatar or a null result
        // from isUrl() skips the load and leaves the image view as the layout has it.
        trip.driver_avatar?.isUrl()?.let {
            Picasso.get().load(it).fit().centerCrop().into(findViewById<ImageView>(R.id.iv_avatar))
        }
        // Null name and addresses show as empty text, never as the word "null".
        findViewById<TextView>(R.id.tv_name).text = trip.driver_fullname ?: ""
        findViewById<TextView>(R.id.tv_original).text = trip.org_address ?: ""
        findViewById<TextView>(R.id.tv_destination).text = trip.dest_address ?: ""
        // The text is the translated label, a colon and the price as formatCurrencyWithUnit
        // renders it, for example "Total: " followed by the formatted amount.
        findViewById<TextView>(R.id.tv_price).text =
                "${getTranslatedString(R.string.total)}: ${trip.price.formatCurrencyWithUnit(this)}"
        findViewById<MaterialButton>(R.id.b_ok).apply {
            text = getTranslatedString(R.string.ok)
            setOnClickListener { finish() }
        }
    }
}
