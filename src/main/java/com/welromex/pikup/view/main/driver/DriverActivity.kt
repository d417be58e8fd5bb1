package com.welromex.pikup.view.main.driver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.welromex.pikup.PikupConfigCreator
import com.welromex.pikup.R
import com.welromex.pikup.view.base.BaseActivity
import com.welromex.pikup.view.main.TripDetailDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The driver's trip once the rider confirmed it (extra "trip_id"): the trip state panel steps
 * through arrival, rider in and done on the shared view model; the host's driver screen opens it.
 * The trip's end, or its cancel by either side, closes it.
 */
class DriverActivity : BaseActivity(), TripStateFragment.Listener, TripDetailDialog.Listener {

    private lateinit var viewModel: DriverViewModel
    private val disposables = CompositeDisposable()

    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onCustomerCancelTrip(intent.getIntExtra("trip_id", -1))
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
                        DriverViewModel.DriverState.TRIP_CONFIRMED -> supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.layout_content, TripStateFragment.newInstance(viewModel).setListener(this))
                                .commitAllowingStateLoss()
                        DriverViewModel.DriverState.TRIP_FINISHED,
                        DriverViewModel.DriverState.TRIP_CANCELED,
                        DriverViewModel.DriverState.REQUEST_FAILED -> finish()
                        else -> { }
                    }
                })
        ContextCompat.registerReceiver(this, cancelReceiver, IntentFilter("PikupCustomerActivity.CANCEL_TRIP"), ContextCompat.RECEIVER_NOT_EXPORTED)
        viewModel.onCustomerConfirm(intent.getIntExtra("trip_id", -1))
    }

    override fun onDestroy() {
        unregisterReceiver(cancelReceiver)
        disposables.clear()
        super.onDestroy()
    }

    override fun onTripStateShowDetail() {
        val trip = viewModel.acceptedTrip ?: return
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
