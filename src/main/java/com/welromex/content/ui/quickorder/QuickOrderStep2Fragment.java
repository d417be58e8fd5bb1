/*
 * Shows the bill amount, the user's point balance and coupons, and lets the user choose how many
 * points to spend, writing the choice into the QuickOrder owned by the hosting
 * CreateQuickOrderActivity. onCreateView binds the views, reads the point-to-cash rate and the
 * order, then, while the point field is empty or "0", sets translated labels, loads the balance
 * and the coupons and installs a watcher that clamps the entered points and recomputes the amount
 * to pay. Coupons come from the user's cached list or from a Retrofit request that refills that
 * cache. calculatorWantPay recomputes the chosen-coupon total and the order's coupon ids. The back
 * and next buttons store the entered points in the order before moving to another step.
 */
package com.welromex.content.ui.quickorder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickOrderStep2Fragment extends Fragment {

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment QuickOrderStep2Fragment.
     */
    public static QuickOrderStep2Fragment newInstance() {
        // No arguments are set; all state comes from the host activity and the application
        // singleton in onCreateView.
        QuickOrderStep2Fragment fragment = new QuickOrderStep2Fragment();
        return fragment;
    }
    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;

    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;

    @BindView(R.id.my_point_label)
    TextView mMyPointLabel;

    @BindView(R.id.my_coupons_label)
    TextView mMyCounponsLabel;

    @BindView(R.id.want_to_label)
    TextView mWantLabel;

    @BindView(R.id.value_label)
    TextView mValueLabel;

    @BindView(R.id.exp_date_label)
    TextView mExpDateLabel;

    @BindView(R.id.back_button)
    Button mBackButton;

    @BindView(R.id.next_button)
    Button mNextButton;

    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;

    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;

    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;

    @BindView(R.id.my_points_textView)
    TextView mMyPointsTextView;

    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;

    @BindView(R.id.original_bill_label)
    TextView mOriginalBillLabel;

    @BindView(R.id.original_bill_textView)
    TextView mOriginalBillTextView;


    private OnFragmentInteractionListener mListener;
    /**
     * Upper bound for the points field: the user's balance after loadMyPoints, or balance plus
     * chosen coupons after calculatorWantPay when points equal cash; it stays 0 while offline.
     */
    private float mTotalPayable = 0;//total of amount cashback and sum of coupon
    /**
     * Sum of the values of the chosen coupons, as of the last calculatorWantPay call; the watcher
     * subtracts it from the bill when points are not cash.
     */
    private float mCouponValue = 0;
    /**
     * Shared with mCouponAdapter, which only reflects changes after notifyDataSetChanged.
     */
    private List<Coupon> mCouponList;
    private CouponAdapter mCouponAdapter;
    private float mAmountBill;
    /**
     * Owned by the host activity; this fragment writes usingPoints, couponIds and couponsValue
     * into it.
     */
    private QuickOrder mQuickOrder;
    /**
     * Multiplier that turns points into money, for example 100 points at 0.5 give 50; the default
     * 1.0 is replaced from the company profile in onCreateView.
     */
    private float pointToCash = 1.0F;//so diem quy doi ra tien.

    public QuickOrderStep2Fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_oder_step2, container, false);
        ButterKnife.bind(this, view);
        // Read before the watcher is installed, because every conversion it makes uses this rate.
        pointToCash = NailSpaApplication.getInstance().getCompanyProfile().point_to_cash;

        // The host must be a CreateQuickOrderActivity, or this cast throws.
        mQuickOrder = ((CreateQuickOrderActivity)getActivity()).getQuickOder();
        intWidgets();

        // Labels, balance, coupons and both listeners are set up only when the field is empty or
        // "0"; with any other value all of that is skipped.
        if (mWantToPayEditText.getText().toString().isEmpty() || mWantToPayEditText.getText().toString().equalsIgnoreCase("0")) {
            setLanguage();
            loadMyPoints();
            mWantToPayEditText.addTextChangedListener(new UsingPointNumberTextWatcher(mWantToPayEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
            // On Done the keyboard is hidden and the entry is normalised: empty becomes "0", and a
            // value above mTotalPayable is replaced by the payable text, which shows that same
            // total; returning true consumes the action.
            mWantToPayEditText.setOnEditorActionListener((v, actionId, event) -> {
                if( actionId == EditorInfo.IME_ACTION_DONE){
                    mWantToPayEditText.clearFocus();
                    Utils.hideKeyboard(getActivity());

                    if(mWantToPayEditText.getText().toString().isEmpty()){
                        mWantToPayEditText.setText("0");
                    } else {
                        if(Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable){
                            mWantToPayEditText.setText(mTotalPayTextView.getText());
                        }
                    }
                    return true;
                }
                return false;
            });
        }
        // The bill is read last, so both the original-bill and amount-to-pay views start at the
        // full amount, for example 40 and 40.
        mAmountBill = ((CreateQuickOrderActivity)getActivity()).getQuickOder().getTotalAmount();
        mOriginalBillTextView.setText(Utils.formatNumber(mAmountBill));
        mAmountPayTextView.setText(Utils.formatNumber(mAmountBill));
        return view;
    }

    /**
     * Forwards to the host only while attached, because onDetach nulls mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host does not implement the listener interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void intWidgets(){
        // The list and adapter are created once per fragment instance and reused, but the adapter
        // is attached to the ListView of each newly inflated view.
        if(mCouponList == null){
            mCouponList = new ArrayList<>();
        }

        if(mCouponAdapter == null){
            mCouponAdapter = new CouponAdapter(getActivity(), mCouponList, this);
        }

        mCouponsListView.setAdapter(mCouponAdapter);
    }

    @OnClick(R.id.back_button)
    public void backStep(){
        // The entered points are saved before leaving, so they are kept in the order when the user
        // goes back.
        mQuickOrder.usingPoints = Utils.parseNumber(mWantToPayEditText.getText().toString());
        ((CreateQuickOrderActivity)getActivity()).showStep1Fragment();
    }

    @OnClick(R.id.next_button)
    public void nextStep(){
        mQuickOrder.usingPoints = Utils.parseNumber(mWantToPayEditText.getText().toString());
        // haveDelivery chooses the next screen: step 21 for delivery, otherwise step 3.
        if(mQuickOrder.haveDelivery){// ship
            ((CreateQuickOrderActivity)getActivity()).showStep21Fragment();
        } else {//home service
            ((CreateQuickOrderActivity)getActivity()).showStep3Fragment();
        }

        Utils.hideKeyboard(getActivity());
    }

    private void setLanguage(){
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mMyPointLabel.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("my_s")+" :", NailSpaApplication.getInstance().getPointsString()));
        mMyCounponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("my_coupon")+":");
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date"));
        mWantLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_want_to_pay"));
        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
        mOriginalBillLabel.setText(NailSpaApplication.getInstance().getStringTranslated("original_bill_value"));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));
    }


    private void loadMyPoints(){
        if(Utils.isNetworkAvailable(getActivity())){
            // The balance becomes the cap and is shown twice; the field is reset to "0" before
            // coupons load.
            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
            String balanceString = Utils.formatNumber(mTotalPayable);
            mMyPointsTextView.setText(balanceString);
            mTotalPayTextView.setText(balanceString);
            mWantToPayEditText.setText(String.valueOf(0));
            // Points can be entered only when the balance is strictly above point_over; with
            // point_over 100, a balance of 100 keeps the field disabled.
            if(mTotalPayable > NailSpaApplication.getInstance().getCompanyProfile().point_over) {
                mWantToPayEditText.setEnabled(true);
            } else {
                mWantToPayEditText.setEnabled(false);
            }

            loadCouponFromServer();
        } else{
            mMyPointsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"));
        }
    }

    /**
     * Rebuilds the coupon total and the order's coupon ids from the coupons marked as chosen;
     * couponIds is cleared first so repeated calls do not add duplicates.
     */
    public void calculatorWantPay(){
        mCouponValue = 0;

        mQuickOrder.couponIds.clear();
        for(Coupon com : mCouponList){
            if(com.isChoosed()) {
                mCouponValue = mCouponValue + com.getValue();
                mQuickOrder.addCouponId(String.valueOf(com.getCouponId()));
            }
        }

        mQuickOrder.couponsValue = mCouponValue;

        // When points equal cash, coupons raise the payable cap and prefill the field with their
        // value. Otherwise the field resets to "0" and coupons reduce the amount to pay, never
        // below 0: bill 50 with coupons 20 shows 30, and with coupons 60 shows "0".
        if(NailSpaApplication.getInstance().getCompanyProfile().pointEquaCash()) {
            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + mCouponValue;
            String balanceString = Utils.formatNumber(mTotalPayable);
            mTotalPayTextView.setText(balanceString);

            mWantToPayEditText.setText(Utils.formatNumber(mCouponValue));
        } else {
            mWantToPayEditText.setText("0");

            if(mCouponValue > mAmountBill){
                mAmountPayTextView.setText("0");
            } else {
                mAmountPayTextView.setText(Utils.formatNumber(mAmountBill - mCouponValue));
            }
        }
    }

    /**
     * Runs after the base number formatting on every edit, clamping the entered points and
     * updating the amount to pay.
     */
    private class UsingPointNumberTextWatcher extends NumberTextWatcher {

        UsingPointNumberTextWatcher(EditText editText, String cf) {
            super(editText, cf);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            // An empty field counts as 0 points.
            float usingPoint = Utils.parseNumber(mWantToPayEditText.getText().toString().isEmpty() ? "0" : mWantToPayEditText.getText().toString());

            float amountLimit = mAmountBill;
            // The limit is the full bill, or the bill minus coupons, floored at 0, when points are
            // not cash.
            if(!NailSpaApplication.getInstance().getCompanyProfile().pointEquaCash()) {//neu khong quy doi diem
                //so tien phai tra = tong tien - tong tri so cac phieu giam gia
                amountLimit = mAmountBill - mCouponValue;
                if(amountLimit < 0){
                    amountLimit = 0;
                }
            }

            // Three cases, with rate 0.5, limit 40 and cap 100. Entering 120 exceeds the cap, so
            // the field becomes 100 and the amount is max(40 - 50, 0) = 0. Entering 90 is worth
            // 45, more than 40, so the next branch applies. Entering 30 leaves 40 - 15 = 25 to
            // pay.
            if(usingPoint > mTotalPayable){//suwr dung qua so diem
                mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));
                float amountPay = amountLimit - (mTotalPayable * pointToCash);
                if(amountPay < 0){
                    amountPay = 0;
                }

                mAmountPayTextView.setText(Utils.formatFloat(amountPay));

            } else if(pointToCash*usingPoint > amountLimit){
                // The point count is rounded up so its worth covers the limit: ceil(40 / 0.5) = 80
                // points, and the amount to pay becomes "0".
                mWantToPayEditText.setText(Utils.formatFloat((int)Math.ceil(amountLimit/pointToCash)));
                mAmountPayTextView.setText("0");
            } else {
                mAmountPayTextView.setText(Utils.formatNumber(amountLimit - (usingPoint * pointToCash)));
            }
        }
    }

    /**
     * Uses the user's cached coupon list whenever it is non-null, even if it is empty; only
     * otherwise does it show a progress dialog and request the coupons asynchronously.
     */
    private void loadCouponFromServer() {

        if(NailSpaApplication.getInstance().getUser_2().mCoupons!=null){
            mCouponList.clear();
            for (Coupon coupon: NailSpaApplication.getInstance().getUser_2().mCoupons) {
                mCouponList.add(coupon);
            }
            // A blank Coupon is added when there are none, so the list shows one row instead of
            // nothing.
            if(mCouponList.isEmpty()){
                mCouponList.add(new Coupon());
            }
            mCouponAdapter.notifyDataSetChanged();
            return;
        }
        ((CreateQuickOrderActivity)getActivity()).showProgressDialog();
        Call<CouponList> call = RetrofitAPI.getInstance(getActivity()).getCouponByCustomer(
            APIs.getApplicationId(getActivity()), NailSpaApplication.getInstance().getUser_2().getId()+"" );
        call.enqueue(new Callback<CouponList>() {
            @Override
            public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response) {
                // An HTTP error or a body with success false leaves the list unchanged, but the
                // dialog is still dismissed below.
                if (response.isSuccessful() && response.body().success) {
                    List<Coupon> mCoupons = response.body().coupons;

                    mCouponList.clear();

                    // The refetched coupons also refill the user's cache, so the next load skips
                    // the request.
                    if(NailSpaApplication.getInstance().getUser_2().mCoupons != null){
                        NailSpaApplication.getInstance().getUser_2().mCoupons.clear();
                    }else {
                        NailSpaApplication.getInstance().getUser_2().mCoupons = new ArrayList<>();
                    }
                    if(mCoupons == null || mCoupons.isEmpty()){
                        mCouponList.add(new Coupon());
                    } else {
                        for (Coupon coupon: mCoupons) {
                            NailSpaApplication.getInstance().getUser_2().mCoupons.add(coupon);
                            mCouponList.add(coupon);
                        }

                    }
                    mCouponAdapter.notifyDataSetChanged();
                }
                // The response can arrive after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    ((CreateQuickOrderActivity)getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t) {
                // On a network failure the dialog is dismissed and the coupon list keeps its
                // current contents.
                if (getActivity() != null) {
                    ((CreateQuickOrderActivity)getActivity()).dismissProgressDialog();
                }
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
