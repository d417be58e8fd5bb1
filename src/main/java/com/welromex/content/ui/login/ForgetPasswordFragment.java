/*
 * Shows a blurred dialog that resets a forgotten password in two steps: the user enters an email
 * or phone number, then a token and a new password. The confirm button acts on `currentStep`. In
 * the email step it calls `sendEmail`, whose successful response either moves to the token step
 * or, for a non-email entry when the company profile enables it, launches Account Kit phone
 * verification. `onActivityResult` then moves to the token step only if the verified number
 * matches what was typed. In the token step, `verifyForgotPassword` validates the fields and
 * resets the password through the token API, or through the phone API with the Account Kit access
 * token. The fields `currentStep`, `usingPhone`, `currentEmailOrPhone` and `mEmail` carry state
 * between these callbacks.
 */
package com.welromex.content.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts both steps in one layout and switches between them by toggling view visibility in
 * `setUiStep`.
 */
public class ForgetPasswordFragment extends BlurDialogFragment {


    private View mEmailView;
    private View mTokenView;
    private TextView mDescription;
    private View mInputPasswordView;
    /**
     * Prefills the email field when non-empty at dialog creation, is overwritten by `sendEmail` on
     * the email-token path, and is handed to `LogInActivity` after a successful reset.
     */
    String mEmail = "";
    private AppCompatEditText mPasswordEditText;
    private AppCompatEditText mRePasswordEditText;
    private AppCompatEditText mEmailEditText;
    private AppCompatEditText mTokenEditText;
    private Button mConfirmButton;
    private Button mLaterButton;
    private ProgressBar mConfirmPg;
    private TextView mConfirmTextView;
    private Button mBackButton;

    private TextView mTitleTextView;
    private TextView mEmailDescriptionTextView;
    private TextView mBackLabel;
    private TextView mCancelLabel;
    private TextView mEnterNewPasswordLabel;

    private TextInputLayout mYourEmailLabel;
    private TextInputLayout mTokenLabel;
    private TextInputLayout mPasswordLabel;
    private TextInputLayout mPasswordReLabel;
    private View mBackView;
    /**
     * Step ids read by the confirm and later buttons and by `setRunConfirmUi` to decide which
     * fields to lock or unlock.
     */
    private static final int STEP_INPUT_EMAIL = 0;
    private static final int STEP_INPUT_TOKEN = 1;
    private int currentStep = STEP_INPUT_EMAIL;
    /**
     * Lets `onActivityResult` recognise the result of the Account Kit activity started in
     * `confirmPhoneWithFacebookAccountKit`.
     */
    private static final int APP_REQUEST_CODE = 99;

    /**
     * True only after `sendEmail` takes the Account Kit branch; it hides the token field, skips
     * token validation and routes the reset to `setNewPasswordWithPhone`.
     */
    private boolean usingPhone = false;
    /**
     * Set by each successful `sendEmail`; compared with the verified phone number and sent as the
     * phone to the phone reset API.
     */
    private String currentEmailOrPhone = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ForgetPasswordFragment() {

    }

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Must be called before the dialog is created for the value to prefill the input.
     */
    public void setEmail(String email) {
        mEmail = email;
    }


