/*
 * Shows one nearby driver's avatar, full name, vehicle model and plate, phone and rate, with
 * promotions from the application's shared promotion response, and lets the user call, pick or
 * turn down that driver. newInstance stores the driver and a listener in fields. onViewCreated
 * either fills the views and wires the click handlers or removes the fragment when no driver is
 * set. In onClick, the three phone views open the dialer, the pickup button passes the driver to
 * onPickDirectDriver, and the OK button calls onDeny. The pickup button appears only when the
 * driver allows and has a non-zero user rate.
 */
package com.welromex.content.ui.pikup.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.pikup.model.DriverNearest;
import com.welromex.content.ui.pikup.view.PromotionView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

public class PikupDriverDetailFragment extends Fragment implements View.OnClickListener {
    private DriverNearest driver;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvModel;
    private TextView tvPlate;
    private TextView tvPhone;
    private TextView bCall;

    private Button bPickup;
    private TextView tv_user_rate;
    private Button okButton;

    /**
     * May be null; onClick checks it before each call, so a missing listener makes pickup and OK
     * taps do nothing.
     */
    private  FragmentInteractionListener listener;

    /**
     * The driver and listener are set on plain fields, not in arguments, so a fragment recreated
     * by the system has both null and removes itself in onViewCreated.
     */
    public static PikupDriverDetailFragment newInstance(DriverNearest driver,
                                                        FragmentInteractionListener listener) {
        PikupDriverDetailFragment f = new PikupDriverDetailFragment();
        f.driver = driver;
        f.listener = listener;

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_pikup_driver_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The method returns before any click listener is wired, so onClick never runs with a null
        // driver.
        if (driver == null) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commit();
            }
            return;
        }

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvModel = view.findViewById(R.id.tv_model);
        tvPlate = view.findViewById(R.id.tv_plate);
        tvPhone = view.findViewById(R.id.tv_phone);
        tv_user_rate = view.findViewById(R.id.tv_user_rate);
        bCall = view.findViewById(R.id.b_call);

        bPickup = view.findViewById(R.id.b_pickup);
        okButton = view.findViewById(R.id.ok_button);

        PromotionView promotionView = view.findViewById(R.id.v_promotion);
        // Promotions are added only when the application holds a response with a non-null list;
        // otherwise the promotion view stays as inflated.
        if(NailSpaApplication.getInstance().mPromotionResponse  != null &&
                NailSpaApplication.getInstance().mPromotionResponse.promotions != null){
            promotionView.addPromotions(NailSpaApplication.getInstance().mPromotionResponse.promotions);
        }

        // URLUtil.isValidUrl is false for null, empty or malformed values, and in those cases
        // Picasso is not called and the avatar keeps what the layout gives it.
        if (URLUtil.isValidUrl(driver.getAvatarUrl())) {
            Picasso.get()
                    .load(driver.getAvatarUrl())
                    .transform(new Utils.CircleTransform(true))
                    .into(ivAvatar);
        }
        tvName.setText(driver.getFullName());
        tvModel.setText(driver.vehicle_model_name);
        tvPlate.setText(driver.vehicle_plate);
        tvPhone.setText(driver.getPhone());

        // This tests the text actually shown rather than the getter, so a null or empty phone
        // hides the call button; the phone icon and phone text still get click listeners below.
        if (TextUtils.isEmpty(tvPhone.getText())) {
            bCall.setVisibility(View.GONE);
        }

        // driver rate
        String rate = driver.getUserRate();
        // The rate is joined to the application's currency unit with one space, so rate "15" and
        // unit "USD" show "15 USD".
        if (rate != null && !rate.isEmpty()) {
            String newText = rate + " " + NailSpaApplication.getInstance().mCurrencyUnit;
            tv_user_rate.setText(newText);
        } else {
            // An explicit empty string keeps any placeholder text from the layout from showing
            // when there is no rate.
            tv_user_rate.setText("");
        }

        // This reads the allow_user_rate and user_rate fields directly, while the label above uses
        // getUserRate(). Either field being empty or exactly "0" hides pickup: "1" and "0" hide
        // it, and "1" and "15" keep it.
        if (TextUtils.isEmpty(driver.allow_user_rate) || TextUtils.equals(driver.allow_user_rate, "0")
                || TextUtils.isEmpty(driver.user_rate) || TextUtils.equals(driver.user_rate, "0")) {
            bPickup.setVisibility(View.GONE);

            // The cast is guarded because the parent layout decides the params type. Only the OK
            // button's start margin is reset, and only in the branch where pickup is hidden.
            if (okButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) okButton.getLayoutParams();
                params.setMarginStart(0);
            }
        }

        // The phone icon is not kept in a field; it is looked up only to wire its click.
        view.findViewById(R.id.iv_phone).setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        bCall.setOnClickListener(this);
        bPickup.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three phone views share one case, so the icon, the number text and the call button
        // all do the same thing.
        switch (view.getId()) {
            case R.id.b_call:
            case R.id.iv_phone:
            case R.id.tv_phone:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself. Uri.fromParts puts the phone in the tel URI as its scheme-specific
                // part.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", driver.getPhone(), null)));
                break;
            case R.id.b_pickup:
                if (listener != null)
                    listener.onPickDirectDriver(driver);
                break;
            case R.id.ok_button:
                if (listener != null)
                    listener.onDeny();
                break;

        }
    }

    /**
     * Implemented by the code that creates this fragment through newInstance. onDeny answers the
     * OK button and onPickDirectDriver answers the pickup button with the shown driver.
     */
    public interface FragmentInteractionListener {
        void onDeny();
        void onPickDirectDriver(DriverNearest driver_);
    }
}
