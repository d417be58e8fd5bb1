/*
 * A cashier checkout screen that shows a cart's services, the customer's coupons and loyalty
 * points, a room surcharge and VAT, and turns them into an amount to pay before sending the bill
 * to the server. The host first passes the cart through setCashierData; onStart then calls
 * loadCustomerInfo, which builds the lists and the totals from those fields. Coupon toggles, point
 * entry and edited services each change mCouponValue, mUsingPoint or mAmount, and every change
 * ends by recomputing amountToPay. Two app-wide fields carry state between steps: mServiceTemp
 * carries services to and from the service editor, and mCashierUsedPoint keeps the chosen points
 * across reloads. Processing sends the bill through Retrofit, and printing renders an invoice in a
 * WebView.
 */
package com.welromex.content.ui.loyalty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Service;
import com.welromex.content.object.Staff;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.reservation.steps.Step5Fragment;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must implement OnFragmentInteractionListener and also be a CashierActivity, because
 * progress dialogs, scan mode and the return to the scan screen are all reached by casting
 * getActivity().
 */
public class CashierProcessFragmentNew extends Fragment {


    /**
     * The service editor is started from the activity, so Android delivers this code to the
     * activity's onActivityResult; this fragment's handler sees it only if the activity passes the
     * result on.
     */
    public static final int REQUEST_SERVICES_EDIT = 1;

    /**
     * onAttach enforces this interface on the attaching context, and onButtonPressed reports
     * through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @BindView(R.id.apply_label)
    TextView mApplyLabel;

    @BindView(R.id.detail_bill_label)
    TextView mDetailBillLabel;

    @BindView(R.id.total_label)
    TextView mTotalLabel;

    @BindView(R.id.surcharge_label)
    TextView mSurchargeLabel;

    @BindView(R.id.surcharge_textView)
    TextView mSurchargeTextView;

    @BindView(R.id.vat_tax_label)
    TextView mVATTaxLable;

    @BindView(R.id.vat_tax_textView)
    TextView mVATTaxTextView;

    @BindView(R.id.surcharge_view)
    View mSurchargeView;

    @BindView(R.id.using_point_textView)
    TextView mUsingPointTextView;

    @BindView(R.id.apply_point_label)
    TextView mApplyPointLabel;

    @BindView(R.id.total_textView)
    TextView mTotalTextView;

    @BindView(R.id.coupons_value_label)
    TextView mCouponsValueLabel;

    @BindView(R.id.coupons_value_textView)
    TextView mCouponsValueTextView;

    @BindView(R.id.coupons_value_view)
    View mCouponsValueView;

    @BindView(R.id.using_point_label)
    TextView mUsingPointLabel;

    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;

    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;

    @BindView(R.id.amount_textView)
    TextView mAmountTextView;

    @BindView(R.id.point_label)
    TextView mPointLabel;

    @BindView(R.id.point_textView)
    TextView mPointTextView;


    @BindView(R.id.customer_info_view)
    View mCustomerInfoView;

    @BindView(R.id.customer_info_label)
    TextView mCustomerInfoLabel;

    @BindView(R.id.name_label)
    TextView mNameLabel;

    @BindView(R.id.name_textView)
    TextView mNameTextView;

    @BindView(R.id.customer_id_label)
    TextView mCustomerIdLabel;

    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;

    @BindView(R.id.services_title_textView)
    TextView mServicesLabel;

    @BindView(R.id.services_recyclerView)
    RecyclerView mServiceRecyclerView;

    @BindView(R.id.edit_services_imageView)
    ImageView mEditServicesImageView;

    @BindView(R.id.walk_in_label)
    TextView mWalkinLabel;

    @BindView(R.id.empty_textView)
    TextView mEmptyServicesLabel;

    @BindView(R.id.services_list_view)
    View mServicesView;

    @BindView(R.id.coupons_label)
    TextView mCouponsLabel;

    @BindView(R.id.coupons_view)
    View mCouponsView;

    @BindView(R.id.coupons_status_label)
    TextView mCounponStatusTextView;

    @BindView(R.id.coupons_listView)
    ListView mCouponsListView;

    @BindView(R.id.using_point_editText)
    EditText mUsingPointEditText;

    @BindView(R.id.using_point_view)
    View mUsingPointView;

    @BindView(R.id.using_point_input_view)
    View mUsingPointInputView;

    @BindView(R.id.apply_point_button)
    Button mApplyPointTextView;

    /**
     * When nonzero, processCashier uses the call variant that also sends the cart id.
     */
    private int mCartId;
    /**
     * Null means a walk-in sale: customer info is hidden, the walk-in label is shown, and the bill
     * is sent with customer id "0".
     */
    User mCustomer;
    /**
     * The customer's point balance as passed in; loadCustomerInfo copies it into mTotalPoints on
     * every load.
     */
    private float mBalance = 0;
    /**
     * Services total before points, coupons, surcharge and VAT; onActivityResult replaces it when
     * the editor returns a positive total.
     */
    private float mAmount;
    /**
     * Sum of the chosen coupons' values, rebuilt from scratch by changeCouponSelected.
     */
    private float mCouponValue;
    /**
     * Points to redeem, subtracted one for one from the amount in amountToPay.
     */
    private float mUsingPoint;
    /**
     * Points the customer can spend; it caps the value typed into the points field.
     */
    private float mTotalPoints = 0;
    /**
     * May be null; loadCustomerInfo and processCashier both treat null like an empty list.
     */
    private List<Coupon> mCoupons;
    /**
     * setCashierData keeps the caller's list object, and the services adapter holds the same
     * reference, so edits refill this list in place rather than replacing it.
     */
    private List<Service> mServices = new ArrayList<>();
    /**
     * Passed into the printed invoice.
     */
    private String noteOfCustomer = "";
    private int mShopId = -1;
    /**
     * When not null, its surcharge is shown and added to the amount to pay.
     */
    private Table mTable;
    /**
     * Sent with the bill in both call variants.
     */
    private int mReservationId;

