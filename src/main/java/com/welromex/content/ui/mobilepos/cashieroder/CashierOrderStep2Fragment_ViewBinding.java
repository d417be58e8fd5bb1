/*
 * Connects the views of the second cashier-order step to the fragment's fields and sends their
 * clicks to its methods. The constructor runs once per inflated view and looks up each id under
 * source. Every lookup is required, so a layout missing any of these ids fails at bind time with a
 * message naming the field. Four input-mode buttons share changeInputClick and pass along the
 * tapped view, which lets the fragment tell them apart. The find and scan buttons call verifyInput
 * and scanQrCode. unbind must then be called exactly once, leaving the fragment's view fields null
 * and no listener still pointing at it.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class CashierOrderStep2Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CashierOrderStep2Fragment target;

  /**
   * The views that received click listeners, kept so unbind can detach each listener without
   * searching the view tree again.
   */
  private View customerIdButtonClickView;
  private View phoneButtonClickView;
  private View nameButtonClickView;
  private View walkInButtonClickView;
  private View findCustomerButtonClickView;
  private View scanQrCodeButtonClickView;

  @UiThread
  public CashierOrderStep2Fragment_ViewBinding(final CashierOrderStep2Fragment target,
      View source) {
    this.target = target;

    View view;
    target.mCustomerEditText = Utils.findRequiredViewAsType(source, R.id.customer_id_ediText, "field 'mCustomerEditText'", AutoCompleteTextView.class);
    // The same view serves as both a field and a click source, so it is fetched once and cast
    // afterwards. A view of another type fails the cast with an error naming the field.
    view = Utils.findRequiredView(source, R.id.customer_id_button, "field 'mCustomerIdButton' and method 'changeInputClick'");
    target.mCustomerIdButton = Utils.castView(view, R.id.customer_id_button, "field 'mCustomerIdButton'", Button.class);
    customerIdButtonClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled its next
    // message. That flag is shared by all such listeners, so a quick double tap across these
    // buttons reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is forwarded, which is how one handler serves the customer-id, phone,
        // name and walk-in buttons alike.
        target.changeInputClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'changeInputClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", Button.class);
    phoneButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeInputClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_button, "field 'mNameButton' and method 'changeInputClick'");
    target.mNameButton = Utils.castView(view, R.id.name_button, "field 'mNameButton'", Button.class);
    nameButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeInputClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.walk_in_button, "field 'mWalkInButton' and method 'changeInputClick'");
    target.mWalkInButton = Utils.castView(view, R.id.walk_in_button, "field 'mWalkInButton'", Button.class);
    walkInButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeInputClick(clickedView);
      }
    });
    // Unlike the four mode buttons, this image button calls verifyInput with no argument, so the
    // fragment must read the current input itself.
    view = Utils.findRequiredView(source, R.id.find_customer_button, "field 'mFindButton' and method 'verifyInput'");
    target.mFindButton = Utils.castView(view, R.id.find_customer_button, "field 'mFindButton'", ImageButton.class);
    findCustomerButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.verifyInput();
      }
    });
    // These containers and text views get no listener, so unbind only has to null them.
    target.mCustomerView = Utils.findRequiredView(source, R.id.customer_view, "field 'mCustomerView'");
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mPhoneView = Utils.findRequiredView(source, R.id.phone_view, "field 'mPhoneView'");
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneTextView'", TextView.class);
    target.mEmailView = Utils.findRequiredView(source, R.id.email_view, "field 'mEmailView'");
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    // The scan button is bound like the others but calls scanQrCode, which also takes no view.
    view = Utils.findRequiredView(source, R.id.scan_qrcode_button, "field 'mScanQRCodeButton' and method 'scanQrCode'");
    target.mScanQRCodeButton = Utils.castView(view, R.id.scan_qrcode_button, "field 'mScanQRCodeButton'", Button.class);
    scanQrCodeButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanQrCode();
      }
    });
    target.mOrLabel = Utils.findRequiredViewAsType(source, R.id.or_label, "field 'mOrLabel'", TextView.class);
    target.mCustomerInfoLabel = Utils.findRequiredViewAsType(source, R.id.customer_info_label, "field 'mCustomerInfoLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierOrderStep2Fragment target = this.target;
    // Fails fast on a second unbind instead of silently nulling fields that may belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    target.mCustomerEditText = null;
    target.mCustomerIdButton = null;
    target.mPhoneButton = null;
    target.mNameButton = null;
    target.mWalkInButton = null;
    target.mFindButton = null;
    target.mCustomerView = null;
    target.mNameTextView = null;
    target.mPhoneView = null;
    target.mPhoneTextView = null;
    target.mEmailView = null;
    target.mEmailTextView = null;
    target.mScanQRCodeButton = null;
    target.mOrLabel = null;
    target.mCustomerInfoLabel = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture target, so without this step the views would keep holding and calling the fragment
    // after unbind.
    customerIdButtonClickView.setOnClickListener(null);
    customerIdButtonClickView = null;
    phoneButtonClickView.setOnClickListener(null);
    phoneButtonClickView = null;
    nameButtonClickView.setOnClickListener(null);
    nameButtonClickView = null;
    walkInButtonClickView.setOnClickListener(null);
    walkInButtonClickView = null;
    findCustomerButtonClickView.setOnClickListener(null);
    findCustomerButtonClickView = null;
    scanQrCodeButtonClickView.setOnClickListener(null);
    scanQrCodeButtonClickView = null;
  }
}
