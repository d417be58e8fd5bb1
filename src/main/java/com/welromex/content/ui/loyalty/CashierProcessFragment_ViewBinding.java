/*
 * Connects a CashierProcessFragment to the views of its layout and releases them in unbind. The
 * constructor fills the fragment's fields from views found by id under the root. It routes the
 * clicks of five views (process_button, detail_bill_button, cancel_button, wow_points_view and
 * restart_button) to the single target.onClick(View), which must therefore branch on the clicked
 * view. Each of these five views is kept privately so unbind can remove its listener. unbind also
 * nulls the fragment's fields and may be called only once.
 */
package com.welromex.content.ui.loyalty;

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

import com.welromex.nailsandspa.R;

/**
 * Holds the bound fragment and the five clickable views between construction and unbind.
 */
public class CashierProcessFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which then throws if it is called again.
   */
  private CashierProcessFragment target;

  /**
   * The five view fields hold process_button, detail_bill_button, cancel_button, wow_points_view
   * and restart_button, in declaration order, for listener removal.
   */
  private View view7f090add;

  private View view7f090aeb;

  private View view7f090a1f;

  private View view7f090aec;

  private View view7f090a15;

  @UiThread
  public CashierProcessFragment_ViewBinding(final CashierProcessFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception text if the lookup fails.
    target.mPointsLabel = Utils.findRequiredViewAsType(source, R.id.points_label, "field 'mPointsLabel'", TextView.class);
    target.mProcessLabel = Utils.findRequiredViewAsType(source, R.id.process_label, "field 'mProcessLabel'", TextView.class);
    target.mRestartLabel = Utils.findRequiredViewAsType(source, R.id.restart_label, "field 'mRestartLabel'", TextView.class);
    target.mCancelLabel = Utils.findRequiredViewAsType(source, R.id.cancel_label, "field 'mCancelLabel'", TextView.class);
    target.mTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mTotalPayTextView = Utils.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mCustomerIdLabel = Utils.findRequiredViewAsType(source, R.id.customer_id_label, "field 'mCustomerIdLabel'", TextView.class);
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mWowPointTextView = Utils.findRequiredViewAsType(source, R.id.wow_point_textView, "field 'mWowPointTextView'", TextView.class);
    target.mCouponsLabel = Utils.findRequiredViewAsType(source, R.id.customer_coupons_label, "field 'mCouponsLabel'", TextView.class);
    target.mCouponsListView = Utils.findRequiredViewAsType(source, R.id.customer_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mAmountPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mOriginalBillLabel = Utils.findRequiredViewAsType(source, R.id.original_bill_label, "field 'mOriginalBillLabel'", TextView.class);
    // Both EditText fields are read by the fragment as user input, and unbind nulls them along
    // with the labels.
    target.mIWantPayEditText = Utils.findRequiredViewAsType(source, R.id.i_want_to_pay_ediText, "field 'mIWantPayEditText'", EditText.class);
    target.mOriginalEditText = Utils.findRequiredViewAsType(source, R.id.original_bill_value_editText, "field 'mOriginalEditText'", EditText.class);
    // One lookup supplies both mProcessButton and its click handler, and castView confirms that
    // the view is a Button.
    view = Utils.findRequiredView(source, R.id.process_button, "field 'mProcessButton' and method 'onClick'");
    target.mProcessButton = Utils.castView(view, R.id.process_button, "field 'mProcessButton'", Button.class);
    view7f090add = view;
    // Debouncing drops rapid repeat clicks until the main thread re-enables the listener, so one
    // tap triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mValueLabel = Utils.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = Utils.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    target.mWantToPayLabel = Utils.findRequiredViewAsType(source, R.id.i_want_to_pay_label, "field 'mWantToPayLabel'", TextView.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_bill_button, "field 'mDetailBillButton' and method 'onClick'");
    target.mDetailBillButton = Utils.castView(view, R.id.detail_bill_button, "field 'mDetailBillButton'", Button.class);
    view7f090aeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel, wow_points_view and restart get listeners only, with no fragment field;
    // wow_points_view is taken as a plain View, so any view type with that id is accepted.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    view7f090a1f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wow_points_view, "method 'onClick'");
    view7f090aec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_button, "method 'onClick'");
    view7f090a15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field first, so a second call fails with
    // IllegalStateException.
    CashierProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be freed while the fragment remains; reading
    // them afterwards yields null.
    target.mPointsLabel = null;
    target.mProcessLabel = null;
    target.mRestartLabel = null;
    target.mCancelLabel = null;
    target.mTotalPayLabel = null;
    target.mTotalPayTextView = null;
    target.mCustomerIdLabel = null;
    target.mCustomerIdTextView = null;
    target.mWowPointTextView = null;
    target.mCouponsLabel = null;
    target.mCouponsListView = null;
    target.mAmountPayTextView = null;
    target.mOriginalBillLabel = null;
    target.mIWantPayEditText = null;
    target.mOriginalEditText = null;
    target.mProcessButton = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mWantToPayLabel = null;
    target.mAmountLabel = null;
    target.mDetailBillButton = null;

    // Removing each listener drops the view's reference to the captured fragment; all five fields
    // are set whenever the constructor completed.
    view7f090add.setOnClickListener(null);
    view7f090add = null;
    view7f090aeb.setOnClickListener(null);
    view7f090aeb = null;
    view7f090a1f.setOnClickListener(null);
    view7f090a1f = null;
    view7f090aec.setOnClickListener(null);
    view7f090aec = null;
    view7f090a15.setOnClickListener(null);
    view7f090a15 = null;
  }
}
