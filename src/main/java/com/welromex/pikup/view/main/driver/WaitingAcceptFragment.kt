/*
 * Shows the trip the driver bid on while waiting for the customer's decision. The origin,
 * destination and bid price come from viewModel.processingTrip and are bound once in
 * onViewCreated. The only action is a cancel button, whose click is passed to the host through the
 * listener given to setListener.
 */
package com.welromex.pikup.view.main.driver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.formatCurrencyWithUnit
import com.welromex.pikup.common.utilities.extension.getTranslatedString

class WaitingAcceptFragment : Fragment(), View.OnClickListener {
    interface Listener {
        fun onWaitingAcceptCancelTrip()
    }

    companion object {
        /**
         * The view model is assigned only here, so a system-recreated instance has none and
         * removes itself in onViewCreated.
         */
        fun newInstance(viewModel: DriverViewModel) = WaitingAcceptFragment().also {
            it.viewModel = viewModel
        }
    }

    /**
     * Set by setListener after newInstance; while it is null, the cancel button does nothing.
     */
    private var listener: Listener? = null
    private lateinit var viewModel: DriverViewModel

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setListener(listener: Listener): WaitingAcceptFragment {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_waiting_accept, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The early return keeps the lateinit view model from being read when the system recreated
        // this instance without it.
        if (!::viewModel.isInitialized) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            return
        }
        // The replace turns a translated word followed by a lone " s " into a possessive, so
        // "customer s" becomes "customer's".
        requireView().findViewById<TextView>(R.id.tv_tooltip).text = getTranslatedString(R.string.waiting_for_customer_s_decision).replace(" s ", "'s ")
        requireView().findViewById<MaterialButton>(R.id.b_cancel).text = getTranslatedString(R.string.cancel_trip)
        (viewModel.processingTrip ?: throw Error("@viewModel.processingTrip null")).run {
            requireView().findViewById<TextView>(R.id.tv_original).text = org_address ?: ""
            requireView().findViewById<TextView>(R.id.tv_destination).text = dest_address ?: ""
            // The bid price is formatted with its currency unit using the attached context and
            // follows the translated label.
            requireView().findViewById<TextView>(R.id.tv_price).text = "${getTranslatedString(R.string.bid_price)}: ${price.formatCurrencyWithUnit(context!!)}"
        }
        requireView().findViewById<MaterialButton>(R.id.b_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancelling is left to the host; this fragment changes no trip state itself.
            R.id.b_cancel -> listener?.onWaitingAcceptCancelTrip()
        }
    }
}
