/*
 * Connects the order-map fragment's text views, buttons, bottom sheet and floating button to views
 * under a source view. It also routes clicks to receiveOrderClick, orderDeniedClick and
 * callToOrder. Three views are both stored and listened to, and they are kept privately so unbind
 * can strip their listeners. unbind nulls every field it filled and fails if called twice.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welromex.nailsandspa.R;

public class OrderMapsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means this binding has already been cleared.
   */
  private OrderMapsFragment target;

  /**
   * These three fields keep the clickable views, because the fragment's fields alone do not cover
   * phone_view.
   */
  private View view2131297195;

  private View view2131296345;

  private View view2131296968;

  @UiThread
  public OrderMapsFragment_ViewBinding(final OrderMapsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is not a TextView, so a layout
    // change surfaces here at bind time.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.type_textView, "field 'mTypeTextView'", TextView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneTextView'", TextView.class);
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.code_textView, "field 'mCodeTextView'", TextView.class);
    target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.money_textView, "field 'mMoneyTextView'", TextView.class);
    target.mFeeShipTextView = Utils.findRequiredViewAsType(source, R.id.fee_ship_textView, "field 'mFeeShipTextView'", TextView.class);
    // The bottom sheet and bottom view are kept as plain View, so any view type in the layout
    // satisfies them.
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // The receive button is found once and used twice: castView checks that it is a Button for the
    // field, and the same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.receive_button, "field 'mReceiveButton' and method 'receiveOrderClick'");
    target.mReceiveButton = Utils.castView(view, R.id.receive_button, "field 'mReceiveButton'", Button.class);
    view2131297195 = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so
    // receiveOrderClick is not fired twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiveOrderClick();
      }
    });
    // Same pattern as the receive button: one lookup feeds both mCancelButton and the
    // orderDeniedClick listener.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'orderDeniedClick'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderDeniedClick();
      }
    });
    target.mFromAddressTextView = Utils.findRequiredViewAsType(source, R.id.from_address_textView, "field 'mFromAddressTextView'", TextView.class);
    target.mToAddressTextView = Utils.findRequiredViewAsType(source, R.id.to_address_textView, "field 'mToAddressTextView'", TextView.class);
    target.mReceiverTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mReceiverTextView'", TextView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mFab = Utils.findRequiredViewAsType(source, R.id.receive_fab, "field 'mFab'", FloatingActionButton.class);
    // phone_view only gets a listener and has no fragment field, so its only reference is the
    // private field below.
    view = Utils.findRequiredView(source, R.id.phone_view, "method 'callToOrder'");
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callToOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMapsFragment target = this.target;
    // Reading target and then nulling it makes a second unbind throw instead of failing on views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTextView = null;
    target.mTypeTextView = null;
    target.mStatusTextView = null;
    target.mPhoneTextView = null;
    target.mCodeTextView = null;
    target.mMoneyTextView = null;
    target.mFeeShipTextView = null;
    target.bottomSheet = null;
    target.mReceiveButton = null;
    target.mCancelButton = null;
    target.mFromAddressTextView = null;
    target.mToAddressTextView = null;
    target.mReceiverTextView = null;
    target.mBottomView = null;
    target.mFab = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the released fragment.
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
  }
}
