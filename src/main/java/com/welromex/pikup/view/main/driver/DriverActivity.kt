/*
 * Drives one content area from DriverViewModel's state stream. Each state swaps in the process,
 * waiting or trip-state fragment; all of them share the same view model and report back through
 * their Listener interfaces, and end states finish the activity. The launch extras only pick the
 * first call on the view model, and the state stream does the rest. Fragment swaps use
 * commitAllowingStateLoss because states can arrive after the activity has saved its state. A
 * receiver registered in onCreate turns the rider's broadcasts into a finish or a cancel.
 */
package com.welromex.pikup.view.main.driver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.welromex.pikup.PikupConfigCreator
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.google.GpsTrackingHelper
import com.welromex.pikup.view.base.BaseActivity
import com.welromex.pikup.view.main.TripDetailDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The host's driver screen opens this for its trip (extra "trip_id"): with extra "offer", the trip
 * offered to the driver, who bids the rider's price or a typed one, or denies it (trip id -1: the
 * notice that another driver won); with extra "bid", the driver's bid sent from the host's screen;
 * a bid waits for the rider's decision and can be withdrawn. Else the confirmed trip's state panel
 * steps through arrival, rider in and done on the shared view model. The rider's decision, the
 * trip's end or its cancel by either side closes it.
 */
class DriverActivity : BaseActivity(), ProcessTripFragment.Listener, WaitingAcceptFragment.Listener, TripStateFragment.Listener,
        TripDetailDialog.Listener {

    private lateinit var viewModel: DriverViewModel
    private val disposables = CompositeDisposable()
    /**
     * Set from the launch extras before any trip state arrives; it decides which panel a received
     * trip gets.
     */
    private var bid = false
    /** The price the driver bid, which the waiting panel shows (the server's trip keeps the rider's price until one is taken). */
    private var offer: Long? = null

    private val tripReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // the rider's decision on the bid: the host's screen shows it
            if (intent.action == "PikupCustomerActivity.CONFIRM_TRIP") finish()
            else viewModel.onCustomerCancelTrip(intent.getIntExtra("trip_id", -1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PikupConfigCreator.initApi(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver)
        applySkin()
        viewModel = DriverViewModel(this)
        disposables.add(viewModel.onDriverStateChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        DriverViewModel.DriverState.TRIP_RECEIVED -> if (bid) showWaitingAccept() else showProcessTrip()
                        DriverViewModel.DriverState.ACCEPTED_TRIP -> {
                            // Copies the typed bid onto the processing trip as a Double, so 150
                            // becomes 150.0; with no typed bid the rider's price stays.
                            offer?.let { price -> viewModel.processingTrip?.other_price = price.toDouble() }
                            showWaitingAccept()
                        }
                        DriverViewModel.DriverState.TRIP_CONFIRMED -> supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.layout_content, TripStateFragment.newInstance(viewModel).setListener(this))
                                .commitAllowingStateLoss()
                        // Every failure and end state closes the screen; states not listed change
                        // nothing.
                        DriverViewModel.DriverState.TRIP_FINISHED,
                        DriverViewModel.DriverState.TRIP_CANCELED,
                        DriverViewModel.DriverState.TRIP_DENIED,
                        DriverViewModel.DriverState.TRIP_RECEIVED_UNSUCCESSFULLY,
                        DriverViewModel.DriverState.ACCEPTED_TRIP_UNSUCCESSFULLY,
                        DriverViewModel.DriverState.REQUEST_FAILED -> finish()
                        else -> { }
                    }
                })
        // The cancel action is always heard, and the confirm action is added only for a trip still
        // in bidding.
        val filter = IntentFilter("PikupCustomerActivity.CANCEL_TRIP")
        val tripId = intent.getIntExtra("trip_id", -1)
        bid = intent.getBooleanExtra("bid", false)
        // An offer with trip id -1 skips the fetch and shows the process panel at once.
        if (intent.getBooleanExtra("offer", false) && tripId < 0) {
            showProcessTrip()
        } else if (bid || intent.getBooleanExtra("offer", false)) {
            filter.addAction("PikupCustomerActivity.CONFIRM_TRIP")
            viewModel.onReceiveTrip(tripId)
        } else {
            // With neither an offer nor a bid, the trip is treated as already confirmed.
            viewModel.onCustomerConfirm(tripId)
        }
        // Registered after the branch above, so the filter includes the confirm action when the
        // branch added it.
        ContextCompat.registerReceiver(this, tripReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        unregisterReceiver(tripReceiver)
        disposables.clear()
        super.onDestroy()
    }

    private fun showProcessTrip() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.layout_content, ProcessTripFragment.newInstance(viewModel).setListener(this))
                .commitAllowingStateLoss()
    }

    private fun showWaitingAccept() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.layout_content, WaitingAcceptFragment.newInstance(viewModel).setListener(this))
                .commitAllowingStateLoss()
    }

    /** The bid goes from where the driver stands, at the typed price (none typed: the rider's). */
    override fun onProcessTripAccept(newOffer: Long?) {
        // Kept before any location arrives, so the ACCEPTED_TRIP handler can show it.
        offer = newOffer
        val gps = GpsTrackingHelper()
        // Only the first successful fix is used; GPS stops right after it, and the bid is sent
        // with those coordinates.
        disposables.add(gps.addOnReceiveLocation()
                .ofType(GpsTrackingHelper.GpsStatus.Success::class.java)
                .firstElement()
                .subscribe {
                    gps.stop()
                    viewModel.onAcceptTrip(Pair(it.location.latitude, it.location.longitude), newOffer)
                })
        // Started after the subscription, so the first fix is not missed.
        gps.start(this, 1000, 1000)
    }

    override fun onProcessTripIgnore() {
        viewModel.onIgnoreTrip()
    }

    override fun onProcessTripDismiss() {
        finish()
    }

    override fun onWaitingAcceptCancelTrip() {
        // Withdrawing a bid uses the same call as denying the offer.
        viewModel.onIgnoreTrip()
    }

    override fun onTripStateShowDetail() {
        // With no accepted trip, the detail dialog does not open.
        val trip = viewModel.acceptedTrip ?: return
        // A missing user id becomes -1, and missing names and addresses become empty strings.
        TripDetailDialog
                .newInstance(trip.user_id ?: -1, trip.user_fullname ?: "", trip.price, trip.org_address ?: "",
                        trip.dest_address ?: "", trip.user_phone, trip.user_avatar)
                .setListener(this)
                .show(supportFragmentManager, null)
    }

    override fun onTripDetailCancel() {
        viewModel.onDriverCancelTrip()
    }
}
