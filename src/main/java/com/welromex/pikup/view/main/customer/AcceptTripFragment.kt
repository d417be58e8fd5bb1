/*
 * Shows an accepted driver's avatar, name, vehicle and phone in a dialog, and lets the customer
 * dial the driver, confirm the driver or cancel. The companion factory sets the driver before the
 * view is built. onViewCreated fills the views from that driver, wires clicks to this fragment,
 * and loads promotion pictures from DataPref into the promotion view. onClick then routes by view
 * id: the phone views open the dialer, confirm hands the driver to the listener, and cancel closes
 * the dialog.
 */
package com.welromex.pikup.view.main.customer

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import com.welromex.pikup.R
import com.welromex.pikup.common.DataPref
import com.welromex.pikup.common.utilities.PicassoCircleTransform
import com.welromex.pikup.common.utilities.extension.isPhoneNumber
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.AcceptedDriver
import com.welromex.sharedresource.PromotionView

class AcceptTripFragment : DialogFragment(), View.OnClickListener {
    companion object {
        const val TAG = "AcceptTripFragment"

        /**
         * The fields are assigned directly rather than through arguments, so the fragment must
         * come from this factory before onViewCreated reads driver, or the lateinit access throws.
         */
        fun newInstance(viewModel: CustomerViewModel, driver: AcceptedDriver): AcceptTripFragment {
            val fragment = AcceptTripFragment()

            fragment.viewModel = viewModel
            fragment.driver = driver

            return fragment
        }
    }

    interface Listener {
        fun onAcceptTripConfirm(driver: AcceptedDriver)
    }

    /**
     * Receives the confirm choice; when it is null, tapping confirm does nothing.
     */
    var listener: Listener? = null

    private lateinit var viewModel: CustomerViewModel
    private lateinit var driver: AcceptedDriver
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background means only the inflated layout's own drawing shows
        // around the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_accept_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The avatar loads only when the extension yields a non-null value; otherwise the image
        // view keeps its layout default.
        driver.driver_avatar?.isUrl()?.let {
            Picasso.get()
                .load(it)
                .transform(PicassoCircleTransform(true))
                .into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        }

        requireView().findViewById<TextView>(R.id.tv_name).text = driver.driver_name
        requireView().findViewById<TextView>(R.id.tv_model).text = driver.vehicle_model_name
        requireView().findViewById<TextView>(R.id.tv_plate).text = driver.vehicle_plate

        // With no phone, no listeners are attached to the phone views, so the dial branch of
        // onClick cannot fire.
        if (TextUtils.isEmpty(driver.driver_phone)) {
            requireView().findViewById<TextView>(R.id.tv_phone).text = "NA"
            requireView().findViewById<TextView>(R.id.b_call).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_phone).text = driver.driver_phone
            requireView().findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.b_call).setOnClickListener(this)
            view.findViewById<View>(R.id.iv_phone).setOnClickListener(this)
        }

        // Pictures are added one by one, and start runs once after all of them; with an empty
        // list, start is still called.
        DataPref.getPromotions(requireContext()).forEach {
            requireView().findViewById<PromotionView>(R.id.v_promotion)
                .addPromotions(it.picture, null)
        }
        requireView().findViewById<PromotionView>(R.id.v_promotion).start()

        requireView().findViewById<MaterialButton>(R.id.b_confirm).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.b_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_phone, R.id.iv_phone, R.id.b_call -> {
                // ACTION_DIAL only opens the dialer with the number filled in; nothing happens if
                // the number check yields null.
                driver.driver_phone?.isPhoneNumber()?.let {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", it, null)))
                }
            }
            R.id.b_confirm -> {
                // This branch does not dismiss the dialog.
                listener?.onAcceptTripConfirm(driver)
            }
            R.id.b_cancel -> {
                dismiss()
            }
        }
    }
}
