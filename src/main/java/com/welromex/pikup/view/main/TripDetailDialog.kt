/*
 * Shows a trip's driver, price, pickup and drop-off addresses in a dialog, with a two-column grid
 * of that driver's products loaded from the API. newInstance stores the trip values in plain
 * fields, onCreateView inflates the layout, and onViewCreated binds those values, wires the
 * buttons and starts the product request. The call, message, cancel and back buttons are all
 * handled in onClick, and cancel reports back through the Listener given to setListener. The
 * product request is held in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.welromex.pikup.view.main

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.welromex.pikup.PikupConfigCreator
import com.welromex.pikup.R
import com.welromex.pikup.common.API
import com.welromex.pikup.common.utilities.CommonUtils
import com.welromex.pikup.common.utilities.extension.formatCurrency
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.isPhoneNumber
import com.welromex.pikup.common.utilities.extension.isUrl
import com.welromex.pikup.data.Product
import com.welromex.pikup.view.product.ProductAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TripDetailDialog : DialogFragment(), View.OnClickListener {

    /**
     * The default of -1 marks "no driver": onViewCreated fetches products only when the id is
     * above zero.
     */
    private var userId: Int = -1
    private var name: String = ""

    private var price: Long = 0

    private var orgAddress: String = ""

    private var destAddress: String = ""

    private var phone: String? = null

    private var avatar: String? = null

    private var listener: Listener? = null

    private val disposables = CompositeDisposable()

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_currency).apply {
            text = getTranslatedString(R.string.currency)
        }
        requireView().findViewById<MaterialButton>(R.id.b_cancel).apply {
            text = getTranslatedString(R.string.cancel_trip)
        }
        // Loads the avatar only when it is non-null and isUrl returns a non-null value, which
        // Picasso then uses as the image address; otherwise the image view is left as inflated.
        avatar?.isUrl()?.let { url ->
            Picasso.get().load(url).fit()
                .into(requireView().findViewById<RoundedImageView>(R.id.iv_avatar))
        }
        requireView().findViewById<TextView>(R.id.tv_name).text = name
        requireView().findViewById<TextView>(R.id.tv_price).text = price.formatCurrency()
        requireView().findViewById<TextView>(R.id.tv_original).text = orgAddress
        requireView().findViewById<TextView>(R.id.tv_destination).text = destAddress
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Tapping a product in the grid goes to onSelectProduct.
        adapter.onClick = ::onSelectProduct
        // The contact buttons stay visible and active only when isPhoneNumber gives back a
        // non-null value; onClick reuses that same value as the number. A null phone hides both
        // buttons.
        if (phone?.isPhoneNumber() != null) {
            requireView().findViewById<AppCompatImageButton>(R.id.b_call).setOnClickListener(this)
            requireView().findViewById<AppCompatImageButton>(R.id.b_message)
                .setOnClickListener(this)
        } else {
            requireView().findViewById<AppCompatImageButton>(R.id.b_call).visibility = View.GONE
            requireView().findViewById<AppCompatImageButton>(R.id.b_message).visibility = View.GONE
        }
        requireView().findViewById<MaterialButton>(R.id.b_cancel).setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(R.id.b_back).setOnClickListener(this)
        // With the default id of -1 or any id of zero or below, no request is made.
        if (userId > 0) {
            fetchDriverProducts(userId)
        }
    }

    override fun onDestroyView() {
        // Clearing first disposes of an in-flight product request, so its callbacks cannot call
        // requireView after the view is gone, which would throw IllegalStateException.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.b_call -> {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                phone?.isPhoneNumber()?.let { pStr ->
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", pStr, null)))
                }
            }
            R.id.b_message -> {
                // An "sms" URI with ACTION_VIEW opens a messaging app addressed to the number.
                phone?.isPhoneNumber()?.let { pStr ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", pStr, null)))
                }
            }
            R.id.b_cancel -> {
                // The dialog is dismissed before the listener runs, so the listener acts after the
                // dialog has closed.
                dismiss()
                listener?.onTripDetailCancel()
            }

            R.id.b_back -> dismiss()
        }
    }

    interface Listener {
        fun onTripDetailCancel()
    }

    /**
     * Returns the dialog so the call can be chained after newInstance.
     */
    fun setListener(listener: Listener): TripDetailDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_trip_detail, container,false)
    }

    /**
     * The list is passed to the adapter when it is first created, and fetchDriverProducts appends
     * into it before notifying the adapter.
     */
    private val productList = mutableListOf<Product>()

    private val adapter by lazy { ProductAdapter(productList) }

    private fun fetchDriverProducts(userId: Int) {
        disposables.add(
            API.service.getListPikupProductByDriver(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    requireView().findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                    // Only a successful, non-empty response adds items, and the !! below depends
                    // on that check. The spinner is hidden whether or not items arrive.
                    if (response.isSuccessfullyAndNotEmpty()) {
                        productList.addAll(response.data!!)
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    // On failure the error is only logged and the spinner hidden, so the grid
                    // stays empty.
                    it.printStackTrace()
                    requireView().findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                })
        )
    }

    private fun onSelectProduct(product: Product) {
        // The product is turned into a JSON string so it can be passed on as text.
        val productStr = CommonUtils.jsonParser.adapter(Product::class.java).toJson(product)
        // Nothing opens when no interactor is set. context!! throws if the dialog is no longer
        // attached.
        PikupConfigCreator.interactor?.startProductDetailActivity(context!!, productStr)
    }

    companion object {
        /**
         * The values are set straight on the new instance's fields before it is shown.
         */
        fun newInstance(
            userId: Int,
            name: String,
            price: Long,
            orgAddress: String,
            destAddress: String,
            phone: String?,
            avatar: String?
        ): TripDetailDialog {
            return TripDetailDialog().apply {
                this.userId = userId
                this.name = name
                this.price = price
                this.orgAddress = orgAddress
                this.destAddress = destAddress
                this.phone = phone
                this.avatar = avatar
            }
        }
    }


}
