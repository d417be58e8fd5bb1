/*
 * Connects the views of the third cashier-order step to the fragment's fields: bill totals,
 * customer details, points, discount code, payment choice, coupons, voucher and other fee. It also
 * sends clicks on six views to fragment methods. The constructor looks up every id under source as
 * required, so a missing id or a wrong view type fails at bind time with a message naming the
 * field. The apply and apply-point labels call showDiscountInput and showPointInput. Their buttons
 * call applyDiscount and applyPoint, and the scan-coupon and remove-voucher views call scanCoupon
 * and removeVoucher. unbind must run exactly once, nulling every field the constructor set and
 * detaching all six listeners.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class CashierOrderStep3Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CashierOrderStep3Fragment target;

  /**
   * The six views that hold click listeners, kept for unbind. removeVoucherClickView is the only
   * reference to the remove-voucher view, since the fragment has no field for it.
   */
  private View applyLabelClickView;
  private View applyPointLabelClickView;
  private View applyPointButtonClickView;
  private View applyButtonClickView;
  private View scanCouponButtonClickView;
  private View removeVoucherClickView;

  @UiThread
  public CashierOrderStep3Fragment_ViewBinding(final CashierOrderStep3Fragment target,
      View source) {
    this.target = target;

    View view;
    // Most text views are found and cast in one step. A view whose type differs from the requested
    // class fails here, and the quoted field name appears in the error.
    target.mTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mAmountPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mDetailBillListView = Utils.findRequiredViewAsType(source, R.id.detail_bill_listView, "field 'mDetailBillListView'", ListView.class);
    // Field names do not always match ids: mTotalPayTextView is read from
    // total_pay_point_textView, so search by id when renaming layout views.
    target.mTotalPayTextView = Utils.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    target.mTotalLabel = Utils.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalLabel'", TextView.class);
    target.mProductsLabel = Utils.findRequiredViewAsType(source, R.id.products_label, "field 'mProductsLabel'", TextView.class);
    // The apply label is a TextView that doubles as a click target. Tapping it calls
    // showDiscountInput without passing the view.
    view = Utils.findRequiredView(source, R.id.apply_label, "field 'mApplyLabel' and method 'showDiscountInput'");
    target.mApplyLabel = Utils.castView(view, R.id.apply_label, "field 'mApplyLabel'", TextView.class);
    applyLabelClickView = view;
    // The debouncing listener ignores repeat clicks until the main thread handles its next
    // message. The flag is shared with the other listeners here, so a double tap on two different
    // views fires only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showDiscountInput();
      }
    });
    // The customer-detail views get no listener. mCustomerInfoView is bound as a plain View, so
    // any view type with that id is accepted.
    target.mCustomerInfoView = Utils.findRequiredView(source, R.id.customer_info_view, "field 'mCustomerInfoView'");
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailTextView'", TextView.class);
    target.mWalkInLabel = Utils.findRequiredViewAsType(source, R.id.walk_in_label, "field 'mWalkInLabel'", TextView.class);
    // Bound without a cast, like the other plain View fields, so only the id has to exist.
    target.mUsingPointView = Utils.findRequiredView(source, R.id.using_point_view, "field 'mUsingPointView'");
    target.mUsingPointLabel = Utils.findRequiredViewAsType(source, R.id.using_point_label, "field 'mUsingPointLabel'", TextView.class);
    // Tapping the apply-point label calls showPointInput. This is separate from the apply-point
    // button below, which calls applyPoint.
    view = Utils.findRequiredView(source, R.id.apply_point_label, "field 'mApplyPointLabel' and method 'showPointInput'");
    target.mApplyPointLabel = Utils.castView(view, R.id.apply_point_label, "field 'mApplyPointLabel'", TextView.class);
    applyPointLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showPointInput();
      }
    });
    target.mUsingPointTextView = Utils.findRequiredViewAsType(source, R.id.using_point_textView, "field 'mUsingPointTextView'", TextView.class);
    target.mUsingPointInputView = Utils.findRequiredView(source, R.id.using_point_input_view, "field 'mUsingPointInputView'");
    target.mUsingPointEditText = Utils.findRequiredViewAsType(source, R.id.using_point_editText, "field 'mUsingPointEditText'", EditText.class);
    // The apply_point_button view is stored in mApplyPointTextView as a Button, so the layout must
    // give this id a Button or a subclass of it.
    view = Utils.findRequiredView(source, R.id.apply_point_button, "field 'mApplyPointTextView' and method 'applyPoint'");
    target.mApplyPointTextView = Utils.castView(view, R.id.apply_point_button, "field 'mApplyPointTextView'", Button.class);
    applyPointButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.applyPoint();
      }
    });
    target.mDiscountLabel = Utils.findRequiredViewAsType(source, R.id.discount_code_label, "field 'mDiscountLabel'", TextView.class);
    target.mDiscountTextView = Utils.findRequiredViewAsType(source, R.id.discount_code_textView, "field 'mDiscountTextView'", TextView.class);
    // These two are cast to ViewGroup, so the layout must use container types for discount_view
    // and discount_input_view, or binding fails.
    target.mDiscountView = Utils.findRequiredViewAsType(source, R.id.discount_view, "field 'mDiscountView'", ViewGroup.class);
    target.mDiscountInputView = Utils.findRequiredViewAsType(source, R.id.discount_input_view, "field 'mDiscountInputView'", ViewGroup.class);
    target.mDiscountEditText = Utils.findRequiredViewAsType(source, R.id.discount_editText, "field 'mDiscountEditText'", EditText.class);
    // The discount button calls applyDiscount, while the apply label above only calls
    // showDiscountInput.
    view = Utils.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'applyDiscount'");
    target.mApplyButton = Utils.castView(view, R.id.apply_button, "field 'mApplyButton'", Button.class);
    applyButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.applyDiscount();
      }
    });
    target.mPaymentView = Utils.findRequiredView(source, R.id.payment_view, "field 'mPaymentView'");
    // The group itself is bound as a RadioGroup. The four fields after it hold the individual
    // RadioButtons, despite their RadioGroup suffix.
    target.mPaymentsRadioGroup = Utils.findRequiredViewAsType(source, R.id.payments_radioGroup, "field 'mPaymentsRadioGroup'", RadioGroup.class);
    target.mCashRadioGroup = Utils.findRequiredViewAsType(source, R.id.cash_radioButton, "field 'mCashRadioGroup'", RadioButton.class);
    target.mCreditRadioGroup = Utils.findRequiredViewAsType(source, R.id.credit_radioButton, "field 'mCreditRadioGroup'", RadioButton.class);
    target.mOtherRadioGroup = Utils.findRequiredViewAsType(source, R.id.other_radioButton, "field 'mOtherRadioGroup'", RadioButton.class);
    target.mPrepaidRadioGroup = Utils.findRequiredViewAsType(source, R.id.prepaid_radioButton, "field 'mPrepaidRadioGroup'", RadioButton.class);
    target.mCouponsView = Utils.findRequiredView(source, R.id.coupons_view, "field 'mCouponsView'");
    target.mCouponsStatusLabel = Utils.findRequiredViewAsType(source, R.id.coupons_status_label, "field 'mCouponsStatusLabel'", TextView.class);
    target.mCouponsListView = Utils.findRequiredViewAsType(source, R.id.coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mCouponsLabel = Utils.findRequiredViewAsType(source, R.id.coupons_label, "field 'mCouponsLabel'", TextView.class);
    // The coupons progress bar is only bound here. No listener is attached and unbind simply nulls
    // it.
    target.mCouponsProcessBar = Utils.findRequiredViewAsType(source, R.id.coupons_processBar, "field 'mCouponsProcessBar'", ProgressBar.class);
    target.mCouponsValueView = Utils.findRequiredView(source, R.id.coupons_value_view, "field 'mCouponsValueView'");
    target.mCouponsValueLabel = Utils.findRequiredViewAsType(source, R.id.coupons_value_label, "field 'mCouponsValueLabel'", TextView.class);
    target.mCouponsValueTextView = Utils.findRequiredViewAsType(source, R.id.coupons_value_textView, "field 'mCouponsValueTextView'", TextView.class);
    // The scan-coupon button calls scanCoupon with no argument.
    view = Utils.findRequiredView(source, R.id.scan_coupon_button, "field 'mScanCouponButton' and method 'scanCoupon'");
    target.mScanCouponButton = Utils.castView(view, R.id.scan_coupon_button, "field 'mScanCouponButton'", Button.class);
    scanCouponButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanCoupon();
      }
    });
    // mVouchedView and the three voucher text views are plain bindings with no click handling.
    target.mVouchedView = Utils.findRequiredView(source, R.id.voucher_view, "field 'mVouchedView'");
    target.mVouchedNameTextView = Utils.findRequiredViewAsType(source, R.id.voucher_name_textView, "field 'mVouchedNameTextView'", TextView.class);
    target.mVouchedDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.voucher_description_textView, "field 'mVouchedDescriptionTextView'", TextView.class);
    target.mVouchedExpiredTextView = Utils.findRequiredViewAsType(source, R.id.voucher_expired_textView, "field 'mVouchedExpiredTextView'", TextView.class);
    target.mVatTaxLabel = Utils.findRequiredViewAsType(source, R.id.vat_tax_label, "field 'mVatTaxLabel'", TextView.class);
    target.mVatTaxTextView = Utils.findRequiredViewAsType(source, R.id.vat_tax_textView, "field 'mVatTaxTextView'", TextView.class);
    target.mOtherView = Utils.findRequiredView(source, R.id.other_fee_view, "field 'mOtherView'");
    target.mOthersLabel = Utils.findRequiredViewAsType(source, R.id.other_fee_label, "field 'mOthersLabel'", TextView.class);
    // The other-fee field is bound as an EditText from other_fee_textField, next to its label and
    // the currency label.
    target.mOthersEditText = Utils.findRequiredViewAsType(source, R.id.other_fee_textField, "field 'mOthersEditText'", EditText.class);
    target.mCurrency3Label = Utils.findRequiredViewAsType(source, R.id.currency_label_3, "field 'mCurrency3Label'", TextView.class);
    // This view is bound only for its click: no fragment field receives it, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.remove_voucher_button, "method 'removeVoucher'");
    removeVoucherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls removeVoucher. The listener captures target, so unbind has to detach it.
        target.removeVoucher();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierOrderStep3Fragment target = this.target;
    // Fails fast on a repeated unbind instead of nulling fields that may belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor sets is cleared here. A new binding added above needs a matching
    // line in this list.
    target.mTotalPayLabel = null;
    target.mAmountPayTextView = null;
    target.mDetailBillListView = null;
    target.mTotalPayTextView = null;
    target.mTotalTextView = null;
    target.mAmountLabel = null;
    target.mTotalLabel = null;
    target.mProductsLabel = null;
    target.mApplyLabel = null;
    target.mCustomerInfoView = null;
    target.mCustomerIdTextView = null;
    target.mNameTextView = null;
    target.mPhoneTextView = null;
    target.mEmailTextView = null;
    target.mWalkInLabel = null;
    target.mUsingPointView = null;
    target.mUsingPointLabel = null;
    target.mApplyPointLabel = null;
    target.mUsingPointTextView = null;
    target.mUsingPointInputView = null;
    target.mUsingPointEditText = null;
    target.mApplyPointTextView = null;
    target.mDiscountLabel = null;
    target.mDiscountTextView = null;
    target.mDiscountView = null;
    target.mDiscountInputView = null;
    target.mDiscountEditText = null;
    target.mApplyButton = null;
    target.mPaymentView = null;
    target.mPaymentsRadioGroup = null;
    target.mCashRadioGroup = null;
    target.mCreditRadioGroup = null;
    target.mOtherRadioGroup = null;
    target.mPrepaidRadioGroup = null;
    target.mCouponsView = null;
    target.mCouponsStatusLabel = null;
    target.mCouponsListView = null;
    target.mCouponsLabel = null;
    target.mCouponsProcessBar = null;
    target.mCouponsValueView = null;
    target.mCouponsValueLabel = null;
    target.mCouponsValueTextView = null;
    target.mScanCouponButton = null;
    target.mVouchedView = null;
    target.mVouchedNameTextView = null;
    target.mVouchedDescriptionTextView = null;
    target.mVouchedExpiredTextView = null;
    target.mVatTaxLabel = null;
    target.mVatTaxTextView = null;
    target.mOtherView = null;
    target.mOthersLabel = null;
    target.mOthersEditText = null;
    target.mCurrency3Label = null;

    // Listeners are detached before each reference is dropped, so the views stop holding and
    // calling the fragment through the captured target.
    applyLabelClickView.setOnClickListener(null);
    applyLabelClickView = null;
    applyPointLabelClickView.setOnClickListener(null);
    applyPointLabelClickView = null;
    applyPointButtonClickView.setOnClickListener(null);
    applyPointButtonClickView = null;
    applyButtonClickView.setOnClickListener(null);
    applyButtonClickView = null;
    scanCouponButtonClickView.setOnClickListener(null);
    scanCouponButtonClickView = null;
    removeVoucherClickView.setOnClickListener(null);
    removeVoucherClickView = null;
  }
}
