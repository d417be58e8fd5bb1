/*
 * Runs the final checkout step of a point-of-sale order. It shows the customer, the billed
 * services and the adjustments that lead to the amount to pay: an extra fee, a scanned voucher,
 * selectable coupons, loyalty points and VAT. The order object comes from the host activity and is
 * shared state: this code writes the tax, coupon ids, coupon value, voucher, points, prepaid flag
 * and the extra-fee service back into it. Three asynchronous Retrofit calls feed the screen: the
 * extra-fee service when the view is created, the customer's coupons for a registered customer,
 * and a voucher lookup after a QR scan. Each change of selection or input ends in
 * changeCouponSelected, which recomputes every total from that shared state. A voucher and coupons
 * exclude each other: applying a voucher clears all coupon choices and hides the coupon list.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.kyleduo.switchbutton.SwitchButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailsBillServicesAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.content.ui.mobilepos.POSActivity;
import com.welromex.content.ui.quickorder.QuickOrder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws. It must also
 * be a POSActivity, because showOrderData casts it to read the order.
 */
public class CashierOrderStep3Fragment extends Fragment {

    /**
     * Request code that onActivityResult matches to recognise the result of the QR scanner
     * activity started by scanCoupon.
     */
    private static final int REQUEST_SCAN_QR_CODE = 1;
    // UI
    @BindView(R.id.walk_in_label)
    TextView mWalkInLabel;
    @BindView(R.id.customer_info_view)
    View mCustomerInfoView;
    @BindView(R.id.id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.phone_textView)
    TextView mPhoneTextView;
    @BindView(R.id.email_textView)
    TextView mEmailTextView;
    @BindView(R.id.using_point_view)
    View mUsingPointView;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;
    @BindView(R.id.apply_point_button)
    Button mApplyPointTextView;
    @BindView(R.id.apply_point_label)
    TextView mApplyPointLabel;
    @BindView(R.id.using_point_textView)
    TextView mUsingPointTextView;
    @BindView(R.id.using_point_input_view)
    View mUsingPointInputView;
    @BindView(R.id.using_point_editText)
    EditText mUsingPointEditText;
    @BindView(R.id.using_point_label)
    TextView mUsingPointLabel;

    @BindView(R.id.coupons_view)
    View mCouponsView;
    @BindView(R.id.coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.coupons_processBar)
    ProgressBar mCouponsProcessBar;
    @BindView(R.id.coupons_label)
    TextView mCouponsLabel;
    @BindView(R.id.coupons_status_label)
    TextView mCouponsStatusLabel;
    @BindView(R.id.coupons_value_view)
    View mCouponsValueView;
    @BindView(R.id.coupons_value_label)
    TextView mCouponsValueLabel;
    @BindView(R.id.coupons_value_textView)
    TextView mCouponsValueTextView;

    @BindView(R.id.payments_radioGroup)
    RadioGroup mPaymentsRadioGroup;
    @BindView(R.id.cash_radioButton)
    RadioButton mCashRadioGroup;
    @BindView(R.id.credit_radioButton)
    RadioButton mCreditRadioGroup;
    @BindView(R.id.prepaid_radioButton)
    RadioButton mPrepaidRadioGroup;
    @BindView(R.id.other_radioButton)
    RadioButton mOtherRadioGroup;
    @BindView(R.id.payment_view)
    View mPaymentView;

    @BindView(R.id.products_label)
    TextView mProductsLabel;
    @BindView(R.id.detail_bill_listView)
    ListView mDetailBillListView;
    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;

    @BindView(R.id.discount_code_label)
    TextView mDiscountLabel;
    @BindView(R.id.discount_code_textView)
    TextView mDiscountTextView;
    @BindView(R.id.discount_input_view)
    ViewGroup mDiscountInputView;
    @BindView(R.id.discount_view)
    ViewGroup mDiscountView;
    @BindView(R.id.discount_editText)
    EditText mDiscountEditText;
    @BindView(R.id.apply_label)
    TextView mApplyLabel;

