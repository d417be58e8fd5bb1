/*
 * Lets the user choose how many points and which coupons to spend on the activity's cart, and
 * shows what is left to pay. The cart's saved points and coupons fill the screen first; then the
 * customer's coupons arrive from the server and replace the list, keeping earlier choices.
 * calculatorWantPay is the one place that clamps the points, writes points and chosen coupons back
 * to the cart, and refreshes the amount. It runs on start, when the coupons arrive, when the
 * points field loses focus, and before leaving by either button, so step 3 reads current values.
 */
package com.welromex.content.ui.mycart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.MyCart;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second cart step: the points to spend on the cart (at most the balance and the bill) and the
 * coupons to use (getCouponByCustomer), with the amount left to pay.
 */
public class MyCartStep2Fragment extends Fragment {

    /**
     * The activity's cart; points and coupons set here carry into step 3 and remain when going
     * back to step 1.
     */
    private MyCart mMyCart;
    private final List<Coupon> mCouponList = new ArrayList<>();
    private CouponAdapter mCouponAdapter;
    private EditText mWantToPayEditText;
    private TextView mAmountPayTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart_step2, container, false);
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Step 1 stores both a cart and a signed-in user before this step is shown, and the code
        // below reads both without checks.
        mMyCart = ((MyCartActivity) getActivity()).getMyCart();

        ((TextView) view.findViewById(R.id.original_bill_label)).setText(app.getStringTranslated("original_bill_value"));
        ((TextView) view.findViewById(R.id.original_bill_textView)).setText(Utils.formatNumber(mMyCart.getTotalBill()) + " " + app.mCurrencyUnit);
        ((TextView) view.findViewById(R.id.my_point_label)).setText(String.format(app.getStringTranslated("my_s") + " :", app.getPointsString()));
        ((TextView) view.findViewById(R.id.my_points_textView)).setText(Utils.formatNumber(app.getUser_2().getBalance()));
        ((TextView) view.findViewById(R.id.want_to_label)).setText(app.getStringTranslated("i_want_to_pay"));
        ((TextView) view.findViewById(R.id.my_coupons_label)).setText(app.getStringTranslated("my_coupon") + ":");
        ((TextView) view.findViewById(R.id.amount_to_pay_label)).setText(app.getStringTranslated("amount_to_pay"));
        mAmountPayTextView = view.findViewById(R.id.amount_to_pay_textView);
        mWantToPayEditText = view.findViewById(R.id.i_want_to_pay_editText);
        // Restores the points chosen on an earlier visit to this step.
        mWantToPayEditText.setText(Utils.formatFloat(mMyCart.getUsingPoints()));
        // Points can be spent only above the company's minimum balance.
        mWantToPayEditText.setEnabled(app.getUser_2().getBalance() > app.getCompanyProfile().point_over);
        // Losing focus is the moment typed points are checked and the total is refreshed.
        mWantToPayEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) calculatorWantPay();
        });

        ListView couponsListView = view.findViewById(R.id.my_coupons_listView);
        mCouponAdapter = new CouponAdapter(getActivity(), mCouponList, this);
        couponsListView.setAdapter(mCouponAdapter);

        Button backButton = view.findViewById(R.id.back_button);
        backButton.setText(app.getStringTranslated("back"));
        // Saves the points and coupons on the cart before leaving, so returning to this step shows
        // them again.
        backButton.setOnClickListener(v -> {
            calculatorWantPay();
            ((MyCartActivity) getActivity()).showStep1Fragment();
        });
        Button nextButton = view.findViewById(R.id.next_button);
        nextButton.setText(app.getStringTranslated("next"));
        nextButton.setOnClickListener(v -> {
            calculatorWantPay();
            Utils.hideKeyboard(getActivity());
            ((MyCartActivity) getActivity()).showStep3Fragment();
        });

        // Until the server answers, the list holds the cart's saved coupons, so the first
        // calculation keeps them chosen.
        mCouponList.clear();
        mCouponList.addAll(mMyCart.getCoupons());
        calculatorWantPay();
        loadCoupons();
        return view;
    }

    private void loadCoupons() {
        RetrofitAPI.getInstance(getActivity()).getCouponByCustomer(APIs.getApplicationId(getActivity()),
                String.valueOf(NailSpaApplication.getInstance().getUser_2().getId())).enqueue(new Callback<CouponList>() {
            @Override
            public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response) {
                // The answer can arrive after the fragment is detached; in that case nothing is
                // touched.
                if (getActivity() == null) return;
                // The list is cleared even on an unsuccessful answer, which leaves only the
                // placeholder row added below.
                mCouponList.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().coupons != null) {
                    for (Coupon coupon : response.body().coupons) {
                        // Coupons chosen before on this cart stay chosen.
                        for (Coupon chosen : mMyCart.getCoupons()) {
                            if (chosen.isChoosed() && chosen.getId().equals(coupon.getId())) coupon.setChoosed(true);
                        }
                        mCouponList.add(coupon);
                    }
                }
                // An empty list shows the one "no coupon" row.
                if (mCouponList.isEmpty()) mCouponList.add(new Coupon());
                mCouponAdapter.notifyDataSetChanged();
                // Recalculated because the chosen coupons may have changed, and that changes the
                // cap on points.
                calculatorWantPay();
            }

            // On a network failure the list keeps the cart's saved coupons.
            @Override
            public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Keeps the points within the balance and what the bill still needs after the chosen coupons,
     * stores points and coupons on the cart and shows the amount left to pay.
     */
    public void calculatorWantPay() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        float pointToCash = app.getCompanyProfile().point_to_cash;
        // Sums the values of the chosen coupons and stores only those on the cart, dropping the
        // unchosen ones.
        float couponValue = 0;
        List<Coupon> chosen = new ArrayList<>();
        for (Coupon coupon : mCouponList) {
            if (coupon.isChoosed()) {
                couponValue += coupon.getValue();
                chosen.add(coupon);
            }
        }
        mMyCart.setCoupons(chosen);

        // The bill after coupons never falls below 0.
        float bill = Math.max(0, mMyCart.getTotalBill() - couponValue);
        float typed = Utils.parseNumber(mWantToPayEditText.getText().toString());
        // Points are capped first by the balance, then by the points needed to cover the rest of
        // the bill, rounded up. For example, with a bill of 50, coupons worth 10, a rate of 0.5, a
        // balance of 60 and 100 typed: min(100, 60) = 60, and ceil(40 / 0.5) = 80, so 60 points
        // stay and 40 - 60 x 0.5 = 10 is left to pay.
        float points = Math.min(typed, app.getUser_2().getBalance());
        // A rate of 0 or less skips the bill cap.
        if (pointToCash > 0) points = Math.min(points, (float) Math.ceil(bill / pointToCash));
        // Negative input becomes 0.
        points = Math.max(points, 0);
        // The field is rewritten only when clamping changed the value.
        if (points != typed) mWantToPayEditText.setText(Utils.formatFloat(points));
        mMyCart.setUsingPoints(points);

        // Rounding the cap up can let points cover slightly more than the bill, so the amount
        // shown is kept at 0 or above.
        mAmountPayTextView.setText(Utils.formatNumber(Math.max(0, bill - points * pointToCash)) + " " + app.mCurrencyUnit);
    }
}
