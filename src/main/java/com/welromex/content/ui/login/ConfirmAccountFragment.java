/*
 * A dialog fragment with a blurred background that asks the user for the confirmation token of a
 * newly registered account. The confirm button checks for a non-blank token and calls
 * confirmAccount, which locks the controls and sends the token with the application id. On a
 * successful reply it hands off to the hosting RegisterActivity, then stores the user on the
 * application. The later button asks the user to confirm, and the isLater flag, set by the host
 * through setLater, decides what both the later path and the success path do. The host activity is
 * cast to RegisterActivity in both paths.
 */
package com.welromex.content.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmAccountFragment extends BlurDialogFragment {

    private Button         mConfirmButton, mLaterButton;
    private ProgressBar    mConfirmPg;
    private TextView       mConfirmTextView;
    private AppCompatEditText mTokenEditText;
    /**
     * False unless the host calls setLater(true).
     */
    private boolean        isLater;

    public static ConfirmAccountFragment newInstance() {
        ConfirmAccountFragment fragment = new ConfirmAccountFragment();
        return fragment;
    }

    /**
     * Turns dimming off and blurs the action bar as well. The backdrop is scaled down by a factor
     * of 2 and then blurred with radius 3.
     */
    @Override protected boolean isDimmingEnable() {
        return false;
    }

    @Override protected boolean isActionBarBlurred() {
        return true;
    }

    @Override protected boolean isDebugEnable() {
        return false;
    }

    @Override protected int getBlurRadius() {
        return 3;
    }

    @Override protected float getDownScaleFactor() {
        return 2.0f;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isLater() {
        return isLater;
    }

    public void setLater(boolean later) {
        isLater = later;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Both the builder and the inflater use getActivity, so the dialog can only be created
        // while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View layout =
            inflater.inflate(R.layout.fragment_confirm_account, null);
        ConfirmAccountFragment fragment = this;
        mTokenEditText = layout.findViewById(R.id.token_edit_text);
        mConfirmButton = layout.findViewById(R.id.apply_button);
        mConfirmButton.setOnClickListener(v -> {
            // The blank check uses trimmed text but the untrimmed text is sent, so "  abc " passes
            // and goes to the server with its spaces.
            if (mTokenEditText.getText().toString().trim().isEmpty()) {
                mTokenEditText.setError(
                    NailSpaApplication.getInstance().getStringTranslated("fill_token"));
            } else {
                confirmAccount(mTokenEditText.getText().toString());
            }
        });
        mLaterButton = layout.findViewById(R.id.later_button);
        mLaterButton.setOnClickListener(v -> Utils.showDialog(getActivity(),
            NailSpaApplication.getInstance().getStringTranslated("confirm_later_title"),
            NailSpaApplication.getInstance().getStringTranslated("confirm_later_description"),
            (DialogInterface.OnClickListener) (dialogInterface, i) -> {
                // When isLater is false, the later choice closes the register screen and clears
                // the application user before the dialog is dismissed; when it is true, the dialog
                // is only dismissed.
                if (!fragment.isLater) {
                    ((RegisterActivity) getActivity()).closeMe();
                    NailSpaApplication.getInstance().setUser(null);
                }
                dismissDialog();
            }));
        mConfirmPg = layout.findViewById(R.id.confirm_progressBar);
        mConfirmTextView = layout.findViewById(R.id.confirm_textView);
        TextView descriptionLbl = layout.findViewById(R.id.description_label);
        TextInputLayout tokenLbl = layout.findViewById(R.id.token_label);
        TextView ifLbl = layout.findViewById(R.id.if_label);
        TextView laterLbl = layout.findViewById(R.id.later_label);
        TextView titleLbl = layout.findViewById(R.id.title_label);
        // The three leading spaces indent the first line of the description.
        descriptionLbl.setText(String.format(Locale.getDefault(), "   %s",
            NailSpaApplication.getInstance().getStringTranslated("confirm_account_description")));
        tokenLbl.setHint(NailSpaApplication.getInstance().getStringTranslated("token_string"));
        ifLbl.setText(NailSpaApplication.getInstance().getStringTranslated("if_not_receive_email"));
        laterLbl.setText(NailSpaApplication.getInstance().getStringTranslated("confirm_later"));
        titleLbl.setText(NailSpaApplication.getInstance().getStringTranslated("confirm_account"));
        mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("confirm"));
        // Starts with the progress bar hidden and all controls enabled.
        setRunConfirmUi(false);
        builder.setView(layout);
        return builder.create();
    }

    /**
     * true swaps the confirm button for the progress bar and disables both buttons and the token
     * field; false reverses each of these. Both callbacks pass false, so the controls are unlocked
     * whatever the outcome.
     */
    private void setRunConfirmUi(boolean isRun) {
        if (isRun) {
            mConfirmPg.setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.GONE);
            mConfirmButton.setEnabled(false);
            mLaterButton.setEnabled(false);
            mTokenEditText.setEnabled(false);
        } else {
            mConfirmPg.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.VISIBLE);
            mConfirmButton.setEnabled(true);
            mLaterButton.setEnabled(true);
            mTokenEditText.setEnabled(true);
        }
    }

    private void confirmAccount(String token) {
        setRunConfirmUi(true);
        RetrofitAPI.getInstance(getActivity())
            .confirmAccount(token, APIs.getApplicationId(getActivity()))
            .enqueue(new Callback<User.Response>() {
                @Override public void onResponse(@NonNull Call<User.Response> call,
                    @NonNull Response<User.Response> response) {
                    // The reply counts as confirmed only when it succeeded, its success flag is
                    // true and it carries a user; anything else shows the failure dialog.
                    if (response.isSuccessful()
                        && response.body().success
                        && response.body().user != null) {
                        // With isLater set, the user's email goes to finishRegister and this
                        // dialog stays open; otherwise doneRegisterUser runs and the dialog is
                        // dismissed.
                        if (isLater) {
                            ((RegisterActivity) getActivity()).finishRegister(
                                response.body().user.getEmail());
                        } else {
                            ((RegisterActivity) getActivity()).doneRegisterUser();
                            dismissDialog();
                        }
                        // The application user is set only after the host has been told.
                        NailSpaApplication.getInstance().setUser(response.body().user);
                    } else {
                        Utils.showDialog(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess"),
                            NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess_description"), null);
                    }
                    setRunConfirmUi(false);
                }

                @Override public void onFailure(@NonNull Call<User.Response> call,
                    @NonNull Throwable t) {
                    // A network failure shows the same message as a rejected token.
                    Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess"),
                        NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess_description"), null);
                    setRunConfirmUi(false);
                }
            });
    }

    private void dismissDialog() {
        this.dismiss();
    }
}
