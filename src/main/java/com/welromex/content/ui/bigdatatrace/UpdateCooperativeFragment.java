/*
 * A dialog fragment over a blurred background that links the logged-in user to a cooperative,
 * either by choosing an existing one or by entering their own name and address. onCreateDialog
 * inflates the form, wires the buttons and starts an asynchronous fetch of the cooperative list.
 * When a non-empty list arrives, it becomes the autocomplete's adapter. onCheck is the
 * CheckBoxOnSelected callback that this fragment passes to each adapter it creates, and it
 * switches the isBothHtx mode. That mode decides which form fields updateCoopForFarmer posts. A
 * successful update writes the new values into the cached user and shows a confirmation whose
 * button closes the dialog, with a progress spinner covering the request.
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.adapter.HTXRegisterAdapter;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateCooperativeFragment  extends BlurDialogFragment implements HTXRegisterAdapter.CheckBoxOnSelected {
    private AppCompatAutoCompleteTextView mHTXAutoCompleteTextView;
    private Cooperative mSelectedHtx;
    private Button updateButton;
    private ACProgressFlower mACProgressFlower;
    private EditText nameEditText;
    private EditText addressEditText;
    private TextInputLayout name_editText;
    private TextInputLayout address_textInput;
    /**
     * False means the user picks an existing cooperative; true means they register their own name
     * and address.
     */
    private boolean isBothHtx = false;

    /**
     * Takes no arguments; all state is built in onCreateDialog.
     */
    public static UpdateCooperativeFragment newInstance() {
        return new UpdateCooperativeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the AlertDialog supplies the container when the view is
        // set on the builder.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_update_cooperative, null);
        mHTXAutoCompleteTextView = view.findViewById(R.id.htx_editText);
        nameEditText = view.findViewById(R.id.name_editText);
        addressEditText = view.findViewById(R.id.address_editText);
        updateButton = view.findViewById(R.id.update_button);
        address_textInput = view.findViewById(R.id.address_textInput);
        name_editText = view.findViewById(R.id.name_textInput);

        // Picking a suggestion copies its code and address into the two fields and locks them.
        // Their contents are only posted in own-cooperative mode.
        mHTXAutoCompleteTextView.setOnItemClickListener((parent, view1, position, id) -> {
            Cooperative cooperative = (Cooperative) parent.getItemAtPosition(position);
            mHTXAutoCompleteTextView.setText(cooperative.toString());
            nameEditText.setText(cooperative.code);
            addressEditText.setText(cooperative.address);
            nameEditText.setEnabled(false);
            addressEditText.setEnabled(false);
        });

        // Tapping an empty field opens the full suggestion list; once there is text, the normal
        // autocomplete filtering decides what shows.
        mHTXAutoCompleteTextView.setOnClickListener(v -> {
            if (mHTXAutoCompleteTextView.getText().toString().isEmpty()) {
                mHTXAutoCompleteTextView.showDropDown();
            }
        });

        // Runs while the dialog is built. Until a successful, non-empty response arrives,
        // mHtxAdapter stays null and the field offers no suggestions. Failures are ignored, so a
        // network error just leaves the field without suggestions.
        RetrofitAPI.getInstance(getActivity()).getCooperativeList().enqueue(new Callback<Cooperative.Response>() {
            @Override
            public void onResponse(@NonNull Call<Cooperative.Response> call, @NonNull Response<Cooperative.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        if (!response.body().data.isEmpty()) {
                            cooperatives = response.body().data;
                            mHtxAdapter = new HTXRegisterAdapter(UpdateCooperativeFragment.this.getActivity(), 0, cooperatives, UpdateCooperativeFragment.this, false);
                            mHTXAutoCompleteTextView.setAdapter(mHtxAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Cooperative.Response> call, @NonNull Throwable t) {

            }
        });

        updateButton.setOnClickListener(v -> updateCoopForFarmer());
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> dismissDialog());
        builder.setView(view);
        return builder.create();
    }

    /**
     * Both fields are filled only by the list response above and stay null if that request fails
     * or returns an empty list.
     */
    private List<Cooperative> cooperatives;
    private HTXRegisterAdapter mHtxAdapter;

    private void updateCoopForFarmer() {
        // In pick mode this holds the chosen cooperative's text, set when a suggestion is picked.
        // In own mode it holds the name, which onCheck prefills with the user's full name.
        String cooperativeCode = mHTXAutoCompleteTextView.getText().toString().trim();

        // An empty value shows an error on the field and sends no request, so no spinner appears.
        if (cooperativeCode.isEmpty()) {
            mHTXAutoCompleteTextView.setError("Vui lòng nhập mã Cơ sơ chế biến đóng gói (HTX; THT; DN)");
            return;
        }
        String business_name = nameEditText.getText().toString().trim();
        String business_address = addressEditText.getText().toString().trim();
        // The spinner is shown before the request and is dismissed in both callbacks.
        showProgressDialog();
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        // Reads the cached user; getUser_2 must return a logged-in user or this line fails before
        // any request is made.
        requestBodyBuilder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        // For example, in own mode the form holds user_id, cooperative_name, cooperative_address,
        // business_code and representative. In pick mode it holds only user_id and
        // cooperative_code.
        if (isBothHtx) {
            requestBodyBuilder.addFormDataPart("cooperative_name", business_name);
            requestBodyBuilder.addFormDataPart("cooperative_address", business_address);
            // Sends the same field as business_name, read again without trimming.
            requestBodyBuilder.addFormDataPart("business_code", nameEditText.getText().toString());
            requestBodyBuilder.addFormDataPart("representative", NailSpaApplication.getInstance().getUser_2().getFullName());
        } else
            requestBodyBuilder.addFormDataPart("cooperative_code", cooperativeCode);
        RetrofitAPI.getInstance(getActivity()).updateCoopForFarmer(requestBodyBuilder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        // The cached user takes the autocomplete text as its business code and the
                        // name field as its cooperative name, whichever mode was posted.
                        NailSpaApplication.getInstance().getUser_2().coop_business_code = cooperativeCode;
                        NailSpaApplication.getInstance().getUser_2().coop_name = business_name;
                        NailSpaApplication.getInstance().getUser_2().representative = NailSpaApplication.getInstance().getUser_2().getFullName();
                        // Once detached from its activity the cached user is still updated, but no dialog can show.
                        if (getActivity() != null) Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("congratulations")
                                , "Bạn đã tham gia Cơ sơ chế biến đóng gói (HTX; THT; DN) thành công!", (dialog, which) -> {
                                    dismissDialog();
                                });
                    } else if (getActivity() != null) {
                        // A response that arrives with a false success flag shows the server's own
                        // message instead of the generic retry text.
                        Utils.showDialog(getActivity(),"error",response.body().message,null);
                    }
                } else {
                    // A non-2xx status is handled like a network failure.
                    errorUpdate();
                }
                // Runs after the result dialog has been shown, so the spinner closes on every
                // response path.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                errorUpdate();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Returns quietly when the fragment is detached, so late callbacks don't try to show a dialog.
     */
    final void errorUpdate() {
        if (getActivity() == null) return;
        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                null);
    }


    @Override
    public void onCheck(boolean isBothHtx) {
        try {
            if (isBothHtx) {
                mHTXAutoCompleteTextView.dismissDropDown();
            } else {
                mHTXAutoCompleteTextView.setText("");
            }
        } catch (Exception ex) {
            Log.e("", ex.getLocalizedMessage());
        }
        // The flag is stored before the UI work is scheduled, so the next update posts the form
        // for the new mode.
        this.isBothHtx = isBothHtx;
        mHTXAutoCompleteTextView.setText("");
        mSelectedHtx = null;
        if (isBothHtx) {
            // runOnUiThread runs the block at once when already on the main thread and otherwise
            // posts it. It requires an attached activity.
            getActivity().runOnUiThread(() -> {
                name_editText.setVisibility(View.VISIBLE);
                nameEditText.setText("");
                addressEditText.setText("");
                nameEditText.setEnabled(true);
                addressEditText.setEnabled(true);
                address_textInput.setVisibility(View.VISIBLE);
                // Prefilling the user's full name makes the field non-empty, so an update in own
                // mode passes the empty check without any typing.
                mHTXAutoCompleteTextView.setText(NailSpaApplication.getInstance().getUser_2().getFullName());
                mHTXAutoCompleteTextView.setHint("Tên Cơ sơ chế biến đóng gói (HTX; THT; DN) của bạn");
                // An empty adapter stops the cooperative list from suggesting entries while the
                // user types their own name.
                mHTXAutoCompleteTextView.setAdapter(new HTXRegisterAdapter(UpdateCooperativeFragment.this.getActivity(), 0, new ArrayList<>(), UpdateCooperativeFragment.this, true));
                mHTXAutoCompleteTextView.dismissDropDown();
            });
            // Resets the list adapter's flag before that adapter is attached again in the other
            // branch. This needs mHtxAdapter to be non-null, which is only true once the list has
            // loaded.
            mHtxAdapter.isBothHtx = false;
        } else {
            getActivity().runOnUiThread(() -> {
                // INVISIBLE hides the name and address inputs but keeps their space, so the dialog
                // does not resize when switching modes.
                name_editText.setVisibility(View.INVISIBLE);
                address_textInput.setVisibility(View.INVISIBLE);
                mHTXAutoCompleteTextView.setHint("Cơ sơ chế biến đóng gói (HTX; THT; DN)");
                // Attaches the loaded list again; if it never loaded, this sets a null adapter and
                // the field has no suggestions.
                mHTXAutoCompleteTextView.setAdapter(mHtxAdapter);
                mHTXAutoCompleteTextView.dismissDropDown();
            });
        }
    }

    final void dismissDialog() {
        dismiss();
    }

    public void showProgressDialog() {
        // Needs an attached activity. The spinner is built once on first use and reused for later
        // requests.
        if (!getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                // Not cancelable, so the user can't dismiss the spinner while the request is still
                // running.
                mACProgressFlower.setCancelable(false);
            }
            // Prevents a second show call if an update is started while the spinner is already
            // visible.
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // Also skipped while the activity is finishing or detached, so the dialog may stay open in that case.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (mACProgressFlower != null) mACProgressFlower.dismiss();
        }
    }

    /**
     * Blur settings read by BlurDialogFragment: the background is captured at half size (a factor
     * of 2) and blurred with radius 3. The action bar is blurred too, there is no extra dimming
     * and debug output is off.
     */
    @Override
    protected float getDownScaleFactor() {
        return 2.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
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
