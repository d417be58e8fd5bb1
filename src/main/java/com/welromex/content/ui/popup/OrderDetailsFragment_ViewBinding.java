/*
 * Links OrderDetailsFragment's annotated fields and click methods to the views of the inflated
 * dialog layout. The constructor looks up each view by id, assigns it to the matching field on the
 * target, and attaches click listeners that call editOrder, cancelOrder and dismissDialog. It
 * keeps the three clickable views so unbind can detach their listeners later. unbind then clears
 * every field and listener and may be called only once.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private OrderDetailsFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View cancelOrderView;

  private View editOrderView;

  private View okView;

  @UiThread
  public OrderDetailsFragment_ViewBinding(final OrderDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // has another type, so the layout and fields must match.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date_textView, "field 'mDateTextView'", TextView.class);
    target.mStatusLabel = Utils.findRequiredViewAsType(source, R.id.status_label, "field 'mStatusLabel'", TextView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.order_type_textView, "field 'mTypeTextView'", TextView.class);
    target.mProductsLabel = Utils.findRequiredViewAsType(source, R.id.products_label, "field 'mProductsLabel'", TextView.class);
    target.mProductsListView = Utils.findRequiredViewAsType(source, R.id.products_listView, "field 'mProductsListView'", ListView.class);
    // Views that are both a field and a click target are found once, then cast, so the same
    // instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.cancel_order_textView, "field 'mCancelTextView' and method 'cancelOrder'");
    target.mCancelTextView = Utils.castView(view, R.id.cancel_order_textView, "field 'mCancelTextView'", TextView.class);
    cancelOrderView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so cancelOrder does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    target.mProductsView = Utils.findRequiredViewAsType(source, R.id.products_view, "field 'mProductsView'", ViewGroup.class);
    target.mFeeShipTextView = Utils.findRequiredViewAsType(source, R.id.fee_ship_textView, "field 'mFeeShipTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'mTimeTextView'", TextView.class);
    target.mToAddressTextView = Utils.findRequiredViewAsType(source, R.id.to_address_label, "field 'mToAddressTextView'", TextView.class);
    target.mFromAddressTextView = Utils.findRequiredViewAsType(source, R.id.from_address_label, "field 'mFromAddressTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_textView, "field 'mEditTextView' and method 'editOrder'");
    target.mEditTextView = Utils.castView(view, R.id.edit_textView, "field 'mEditTextView'", TextView.class);
    editOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editOrder();
      }
    });
    target.mPointUsedTextView = Utils.findRequiredViewAsType(source, R.id.point_used_textView, "field 'mPointUsedTextView'", TextView.class);
    target.mShipperInfoView = Utils.findRequiredViewAsType(source, R.id.shipper_info_view, "field 'mShipperInfoView'", ViewGroup.class);
    target.mShipperInfoLabel = Utils.findRequiredViewAsType(source, R.id.shipper_info_label, "field 'mShipperInfoLabel'", TextView.class);
    target.mShipperNameTextView = Utils.findRequiredViewAsType(source, R.id.shipper_name_textView, "field 'mShipperNameTextView'", TextView.class);
    target.mShipperPhoneTextView = Utils.findRequiredViewAsType(source, R.id.shipper_phone_textView, "field 'mShipperPhoneTextView'", TextView.class);
    target.mShipperPhoneLabel = Utils.findRequiredViewAsType(source, R.id.shipper_phone_label, "field 'mShipperPhoneLabel'", TextView.class);
    target.mPlateNumberTextView = Utils.findRequiredViewAsType(source, R.id.number_plate_textView, "field 'mPlateNumberTextView'", TextView.class);
    // The OK view has only a click binding and no field on the fragment, so it is held only here.
    view = Utils.findRequiredView(source, R.id.ok_textView, "method 'dismissDialog'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mStatusLabel = null;
    target.mStatusTextView = null;
    target.mAmountTextView = null;
    target.mTypeTextView = null;
    target.mProductsLabel = null;
    target.mProductsListView = null;
    target.mCancelTextView = null;
    target.mProductsView = null;
    target.mFeeShipTextView = null;
    target.mTimeTextView = null;
    target.mToAddressTextView = null;
    target.mFromAddressTextView = null;
    target.mEditTextView = null;
    target.mPointUsedTextView = null;
    target.mShipperInfoView = null;
    target.mShipperInfoLabel = null;
    target.mShipperNameTextView = null;
    target.mShipperPhoneTextView = null;
    target.mShipperPhoneLabel = null;
    target.mPlateNumberTextView = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    editOrderView.setOnClickListener(null);
    editOrderView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
