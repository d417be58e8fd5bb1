/*
 * Shows the final bill of the activity's cart and a QR code that carries the customer, the points
 * and the coupons. It only reads the cart: step 2 has already stored the clamped points and only
 * the chosen coupons on it, and the amount is worked out again from those values. Views are bound
 * by ButterKnife, so every field is usable only after bind in onCreateView.
 */
package com.welromex.content.ui.mycart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailsBillServicesAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Service;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Last cart step: the bill of the cart, the points used and the amount left to pay, with the QR
 * code the cashier scans ("customerId;points;couponId;...;", as on the loyalty screen).
 */
public class MyCartStep3Fragment extends Fragment {

    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;
    @BindView(R.id.detail_bill_listView)
    ListView mDetailBillListView;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.qr_code_imageView)
    ImageView mQRCodeImageView;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.products_label)
    TextView mProductsLabel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart_step3, container, false);
        ButterKnife.bind(this, view);
        NailSpaApplication app = NailSpaApplication.getInstance();
        MyCart myCart = ((MyCartActivity) getActivity()).getMyCart();

        mProductsLabel.setText(app.getStringTranslated("products"));
        mTotalPayLabel.setText(String.format(app.getStringTranslated("total_payable_point"), app.getPointsString()));
        mAmountLabel.setText(app.getStringTranslated("amount_to_pay"));
        mBackButton.setText(app.getStringTranslated("back"));

        // Only services with a count above 0 are billed.
        List<Service> services = new ArrayList<>();
        for (Service service : myCart.getServices()) {
            if (service.getCountSelected() > 0) services.add(service);
        }
        mDetailBillListView.setAdapter(new DetailsBillServicesAdapter(getActivity(), services));

        float couponValue = 0;
        // The code is the customer id, the points and each coupon id, each followed by ";". For
        // example, customer C1 with points p and coupons 5 and 9 gives C1;p;5;9;.
        StringBuilder code = new StringBuilder(app.getUser_2().getCustomerId()).append(";")
                .append(myCart.getUsingPoints()).append(";");
        for (Coupon coupon : myCart.getCoupons()) {
            couponValue += coupon.getValue();
            code.append(coupon.getId()).append(";");
        }
        // The same sum as in step 2: a bill of 50, coupons worth 10 and 60 points at 0.5 give 50 -
        // 10 - 30 = 10, floored at 0.
        float amountToPay = Math.max(0, myCart.getTotalBill() - couponValue - myCart.getUsingPoints() * app.getCompanyProfile().point_to_cash);
        mTotalTextView.setText(Utils.formatNumber(myCart.getTotalBill()) + " " + app.mCurrencyUnit);
        mTotalPayTextView.setText(Utils.formatNumber(myCart.getUsingPoints()));
        mAmountPayTextView.setText(Utils.formatNumber(amountToPay) + " " + app.mCurrencyUnit);

        // The QR bitmap is square, with its side taken from a dimension resource.
        int size = getResources().getDimensionPixelSize(R.dimen.qr_code_size);
        try {
            mQRCodeImageView.setImageBitmap(new QRCodeEncoder(code.toString(), null, "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), size, size).encodeAsBitmap());
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Back returns to step 2, which is rebuilt from the values stored on the cart.
     */
    @OnClick(R.id.back_button)
    public void backStep() {
        ((MyCartActivity) getActivity()).showStep2Fragment();
    }
}
