/*
 * Switches one bottom panel between three modes. setType picks the mode, and applyType shows the
 * matching address, buttons and status text, using the latest accepted-driver state. The fragment
 * reads the view model's address and driver-state streams only between onStart and onStop, and
 * button taps go out through the Listener. setType and the driver-state stream may change the mode
 * or state while no view exists, and the stored values are applied when the view is created.
 */
package com.welromex.pikup.view.main.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Panel over the bottom of the map: the address under the map center with a pickup button before a
 * trip, a cancel button while drivers bid, and the accepted driver's progress with a detail button.
 */
class FloatingInfoFragment : Fragment(), View.OnClickListener {

    /**
     * READY_TO_PICK shows the address and pickup button, WAITING_DRIVER the cancel button and a
     * waiting status, and DRIVER_DRIVING the detail button and the driver's progress.
     */
    enum class FloatingInfoType {
        READY_TO_PICK, WAITING_DRIVER, DRIVER_DRIVING
    }

    interface Listener {
        fun onFloatingInfoPickupNow()
        fun onFloatingInfoCancelTrip()
        fun onFloatingInfoShowDriverDetail()
    }

    companion object {
        /**
         * The view model is set as a plain field, so a fragment recreated by the system has none.
         */
        fun newInstance(viewModel: CustomerViewModel) = FloatingInfoFragment().also {
            it.viewModel = viewModel
        }
    }

    private lateinit var viewModel: CustomerViewModel
    private var listener: Listener? = null
    /**
     * Starts in the pickup mode until setType says otherwise.
     */
    private var type = FloatingInfoType.READY_TO_PICK
    /**
     * Read only in the DRIVER_DRIVING mode; it is kept while other modes show, so switching back
     * uses the last state received.
     */
    private var driverState = CustomerViewModel.AcceptedDriverState.ON_THE_WAY
    private val disposables = CompositeDisposable()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * May be called before the view exists; the type is then applied when the view is created.
     */
    fun setType(type: FloatingInfoType) {
        this.type = type
        view?.let { applyType(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_floating_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialButton>(R.id.b_pickup).apply {
            text = getTranslatedString("pickup_now")
            setOnClickListener(this@FloatingInfoFragment)
        }
        view.findViewById<MaterialButton>(R.id.b_detail).apply {
            text = getTranslatedString(R.string.details)
            setOnClickListener(this@FloatingInfoFragment)
        }
        view.findViewById<MaterialButton>(R.id.b_cancel).apply {
            text = getTranslatedString(R.string.cancel_trip)
            setOnClickListener(this@FloatingInfoFragment)
        }
        // Applies whatever setType stored before the view existed.
        applyType(view)
    }

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and cleared in onStop, so the panel follows the address only while
        // it is visible.
        disposables.add(viewModel.onUpdateAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ address ->
                    view?.findViewById<TextView>(R.id.tv_address)?.text = address
                }, { it.printStackTrace() }))
        disposables.add(viewModel.onUpdateAcceptedDriverState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    driverState = state
                    // The state is stored even when there is no view, so applyType picks it up at
                    // the next view creation.
                    view?.let { applyType(it) }
                }, { it.printStackTrace() }))
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * Each button is visible in exactly one mode, so the three never show together.
     */
    private fun applyType(view: View) {
        val status = view.findViewById<TextView>(R.id.tv_status)
        view.findViewById<View>(R.id.tv_address).visibility =
                if (type == FloatingInfoType.READY_TO_PICK) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.b_pickup).visibility =
                if (type == FloatingInfoType.READY_TO_PICK) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.b_cancel).visibility =
                if (type == FloatingInfoType.WAITING_DRIVER) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.b_detail).visibility =
                if (type == FloatingInfoType.DRIVER_DRIVING) View.VISIBLE else View.GONE
        when (type) {
            FloatingInfoType.READY_TO_PICK -> status.visibility = View.GONE
            FloatingInfoType.WAITING_DRIVER -> {
                status.visibility = View.VISIBLE
                // The waiting text comes by key, unlike the progress texts, which come from string
                // resources.
                status.text = getTranslatedString("waiting_for_drivers")
            }
            FloatingInfoType.DRIVER_DRIVING -> {
                status.visibility = View.VISIBLE
                // The when covers all three driver states, so adding a new state would need a text
                // here.
                status.text = when (driverState) {
                    CustomerViewModel.AcceptedDriverState.ON_THE_WAY -> getTranslatedString(R.string.the_driver_is_on_the_way)
                    CustomerViewModel.AcceptedDriverState.READY_TO_CARRYING -> getTranslatedString(R.string.driver_has_come)
                    CustomerViewModel.AcceptedDriverState.DRIVER_CARRYING -> getTranslatedString(R.string.in_transit)
                }
            }
        }
    }

    /**
     * Taps are dropped when no listener has been set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.b_pickup -> listener?.onFloatingInfoPickupNow()
            R.id.b_cancel -> listener?.onFloatingInfoCancelTrip()
            R.id.b_detail -> listener?.onFloatingInfoShowDriverDetail()
        }
    }
}
