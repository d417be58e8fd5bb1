/*
 * Shows a driver the customer of a trip by name and phone, next to the application's shared
 * promotions, with call, SMS, cancel and dismiss actions. newInstance keeps the trip and the
 * listener in fields. onViewCreated fills the name and phone and wires the four buttons, or
 * removes the fragment when there is no trip. Call and SMS open the dialer or messaging app
 * addressed to trip.user_phone. Cancel and dismiss are passed to the listener's onCancel and
 * onDismiss, which decide what happens next.
 */
package com.welromex.content.ui.pikup.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.content.ui.pikup.model.Trip;
import com.welromex.content.ui.pikup.view.PromotionView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

public class PikupDriverGetContactFragment extends Fragment implements View.OnClickListener {
    private Trip trip;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvPhone;
    /**
     * Call and SMS are ImageButtons here, while the driver-detail screen uses a TextView for its
     * call action.
     */
    private ImageButton bCall;
    private ImageButton bSms;
    private Button bCancel;
    private Button bDismiss;

    private OnFragmentInteractionListener listener;

    /**
     * Trip and listener live only in fields, so both are lost if the system recreates the
     * fragment; such a fragment removes itself in onViewCreated.
     */
    public static PikupDriverGetContactFragment newInstance(Trip trip,
                                                            OnFragmentInteractionListener listener) {
        PikupDriverGetContactFragment f = new PikupDriverGetContactFragment();
        f.trip = trip;
        f.listener = listener;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false flag leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_pikup_driver_get_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The method returns before the buttons get listeners, so onClick cannot run against a
        // null trip.
        if (trip == null) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commit();
            }
            return;
        }

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        bCall = view.findViewById(R.id.b_call);
        bSms = view.findViewById(R.id.b_sms);
        bCancel = view.findViewById(R.id.b_cancel);
        bDismiss = view.findViewById(R.id.b_dismiss);

        PromotionView promotionView = view.findViewById(R.id.v_promotion);
        // Promotions are added only when the application has a response with a non-null list.
        if(NailSpaApplication.getInstance().mPromotionResponse  != null &&
                NailSpaApplication.getInstance().mPromotionResponse.promotions != null){
            promotionView.addPromotions(NailSpaApplication.getInstance().mPromotionResponse.promotions);
        }

        // Only the customer's name and phone come from the trip, and both go into the views as
        // they are.
        tvName.setText(trip.user_fullname);
        tvPhone.setText(trip.user_phone);

        bCall.setOnClickListener(this);
        bSms.setOnClickListener(this);
        bCancel.setOnClickListener(this);
        bDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_call:
                // ACTION_DIAL only pre-fills the dialer, so the user still confirms the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", trip.user_phone, null)));
                break;
            case R.id.b_sms:
                // ACTION_VIEW on an sms: URI opens a messaging app with the customer's phone as
                // recipient.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", trip.user_phone, null)));
                break;
            // Cancel and dismiss do no work here beyond calling the listener.
            case R.id.b_cancel:
               listener.onCancel();
               break;
            case R.id.b_dismiss:
                listener.onDismiss();
                break;
        }
    }

    /**
     * Implemented by whoever calls newInstance. onCancel answers b_cancel and onDismiss answers
     * b_dismiss.
     */
    public interface OnFragmentInteractionListener {
        void onCancel();
        void onDismiss();
    }
}