    /**
     * The label views are bound before `setLanguage` writes to them, and the UI is reset to the
     * email step before the view is attached.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_forget_password, null);

        mEmailView = view.findViewById(R.id.email_view);
        mTokenView = view.findViewById(R.id.token_view);
        mDescription = view.findViewById(R.id.description_textView);
        mEmailDescriptionTextView = view.findViewById(R.id.email_description_textView);
        mBackView = view.findViewById(R.id.back_view);
        mBackButton = view.findViewById(R.id.back_button);
        // Returns to the email step; `usingPhone` and the typed token or passwords are left as
        // they are.
        mBackButton.setOnClickListener(v -> setUiStep(STEP_INPUT_EMAIL));
        mInputPasswordView = view.findViewById(R.id.input_password_view);

        mPasswordEditText = view.findViewById(R.id.password_editText);
        mRePasswordEditText = view.findViewById(R.id.re_password_editText);
        mEmailEditText = view.findViewById(R.id.input_editText);
        mTokenEditText = view.findViewById(R.id.token_editText);
        mConfirmButton = view.findViewById(R.id.apply_button);
        // The email field's emptiness gates both steps; when it is empty, the error goes to the
        // field of the current step.
        mConfirmButton.setOnClickListener(v -> {
            if (mEmailEditText.getText().toString().trim().isEmpty()) {
                if (currentStep == STEP_INPUT_EMAIL)
                    mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
                else
                    mTokenEditText.setError(NailSpaApplication.getInstance().getStringTranslated("fill_token"));
            } else {
                if (currentStep == STEP_INPUT_EMAIL) {
                    // The raw, untrimmed text is sent; the trim above is used only for the
                    // emptiness check.
                    sendEmail(mEmailEditText.getText().toString());
                } else {
                    verifyForgotPassword();
                }
            }
        });

        mLaterButton = view.findViewById(R.id.later_button);
        // Leaving from the token step asks for a yes/no confirmation first, while leaving from the
        // email step dismisses at once.
        mLaterButton.setOnClickListener(v -> {
            if (currentStep == STEP_INPUT_TOKEN) {
                Utils.showDialogYesNo(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("cancel_form"),
                        NailSpaApplication.getInstance().getStringTranslated("cancel_form_description"),
                        (dialog, which) -> {
                            dismissDialog();
                        }, null);
            } else {
                dismissDialog();
            }

        });
        mConfirmPg = view.findViewById(R.id.confirm_progressBar);
        mConfirmTextView = view.findViewById(R.id.confirm_textView);
        if (!mEmail.isEmpty()) {
            mEmailEditText.setText(mEmail);
        }


        mTitleTextView = view.findViewById(R.id.title_textView);
        mBackLabel = view.findViewById(R.id.back_label);
        mCancelLabel = view.findViewById(R.id.cancel_label);
        mYourEmailLabel = view.findViewById(R.id.your_email_label);
        mTokenLabel = view.findViewById(R.id.token_label);
        mPasswordLabel = view.findViewById(R.id.password_label);
        mPasswordReLabel = view.findViewById(R.id.password_re_label);
        mEnterNewPasswordLabel = view.findViewById(R.id.enter_new_password_label);
        // Must follow all the label lookups above, since it writes into each of those views.
        setLanguage();

        // Runs while `currentStep` is still the email step, so it unlocks the email field and both
        // buttons before `setUiStep` lays out that step.
        setRunConfirmUi(false);
        setUiStep(STEP_INPUT_EMAIL);


        builder.setView(view);

        return builder.create();

    }

    /**
     * Handles only the Account Kit request: an error shows its message, a cancel shows a notice
     * titled with the company name, and a success reads the verified account to compare numbers.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() != null) {
                Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        loginResult.getError().getErrorType().getMessage(),
                        null
                );

            } else if (loginResult.wasCancelled()) {
                Utils.showDialog(null,
                        NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("cancel_phone_authentication"),
                        null
                );
            } else {

                // Check that the verified phone number is the one that was entered
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {

                        // Accepts either an exact match of the verified number's string form, or a
                        // typed number with a leading zero whose remainder equals the national
                        // number; for example, typed "0912345678" matches a national number
                        // "912345678".
                        if (account.getPhoneNumber().toString().equals(currentEmailOrPhone)
                                || (currentEmailOrPhone.startsWith("0")
                                && account.getPhoneNumber().getPhoneNumber().equals(currentEmailOrPhone.substring(1)))) {
                            // `usingPhone` is already true here, so the token field stays hidden
                            // and only the new-password fields show.
                            setUiStep(STEP_INPUT_TOKEN);
                        } else {
                            Utils.showDialog(getActivity(),
                                    NailSpaApplication.getInstance().getCompanyProfile().getCompanyName(),
                                    NailSpaApplication.getInstance().getStringTranslated("phone_number_authentication_incorrect"),
                                    null
                            );
                        }

                    }

                    // On an account lookup error, the dialog stays on the email step and no
                    // message is shown.
                    @Override
                    public void onError(AccountKitError accountKitError) {

                    }
                });

            }

        }
    }

    /**
     * Sets the labels and hints that do not depend on the step; the step-dependent description and
     * button text are set by `setUiStep` and `setRunConfirmUi`.
     */
    private void setLanguage() {
        mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("forget_password"));
        mEmailDescriptionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("if_not_receive_email"));
        mBackLabel.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        // The leading spaces indent the label text.
        mEnterNewPasswordLabel.setText(String.format(Locale.getDefault(), "   %s", NailSpaApplication.getInstance().getStringTranslated("input_new_password")));


        mYourEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_or_phone_number"));
        mTokenLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("token_string"));
        mPasswordLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("new_password"));
        mPasswordReLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("re_new_password"));

    }

    /**
     * Blocks or restores focus and taps on the field without calling `setEnabled`.
     */
    private void disableEditText(boolean isDisable, AppCompatEditText editText) {
        editText.setFocusable(!isDisable);
        editText.setFocusableInTouchMode(!isDisable);
        editText.setClickable(!isDisable);
    }

    /**
     * Records the step first so later calls to `setRunConfirmUi` and the button handlers see it,
     * then shows only the view groups that belong to that step.
     */
    private void setUiStep(int step) {

        currentStep = step;
        switch (step) {
            case STEP_INPUT_EMAIL:
                mDescription.setText(String.format(Locale.getDefault(), "    %s",
                        NailSpaApplication.getInstance().getStringTranslated("input_email_description")));
                mEmailDescriptionTextView.setVisibility(View.GONE);
                mBackView.setVisibility(View.GONE);
                mInputPasswordView.setVisibility(View.GONE);
                mConfirmButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_next_gray_2);
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
                mEmailView.setVisibility(View.VISIBLE);
                mTokenView.setVisibility(View.GONE);

                break;
            case STEP_INPUT_TOKEN:
                // A phone verified through Account Kit needs no emailed token, so the token field
                // and its hints are hidden.
                if (usingPhone) {
                    mDescription.setVisibility(View.GONE);
                    mTokenView.setVisibility(View.GONE);
                    mEmailDescriptionTextView.setVisibility(View.GONE);
                } else {
                    mDescription.setVisibility(View.VISIBLE);
                    mTokenView.setVisibility(View.VISIBLE);
                    mEmailDescriptionTextView.setVisibility(View.VISIBLE);
                }


                mDescription.setText(String.format(Locale.getDefault(), "    %s",
                        NailSpaApplication.getInstance().getStringTranslated("confirm_account_description")));

                mBackView.setVisibility(View.VISIBLE);
                mInputPasswordView.setVisibility(View.VISIBLE);
                mConfirmButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_tick_gray_2);
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("done"));

                mEmailView.setVisibility(View.GONE);


                break;
        }
    }

    /**
     * Hides the keyboard on every call; the fields it locks or unlocks depend on `currentStep`, so
     * the step must already be correct when this runs.
     */
    final void setRunConfirmUi(boolean isRun) {
        Utils.hideKeyboard(getActivity());
        if (isRun) {
            mConfirmPg.setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.GONE);
            // While running, the label reads the translated "confirm" followed by "...".
            mConfirmTextView.setText(String.format(Locale.getDefault(), "%s...", NailSpaApplication.getInstance().getStringTranslated("confirm")));
            mConfirmButton.setEnabled(false);
            mLaterButton.setEnabled(false);
            // The token step locks the back button and its three fields; the email step locks only
            // the email field.
            if (currentStep == STEP_INPUT_TOKEN) {
                mBackButton.setEnabled(false);
                disableEditText(true, mPasswordEditText);
                disableEditText(true, mRePasswordEditText);
                disableEditText(true, mTokenEditText);
            } else {
                disableEditText(true, mEmailEditText);
            }
        } else {
            mConfirmPg.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.VISIBLE);
            if (currentStep == STEP_INPUT_EMAIL) {
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
                disableEditText(false, mEmailEditText);

            } else {
                mConfirmTextView.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
                disableEditText(false, mPasswordEditText);
                disableEditText(false, mRePasswordEditText);
                disableEditText(false, mTokenEditText);
                mBackButton.setEnabled(true);
            }

            mConfirmButton.setEnabled(true);
            mLaterButton.setEnabled(true);
        }
    }


    /**
     * Runs every check without stopping early, so each bad field shows its error at once. A later
     * check on the same field replaces an earlier message: an empty password also fails the length
     * check, so the length message is the one left showing.
     */
    private void verifyForgotPassword() {

        boolean isValid = true;

        // The token is required only on the email path, because the phone path is verified by
        // Account Kit.
        if (!usingPhone && mTokenEditText.getText().toString().trim().isEmpty()) {
            isValid = false;
            mTokenEditText.setError(NailSpaApplication.getInstance().getStringTranslated("fill_token"));
        }

        String password = mPasswordEditText.getText().toString().trim();
        String re_password = mRePasswordEditText.getText().toString().trim();

        if (password.isEmpty()) {
            isValid = false;
            mPasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
        }

        if (re_password.isEmpty()) {
            isValid = false;
            mRePasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("confirm_password_fill"));
        }



        // Trimmed length must be 6 to 20 inclusive; for example, "abc" (3) fails and "abcdef" (6)
        // passes.
        if (password.length() < 6 || password.length() > 20) {
            isValid = false;
            mPasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("password_length"));
        }



        // The comparison ignores case, so "Abcdef" and "abcdef" count as matching.
        if (!password.equalsIgnoreCase(re_password)) {
            isValid = false;
            mRePasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("password_not_match"));
        }


        // Sends the request only when every check passed; otherwise the field errors set above
        // stay visible.
        if (isValid) {
            if (usingPhone) {
                setNewPasswordWithPhone(currentEmailOrPhone, password);
            } else {
                setNewPassword(mTokenEditText.getText().toString().trim(),
                        password);
            }
        }
    }

    /**
     * Locks the UI and enqueues the token reset, passing the password before the token; both
     * callbacks unlock the UI, but a network failure shows no message.
     */
    private void setNewPassword(String token, final String password) {
        setRunConfirmUi(true);
        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(getActivity()).resetPassword(password, token);
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull retrofit2.Response<RetrofitAPI.Response> response) {
                setRunConfirmUi(false);
                // `isSuccessful` is tested first because Retrofit's `body()` is null for
                // unsuccessful responses.
                if (response.isSuccessful() && response.body().success) {
                    // Confirming the success dialog casts the host to `LogInActivity`, passes it
                    // `mEmail`, then closes this dialog.
                    Utils.showDialog(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("success"),
                            NailSpaApplication.getInstance().getStringTranslated("change_password_success"),
                            (dialog, which) -> {
                                ((LogInActivity) getActivity()).setEmail(mEmail);
                                dismissDialog();
                            }
                    );

                } else {
                    Utils.showDialog(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess"),
                            NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess_description"),
                            null
                    );
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                setRunConfirmUi(false);

            }


        });
    }

    /**
     * Sends the phone from `currentEmailOrPhone` together with the current Account Kit access
     * token, so it relies on the Account Kit login completed before `onActivityResult` moved to
     * the token step.
     */
    private void setNewPasswordWithPhone(String phone, final String password) {
        setRunConfirmUi(true);
        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(getActivity()).resetPasswordWithPhone(phone, password, AccountKit.getCurrentAccessToken().getToken());
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull retrofit2.Response<RetrofitAPI.Response> response) {
                setRunConfirmUi(false);
                if (response.isSuccessful() && response.body().success) {
                    // On the phone path `sendEmail` does not update `mEmail`, so the value passed
                    // back is the prefill or an earlier email.
                    Utils.showDialog(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("success"),
                            NailSpaApplication.getInstance().getStringTranslated("change_password_success"),
                            (dialog, which) -> {
                                ((LogInActivity) getActivity()).setEmail(mEmail);
                                dismissDialog();
                            }

                    );

                } else {
                    Utils.showDialog(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess"),
                            NailSpaApplication.getInstance().getStringTranslated("confirm_unsuccess_description"),
                            null
                    );
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                setRunConfirmUi(false);

            }


        });
    }

    /**
     * Asks the server to start a reset for the typed entry, then picks the next step from the
     * response and the kind of entry.
     */
    private void sendEmail(String email) {

        setRunConfirmUi(false);

        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(getActivity()).forgotPassword(APIs.getApplicationId(getActivity()), email);
        call.enqueue(new Callback<RetrofitAPI.Response>() {


            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                setRunConfirmUi(false);
                // An unsuccessful response and a `false` `success` flag are both reported as an
                // unknown account on the input field.
                if (response.isSuccessful() && response.body().success) {

                    // An entry accepted by `Utils.isValidEmail` follows the emailed-token path.
                    if (Utils.isValidEmail(email)) {
                        usingPhone = false;
                        setUiStep(STEP_INPUT_TOKEN);
                        mEmail = email;
                    } else {
                        // A non-email entry goes to Account Kit only when the company profile flag
                        // equals 1; any other value falls back to the token path.
                        if (NailSpaApplication.getInstance().getCompanyProfile().facebook_authentication_account_kit == 1) {
                            usingPhone = true;
                            // The step stays at email here; the move to the token step happens in
                            // `onActivityResult` after verification.
                            confirmPhoneWithFacebookAccountKit(email);
                        } else {
                            usingPhone = false;
                            setUiStep(STEP_INPUT_TOKEN);
                            mEmail = email;
                        }

                    }

                    // Assigned after the Account Kit activity is started, but its result arrives
                    // later on the main thread, so this value is set before the comparison in
                    // `onActivityResult` runs.
                    currentEmailOrPhone = email;


                } else {
                    mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("email_not_exist"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                setRunConfirmUi(false);
                // A network failure shows the same message as an unknown account.
                mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("email_not_exist"));
            }


        });

    }

    /**
     * Builds an Account Kit phone login that returns an access token, skins it with the app's
     * primary color, background and white tint, and starts it for a result.
     */
    public void confirmPhoneWithFacebookAccountKit(String phone) {

        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);

        final SkinManager manager = new SkinManager(SkinManager.Skin.TRANSLUCENT,
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                R.drawable.bg_login,
                SkinManager.Tint.WHITE,
                55);

        // Prefills the number only when `PhoneNumberUtils` accepts it as a global number, always
        // with the fixed country calling code and country code shown.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            configurationBuilder.setInitialPhoneNumber(new PhoneNumber("+84", phone, "VNM"));
        }
        configurationBuilder.setUIManager(manager);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        // Started from the fragment so the result comes back to this fragment's `onActivityResult`
        // with `APP_REQUEST_CODE`.
        startActivityForResult(intent, APP_REQUEST_CODE);

    }

    /**
     * Wrapper used by the button and dialog lambdas to close this dialog.
     */
    final void dismissDialog() {
        dismiss();
    }


    /**
     * These overrides tune the blur that `BlurDialogFragment` draws behind the dialog: the action
     * bar is blurred too, the image is downscaled by 2 with radius 3, and dimming and debug output
     * are off.
     */
    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected boolean isDebugEnable() {
        return false;
    }


}
