/*
 * Connects a CashierProcessFragmentNew to the views of its inflated layout and later disconnects
 * it. The constructor looks up each view under the given root by id and stores it in a field of
 * the fragment. For six of these views it also keeps the view in a private field and attaches a
 * debouncing click listener that calls a fragment method. unbind must be called exactly once after
 * construction, and it undoes both steps: it nulls the fragment's view fields and removes each
 * stored listener.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

/**
 * Holds the bound fragment and the six clickable views, so that unbind can later reach everything
 * the constructor wired.
 */
public class CashierProcessFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null value also marks the binding as already
   * cleared.
   */
  private CashierProcessFragmentNew target;

  /**
   * Holds the apply_point_label view so unbind can remove its listener; the next five fields do
   * the same for edit_services_imageView, apply_point_button, print_button, cancel_button and
   * process_button, in that order.
   */
  private View view7f090aa5;

  private View view7f090ad4;

  private View view7f090acf;

  private View view7f090adc;

  private View view7f090a1f;

  private View view7f090add;

  /**
   * Must run on the UI thread with the layout already inflated under source; if any id is missing,
   * it throws partway through and leaves the fragment only partly bound.
   */
  @UiThread
  public CashierProcessFragmentNew_ViewBinding(final CashierProcessFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // the wrong type; the quoted text names the field in that message.
    target.mApplyLabel = Utils.findRequiredViewAsType(source, R.id.apply_label, "field 'mApplyLabel'", TextView.class);
    target.mDetailBillLabel = Utils.findRequiredViewAsType(source, R.id.detail_bill_label, "field 'mDetailBillLabel'", TextView.class);
    target.mTotalLabel = Utils.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
    target.mSurchargeLabel = Utils.findRequiredViewAsType(source, R.id.surcharge_label, "field 'mSurchargeLabel'", TextView.class);
    target.mSurchargeTextView = Utils.findRequiredViewAsType(source, R.id.surcharge_textView, "field 'mSurchargeTextView'", TextView.class);
    target.mVATTaxLable = Utils.findRequiredViewAsType(source, R.id.vat_tax_label, "field 'mVATTaxLable'", TextView.class);
    target.mVATTaxTextView = Utils.findRequiredViewAsType(source, R.id.vat_tax_textView, "field 'mVATTaxTextView'", TextView.class);
    // The plain lookup does no cast, so views used only as containers (such as mSurchargeView) are
    // handled as a plain View.
    target.mSurchargeView = Utils.findRequiredView(source, R.id.surcharge_view, "field 'mSurchargeView'");
    target.mUsingPointTextView = Utils.findRequiredViewAsType(source, R.id.using_point_textView, "field 'mUsingPointTextView'", TextView.class);
    // A single lookup serves both the field and the click handler, so the description names both
    // uses; castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.apply_point_label, "field 'mApplyPointLabel' and method 'showPointInput'");
    target.mApplyPointLabel = Utils.castView(view, R.id.apply_point_label, "field 'mApplyPointLabel'", TextView.class);
    // The view is kept here because unbind needs it to remove the listener, even after the
    // fragment's field has been nulled.
    view7f090aa5 = view;
    // The debouncing listener lets only the first of several rapid clicks reach doClick until it
    // re-enables on the main thread, so a double tap runs showPointInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPointInput();
      }
    });
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mCouponsValueLabel = Utils.findRequiredViewAsType(source, R.id.coupons_value_label, "field 'mCouponsValueLabel'", TextView.class);
    target.mCouponsValueTextView = Utils.findRequiredViewAsType(source, R.id.coupons_value_textView, "field 'mCouponsValueTextView'", TextView.class);
    target.mCouponsValueView = Utils.findRequiredView(source, R.id.coupons_value_view, "field 'mCouponsValueView'");
    target.mUsingPointLabel = Utils.findRequiredViewAsType(source, R.id.using_point_label, "field 'mUsingPointLabel'", TextView.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    target.mAmountPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mPointLabel = Utils.findRequiredViewAsType(source, R.id.point_label, "field 'mPointLabel'", TextView.class);
    target.mPointTextView = Utils.findRequiredViewAsType(source, R.id.point_textView, "field 'mPointTextView'", TextView.class);
    target.mCustomerInfoView = Utils.findRequiredView(source, R.id.customer_info_view, "field 'mCustomerInfoView'");
    target.mCustomerInfoLabel = Utils.findRequiredViewAsType(source, R.id.customer_info_label, "field 'mCustomerInfoLabel'", TextView.class);
    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mCustomerIdLabel = Utils.findRequiredViewAsType(source, R.id.customer_id_label, "field 'mCustomerIdLabel'", TextView.class);
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mServicesLabel = Utils.findRequiredViewAsType(source, R.id.services_title_textView, "field 'mServicesLabel'", TextView.class);
    target.mServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.services_recyclerView, "field 'mServiceRecyclerView'", RecyclerView.class);
    // Same pattern as the point label: the ImageView goes into a field, and its clicks go to
    // target.editServices.
    view = Utils.findRequiredView(source, R.id.edit_services_imageView, "field 'mEditServicesImageView' and method 'editServices'");
    target.mEditServicesImageView = Utils.castView(view, R.id.edit_services_imageView, "field 'mEditServicesImageView'", ImageView.class);
    view7f090ad4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editServices();
      }
    });
    target.mWalkinLabel = Utils.findRequiredViewAsType(source, R.id.walk_in_label, "field 'mWalkinLabel'", TextView.class);
    target.mEmptyServicesLabel = Utils.findRequiredViewAsType(source, R.id.empty_textView, "field 'mEmptyServicesLabel'", TextView.class);
    target.mServicesView = Utils.findRequiredView(source, R.id.services_list_view, "field 'mServicesView'");
    target.mCouponsLabel = Utils.findRequiredViewAsType(source, R.id.coupons_label, "field 'mCouponsLabel'", TextView.class);
    target.mCouponsView = Utils.findRequiredView(source, R.id.coupons_view, "field 'mCouponsView'");
    target.mCounponStatusTextView = Utils.findRequiredViewAsType(source, R.id.coupons_status_label, "field 'mCounponStatusTextView'", TextView.class);
    target.mCouponsListView = Utils.findRequiredViewAsType(source, R.id.coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mUsingPointEditText = Utils.findRequiredViewAsType(source, R.id.using_point_editText, "field 'mUsingPointEditText'", EditText.class);
    target.mUsingPointView = Utils.findRequiredView(source, R.id.using_point_view, "field 'mUsingPointView'");
    target.mUsingPointInputView = Utils.findRequiredView(source, R.id.using_point_input_view, "field 'mUsingPointInputView'");
    // The apply_point_button view is cast to Button, and its clicks go to target.applyPoint.
    view = Utils.findRequiredView(source, R.id.apply_point_button, "field 'mApplyPointTextView' and method 'applyPoint'");
    target.mApplyPointTextView = Utils.castView(view, R.id.apply_point_button, "field 'mApplyPointTextView'", Button.class);
    view7f090acf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyPoint();
      }
    });
    // Print, cancel and process assign no fragment field; their views are kept only so unbind can
    // clear them. All three share target.onClick and pass the clicked view p0, so onClick must
    // tell them apart by that view.
    view = Utils.findRequiredView(source, R.id.print_button, "method 'onClick'");
    view7f090adc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    view7f090a1f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.process_button, "method 'onClick'");
    view7f090add = view;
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
    CashierProcessFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other work makes any later call hit the IllegalStateException
    // above.
    this.target = null;

    // Nulling every field releases the fragment's references to the layout's views, so they can be
    // freed while the fragment object lives on; fragment code that reads these fields afterwards
    // will see null.
    target.mApplyLabel = null;
    target.mDetailBillLabel = null;
    target.mTotalLabel = null;
    target.mSurchargeLabel = null;
    target.mSurchargeTextView = null;
    target.mVATTaxLable = null;
    target.mVATTaxTextView = null;
    target.mSurchargeView = null;
    target.mUsingPointTextView = null;
    target.mApplyPointLabel = null;
    target.mTotalTextView = null;
    target.mCouponsValueLabel = null;
    target.mCouponsValueTextView = null;
    target.mCouponsValueView = null;
    target.mUsingPointLabel = null;
    target.mAmountLabel = null;
    target.mAmountPayTextView = null;
    target.mAmountTextView = null;
    target.mPointLabel = null;
    target.mPointTextView = null;
    target.mCustomerInfoView = null;
    target.mCustomerInfoLabel = null;
    target.mNameLabel = null;
    target.mNameTextView = null;
    target.mCustomerIdLabel = null;
    target.mCustomerIdTextView = null;
    target.mServicesLabel = null;
    target.mServiceRecyclerView = null;
    target.mEditServicesImageView = null;
    target.mWalkinLabel = null;
    target.mEmptyServicesLabel = null;
    target.mServicesView = null;
    target.mCouponsLabel = null;
    target.mCouponsView = null;
    target.mCounponStatusTextView = null;
    target.mCouponsListView = null;
    target.mUsingPointEditText = null;
    target.mUsingPointView = null;
    target.mUsingPointInputView = null;
    target.mApplyPointTextView = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the fragment. The six view fields are always non-null here, because a constructor that
    // returns has set all of them.
    view7f090aa5.setOnClickListener(null);
    view7f090aa5 = null;
    view7f090ad4.setOnClickListener(null);
    view7f090ad4 = null;
    view7f090acf.setOnClickListener(null);
    view7f090acf = null;
    view7f090adc.setOnClickListener(null);
    view7f090adc = null;
    view7f090a1f.setOnClickListener(null);
    view7f090a1f = null;
    view7f090add.setOnClickListener(null);
    view7f090add = null;
  }
}
