/*
 * Binds the step-three views of QuickOrderStep3Fragment inside a root view into the fragment's
 * fields. It wires six click targets: the discount apply button, the fee-ship text and label, the
 * quote button, the bargain apply button, and the discount-code text. Most views are both stored
 * in a field and clickable. The discount-code text is only clickable, so the view7f090ab1 field is
 * its sole holder. The constructor must run on the UI thread with the layout in place. unbind
 * reverses everything once: it clears target, nulls each field, and then detaches all six
 * listeners through the saved views.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.nailsandspa.R;

public class QuickOrderStep3Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a later unbind throws because of that.
   */
  private QuickOrderStep3Fragment target;

  /**
   * Each of the six view fields below keeps one clickable view only so that unbind can remove its
   * listener.
   */
  private View view7f090ace;

  private View view7f090a67;

  private View view7f090bc6;

  private View view7f090bcc;

  private View view7f090bcb;

  private View view7f090ab1;

  @UiThread
  public QuickOrderStep3Fragment_ViewBinding(final QuickOrderStep3Fragment target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws, naming the field, when the id is missing or the view has a
    // different type. A layout that drops or retypes one of these ids fails at bind time.
    target.mProductsLabel = Utils.findRequiredViewAsType(source, R.id.products_label, "field 'mProductsLabel'", TextView.class);
    target.mDetailBillListView = Utils.findRequiredViewAsType(source, R.id.detail_bill_listView, "field 'mDetailBillListView'", ListView.class);
    target.mTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mTotalPayTextView = Utils.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    // This view is bound as a plain View with no cast, so any widget type under coupons_value_view
    // is accepted.
    target.mCouponValueView = Utils.findRequiredView(source, R.id.coupons_value_view, "field 'mCouponValueView'");
    target.mCouponValueLabel = Utils.findRequiredViewAsType(source, R.id.coupons_value_label, "field 'mCouponValueLabel'", TextView.class);
    target.mCouponValueTextView = Utils.findRequiredViewAsType(source, R.id.coupons_value_textView, "field 'mCouponValueTextView'", TextView.class);
    target.mDiscountLabel = Utils.findRequiredViewAsType(source, R.id.discount_code_label, "field 'mDiscountLabel'", TextView.class);
    target.mApplyLabel = Utils.findRequiredViewAsType(source, R.id.apply_label, "field 'mApplyLabel'", TextView.class);
    // The failure message names both the field and the method, because this one view serves as the
    // mApplyButton field and as the click source for applyDiscount.
    view = Utils.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'applyDiscount'");
    target.mApplyButton = Utils.castView(view, R.id.apply_button, "field 'mApplyButton'", Button.class);
    view7f090ace = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls applyDiscount only once. The anonymous class captures target
    // until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyDiscount();
      }
    });
    // A ViewGroup lookup accepts any container subclass. For example, a LinearLayout under
    // discount_input_view casts successfully.
    target.mDiscountInputView = Utils.findRequiredViewAsType(source, R.id.discount_input_view, "field 'mDiscountInputView'", ViewGroup.class);
    target.mDiscountView = Utils.findRequiredViewAsType(source, R.id.discount_view, "field 'mDiscountView'", ViewGroup.class);
    target.mDiscountEditText = Utils.findRequiredViewAsType(source, R.id.discount_editText, "field 'mDiscountEditText'", EditText.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    target.mAmountPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mTotalLabel = Utils.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mFeedShipProgressBar = Utils.findRequiredViewAsType(source, R.id.fee_ship_progressBar, "field 'mFeedShipProgressBar'", ProgressBar.class);
    target.mFeeShipView = Utils.findRequiredViewAsType(source, R.id.fee_ship_view, "field 'mFeeShipView'", ViewGroup.class);
    // The fee-ship text view is both a field and a click target. A tap on it calls
    // showBargainInput, while a tap on fee_ship_label, bound next, calls showDetailFeeShip.
    view = Utils.findRequiredView(source, R.id.fee_ship_textView, "field 'mFeeShipTextView' and method 'showBargainInput'");
    target.mFeeShipTextView = Utils.castView(view, R.id.fee_ship_textView, "field 'mFeeShipTextView'", TextView.class);
    view7f090a67 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBargainInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_ship_label, "field 'mFeeShipLabel' and method 'showDetailFeeShip'");
    target.mFeeShipLabel = Utils.castView(view, R.id.fee_ship_label, "field 'mFeeShipLabel'", TextView.class);
    view7f090bc6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailFeeShip();
      }
    });
    // The quote button is stored in mQuoteMeButton, and its taps go to quoteMeAction.
    view = Utils.findRequiredView(source, R.id.quote_me_button, "field 'mQuoteMeButton' and method 'quoteMeAction'");
    target.mQuoteMeButton = Utils.castView(view, R.id.quote_me_button, "field 'mQuoteMeButton'", Button.class);
    view7f090bcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteMeAction();
      }
    });
    target.mPaymentsRadioGroup = Utils.findRequiredViewAsType(source, R.id.payments_radioGroup, "field 'mPaymentsRadioGroup'", RadioGroup.class);
    target.mCODRadioGroup = Utils.findRequiredViewAsType(source, R.id.cod_radioButton, "field 'mCODRadioGroup'", RadioButton.class);
    target.mCreditRadioGroup = Utils.findRequiredViewAsType(source, R.id.credit_radioButton, "field 'mCreditRadioGroup'", RadioButton.class);
    target.mOtherRadioGroup = Utils.findRequiredViewAsType(source, R.id.other_radioButton, "field 'mOtherRadioGroup'", RadioButton.class);
    target.mPaymentsLabel = Utils.findRequiredViewAsType(source, R.id.payments_label, "field 'mPaymentsLabel'", TextView.class);
    target.mCashAdvanceEditText = Utils.findRequiredViewAsType(source, R.id.cash_advance_editText, "field 'mCashAdvanceEditText'", EditText.class);
    target.mCashAdvanceDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textView, "field 'mCashAdvanceDescriptionTextView'", TextView.class);
    target.mBargainSpinner = Utils.findRequiredViewAsType(source, R.id.bargain_spinner, "field 'mBargainSpinner'", Spinner.class);
    // The bargain apply button is stored in a field and kept in view7f090bcb, and its taps go to
    // applyBargain.
    view = Utils.findRequiredView(source, R.id.apply_bargain_button, "field 'mApplyBargainButton' and method 'applyBargain'");
    target.mApplyBargainButton = Utils.castView(view, R.id.apply_bargain_button, "field 'mApplyBargainButton'", Button.class);
    view7f090bcb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyBargain();
      }
    });
    target.mFeeShipDetailLabel = Utils.findRequiredViewAsType(source, R.id.detail_ship_label, "field 'mFeeShipDetailLabel'", TextView.class);
    target.mFeeShipDetailView = Utils.findRequiredViewAsType(source, R.id.fee_ship_detail_view, "field 'mFeeShipDetailView'", ViewGroup.class);
    target.mFeeShipDetailTextView = Utils.findRequiredViewAsType(source, R.id.fee_ship_detail_textView, "field 'mFeeShipDetailTextView'", TextView.class);
    target.mBargainView = Utils.findRequiredViewAsType(source, R.id.bargain_view, "field 'mBargainView'", ViewGroup.class);
    target.mShipBargainLabel = Utils.findRequiredViewAsType(source, R.id.bargain_label, "field 'mShipBargainLabel'", TextView.class);
    target.mSeparatorView = Utils.findRequiredView(source, com.welromex.pikup.R.id.separator_view, "field 'mSeparatorView'");
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_textView, "field 'mDistanceTextView'", TextView.class);
    target.mToAddressTextView = Utils.findRequiredViewAsType(source, R.id.to_address_textView, "field 'mToAddressTextView'", TextView.class);
    target.mFromShopTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mFromShopTextView'", TextView.class);
    target.mFromAddressTextView = Utils.findRequiredViewAsType(source, R.id.shop_address_textView, "field 'mFromAddressTextView'", TextView.class);
    target.mToAddressLabel = Utils.findRequiredViewAsType(source, R.id.to_address_label, "field 'mToAddressLabel'", TextView.class);
    target.mFromAddressLabel = Utils.findRequiredViewAsType(source, R.id.from_address_label, "field 'mFromAddressLabel'", TextView.class);
    // The lookup succeeds only if the view under map is a MapViewInScrollView or a subclass of it.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapViewInScrollView.class);
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // The message names only the method because this view has no field in the fragment. After this
    // line it is referenced only by view7f090ab1.
    view = Utils.findRequiredView(source, R.id.discount_code_textView, "method 'showDiscountInput'");
    view7f090ab1 = view;
    // A tap on the discount-code text calls showDiscountInput.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDiscountInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickOrderStep3Fragment target = this.target;
    // Guards against a double unbind, which would otherwise null fields of a fragment that may
    // already be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all bound fields lets the old view tree be released while the fragment object itself
    // stays alive.
    target.mProductsLabel = null;
    target.mDetailBillListView = null;
    target.mTotalPayLabel = null;
    target.mTotalPayTextView = null;
    target.mCouponValueView = null;
    target.mCouponValueLabel = null;
    target.mCouponValueTextView = null;
    target.mDiscountLabel = null;
    target.mApplyLabel = null;
    target.mApplyButton = null;
    target.mDiscountInputView = null;
    target.mDiscountView = null;
    target.mDiscountEditText = null;
    target.mAmountLabel = null;
    target.mAmountPayTextView = null;
    target.mTotalLabel = null;
    target.mTotalTextView = null;
    target.mFeedShipProgressBar = null;
    target.mFeeShipView = null;
    target.mFeeShipTextView = null;
    target.mFeeShipLabel = null;
    target.mQuoteMeButton = null;
    target.mPaymentsRadioGroup = null;
    target.mCODRadioGroup = null;
    target.mCreditRadioGroup = null;
    target.mOtherRadioGroup = null;
    target.mPaymentsLabel = null;
    target.mCashAdvanceEditText = null;
    target.mCashAdvanceDescriptionTextView = null;
    target.mBargainSpinner = null;
    target.mApplyBargainButton = null;
    target.mFeeShipDetailLabel = null;
    target.mFeeShipDetailView = null;
    target.mFeeShipDetailTextView = null;
    target.mBargainView = null;
    target.mShipBargainLabel = null;
    target.mSeparatorView = null;
    target.mDistanceTextView = null;
    target.mToAddressTextView = null;
    target.mFromShopTextView = null;
    target.mFromAddressTextView = null;
    target.mToAddressLabel = null;
    target.mFromAddressLabel = null;
    target.mapView = null;
    target.bottomSheet = null;

    // Each saved view has its listener removed, then the saved reference is dropped. This breaks
    // the link from each view back to the fragment that the anonymous listeners captured.
    view7f090ace.setOnClickListener(null);
    view7f090ace = null;
    view7f090a67.setOnClickListener(null);
    view7f090a67 = null;
    view7f090bc6.setOnClickListener(null);
    view7f090bc6 = null;
    view7f090bcc.setOnClickListener(null);
    view7f090bcc = null;
    view7f090bcb.setOnClickListener(null);
    view7f090bcb = null;
    view7f090ab1.setOnClickListener(null);
    view7f090ab1 = null;
  }
}