    @BindView(R.id.apply_button)
    Button mApplyButton;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.total_label)
    TextView mTotalLabel;
    @BindView(R.id.vat_tax_label)
    TextView mVatTaxLabel;
    @BindView(R.id.vat_tax_textView)
    TextView mVatTaxTextView;
    @BindView(R.id.voucher_view)
    View mVouchedView;

    @BindView(R.id.voucher_name_textView)
    TextView mVouchedNameTextView;
    @BindView(R.id.voucher_description_textView)
    TextView mVouchedDescriptionTextView;
    @BindView(R.id.voucher_expired_textView)
    TextView mVouchedExpiredTextView;
    @BindView(R.id.scan_coupon_button)
    Button mScanCouponButton;
    @BindView(R.id.other_fee_view)
    View mOtherView;
    @BindView(R.id.other_fee_textField)
    EditText mOthersEditText;
    @BindView(R.id.other_fee_label)
    TextView mOthersLabel;
    @BindView(R.id.currency_label_3)
    TextView mCurrency3Label;

    /**
     * Built lazily by showProgressDialog and then reused, so overlapping requests share one dialog
     * instead of stacking several.
     */
    private ACProgressFlower mACProgressFlower;

    private OnFragmentInteractionListener mListener;

    private QuickOrder mQuickOrder;
    /**
     * Starts as an empty list, so changeCouponSelected and the coupon adapter work before any
     * coupons arrive and for walk-in orders.
     */
    private List<Coupon> mCoupons = new ArrayList<>();

    /**
     * Last computed VAT. It is only recalculated when prices are before tax and VAT is above zero;
     * otherwise it keeps its previous value, which is zero at first.
     */
    private Float mTaxValue = 0.0f;

    /**
     * Order amount plus extra fee minus voucher value, the base for VAT before points and coupons
     * are taken off; changeCouponSelected recomputes it on each change.
     */
    private float amountServiceValue = 0.0f;
    /**
     * Extra fee added to the order total; it stays zero when the server reports no extra-fee
     * service.
     */
    private Float mOtherFee = 0.0f;

    /**
     * Extra-fee service from the server. The order's otherSerivce field is set to this same
     * object, so price edits through either reference affect both.
     */
    private Service mOtherService;

    public CashierOrderStep3Fragment() {
    }

    /**
     * Takes no arguments; all data is read from the host activity's order when the view is built.
     */
    public static CashierOrderStep3Fragment newInstance() {
        CashierOrderStep3Fragment fragment = new CashierOrderStep3Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before the calls below, because each of them writes to bound
        // views.
        View view = inflater.inflate(R.layout.fragment_cashier_order_step3, container, false);
        ButterKnife.bind(this, view);
        // Starts an asynchronous request and shows the blocking progress dialog; the extra fee
        // joins the totals only when the response arrives, through showOtherService.
        getOtherService();
        // Runs before setLanguage, so the points watcher that setLanguage adds is not active while
        // the order data is first shown.
        showOrderData();
        setLanguage();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails fast when attached to a host that does not implement the callback interface.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so onButtonPressed does nothing once the fragment has left its host.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // getString with an empty default makes a missing "code" extra look empty, so only
                // a non-empty scanned code starts a voucher lookup.
                if (!data.getExtras().getString("code", "").isEmpty()) {
                    scanQRCodeSuccess(data.getExtras().getString("code"));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already called showOrderData, so on first display it runs twice; each
        // run rebuilds the bill list and, for a registered customer without a voucher, requests
        // the coupons again.
        showOrderData();
        // Payment choices are shown only to cashier users, and only then does a radio change write
        // the prepaid flag: cash and card set it false, prepaid sets it true.
        if (NailSpaApplication.getInstance().getUser_2().isCashier()) {
            mPaymentView.setVisibility(View.VISIBLE);
            mPaymentsRadioGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
                switch (checkId) {
                    case R.id.cash_radioButton:
                        mQuickOrder.isPrepaid = false;
                        break;
                    case R.id.credit_radioButton:
                        mQuickOrder.isPrepaid = false;
                        break;
                    case R.id.prepaid_radioButton:
                        mQuickOrder.isPrepaid = true;
                        break;
                    case R.id.other_radioButton:
                        break;
                }
            });
        } else {
            mPaymentView.setVisibility(View.GONE);
        }
    }

    private void setLanguage() {
        // Discount
        mDiscountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("discount_code"));
        mApplyLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));

        // Points
        mApplyPointLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        // The translated pattern takes the name of the points unit as its single argument; the
        // input hint below uses the same unit name.
        mTotalPayLabel.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mUsingPointEditText.setHint(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("enter_x"), NailSpaApplication.getInstance().getPointsString()));

        // Coupons
        mScanCouponButton.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Scan"));
        mCouponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("coupons"));

        // Each creation of the view adds this watcher once, to the EditText that was bound for
        // that view.
        mUsingPointEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = mUsingPointEditText.getText().toString().trim();
                // Empty input counts as zero points.
                float uPoint = Float.parseFloat(value.isEmpty() ? "0" : value);
                // The typed points are capped twice. Above the customer's balance they are reset
                // to the balance. Otherwise they are capped at amountServiceValue minus coupon
                // value plus tax. Example: balance 50 and input 80 gives 50. Balance 200, base 90,
                // coupons 15 and tax 9 give a cap of 84.
                if (uPoint > mQuickOrder.customerBalance) {
                    mUsingPointEditText.setText(Utils.formatFloat(mQuickOrder.customerBalance));
                    Utils.hideKeyboard(getActivity());
                } else {
                    if (uPoint > amountServiceValue - mQuickOrder.couponsValue + mTaxValue) {
                        mUsingPointEditText.setText(Utils.formatFloat(amountServiceValue - mQuickOrder.couponsValue + mTaxValue));
                        Utils.hideKeyboard(getActivity());
                    }
                }
            }
        });

        // Payments
        mCashRadioGroup.setText(NailSpaApplication.getInstance().getStringTranslated("cash"));
        mCreditRadioGroup.setText(NailSpaApplication.getInstance().getStringTranslated("credit_debit_card"));
        mOtherRadioGroup.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("payment_by_x_account"), NailSpaApplication.getInstance().getCompanyProfile().getName()));
    }

    @OnClick(R.id.scan_coupon_button)
    public void scanCoupon() {
        // The scanner returns its text in the "code" extra, which onActivityResult reads under
        // REQUEST_SCAN_QR_CODE.
        Intent intent = new Intent(getActivity(), QRCodeActivity.class);
        startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
    }

    // Vouched
    private void applyVoucher(Voucher voucher) {
        // Stores the voucher and sets the coupon value to zero, so the voucher replaces any coupon
        // selection.
        mQuickOrder.voucher = voucher;
        mQuickOrder.couponsValue = 0;
        for (Coupon coupon : mCoupons) {
            coupon.setChoosed(false);
        }
        // The adapter is null until coupons have loaded. When it exists it is refreshed so the
        // switches show the cleared choices.
        if (mCouponsListView.getAdapter() != null) {
            ((BaseAdapter) mCouponsListView.getAdapter()).notifyDataSetChanged();
        }
        mVouchedView.setVisibility(View.VISIBLE);

        mVouchedNameTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Applied voucher ") + Utils.formatNumber(voucher.getValue()) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        mVouchedDescriptionTextView.setText(voucher.comment);

        // The expiry date is parsed and shown as day/month/year.
        mVouchedExpiredTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Expired date: ") + Utils.formatDateString(Utils.getDate(voucher.expired_date), "dd/MM/yyyy"));
        mCouponsListView.setVisibility(View.GONE);
        // Uses the order amount plus the other fee, without any previous voucher deduction.
        getVoucherValue(mQuickOrder.amount + mOtherFee);
        // Recomputes the totals with the voucher value that getVoucherValue has just stored in the
        // order.
        changeCouponSelected();
    }

    /**
     * Stores the voucher value in the order as well as returning it. Type "1" is a fixed money
     * amount; any other type is a percentage of the given amount. Example: a value of 10 on an
     * amount of 200 gives 20. With no voucher it stores and returns zero.
     */
    private float getVoucherValue(float amountService) {
        if (mQuickOrder.voucher == null) {
            mQuickOrder.voucherValue = 0;
            return 0;
        }
        if (mQuickOrder.voucher.type.equalsIgnoreCase("1")) {
            // Money
            mQuickOrder.voucherValue = mQuickOrder.voucher.getValue();
            return mQuickOrder.voucher.getValue();
        } else {
            // Percent
            float v = mQuickOrder.voucher.getValue() * amountService / 100;
            mQuickOrder.voucherValue = v;
            return v;
        }
    }

    @OnClick(R.id.voucher_remove_button)
    public void removeVoucher() {
        // Shows the coupon list again but does not restore coupon choices that applyVoucher
        // cleared; the customer has to choose them again.
        mVouchedView.setVisibility(View.GONE);
        mCouponsListView.setVisibility(View.VISIBLE);
        mQuickOrder.voucherValue = 0;
        mQuickOrder.voucher = null;
        changeCouponSelected();
    }

    private void scanQRCodeSuccess(String qrCode) {
        showProgressDialog();
        // The voucher is looked up for the order's customer by user id, together with the scanned
        // code.
        RetrofitAPI.getInstance(getActivity()).getVoucherInfo(APIs.getApplicationId(getActivity()), mQuickOrder.customer.user_id, qrCode).enqueue(new Callback<Voucher.Response>() {
            @Override
            public void onResponse(@NonNull Call<Voucher.Response> call, @NonNull Response<Voucher.Response> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().success) {
                        mQuickOrder.voucher = response.body().data;
                        // The scanned text is stored as the voucher's code on the order.
                        mQuickOrder.voucher.code = qrCode;
                        applyVoucher(mQuickOrder.voucher);
                    } else {
                        // A rejected voucher shows the server's message, or a generic translated
                        // message when the server sends none.
                        if (response.body().message != null && !response.body().message.isEmpty()) {
                            Utils.showDialog(getActivity(), "", response.body().message, null);
                        } else {
                            Utils.showDialog(getActivity(), "", NailSpaApplication.getInstance().getStringTranslated("Voucher is invalid."), null);
                        }
                    }
                }
                // Dismissed after every response, successful or not; onFailure below does the
                // same, so the dialog never stays open after a request.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Voucher.Response> call, @NonNull Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void showOrderData() {
        // The order comes from the host activity and is held by reference, so changes made here
        // are seen by the host.
        mQuickOrder = ((POSActivity) getActivity()).getQuickOder();
        // Starts the pre-tax base at the plain order amount; changeCouponSelected at the end adds
        // the extra fee and subtracts the voucher.
        amountServiceValue = mQuickOrder.amount;
        // A walk-in order or an order without a customer hides the customer details, points,
        // coupons and coupon value, and never requests coupons.
        if (mQuickOrder.isWalkin || mQuickOrder.customer == null) {
            mCustomerInfoView.setVisibility(View.GONE);
            mWalkInLabel.setVisibility(View.VISIBLE);
            mUsingPointView.setVisibility(View.GONE);
            mCouponsView.setVisibility(View.GONE);
            mCouponsValueView.setVisibility(View.GONE);
        } else {
            mCouponsView.setVisibility(View.VISIBLE);
            mCustomerInfoView.setVisibility(View.VISIBLE);
            mWalkInLabel.setVisibility(View.GONE);
            mCouponsValueView.setVisibility(View.VISIBLE);
            mCouponsValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("coupons_value"));
            mCustomerIdTextView.setText(mQuickOrder.customer.customer_id);
            mNameTextView.setText(mQuickOrder.customer.fullname);
            mPhoneTextView.setText(mQuickOrder.customer.phone);
            mEmailTextView.setText(mQuickOrder.customer.email);
            mTotalPayTextView.setText(Utils.formatNumber(mQuickOrder.customerBalance));
            // The points panel appears only when the customer has a positive balance.
            if (mQuickOrder.customerBalance > 0) {
                mUsingPointView.setVisibility(View.VISIBLE);
            } else {
                mUsingPointView.setVisibility(View.GONE);
            }
            getCouponsOfCustomer();
        }
        NailSpaApplication application = NailSpaApplication.getInstance();
        // A price_is_before_tax value of 1 means prices exclude VAT: the VAT row is labelled and
        // the total is marked as excluding VAT. Any other value marks the total as including VAT.
        if (application.getCompanyProfile().price_is_before_tax == 1) {
            mVatTaxLabel.setText(application.getStringTranslatedParse("VAT"));
            mTotalLabel.setText(application.getStringTranslatedParse("total") + " (" + application.getStringTranslatedParse("exclude_vat") + ")");
        } else {
            mTotalLabel.setText(application.getStringTranslatedParse("total") + " (" + application.getStringTranslatedParse("include_vat") + ")");
        }
        // Flattens two levels: only the children of each service group with a selected count above
        // zero are billed; the groups themselves are never listed.
        List<Service> serviceList = new ArrayList<>();
        if (mQuickOrder.services != null) {
            for (Service parent : mQuickOrder.services) {
                for (Service service : parent.getChilds()) {
                    // Add Service
                    if (service.getCountSelected() > 0) {
                        serviceList.add(service);
                    }
                }
            }
        }
        DetailsBillServicesAdapter adapter = new DetailsBillServicesAdapter(getActivity(), serviceList);
        mDetailBillListView.setAdapter(adapter);
        // This VAT uses the plain order amount; changeCouponSelected below recalculates it on the
        // adjusted base.
        if (application.getCompanyProfile().price_is_before_tax == 1 && application.getCompanyProfile().vat > 0) {
            mTaxValue = (amountServiceValue) * application.getCompanyProfile().vat / 100;
            mQuickOrder.tax = mTaxValue;
        }
        mVatTaxTextView.setText(Utils.formatNumber(mTaxValue) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        mTotalTextView.setText(Utils.formatNumber(amountServiceValue) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        // Points, coupons, voucher and other fee are applied by changeCouponSelected.
        changeCouponSelected();
    }

    private void showOtherService() {
        // Shows the extra-fee row and starts the fee at the service's default price, which also
        // appears as the input hint.
        mOtherView.setVisibility(View.VISIBLE);
        mOthersLabel.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Other Fee"));
        mOthersEditText.setHint(Utils.formatNumber(mOtherService.getPriceFloat()));
        mCurrency3Label.setText(NailSpaApplication.getInstance().mCurrencyUnit);
        mOtherFee = mOtherService.getPriceFloat();
        mQuickOrder.otherSerivce = mOtherService;
        // Format
        mOthersEditText.addTextChangedListener(new NumberTextWatcher(mOthersEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        mOthersEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // The Done key with a non-empty field applies the fee and consumes the event. An empty
            // field returns false, so the fee keeps its last value.
            if (i == EditorInfo.IME_ACTION_DONE && !mOthersEditText.getText().toString().isEmpty()) {
                mOtherFee = Utils.parseNumber(mOthersEditText.getText().toString());
                changeCouponSelected();
                Utils.hideKeyboard(getActivity(), true);
                // Writes the typed text as the service price. Because the order and this fragment
                // hold the same service object, mOtherService changes too.
                mQuickOrder.otherSerivce.setPrice(String.valueOf(mOthersEditText.getText().toString()));
                return true;
            }
            return false;
        });

        mOthersEditText.setOnFocusChangeListener((view, b) -> {
            // Leaving the field also applies the fee, so it is taken into account even when the
            // Done key is not pressed.
            if (!b && !mOthersEditText.getText().toString().isEmpty()) {
                mOtherFee = Utils.parseNumber(mOthersEditText.getText().toString());
                changeCouponSelected();
                mQuickOrder.otherSerivce.setPrice(String.valueOf(mOthersEditText.getText().toString()));
            }
        });
        // Adds the default fee to the totals as soon as the service arrives.
        changeCouponSelected();
    }

    private void noHaveOtherService() {
        // With no extra-fee service, mOtherFee stays zero and the totals are unchanged.
        mOtherView.setVisibility(View.GONE);
    }

    private void getOtherService() {
        showProgressDialog();
        RetrofitAPI.getInstance(getActivity()).getOtherService(APIs.getApplicationId(getActivity())).enqueue(new Callback<Service.Response>() {
            @Override
            public void onResponse(@NonNull Call<Service.Response> call, @NonNull Response<Service.Response> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful response without a service is treated the same as a failure,
                    // and the fee row stays hidden.
                    if (response.body().success && response.body().service != null) {
                        mOtherService = response.body().service;
                        showOtherService();
                    } else {
                        noHaveOtherService();
                    }
                } else {
                    noHaveOtherService();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Service.Response> call, @NonNull Throwable t) {
                noHaveOtherService();
                dismissProgressDialog();
            }
        });
    }
    // Discount

    @OnClick(R.id.discount_code_textView)
    public void showDiscountInput() {
        // These two handlers only swap the discount display and input views; neither changes the
        // order or the totals.
        mDiscountView.setVisibility(View.GONE);
        mDiscountInputView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.apply_button)
    public void applyDiscount() {
        mDiscountInputView.setVisibility(View.GONE);
        mDiscountView.setVisibility(View.VISIBLE);
    }

    // Point
    @OnClick(R.id.apply_point_button)
    public void showPointInput() {
        // The points input opens only while the pre-tax base is above zero, for example not after
        // a voucher has taken it down to zero.
        if (amountServiceValue > 0) {
            mUsingPointView.setVisibility(View.GONE);
            mUsingPointInputView.setVisibility(View.VISIBLE);
            mUsingPointEditText.requestFocus();
        }
    }

    @OnClick(R.id.apply_point_label)
    public void applyPoint() {
        mUsingPointInputView.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity(), false);
        mUsingPointView.setVisibility(View.VISIBLE);
        String value = mUsingPointEditText.getText().toString().trim();
        // Empty input is stored as zero points, which also cancels an earlier points entry.
        mQuickOrder.usingPoints = Float.parseFloat(value.isEmpty() ? "0" : value);
        if (mQuickOrder.usingPoints > 0) {
            mUsingPointTextView.setText(Utils.formatNumber(mQuickOrder.usingPoints));
            // With points applied, the label becomes "edit" so the same control can reopen the
            // input; with zero points it goes back to "apply".
            mApplyPointLabel.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
        } else {
            mUsingPointTextView.setText("");
            mApplyPointLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        }
        changeCouponSelected();
    }

    /**
     * The single place where totals are derived, so every input handler calls it. Example: amount
     * 100, fee 10, voucher 20 gives a base of 90; with VAT of 10 percent before tax the tax is 9;
     * 5 points and 15 in coupons leave 90 - 5 - 15 + 9 = 79 to pay.
     */
    private void changeCouponSelected() {
        // Coupon ids are rebuilt from scratch, so the order holds exactly the ids of the coupons
        // chosen now.
        mQuickOrder.couponIds.clear();
        float cValue = 0.0f;
        for (Coupon coupon : mCoupons) {
            if (coupon.isChoosed()) {
                cValue += coupon.getValue();
                mQuickOrder.couponIds.add(String.valueOf(coupon.getCouponId()));
            }
        }
        // Tax
        amountServiceValue = mQuickOrder.amount + mOtherFee - mQuickOrder.voucherValue;
        if (NailSpaApplication.getInstance().getCompanyProfile().price_is_before_tax == 1) {
            if (NailSpaApplication.getInstance().getCompanyProfile().vat > 0) {
                mTaxValue = amountServiceValue * NailSpaApplication.getInstance().getCompanyProfile().vat / 100;
                mQuickOrder.tax = mTaxValue;
            }
        }
        // Points and coupons are taken off after tax, so they do not lower the VAT.
        float aValue = amountServiceValue - mQuickOrder.usingPoints - cValue + mTaxValue;

        mQuickOrder.couponsValue = cValue;
        mCouponsValueTextView.setText(Utils.formatNumber(cValue));
        mVatTaxTextView.setText(Utils.formatNumber(mTaxValue) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        mTotalTextView.setText(Utils.formatNumber(amountServiceValue) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        // A negative result, for example when coupons exceed the amount, is shown as zero; the
        // order's own values are not clamped.
        String value = Utils.formatNumber(aValue <= 0 ? 0 : aValue);
        mAmountPayTextView.setText(value + " " + NailSpaApplication.getInstance().mCurrencyUnit);
    }

    private void getCouponsOfCustomer() {
        // No coupons are fetched while a voucher is applied, because the two cannot be combined.
        if (mQuickOrder.voucher != null) {
            return;
        }
        mCouponsStatusLabel.setVisibility(View.GONE);
        mCouponsProcessBar.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(getActivity()).getCouponByCustomer(APIs.getApplicationId(getActivity()), mQuickOrder.customer.customer_id).enqueue(new Callback<CouponList>() {
            @Override
            public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response) {
                if (response.isSuccessful() && response.body().success) {
                    if (response.body().coupons != null && !response.body().coupons.isEmpty()) {
                        // Replaces the list with the server's Coupon objects, so choices held on
                        // the previous objects are not carried over.
                        mCoupons = response.body().coupons;
                        mCouponsListView.setAdapter(new CouponsSelectAdapter());
                        // Recomputes the totals in case coupons arrive already marked as chosen.
                        changeCouponSelected();
                    } else {
                        // An empty coupon list shows a "no coupons" message instead of an error.
                        mCouponsStatusLabel.setVisibility(View.VISIBLE);
                        mCouponsStatusLabel.setText(NailSpaApplication.getInstance().getStringTranslated("not_available_coupon"));
                    }
                } else {
                    loadCouponsError();
                }
                mCouponsProcessBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t) {
                loadCouponsError();
                mCouponsProcessBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shown both for an unsuccessful response and for a failed request.
     */
    private void loadCouponsError() {
        mCouponsStatusLabel.setVisibility(View.VISIBLE);
        mCouponsStatusLabel.setText(NailSpaApplication.getInstance().getStringTranslated("please_try_again"));
    }

    /**
     * Lists mCoupons with a switch per coupon; toggling a switch marks that coupon as chosen and
     * recomputes the totals.
     */
    private class CouponsSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCoupons.size();
        }

        @Override
        public Coupon getItem(int i) {
            return mCoupons.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycles row views: a new row is inflated only when none is offered, and its child
            // views are kept in a ViewHolder tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_coupons_select, null);
                viewHolder = new ViewHolder();
                viewHolder.row_view = view.findViewById(R.id.row_view);
                viewHolder.avatar_imageView = view.findViewById(R.id.avatar_imageView);
                viewHolder.name_textView = view.findViewById(R.id.name_textView);
                viewHolder.value_date_textView = view.findViewById(R.id.value_date_textView);
                viewHolder.exp_date_textView = view.findViewById(R.id.exp_date_textView);
                viewHolder.use_switchButton = view.findViewById(R.id.use_switchButton);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            Coupon coupon = getItem(i);
            // A coupon without a picture shows the default coupon drawable; a picture that fails
            // to load falls back to the same drawable.
            if (coupon.getPicture().isEmpty()) {
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_coupon_default).fit().centerInside().into(viewHolder.avatar_imageView);
            } else {
                Picasso.get().load(coupon.getPicture()).fit().centerInside().error(com.welromex.pikup.R.drawable.ic_coupon_default).into(viewHolder.avatar_imageView);
            }
            viewHolder.name_textView.setText(coupon.getName());
            viewHolder.exp_date_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b>", NailSpaApplication.getInstance().getStringTranslated("exp_date"), coupon.getExpDate())));
            viewHolder.value_date_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b>", NailSpaApplication.getInstance().getStringTranslated("value"), Utils.formatNumber(coupon.getValue()))));

            // The old listener is removed before setChecked, so a recycled row does not mark the
            // coupon it showed before as chosen or trigger a recalculation.
            viewHolder.use_switchButton.setOnCheckedChangeListener(null);
            viewHolder.use_switchButton.setChecked(coupon.isChoosed());
            viewHolder.use_switchButton.setOnCheckedChangeListener((compoundButton, b) -> {
                coupon.setChoosed(b);
                changeCouponSelected();
            });
            return view;
        }

        class ViewHolder {
            View row_view;
            RoundedImageView avatar_imageView;
            TextView name_textView;
            TextView value_date_textView;
            TextView exp_date_textView;
            SwitchButton use_switchButton;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void showProgressDialog() {
        // Nothing is shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                // The dialog cannot be cancelled by the user; it closes only when
                // dismissProgressDialog is called.
                mACProgressFlower.setCancelable(false);
            }

            // A second request while the dialog is visible leaves it open instead of showing it
            // again.
            if (mACProgressFlower.isShowing()) {
                return;
            }

            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Checks for a missing or finishing activity and for a dialog that was never created,
        // since responses can arrive after the fragment has left its activity.
        if (getActivity() != null && !getActivity().isFinishing() && mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
