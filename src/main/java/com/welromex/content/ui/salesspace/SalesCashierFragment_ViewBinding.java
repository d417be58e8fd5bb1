/*
 * Binds SalesCashierFragment's view fields and two click handlers from an inflated view tree, then
 * undoes the binding. The constructor looks up each id in source, casts it to the field's widget
 * type and assigns it to the target. The edit label and the payment button also get debounced
 * click listeners that call editCustomer and proceedCashier. unbind may run only once; afterwards
 * the target's fields are null and both listeners are detached, so neither the fragment nor its
 * views stay referenced from here.
 */
package com.welromex.content.ui.salesspace;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

/**
 * Holds the target only between construction and unbind; a null target is how a second unbind is
 * detected.
 */
public class SalesCashierFragment_ViewBinding implements Unbinder {
  private SalesCashierFragment target;

  /**
   * Kept so unbind can remove the click listener from the edit label.
   */
  private View view7f090bee;

  /**
   * Kept so unbind can remove the click listener from the payment button.
   */
  private View view7f090a16;

  @UiThread
  public SalesCashierFragment_ViewBinding(final SalesCashierFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing from source
    // or the view is not of the expected type, so the layout must provide every id listed here.
    target.mDetailBillLabel = Utils.findRequiredViewAsType(source, R.id.detail_bill_label, "field 'mDetailBillLabel'", TextView.class);
    target.mCustomerInfoView = Utils.findRequiredView(source, R.id.customer_info_view, "field 'mCustomerInfoView'");
    target.mWalkInLabel = Utils.findRequiredViewAsType(source, R.id.walk_in_label, "field 'mWalkInLabel'", TextView.class);
    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextView.class);
    target.mCustomerIdLabel = Utils.findRequiredViewAsType(source, R.id.customer_id_label, "field 'mCustomerIdLabel'", TextView.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_label, "field 'mAmountLabel'", TextView.class);
    target.mCustomerInfoLabel = Utils.findRequiredViewAsType(source, R.id.customer_info_label, "field 'mCustomerInfoLabel'", TextView.class);
    // One lookup serves both the field and the click handler, so the cast and the listener apply
    // to the same view.
    view = Utils.findRequiredView(source, R.id.edit_label, "field 'mEditLabel' and method 'editCustomer'");
    target.mEditLabel = Utils.castView(view, R.id.edit_label, "field 'mEditLabel'", TextView.class);
    view7f090bee = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a rapid double tap calls editCustomer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCustomer();
      }
    });
    target.mItemsListView = Utils.findRequiredViewAsType(source, R.id.items_listView, "field 'mItemsListView'", ListView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mPointTextView = Utils.findRequiredViewAsType(source, R.id.point_textView, "field 'mPointTextView'", TextView.class);
    target.mUsingPointEditText = Utils.findRequiredViewAsType(source, R.id.using_point_editText, "field 'mUsingPointEditText'", EditText.class);
    target.mUsingPointsTextView = Utils.findRequiredViewAsType(source, R.id.point_using_textView, "field 'mUsingPointsTextView'", TextView.class);
    target.mAmountToPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountToPayTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_button, "field 'mPaymentButton' and method 'proceedCashier'");
    target.mPaymentButton = Utils.castView(view, R.id.payment_button, "field 'mPaymentButton'", Button.class);
    view7f090a16 = view;
    // Debounced the same way, which keeps a double tap from starting proceedCashier twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedCashier();
      }
    });
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mUsingPointLabel = Utils.findRequiredViewAsType(source, R.id.using_point_label, "field 'mUsingPointLabel'", TextInputLayout.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mPointLabel = Utils.findRequiredViewAsType(source, R.id.point_label, "field 'mPointLabel'", TextView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    target.mRetryTextView = Utils.findRequiredViewAsType(source, R.id.retry_textView, "field 'mRetryTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesCashierFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its view references once its views are gone.
    target.mDetailBillLabel = null;
    target.mCustomerInfoView = null;
    target.mWalkInLabel = null;
    target.mNameLabel = null;
    target.mCustomerIdLabel = null;
    target.mAmountLabel = null;
    target.mCustomerInfoLabel = null;
    target.mEditLabel = null;
    target.mItemsListView = null;
    target.mAmountTextView = null;
    target.mPointTextView = null;
    target.mUsingPointEditText = null;
    target.mUsingPointsTextView = null;
    target.mAmountToPayTextView = null;
    target.mPaymentButton = null;
    target.mCustomerIdTextView = null;
    target.mUsingPointLabel = null;
    target.mNameTextView = null;
    target.mPointLabel = null;
    target.mStatusTextView = null;
    target.mStatusView = null;
    target.mRetryTextView = null;

    // Both listeners hold the target, so they are detached before the view references are dropped.
    view7f090bee.setOnClickListener(null);
    view7f090bee = null;
    view7f090a16.setOnClickListener(null);
    view7f090a16 = null;
  }
}
