/*
 * Adds to CustomerActivity the links to the host app. A receiver registered in onCreate and
 * removed in onDestroy maps trip action strings to the base class's handlers. HostInteractor opens
 * the host's screens by class name through startActivity. Drawer, user-button and product taps are
 * routed here. Marker taps also remember the tapped driver, which startCategoryActivity later
 * reads back from the activity to fill the store screen's extras.
 */
package com.welromex.pikup.view.main.customer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.welromex.content.products.Product2
import com.welromex.pikup.PikupConfigCreator
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.DriverNearest
import com.welromex.pikup.data.GraphicalStuff

/**
 * The customer screen the host app starts. It turns the trip broadcasts sent on push messages
 * into CustomerActivity's handlers, and hands the screens that live in the host app to
 * PikupConfigCreator.interactor.
 */
class PikupCustomerActivity : CustomerActivity() {

    companion object {
        /**
         * Senders must use these exact strings; the receiver matches only the actions added to its
         * filter in onCreate.
         */
        const val ACTION_ACCEPTED_TRIP = "PikupCustomerActivity.ACCEPTED_TRIP"
        const val ACTION_IGNORE_TRIP = "PikupCustomerActivity.IGNORE_TRIP"
        const val ACTION_CANCEL_ACCEPTED = "PikupCustomerActivity.CANCEL_ACCEPTED"
        const val ACTION_CANCEL_TRIP = "PikupCustomerActivity.CANCEL_TRIP"
        const val ACTION_TRIP_ARRIVAL = "PikupCustomerActivity.TRIP_ARRIVAL"
        const val ACTION_TRIP_GET_IN = "PikupCustomerActivity.TRIP_GET_IN"
        const val ACTION_TRIP_GET_OUT = "PikupCustomerActivity.TRIP_GET_OUT"
        /**
         * Menu code of the history item, which this screen handles itself instead of passing it to
         * the interactor.
         */
        private const val TRIP_HISTORY = "TRIPHISTORY"
    }

    private val tripReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing trip_id or driver_id gives -1.
            when (intent.action) {
                // Accepted-trip broadcasts carry no id; the handler is only told to refresh.
                ACTION_ACCEPTED_TRIP -> onNeedToUpdateAcceptableDriver()
                ACTION_IGNORE_TRIP -> onDriverIgnoreTrip(intent.getIntExtra("trip_id", -1))
                ACTION_CANCEL_ACCEPTED -> onDriverCancelledUnconfirmedTrip(intent.getIntExtra("driver_id", -1))
                ACTION_CANCEL_TRIP -> onDriverCancelledTrip(intent.getIntExtra("trip_id", -1))
                ACTION_TRIP_ARRIVAL -> onDriverReadyToCarrying()
                ACTION_TRIP_GET_IN -> onDriverCarrying()
                ACTION_TRIP_GET_OUT -> onTripFinish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the API and the interactor are set before the base
        // class's setup starts.
        PikupConfigCreator.initApi(this)
        // An interactor the host has already installed is kept; HostInteractor is only the
        // fallback.
        if (PikupConfigCreator.interactor == null) PikupConfigCreator.interactor = HostInteractor
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        listOf(
                ACTION_ACCEPTED_TRIP, ACTION_IGNORE_TRIP, ACTION_CANCEL_ACCEPTED, ACTION_CANCEL_TRIP,
                ACTION_TRIP_ARRIVAL, ACTION_TRIP_GET_IN, ACTION_TRIP_GET_OUT
        ).forEach { filter.addAction(it) }
        // Only the app's own broadcasts are received.
        ContextCompat.registerReceiver(this, tripReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(tripReceiver)
        super.onDestroy()
    }

    override fun onUserButtonClick() {
        PikupConfigCreator.interactor?.startUserProfileActivity(this)
    }

    /**
     * Only TRIP_HISTORY is handled here; every other code goes to the interactor, and
     * HostInteractor opens only MENU codes.
     */
    override fun onLeftMenuItemClick(stuff: GraphicalStuff) {
        // the rider's previous trips open on the trip form, as the form's own previous-trip button opens them
        if (stuff.code == TRIP_HISTORY) {
            onFloatingInfoPickupNow()
            onCreateTripShowPreviousTrip()
        } else {
            PikupConfigCreator.interactor?.onLeftMenuItemClick(this, stuff)
        }
    }

    /** The drawer offers the rider only the items this screen opens. */
    override fun offersMenuItem(stuff: GraphicalStuff) =
            stuff.isMenuItemSeparator() || stuff.code == TRIP_HISTORY || stuff.code in HostInteractor.MENU

    override fun onProductSelected(productJson: String) {
        PikupConfigCreator.interactor?.startProductDetailActivity(this, productJson)
    }

    /** The driver last tapped on the map: on the product layer its id is what startCategoryActivity gets. */
    internal var tappedDriver: DriverNearest? = null

    override fun onMarkerClick(obj: Any) {
        // Taps on anything other than a driver reset it to null.
        tappedDriver = obj as? DriverNearest
        super.onMarkerClick(obj)
    }
}

/** The host app's screens, opened by their class names (the host's code is not part of this module). */
private object HostInteractor : PikupConfigCreator.Interactor {
    /**
     * Joined with a MENU value, so "ADDRESSBOOKMARK" opens HOST +
     * "addressbookmark.PikupAddressBookmarkActivity".
     */
    private const val HOST = "com.welromex.content.ui.pikup."

    /** The drawer's menu codes and the host's screens they open. */
    val MENU = mapOf("EXTERNALSTORE" to "shop.PikupStoreActivity", "ADDRESSBOOKMARK" to "addressbookmark.PikupAddressBookmarkActivity")

    /** The map's product layer names the tapped driver: the store shows that driver's products. */
    override fun startCategoryActivity(context: Context, categoryId: Int?) {
        // Driver details are sent only when the remembered driver's id equals categoryId.
        // Otherwise those extras are null and only driver_id carries a value, which is -1 when
        // categoryId is null.
        val driver = (context as? PikupCustomerActivity)?.tappedDriver?.takeIf { it.id == categoryId }
        context.startActivity(Intent().setClassName(context, HOST + "shop.PikupStoreActivity").putExtra("driver_id", categoryId ?: -1)
                .putExtra("name", driver?.fullname).putExtra("plate", driver?.vehicle_plate)
                .putExtra("phone", driver?.phone).putExtra("avatar", driver?.picture?.isUrl()))
    }

    /** The product's detail, as the store's product list opens it (PikupProductFragment). */
    override fun startProductDetailActivity(context: Context, productJson: String) {
        // Turns the JSON back into the host's Product2; the title falls back to the product's name
        // when its title is null.
        val product = Gson().fromJson(productJson, Product2::class.java)
        context.startActivity(Intent().setClassName(context, "com.welromex.content.ui.menu.mystore.StoreItemDetailActivity")
                .putExtra("title", product.title ?: product.name).putExtra("content", product))
    }

    /** The signed-in user's profile, as the app's drawer opens it. */
    override fun startUserProfileActivity(context: Context) {
        context.startActivity(Intent().setClassName(context, "com.welromex.content.ui.ProfileActivity"))
    }

    override fun onLeftMenuItemClick(context: Context, stuff: GraphicalStuff) {
        // Codes without a MENU entry start nothing.
        val screen = MENU[stuff.code] ?: return
        context.startActivity(Intent().setClassName(context, HOST + screen).putExtra("title", stuff.menu_name))
    }
}
