/*
 * Shows a dialog with one nearby driver's avatar, rate, name, vehicle, plate and phone, plus a
 * promotion strip filled from stored promotions, and lets the customer dial, pick this driver or
 * close. The dialog is built through newInstance, which sets the driver before the view exists.
 * onViewCreated then fills the views from that driver and points the phone, call, pickup and close
 * controls at onClick. Picking the driver dismisses the dialog and hands the driver's id to
 * listener.
 */
package com.welromex.pikup.view.main.customer

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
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
import com.welromex.pikup.common.utilities.extension.formatCurrencyWithUnit
import com.welromex.pikup.common.utilities.extension.isPhoneNumber
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.DriverNearest
import com.welromex.sharedresource.PromotionView

class DriverDetailFragment : DialogFragment(), View.OnClickListener {
    interface Listener {
        fun onDriverDetailPickup(assignedDriverId: Int)
    }

    /**
     * Nullable, so if nothing is set the pickup button only closes the dialog and no callback
     * runs.
     */
    var listener: DriverDetailFragment.Listener? = null
    private lateinit var viewModel: CustomerViewModel
    private lateinit var driver: DriverNearest

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background lets the inflated layout show without the default
        // dialog box drawn behind it.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here matters: any read of driver below would throw
        // UninitializedPropertyAccessException.
        if (!::driver.isInitialized) {
            dismiss()
            return
        }
        // The avatar loads only when isUrl yields a non-null value; a missing or rejected picture
        // leaves the image view as inflated.
        driver.picture?.isUrl()?.let {
            Picasso.get().load(it).transform(PicassoCircleTransform(true))
                .into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        }
        requireView().findViewById<TextView>(R.id.tv_user_rate).text =
            driver.user_rate.formatCurrencyWithUnit(requireContext())
        requireView().findViewById<TextView>(R.id.tv_name).text = driver.fullname
        requireView().findViewById<TextView>(R.id.tv_model).text = driver.vehicle_model_name
        requireView().findViewById<TextView>(R.id.tv_plate).text = driver.vehicle_plate
        // A valid number is shown as text and makes three views clickable: the number, the phone
        // icon and the call button.
        driver.phoneNumber.isPhoneNumber()?.let {
            requireView().findViewById<TextView>(R.id.tv_phone).also { tv ->
                tv.text = it
                tv.setOnClickListener(this)
            }
            requireView().findViewById<TextView>(R.id.b_call).setOnClickListener(this)
            view.findViewById<View>(R.id.iv_phone).setOnClickListener(this)
        } ?: run {
            // No valid phone number: hide the call button
            requireView().findViewById<TextView>(R.id.b_call).apply {
                visibility = View.GONE
            }
        }
        // Each stored promotion's picture goes into the same PromotionView, and start runs once
        // after all are added, even when there are none.
        DataPref.getPromotions(requireContext()).forEach {
            requireView().findViewById<PromotionView>(R.id.v_promotion).addPromotions(it.picture, null)
        }
        requireView().findViewById<PromotionView>(R.id.v_promotion).start()
        requireView().findViewById<MaterialButton>(R.id.b_pickup).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.b_close).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id) {
            // The number is checked again at click time. ACTION_DIAL only opens the dialer with
            // the number filled in, so no call permission is needed.
            R.id.tv_phone, R.id.iv_phone, R.id.b_call -> driver.phoneNumber.isPhoneNumber()?.let {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", it, null)))
            }
            R.id.b_pickup -> {
                // dismiss runs first, but driver.id is still readable afterwards because the field
                // stays set on the instance.
                dismiss()
                listener?.onDriverDetailPickup(driver.id)
            }
            R.id.b_close -> dismiss()
        }
    }

    companion object {
        fun newInstance(viewModel: CustomerViewModel, driver: DriverNearest) = DriverDetailFragment().also {
            it.viewModel = viewModel
            // driver and viewModel are set only here, not saved in arguments; a fragment recreated
            // by the system skips this, so onViewCreated dismisses it when driver is unset.
            it.driver = driver
        }
    }
}
