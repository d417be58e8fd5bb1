/*
 * Lets the user pick which application the host activity loads: by typing an ID, by scanning a QR
 * code, or by choosing the demo. A typed ID is checked by requesting its company profile from a
 * Retrofit client built on the spot against APIs.getHostName. A scanned ID is first screened for
 * address-like text, then fetched through the shared RetrofitAPI, and the shop it finds is shown
 * with a start button. The find, loading and app panels are switched by visibility, and
 * mCompanyProfile carries the scanned profile from the lookup to the start button. Each successful
 * path passes an app id to PendingActivity.setApplicationInfo and dismisses the dialog, so the
 * host activity must be a PendingActivity.
 */
package com.welromex.content.ui.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InputApplicationIDFragment extends DialogFragment {
    /**
     * Sent with the QRCodeActivity launch and matched in onActivityResult so only that result
     * starts a lookup.
     */
    private static final int REQUEST_SCAN_QR_CODE = 11;
    @BindView(R.id.app_id_editText)
    EditText mAppIdEditText;
    @BindView(R.id.app_id_label)
    TextInputLayout mAppIdLabel;
    @BindView(R.id.scan_label)
    TextView mScanLabel;
    @BindView(R.id.cancel_label)
    TextView mCancelLabel;
    @BindView(R.id.connect_button)
    Button mConnectButton;
    @BindView(R.id.demo_button)
    Button mDemoButton;

    @BindView(R.id.find_view)
    View mFindView;
    @BindView(R.id.app_view)
    View mAppView;
    @BindView(R.id.shop_imageView)
    ImageView mShopImageView;
    @BindView(R.id.app_name_textView)
    TextView mAppNameTextView;
    @BindView(R.id.rescan_button)
    Button mRescanButton;
    @BindView(R.id.start_button)
    Button mStartButton;

    @BindView(cc.solart.turbo.R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.wait_label)
    TextView mWaitLabel;

    /**
     * Set only by a successful scan lookup and cleared by the rescan button; startNewCompany reads
     * it to choose the app id.
     */
    private CompanyProfile mCompanyProfile;

    /**
     * Created on the first showProgressDialog call and reused for later requests.
     */
    private ACProgressFlower mACProgressFlower = null;

    public static InputApplicationIDFragment newInstance() {
        return new InputApplicationIDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentTransaction.commit throws IllegalStateException once the host has saved its
        // state; the exception is logged and the dialog is simply not shown, so the host does not
        // crash.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Gives the dialog window the rounded-corner background; both the dialog and its
            // window are checked because either can be null, and any other exception is only
            // printed.
            if (getDialog() != null && getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.corners_bg_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled scans and results for other requests; an empty "code" extra is dropped
        // without any lookup or dialog.
        if (requestCode == REQUEST_SCAN_QR_CODE && resultCode == Activity.RESULT_OK) {
            if (!data.getExtras().getString("code", "").isEmpty())
                getAndShowCompanyProfile(data.getExtras().getString("code"));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the framework's private child fragment manager via reflection
        try {
            // If the field cannot be found or set, the reflection exception is rethrown as a
            // RuntimeException, so detaching fails loudly.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is inflated with no parent because the AlertDialog owns it; binding happens
        // here so the fields exist before setLanguage writes to them.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_input_application_id, null);
        ButterKnife.bind(this, view);
        setLanguage();
        // Must run after setLanguage, which sets the plain "demo" text; this replaces it with the
        // "start_demo_x" pattern filled with the current profile's name, so a pattern of "Start
        // %s" and the name "Rose" would show "Start Rose".
        mDemoButton.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("start_demo_x"), NailSpaApplication.getInstance().getCompanyProfile().getName()));
        builder.setView(view);
        return builder.create();
    }

    /**
     * Every label comes from a translation key rather than the layout text; the start button
     * reuses the "connect" key.
     */
    private void setLanguage() {
        mAppIdLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("application_id"));
        mScanLabel.setText(NailSpaApplication.getInstance().getStringTranslated("scan_qr_code"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        mConnectButton.setText(NailSpaApplication.getInstance().getStringTranslated("connect"));
        mDemoButton.setText(NailSpaApplication.getInstance().getStringTranslated("demo"));
        mRescanButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mStartButton.setText(NailSpaApplication.getInstance().getStringTranslated("connect"));
        mWaitLabel.setText(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...");
    }

    @OnClick(R.id.rescan_button)
    public void cancelCurrentCompany() {
        // Dropping the profile stops a later start tap from using a shop the user has backed out
        // of.
        mCompanyProfile = null;
        mAppView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mFindView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.start_button)
    public void startNewCompany() {
        // Disabled at once so repeated taps cannot call setApplicationInfo twice; only the next
        // successful scan lookup enables it again. With no profile, the "sorry" dialog's button
        // returns to the find panel.
        mStartButton.setEnabled(false);
        if (mCompanyProfile != null) {
            ((PendingActivity) getActivity()).setApplicationInfo(mCompanyProfile.app_id, true);
            dismissDialog();
        } else {
            Utils.showDialog(getActivity(),
                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                    (dialog, which) -> cancelCurrentCompany());
        }
    }

    private void getAndShowCompanyProfile(String companyId) {
        // Reject scanned codes that look like addresses or paths
        if (Utils.isValidWebAddress(companyId) || companyId.length() > 20 || companyId.contains("/") || companyId.contains("\\") || companyId.contains(".") || companyId.contains(":")) {
            showAppIdNotFound();
            return;
        }

        // Only the loading panel stays visible while the request runs; the callbacks decide which
        // panel comes next.
        mLoadingView.setVisibility(View.VISIBLE);
        mFindView.setVisibility(View.GONE);
        mAppView.setVisibility(View.GONE);
        mFindView.setVisibility(View.GONE);

        RetrofitAPI.getInstance(getActivity()).getCompanyProfile(companyId).enqueue(new Callback<CompanyProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<CompanyProfileResponse> call, @NonNull Response<CompanyProfileResponse> response) {
                // The lookup counts as found only if the HTTP call succeeded, the body's success
                // flag is set and it carries a profile. On success the app panel replaces the
                // loading panel and the find panel stays hidden.
                if (response.isSuccessful() && response.body().success && response.body().profile != null) {
                    mAppView.setVisibility(View.VISIBLE);
                    mCompanyProfile = response.body().profile;
                    mAppNameTextView.setText(mCompanyProfile.getName());
                    mStartButton.setEnabled(true);
                    Picasso.get().load(mCompanyProfile.logoUrl).into(mShopImageView);
                } else {
                    showAppIdNotFound();
                }
                // The spinner is hidden in both branches; on failure the find panel comes back
                // through the not-found dialog's button.
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<CompanyProfileResponse> call, @NonNull Throwable t) {
                showAppIdNotFound();
                mLoadingView.setVisibility(View.GONE);
                // Unlike the not-found branch in onResponse, a network failure restores the find
                // panel straight away as well as showing the dialog.
                mFindView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The dialog's button brings back the find panel, which is how the user gets to try another
     * code after a failed lookup.
     */
    private void showAppIdNotFound() {
        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("oops"),
                NailSpaApplication.getInstance().getStringTranslated("scan_successfully_no_provider_found"),
                (dialog, which) -> mFindView.setVisibility(View.VISIBLE));
    }

    private void verifyAndStartApplication() {
        // Trimmed first, so an input of only spaces counts as empty and sets an error on the field
        // without making any request.
        String companyId = mAppIdEditText.getText().toString().trim();
        if (companyId.isEmpty()) {
            mAppIdEditText.setError(NailSpaApplication.getInstance().getStringTranslated("setting_application_id_null"));
        } else {
            checkNewConfig(APIs.getHostName(getActivity()), companyId);
        }
    }

    @OnClick({R.id.scan_button, R.id.cancel_button, R.id.demo_button, R.id.connect_button})
    public void onClick(View view) {
        // Serves the four views bound to this method and dispatches on their id; rescan and start
        // have their own handlers.
        switch (view.getId()) {
            case R.id.scan_button:
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_application_qr_code"));
                intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("please_fill_application_qr_code"));
                intent.putExtra("scan_to_close", true);
                startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
                break;
            case R.id.cancel_button:
                // Cancelling finishes the whole host activity, not just this dialog.
                getActivity().finish();
                break;
            case R.id.demo_button:
                ((PendingActivity) getActivity()).setApplicationInfo(NailSpaApplication.getApplication().getCompanyProfile().app_id, true);
                dismissDialog();
                break;
            case R.id.connect_button:
                verifyAndStartApplication();
                break;
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    private void showProgressDialog() {
        // Made non-cancelable so the user cannot dismiss the spinner while the check is running.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Guards against showing the same spinner twice if connect is tapped again while it is
        // still visible.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }

    private void checkNewConfig(String hostName, final String app_id) {
        showProgressDialog();
        // A separate client with 10-second connect and read timeouts; a timeout arrives in
        // onFailure and marks the ID as wrong.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        // Date fields in the profile response are parsed with this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // The base URL holds only a scheme and host; the scheme comes from APIs.getSchema(true)
        // and the host from the caller.
        HttpUrl baseUrl = new HttpUrl.Builder()
                .scheme(APIs.getSchema(true))
                .host(hostName)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        retrofit.create(RetrofitAPI.RESTful.class).getCompanyProfile(app_id).enqueue(new Callback<CompanyProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<CompanyProfileResponse> call, @NonNull Response<CompanyProfileResponse> response) {
                // Needs both an HTTP success and the body's success flag; unlike the scan path, a
                // profile in the body is not required. The progress dialog is dismissed after
                // every branch.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().success) {
                        ((PendingActivity) getActivity()).setApplicationInfo(app_id, true);
                        dismissDialog();
                    } else {
                        wrongServer();
                    }
                } else {
                    wrongServer();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<CompanyProfileResponse> call, @NonNull Throwable e) {
                wrongServer();
                dismissProgressDialog();
            }
        });
    }

    private void showInputConnectKey(String expectedKey, String applicationId) {
        new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getApplication().getStringTranslated("connect_key"))
                .content(NailSpaApplication.getApplication().getStringTranslated("enter_connect_key_description"))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
                .positiveText(NailSpaApplication.getApplication().getStringTranslated("ok"))
                .negativeText(NailSpaApplication.getApplication().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> {

                })
                .input(null, null, false, (dialog, input) -> {
                    if (expectedKey.equalsIgnoreCase(input.toString().trim())) {
                        ((PendingActivity) getActivity()).setApplicationInfo(applicationId, true);
                        dismissDialog();
                    } else {
                        showInputConnectKey(expectedKey, applicationId);
                    }
                })
                .show();
    }

    private void wrongServer() {
        // Shows the error on the ID field and keeps its text, so the user can edit it and tap
        // connect again.
        mAppIdEditText.setError(NailSpaApplication.getInstance().getStringTranslated("wrong_application_id"));
    }
}
