/*
 * Callback shaped to fit CreateInfoWindowTarget's onComplete; it places the finished info-window
 * view on the activity's map at the given location, passing along the driver's id and the driver.
 */
package com.welromex.pikup.view.main.customer

import android.view.View
import com.welromex.pikup.data.AcceptedDriver

internal class HandleOnNewAcceptableDriverFetchedLambda(
    private val location: Pair<Double, Double>,
    private val driver: AcceptedDriver,
    private val activity: CustomerActivity
) :
    (View) -> Unit {
    override fun invoke(infoWindowView: View) {
        activity.mapFragment.addOrUpdateDriverInfoWindow(
            infoWindowView,
            location.first,
            location.second,
            driver.driver_id,
            driver
        )
    }
}
