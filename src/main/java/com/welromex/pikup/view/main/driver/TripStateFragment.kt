/*
 * Shows the driver's accepted trip and lets the driver move it through its arrival stages.
 * onViewCreated fills in the destination, passenger name, avatar and button tags from
 * viewModel.acceptedTrip once. onStart subscribes to the view model's arrival-state stream, and
 * onStop drops that subscription. Tapping the state button disables it and asks the view model for
 * the next step. The next emitted state enables the button again and relabels both the status text
 * and the button.
 */
package com.welromex.pikup.view.main.driver

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.LocationUtils
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.isPhoneNumber
import com.welromex.pikup.common.utilities.extension.isUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TripStateFragment : Fragment(), View.OnClickListener {
    /**
     * Host callback for the details button, set only through setListener; while it is null,
     * tapping details does nothing.
     */
    interface Listener {
        fun onTripStateShowDetail()
    }

    companion object {
        /**
         * The view model is set only here, not saved in arguments, so a fragment recreated by the
         * system without this factory has none and removes itself in onViewCreated.
         */
        fun newInstance(viewModel: DriverViewModel) = TripStateFragment().also {
            it.viewModel = viewModel
        }
    }

    private var listener: Listener? = null
    private lateinit var viewModel: DriverViewModel
    /**
     * Holds the arrival-state subscription from onStart until onStop.
     */
    private val disposables = CompositeDisposable()

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setListener(listener: Listener): TripStateFragment {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_trip_state, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading a lateinit property before it is assigned throws, so this early return keeps
        // every binding below from touching the missing view model.
        if (!::viewModel.isInitialized) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            return
        }
        // The state button starts with the arrival label, which matches ON_THE_WAY, until the
        // first emitted state relabels it.
        requireView().findViewById<MaterialButton>(R.id.b_detail).text = getTranslatedString(R.string.details)
        requireView().findViewById<MaterialButton>(R.id.b_update_state).text = getTranslatedString(R.string.arrival)
        (viewModel.acceptedTrip ?: throw Error("@viewModel.acceptedTrip null")).run {
            // The avatar is loaded only when isUrl gives a non-null value, and that value is what
            // Picasso loads; fit() resizes the image to the view's bounds.
            user_avatar?.isUrl()?.let {
                Picasso.get().load(it).fit().into(requireView().findViewById<RoundedImageView>(R.id.iv_avatar))
            }
            requireView().findViewById<TextView>(R.id.tv_address).text = dest_address ?: ""
            requireView().findViewById<TextView>(R.id.tv_name).text = "${getTranslatedString(R.string.to)}: ${user_fullname ?: ""}"
            requireView().findViewById<RoundedImageView>(R.id.b_direct).tag = destinationLocation
            // The phone number is stored on the button's tag and read back in onClick.
            requireView().findViewById<RoundedImageView>(R.id.b_call).tag = user_phone
        }
        requireView().findViewById<RoundedImageView>(R.id.b_direct).setOnClickListener(this)
        requireView().findViewById<RoundedImageView>(R.id.b_call).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.b_detail).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.b_update_state).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Same guard as in onViewCreated, because onStart can still run before the removal commit
        // takes effect.
        if (!::viewModel.isInitialized) return
        disposables.add(
            viewModel.onArrivalStateChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state ->
                        requireView().findViewById<MaterialButton>(R.id.b_update_state).isEnabled = true
                        // Every emission, including a repeat of the current state, enables the
                        // state button again after onClick disabled it.
                        updateArrivalState(state)
                    },
                    {
                    }
                )
        )
    }

    override fun onStop() {
        // clear disposes the subscription but leaves the composite usable, so the next onStart can
        // add a new one.
        disposables.clear()
        super.onStop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Nothing happens when the tag is null or isPhoneNumber yields null; ACTION_DIAL opens
            // the dialer with the number filled in and does not place the call.
            R.id.b_call -> v.tag?.let {
                it.toString().isPhoneNumber()?.let { phoneNumber ->
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
                }
            }
            // The route is built from the trip's origin and destination coordinates taken from the
            // view model, and any missing coordinate throws an Error.
            R.id.b_direct -> (viewModel.acceptedTrip ?: throw Error("@viewModel.acceptedTrip null")).run {
                startActivity(
                    LocationUtils.goToGoogleDirection(
                        org_latitude ?: throw Error("@trip.org_latitude null"),
                        org_longitude ?: throw Error("@trip.org_longitude null"),
                        dest_latitude ?: throw Error("@trip.dest_latitude null"),
                        dest_longitude ?: throw Error("@trip.dest_longitude null"))
                )
            }
            R.id.b_detail -> listener?.onTripStateShowDetail()
            R.id.b_update_state -> {
                // The button stays disabled until the view model emits the next state, so repeated
                // taps cannot request several steps at once.
                requireView().findViewById<MaterialButton>(R.id.b_update_state).isEnabled = false
                viewModel.onArrivalNextStep()
            }
        }
    }

    /**
     * Sets the status text and the button label for the action that leads to the next state; any
     * other state leaves both unchanged.
     */
    private fun updateArrivalState(state: DriverViewModel.ArrivalState) {
        when (state) {
            DriverViewModel.ArrivalState.ON_THE_WAY -> {
                requireView().findViewById<TextView>(R.id.tv_status).text = getTranslatedString(R.string.the_driver_is_on_the_way)
                requireView().findViewById<MaterialButton>(R.id.b_update_state).text = getTranslatedString(R.string.arrival)
            }
            DriverViewModel.ArrivalState.READY_TO_CARRYING -> {
                requireView().findViewById<TextView>(R.id.tv_status).text = getTranslatedString(R.string.driver_has_come)
                requireView().findViewById<MaterialButton>(R.id.b_update_state).text = getTranslatedString(R.string.guest_in)
            }
            DriverViewModel.ArrivalState.DRIVER_CARRYING -> {
                requireView().findViewById<TextView>(R.id.tv_status).text = getTranslatedString(R.string.in_transit)
                requireView().findViewById<MaterialButton>(R.id.b_update_state).text = getTranslatedString(R.string.guest_out)
            }
            else -> {
            }
        }
    }
}