    private boolean isChangedPoint = false;
    /**
     * Added on top of the amount to pay; stays 0 unless prices are entered before tax and the VAT
     * rate is positive.
     */
    private float mVATTax = 0;

    private OnFragmentInteractionListener mListener;

    public CashierProcessFragmentNew() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments, so the cart must be supplied with setCashierData before the fragment
     * starts.
     */
    public static CashierProcessFragmentNew newInstance() {
        CashierProcessFragmentNew fragment = new CashierProcessFragmentNew();
        return fragment;
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the listener, rather
     * than failing later on a null listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife must bind before setLanguage runs, because setLanguage writes into the bound
     * label views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cashier_process, container, false);
        ButterKnife.bind(this, v);

        setLanguage();
        return v;
    }

    /**
     * Handles the service editor result. The editor's working list comes back through
     * mServiceTemp, and the new total comes back as the "totals" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SERVICES_EDIT:
                    if (data != null) {
                        float totals = data.getFloatExtra("totals", 0);
                        // A missing or zero total leaves mAmount and mVATTax unchanged, while the
                        // service list is still replaced.
                        if (totals > 0) {
                            mAmount = totals;
                            if (NailSpaApplication.getInstance().getCompanyProfile().price_is_before_tax == 1 && NailSpaApplication.getInstance().getCompanyProfile().vat > 0) {
                                mVATTax = mAmount * NailSpaApplication.getInstance().getCompanyProfile().vat / 100;
                                mVATTaxTextView.setText(Utils.formatNumber(mVATTax) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
                            }
                        }

                        // Cleared and refilled rather than reassigned, because the adapter built
                        // in loadCustomerInfo keeps a reference to this same list.
                        mServices.clear();
                        for (Service s : NailSpaApplication.getInstance().mServiceTemp) {
                            mServices.add(s);
                        }
                        // Relies on loadCustomerInfo having already set the adapter during
                        // onStart.
                        mServiceRecyclerView.getAdapter().notifyDataSetChanged();
                        mEmptyServicesLabel.setVisibility(mServices.isEmpty() ? View.VISIBLE : View.GONE);
                        mServicesView.setVisibility(mServices.isEmpty() ? View.GONE : View.VISIBLE);
                        mAmountTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s: <b>%s</b> %s", NailSpaApplication.getInstance().getStringTranslated("total"), Utils.formatNumber(mAmount), NailSpaApplication.getInstance().mCurrencyUnit)));
                        mTotalTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(mAmount), NailSpaApplication.getInstance().mCurrencyUnit));
                        // Recomputed with the points and coupons already chosen. For example, a
                        // new total of 100 with 30 points and no coupon, surcharge or VAT shows
                        // 70.
                        mAmountPayTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(amountToPay()), NailSpaApplication.getInstance().mCurrencyUnit));

                    }
                    break;
            }
        }
    }

    /**
     * The edit-services icon is hidden in scan mode. Otherwise it is shown only when the company's
     * services type is nonzero.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (((CashierActivity) getActivity()).mIsScanBy) {
            mEditServicesImageView.setVisibility(View.GONE);
        } else {
            if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() != 0) {
                mEditServicesImageView.setVisibility(View.VISIBLE);
            } else {
                mEditServicesImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on every start, including the return from the service editor, so the lists and totals
     * are rebuilt from the current fields each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadCustomerInfo();
    }

    /**
     * Must be called before onStart, because loadCustomerInfo reads every field set here. The
     * lists are stored as given.
     */
    public void setCashierData(int cartId, User customer, float balance, List<Coupon> coupons, float amount, float usingPoints, List<Service> services, String noteOfCustomer, Table table, int reservationId) {
        mCartId = cartId;
        mCustomer = customer;
        mBalance = balance;
        mCoupons = coupons;
        mAmount = amount;
        mUsingPoint = usingPoints;
        mServices = services;
        mTable = table;
        mReservationId = reservationId;

        // VAT is added on top only when prices are entered before tax and the rate is positive.
        // Otherwise it stays at its current value, 0 by default. For example an amount of 200 at a
        // vat of 10 gives 20. It is computed here from the amount passed in, and again when edited
        // services change the amount.
        if (NailSpaApplication.getInstance().getCompanyProfile().price_is_before_tax == 1 && NailSpaApplication.getInstance().getCompanyProfile().vat > 0) {
            mVATTax = amount * NailSpaApplication.getInstance().getCompanyProfile().vat / 100;
        }

        this.noteOfCustomer = noteOfCustomer;
    }


    /**
     * Fills the static labels with translated strings once per view creation. The labels set in
     * loadCustomerInfo depend on the cart data.
     */
    private void setLanguage() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        mServicesLabel.setText(app.getStringTranslated("services"));
        mDetailBillLabel.setText(app.getStringTranslated("detail_bill"));
        mCouponsLabel.setText(app.getStringTranslated("coupons"));
        mCustomerInfoLabel.setText(app.getStringTranslated("customer_info"));
        mTotalLabel.setText(app.getStringTranslated("total"));
        mCouponsValueLabel.setText(app.getStringTranslated("coupons_value"));
        mAmountLabel.setText(app.getStringTranslated("amount_to_pay"));
        mApplyLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        mApplyPointLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
    }

    /**
     * Builds the coupon list, the service list, the customer block, the points default, the
     * surcharge, VAT and the amount to pay from the fields set by setCashierData.
     */
    private void loadCustomerInfo() {

        // The coupon adapter is attached only when there are coupons. Otherwise a status message
        // replaces the list, so changeCouponSelected is never reached with a null list.
        if (mCoupons != null && !mCoupons.isEmpty()) {
            mCounponStatusTextView.setVisibility(View.GONE);
            mCouponsListView.setAdapter(new CouponsSelectAdapter());
        } else {
            mCounponStatusTextView.setVisibility(View.VISIBLE);
            mCounponStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("not_available_coupon"));
            mCouponsListView.setVisibility(View.GONE);
        }

        // Reset from the balance on every load, so any earlier spending shown here is not carried
        // over.
        mTotalPoints = mBalance;
        if (mServices.isEmpty()) {
            mEmptyServicesLabel.setVisibility(View.VISIBLE);
            mEmptyServicesLabel.setText(NailSpaApplication.getInstance().getStringTranslated("not_selected_item"));
            mServicesView.setVisibility(View.GONE);
        } else {
            mEmptyServicesLabel.setVisibility(View.GONE);
            mServicesView.setVisibility(View.VISIBLE);
            mAmountTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s: <b>%s</b> %s", NailSpaApplication.getInstance().getStringTranslated("total"), Utils.formatNumber(mAmount), NailSpaApplication.getInstance().mCurrencyUnit)));
        }

        mServiceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives mServices itself, which is why onActivityResult refills that list
        // in place.
        mServiceRecyclerView.setAdapter(new Step5Fragment.ServicesAdapter(mServices, getActivity()));

        // A known customer shows name, customer id and payable points; a walk-in shows only the
        // walk-in label.
        if (mCustomer != null) {
            mWalkinLabel.setVisibility(View.GONE);
            mCustomerInfoView.setVisibility(View.VISIBLE);
            mNameLabel.setText(NailSpaApplication.getInstance().getStringTranslated("name"));
            mCustomerIdLabel.setText(NailSpaApplication.getInstance().getStringTranslated("customer_id"));
            mPointLabel.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
            mNameTextView.setText(mCustomer.getFullName());
            mCustomerIdTextView.setText(mCustomer.getCustomerId());
            mPointTextView.setText(Utils.formatNumber(mTotalPoints));
        } else {

            mUsingPointView.setVisibility(View.GONE);
            mWalkinLabel.setVisibility(View.VISIBLE);
            mCustomerInfoView.setVisibility(View.GONE);
        }



        mTotalTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(mAmount), NailSpaApplication.getInstance().mCurrencyUnit));

        // The points row, the field watcher and the default points are set up only when the
        // customer has a positive balance.
        if (mTotalPoints > 0) {
            mUsingPointView.setVisibility(View.VISIBLE);
            mUsingPointEditText.addTextChangedListener(new UsingPointNumberTextWatcher(mUsingPointEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
            // -1 means no points were applied yet: default to the most usable points
            if (NailSpaApplication.getInstance().mCashierUsedPoint == -1) {
                // The default is the smaller of balance and services total. A balance of 500 on a
                // total of 120 gives 120; a balance of 80 gives 80.
                if (mTotalPoints > mAmount) {
                    mUsingPoint = mAmount;
                }else {
                    mUsingPoint = mTotalPoints;
                }
            } else {
                // Reuses points chosen earlier through applyPoint, for example after returning
                // from the service editor.
                mUsingPoint = NailSpaApplication.getInstance().mCashierUsedPoint;
            }

            showUsingPoint();
        } else {
            mUsingPointView.setVisibility(View.GONE);
        }

        // An empty cart shows an add icon, and a filled cart shows an edit icon, on the same
        // editor button.
        if (mServices.isEmpty()) {
            mEditServicesImageView.setImageResource(com.welromex.pikup.R.drawable.ic_add);

        } else {
            mEditServicesImageView.setImageResource(com.welromex.pikup.R.drawable.ic_edit_gray);
        }

        // Only the display depends on this check; amountToPay adds the surcharge through
        // getRoomSurcharge, which returns 0 without a table.
        if (mTable != null) {
            mSurchargeView.setVisibility(View.VISIBLE);
            mSurchargeLabel.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("x_surcharge"), NailSpaApplication.getInstance().getStringTranslatedParse("room")));
            mSurchargeTextView.setText(Utils.formatNumber(mTable.surcharge) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        }

        mVATTaxTextView.setText(Utils.formatNumber(mVATTax) + " " + NailSpaApplication.getInstance().mCurrencyUnit);

        // Written last, after points and VAT are settled, so it reflects every part of the total.
        mAmountPayTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(amountToPay()), NailSpaApplication.getInstance().mCurrencyUnit));
    }


    /**
     * Builds a new Service object for each item and puts it in the app-wide mServiceTemp list. The
     * editor works on those, and mServices changes only when onActivityResult copies the returned
     * list back.
     */
    @OnClick(R.id.edit_services_imageView)
    public void editServices() {
        NailSpaApplication.getInstance().mServiceTemp = new ArrayList<>();
        for (Service s : mServices) {
            NailSpaApplication.getInstance().mServiceTemp.add(new Service(s));
        }
        getActivity().startActivityForResult(SelectServiceCashierActivity.getIntentActivity(getActivity(), mShopId), REQUEST_SERVICES_EDIT);
    }

    /**
     * Swaps the read-only points row for the input row, with the available balance as the hint.
     */
    @OnClick(R.id.apply_point_label)
    public void showPointInput() {
        mUsingPointView.setVisibility(View.GONE);
        mUsingPointInputView.setVisibility(View.VISIBLE);
        mUsingPointEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("points") + " " + Utils.formatNumber(mTotalPoints));
        mUsingPointEditText.requestFocus();
    }

    /**
     * Stores the parsed points both here and app-wide, so the next loadCustomerInfo reuses them
     * instead of the default.
     */
    @OnClick(R.id.apply_point_button)
    public void applyPoint() {
        mUsingPoint = Utils.parseNumber(mUsingPointEditText.getText().toString().trim());
        NailSpaApplication.getInstance().mCashierUsedPoint = mUsingPoint;
        showUsingPoint();
    }

    /**
     * Closes the input row and keyboard, shows the chosen points, and refreshes the amount to pay.
     */
    private void showUsingPoint() {
        mUsingPointInputView.setVisibility(View.GONE);
        Utils.hideKeyboard(getActivity(), false);
        mUsingPointView.setVisibility(View.VISIBLE);
        // Zero or fewer points shows an empty value and an "apply" label; a positive value shows
        // the number and an "edit" label.
        if (mUsingPoint > 0) {
            mUsingPointTextView.setText(Utils.formatNumber(mUsingPoint));
            mApplyPointLabel.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
        } else {
            mUsingPointTextView.setText("");
            mApplyPointLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        }
        mAmountPayTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(amountToPay()), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    /**
     * Returns 0 for sales without a table, so walk-in and non-room bills add no surcharge.
     */
    private float getRoomSurcharge(){
        if (mTable == null){
            return 0;
        }
        return mTable.surcharge;
    }

    /**
     * The services total, minus points and coupons, plus room surcharge and VAT, floored at zero.
     * A total of 200, 50 points, 30 in coupons, a surcharge of 10 and VAT of 20 gives 150; a total
     * of 50 with 80 in coupons gives -30, shown as 0.
     */
    private Float amountToPay() {
        float finalResult = mAmount - mUsingPoint - mCouponValue + getRoomSurcharge() + mVATTax;
        if (finalResult < 0) {
            finalResult = 0;
        }
        return finalResult;
    }



    /**
     * Builds the coupon id list and the item JSON, then sends the bill asynchronously. Every
     * response and failure path dismisses the progress dialog shown at the start.
     */
    private void processCashier() {
        showProcessing(true);
        StringBuilder couponsId = new StringBuilder();
        // Only coupons switched on in the list are sent, and a null list sends none.
        for (Coupon c : mCoupons != null ? mCoupons : new ArrayList<Coupon>()) {
            if (c.isChoosed()) {
                couponsId.append(c.getCouponId()).append(",");
            }
        }

        // Drops the trailing comma: chosen ids 3 and 7 build "3,7," and become "3,7". No chosen
        // coupons leaves an empty string.
        if (couponsId.length() > 1) {
            couponsId = new StringBuilder(couponsId.substring(0, couponsId.length() - 1));
        }

        // JSON object of selected services keyed by service id
        StringBuilder itemsJson = new StringBuilder("{");
        // Only services with a positive selected count are sent. Locale.US keeps a dot as the
        // decimal separator in %f, so a price of 25 is written as "25.000000", with six decimals.
        for (Service service : mServices) {
            if (service.getCountSelected() > 0) {
                itemsJson.append(String.format(Locale.US, "\"%d\":{\"detail_bill_id\": %d, \"price\":\"%f\",\"amount\":%d,\"unit\":%d%s},", service.getId(), service.detail_bill_id, service.getNewPrice(), service.getCountSelected(), service.getUnitCount(), service.getStaffJsonString()));
            }
        }

        // The length check tells "{" alone, where nothing was appended, from a list with a
        // trailing comma. An empty selection therefore ends as "{}".
        if (itemsJson.length() > 1) {
            itemsJson = new StringBuilder(itemsJson.substring(0, itemsJson.length() - 1));
        }

        itemsJson.append("}");

        // Walk-in sales send "0" as the customer id.
        String customerId = "0";
        if (mCustomer != null) {
            customerId = String.valueOf(mCustomer.getId());
        }

        Log.d("itemJson", "processCashier: " + itemsJson);
        Log.d("coupons", "processCashier: " + couponsId);
        Log.d("customerId", "processCashier: " + customerId);

        Call<CartData.BillResponse> call;
        // Both variants send the same bill fields, including the same amountToPay, but only this
        // one includes mCartId.
        if (mCartId != 0) {
            call = RetrofitAPI.getInstance(getActivity()).proceedCashierReservationId(APIs.getApplicationId(getActivity()), NailSpaApplication.getInstance().getUser_2().getId(),
                    customerId, couponsId.toString(), mAmount, mUsingPoint, amountToPay(), itemsJson.toString(), mCartId, customerId, NailSpaApplication.getInstance().getUser_2().getId(),
                    mReservationId);
        } else {
            call = RetrofitAPI.getInstance(getActivity()).proceedCashierReservationId(APIs.getApplicationId(getActivity()), NailSpaApplication.getInstance().getUser_2().getId(),
                    customerId, couponsId.toString(), mAmount, mUsingPoint, amountToPay(), itemsJson.toString(), NailSpaApplication.getInstance().getUser_2().getId(), customerId, mReservationId);
        }


        // Retrofit on Android runs these callbacks on the main thread, so they can update views
        // and show dialogs directly.
        call.enqueue(new Callback<CartData.BillResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartData.BillResponse> call, @NonNull Response<CartData.BillResponse> response) {
                // Success needs an HTTP success code, a body, and the body's own success flag.
                // Anything else goes to the error branch.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showProcessing(false);
                    // For a walk-in sale there is no balance to report. In scan mode the activity
                    // finishes with RESULT_OK; otherwise the bill is printed.
                    if (mCustomer == null) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"), NailSpaApplication.getInstance().getStringTranslated("create_successful_orders"), (dialog, which) -> {
                            if (((CashierActivity) getActivity()).mIsScanBy) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                doPrintBill(true);
                            }
                        });
                    } else {
                        // Any exception while building or showing the balance message falls back
                        // to a plain success dialog, so a completed sale still reaches a
                        // confirmation.
                        try {
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"),
                                    String.format(NailSpaApplication.getInstance().getStringTranslated("cashier_successfully"), NailSpaApplication.getInstance().getPointsString(), Utils.formatNumber(response.body().getBalance())), (dialog, which) -> {
                                        if (((CashierActivity) getActivity()).mIsScanBy) {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        } else {
                                            doPrintBill(true);
                                            // After printing, the return to the scan screen is
                                            // posted with a 650 ms delay on the main thread.
                                            new Handler().postDelayed(() -> ((CashierActivity) getActivity()).showScanFragment(), 650);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                                    NailSpaApplication.getInstance().getStringTranslated("successfully"), (dialog, which) -> {
                                        if (((CashierActivity) getActivity()).mIsScanBy) {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        } else {
                                            ((CashierActivity) getActivity()).showScanFragment();
                                        }
                                    });
                        }
                    }
                } else {
                    // Server error text is shown as it is; a failure without errors gets the
                    // generic retry message.
                    if (response.body() != null && response.body().errors != null && !response.body().errors.isEmpty()) {
                        showProcessing(false);
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), response.body().errors, null);

                    } else {
                        processError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData.BillResponse> call, @NonNull Throwable t) {
                processError();
            }
        });


    }

    /**
     * Shared by network failures and unexplained unsuccessful responses.
     */
    final void processError() {
        showProcessing(false);
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    /**
     * Both states go through the host CashierActivity, so this needs the fragment to be attached.
     */
    final void showProcessing(boolean isShow) {
        if (isShow) {
            ((CashierActivity) getActivity()).showProgressDialog();
        } else {
            ((CashierActivity) getActivity()).dismissProgressDialog();
        }
    }

    @OnClick({R.id.print_button, R.id.cancel_button, R.id.process_button})
    public void onClick(View view) {
        switch (view.getId()) {
            // Asks for confirmation, then returns to the scan screen without sending anything.
            case R.id.cancel_button:
                Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("change_not_update"), (dialog, which) -> {
                    ((CashierActivity)getActivity()).showScanFragment();
                });
                break;

            // An empty cart is refused before any point or coupon handling.
            case R.id.process_button:
                if (mServices.isEmpty()) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("not_selected_item"), null);
                } else {
                    // Points typed but not applied yet: confirm and apply them before processing
                    if (mUsingPointInputView.getVisibility() == View.VISIBLE) {
                        Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(), String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("do_you_want_to_use_x_points"), mUsingPointEditText.getText().toString()), (dialog, which) -> {
                            applyPoint();
                            processCashier();
                        });
                    } else {
                        processCashier();
                    }

                }


                break;
            // Prints a preview without sending the bill, with isPrintByTablet false.
            case R.id.print_button:
                if (mServices.isEmpty()) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("not_selected_item"), null);
                } else {
                    doPrintBill(false);
                }
                break;
        }
    }

    /**
     * Renders the invoice HTML in a WebView that is not added to the layout, and prints only from
     * onPageFinished, once the content has loaded.
     */
    final void doPrintBill(boolean isPrintByTablet) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The job title names the customer id, or "Walk-in", and the last argument is
                // whether there are fewer than five services.
                Utils.printWebView(getActivity(), view, "Print order for customer: " + (mCustomer == null ? "Walk-in" : mCustomer.getCustomerId()), mServices.size() < 5);
            }
        });
        // Gathers the staff of every service into one list for the invoice.
        List<Staff> staffs = new ArrayList<>();
        for (Service s : mServices) {
            if (s.mStaffs != null && !s.mStaffs.isEmpty()) {
                staffs.addAll(s.mStaffs);
            }
        }

        // Coupons and points are passed as one combined discount. A coupon value of 30 with 50
        // points gives 80.
        String invoice = InvoicePrintHelper.getInvoiceContent(null, mCustomer, staffs, mServices, noteOfCustomer, mCouponValue + mUsingPoint, mTable);
        webView.loadData(invoice, "text/html", "utf-8");
    }

    /**
     * Forwards to the host only while attached, since onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Recomputes the coupon total from every coupon rather than adjusting by the toggled one. For
     * example, chosen coupons of 10 and 25 give 35, and the amount to pay is refreshed.
     */
    @SuppressLint("SetTextI18n")
    private void changeCouponSelected() {

        mCouponValue = 0;
        for (Coupon c : mCoupons) {
            if (c.isChoosed()) {
                mCouponValue += c.getValue();
            }
        }

        mCouponsValueTextView.setText(Utils.formatNumber(mCouponValue));
        mAmountPayTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(amountToPay()), NailSpaApplication.getInstance().mCurrencyUnit));


    }


    /**
     * Reads mCoupons directly, and each switch stores its state on the Coupon object, so
     * processCashier and changeCouponSelected see the same choices.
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_coupons_select, null);
                holder = new ViewHolder();
                holder.row_view = view.findViewById(R.id.row_view);
                holder.avatar_imageView = view.findViewById(R.id.avatar_imageView);
                holder.name_textView = view.findViewById(R.id.name_textView);
                holder.value_date_textView = view.findViewById(R.id.value_date_textView);
                holder.exp_date_textView = view.findViewById(R.id.exp_date_textView);
                holder.use_switchButton = view.findViewById(R.id.use_switchButton);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Coupon item = getItem(i);

            // An empty picture uses the default coupon drawable, which is also the error fallback
            // when the remote picture fails to load.
            if (item.getPicture().isEmpty()) {
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_coupon_default).fit().centerInside().into(holder.avatar_imageView);
            } else {
                Picasso.get().load(item.getPicture()).fit().centerInside().error(com.welromex.pikup.R.drawable.ic_coupon_default).into(holder.avatar_imageView);
            }
            holder.name_textView.setText(item.getName());
            holder.exp_date_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b>", NailSpaApplication.getInstance().getStringTranslated("exp_date"), item.getExpDate())));
            holder.value_date_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b>", NailSpaApplication.getInstance().getStringTranslated("value"), Utils.formatNumber(item.getValue()))));

            // The old listener is removed before setChecked, because a recycled row would
            // otherwise report this coupon's state to the previous coupon's listener.
            holder.use_switchButton.setOnCheckedChangeListener(null);
            holder.use_switchButton.setChecked(item.isChoosed());
            holder.use_switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.setChoosed(isChecked);
                changeCouponSelected();
            });

            return view;
        }

        class ViewHolder {
            View row_view;
            TextView exp_date_textView;
            TextView value_date_textView;
            RoundedImageView avatar_imageView;
            TextView name_textView;
            SwitchButton use_switchButton;
        }
    }

    /**
     * Adds limits on top of the shared number formatting in NumberTextWatcher, whose
     * afterTextChanged runs first.
     */
    private class UsingPointNumberTextWatcher extends NumberTextWatcher {

        UsingPointNumberTextWatcher(EditText et, String format) {
            super(et, format);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Cap the entered points by the available balance and by the amount left after coupons
            float total = Utils.parseNumber(mUsingPointEditText.getText().toString().isEmpty() ? "0" : mUsingPointEditText.getText().toString());
            // The balance is checked first, then the amount left after coupons. With a balance of
            // 300, a total of 120 and coupons of 20, typing 250 becomes 100 and typing 400 becomes
            // 300 in this pass.
            if (total > mTotalPoints) {
                mUsingPointEditText.setText(Utils.formatFloat(mTotalPoints));
            } else if (total > mAmount - mCouponValue) {
                mUsingPointEditText.setText(Utils.formatFloat(mAmount - mCouponValue));
            }
        }

        /**
         * Pass-through override that only calls the shared watcher's behaviour.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        /**
         * Pass-through override that only calls the shared watcher's behaviour.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }
    }
}
