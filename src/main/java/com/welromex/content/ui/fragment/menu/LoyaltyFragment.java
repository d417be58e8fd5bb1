/*
 * Shows the user's loyalty point balance, their coupons and an editable amount to pay, and renders
 * a QR code that encodes the customer id, that amount and the ids of chosen coupons.
 * onActivityCreated installs the input handlers. It then has loadMyPoints refresh or read the
 * balance and loadCouponFromServer fill the coupon list. Each successful coupon load ends in
 * loadCodeString, which rebuilds the QR code. calculatorWantPay recomputes the payable total from
 * the balance plus chosen coupon values and regenerates the code. These steps share mTotalPayable,
 * mCouponList and the application's current user.
 */
package com.welromex.content.ui.fragment.menu;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoyaltyFragment extends Fragment {

    @BindView(R.id.my_coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.i_want_to_pay_editText)
    EditText mWantToPayEditText;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.total_payable_label)
    TextView mTotalPayLabel;
    @BindView(R.id.user_info_view)
    UserInfoView mUserInfoView;

    private OnFragmentInteractionListener mListener;

    private CouponAdapter mCouponAdapter;
    private List<Coupon> mCouponList;
    /**
     * Upper bound for the amount typed in the pay field. It stays 0 until the balance is read,
     * then comes either from the user's balance or from balance plus chosen coupon values.
     */
    private float mTotalPayable = 0;

    public static LoyaltyFragment newInstance() {
        return new LoyaltyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty, container, false);
        ButterKnife.bind(this, view);

        // Reads a bound view, so it must follow ButterKnife.bind. The application's points word is
        // inserted into the translated label format.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watcher formats typed digits with the company profile's digit format, so the field
        // holds formatted text that Utils.parseNumber reads back.
        mWantToPayEditText.addTextChangedListener(new NumberTextWatcher(mWantToPayEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        //Handle enter button event
        mWantToPayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mWantToPayEditText.clearFocus();
                    Utils.hideKeyboard(getActivity());
                    // An empty field becomes "0", which loadCodeString then treats as paying the
                    // full total.
                    if (mWantToPayEditText.getText().toString().isEmpty()) {
                        mWantToPayEditText.setText("0");
                    } else {
                        // Example: with mTotalPayable 100 and 150 typed, the field is reset to the
                        // displayed total text, so the code does not carry more than the payable
                        // amount.
                        if (Utils.parseNumber(mWantToPayEditText.getText().toString()) > mTotalPayable) {
                            mWantToPayEditText.setText(mTotalPayTextView.getText());
                        }
                    }

                    loadCodeString();

                    // Returning true consumes only the Done action; other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });

        loadMyPoints();
        // Called directly as well as from loadMyPoints, so coupons still load when there is no
        // network for the points step or its request is still running.
        loadCouponFromServer();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void setLanguage() {
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
    }

    private void loadCodeString() {
        float wantToPay = Utils.parseNumber(mWantToPayEditText.getText().toString());
        // A zero amount means the full total: with mTotalPayable 120, an entry of 0 encodes 120.
        if (wantToPay == 0)
            wantToPay = mTotalPayable;

        // Example: customer id 42, amount 150.0 and chosen coupons 7 and 9 give "42;150.0;7;9;".
        // The float is appended by Java's default conversion, so it keeps its decimal part.
        String codeString = NailSpaApplication.getInstance().getUser_2().getCustomerId() + ";" + wantToPay + ";";
        // coupons may not be loaded yet
        if (mCouponList != null) {
            for (Coupon coupon : mCouponList) {
                if (coupon.isChoosed()) {
                    codeString += coupon.getId() + ";";
                }
            }
        }

        mUserInfoView.showQRCode(codeString);
    }

    private void loadMyPoints() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Totals are fetched only when the stored credit is -1; otherwise the user's current
            // balance is used as is.
            if (NailSpaApplication.getInstance().getUser_2().getCredit() == -1) {
                RetrofitAPI.getInstance(getActivity()).getTotalLoyaltyByUserObject(APIs.getApplicationId(getActivity()), NailSpaApplication.getInstance().getUser_2().getId() + "").enqueue(new Callback<User.Loyalty.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                        // The user's debit and credit are overwritten only when the HTTP call
                        // succeeded and the body's success flag is true.
                        if (response.isSuccessful() &&
                                response.body().success) {
                            // update user's info
                            NailSpaApplication.getInstance().getUser_2().setDebit(response.body().data.debit);
                            NailSpaApplication.getInstance().getUser_2().setCredit(response.body().data.credit);
                            mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                            String total = Utils.formatNumber(mTotalPayable);
                            mTotalPayTextView.setText(total);
                            mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));

                            loadCouponFromServer();
                        }
                        // Runs whatever the outcome, so coupons still load when the points
                        // response was unsuccessful.
                        loadCouponFromServer();
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                        loadCouponFromServer();
                    }
                });
            } else {
                // Same display update as the network branch, taken from the balance already stored
                // on the user.
                mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance();
                String total = Utils.formatNumber(mTotalPayable);
                mTotalPayTextView.setText(total);
                mWantToPayEditText.setText(Utils.formatFloat(mTotalPayable));
                loadCouponFromServer();
            }
        } else {
            // Without a connection only this toast appears and the points are not loaded.
            Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), Toast.LENGTH_SHORT).show();
        }

    }

    private void loadCouponFromServer() {
        RetrofitAPI.getInstance(getActivity()).getCouponByCustomer(APIs.getApplicationId(getActivity()), NailSpaApplication.getInstance().getUser_2().getId() + "").enqueue(new Callback<CouponList>() {
            @Override
            public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response) {
                // A fragment replaced while its request ran has no activity to show the coupons in.
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        List<Coupon> couponList = response.body().coupons;
                        // A null or empty list is replaced by a list holding one default Coupon,
                        // so the list view always has a row.
                        if (couponList == null || couponList.isEmpty()) {
                            mCouponList = new ArrayList<>();
                            mCouponList.add(new Coupon());
                        } else {
                            mCouponList = couponList;
                        }
                        mCouponAdapter = new CouponAdapter(getActivity(), mCouponList);
                        mCouponsListView.setAdapter(mCouponAdapter);
                        // Rebuilding the code after the list is set includes any coupons already
                        // marked as chosen.
                        loadCodeString();
                    }
                }
            }

            // Failures are ignored, leaving the earlier list and code in place.
            @Override
            public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * mCouponList must be non-null when this runs, so it has to follow a successful coupon load.
     * Example: balance 100 with chosen coupons worth 20 and 30 gives a total of 150, written to
     * both the total text and the pay field.
     */
    public void calculatorWantPay() {
        float need = 0;
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                need += coupon.getValue();
            }
        }
        mTotalPayable = NailSpaApplication.getInstance().getUser_2().getBalance() + need;
        String total = Utils.formatNumber(mTotalPayable);
        mTotalPayTextView.setText(total);
        mWantToPayEditText.setText(total);
        loadCodeString();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
