/*
 * Shows a trip offer to a driver and passes the driver's choice to a Listener. It reads the trip
 * from the shared view model's processingTrip. When a trip is present, it fills in the addresses
 * and an editable offer and wires the accept and deny buttons. When no trip is present, it shows a
 * message that another driver's bid won, and a tap on the root view dismisses it. Callers should
 * create it through newInstance and may chain setListener onto that call.
 */
package com.welromex.pikup.view.main.driver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import kotlinx.android.synthetic.main.fragment_process_trip.view.*

class ProcessTripFragment : Fragment(), View.OnClickListener {

    interface Listener {
        fun onProcessTripAccept(newOffer: Long? = null)
        fun onProcessTripIgnore()
        fun onProcessTripDismiss()
    }

    var listener: Listener? = null
    private lateinit var viewModel: DriverViewModel

    // The var listener already produces a JVM setter named setListener with the same parameter
    // type, so this method needs another JVM name to avoid a clash.
    @JvmName("setListener_2")
    fun setListener(listener: Listener): ProcessTripFragment {
        this.listener = listener
        return this
    }

    companion object {
        fun newInstance(viewModel: DriverViewModel): ProcessTripFragment {
            // The view model is set only here and is not saved in arguments, so a fragment
            // recreated by the system has none and removes itself in onViewCreated.
            return ProcessTripFragment().apply { this.viewModel = viewModel }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_process_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::viewModel.isInitialized) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            // Returning here keeps the code below from reading viewModel, which would throw while
            // it is uninitialized.
            return
        }

        val trip = viewModel.processingTrip
        // also returns the trip itself, so the run block runs only when processingTrip is null.
        // Each branch wires only its own clickable views.
        trip?.also {
            requireView().tv_cancel.visibility = View.GONE
            requireView().layout_action.visibility = View.VISIBLE
            requireView().layout_info.visibility = View.VISIBLE
            requireView().tv_currency.text = getTranslatedString(R.string.currency)
            requireView().et_from.text = it.org_address
            requireView().et_to.text = it.dest_address
            // The trip price is the starting value of the offer field, and the driver can edit it
            // before accepting.
            requireView().et_offer.setText("${it.price}")
            requireView().b_accept.setOnClickListener(this)
            requireView().b_deny.setOnClickListener(this)
        } ?: kotlin.run {
            requireView().layout_action.visibility = View.GONE
            requireView().layout_info.visibility = View.GONE
            requireView().tv_cancel.visibility = View.VISIBLE
            requireView().tv_cancel.text =
                getTranslatedString(R.string.thank_you_unfortunately_other_driver_has_better_bid)
            requireView().v_root.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.b_accept -> {
                // Empty or non-numeric text gives null. For example, "150" gives 150 and "abc"
                // gives null, and null is passed on as the new offer.
                val newOffer = requireView().et_offer.text.toString().toLongOrNull()
                listener?.onProcessTripAccept(newOffer)
            }
            R.id.b_deny -> {
                listener?.onProcessTripIgnore()
            }
            // v_root gets this listener only in the no-trip branch, so dismissal happens only
            // after another driver's bid has won.
            R.id.v_root -> {
                listener?.onProcessTripDismiss()
            }
        }
    }
}
