/*
 * Each time the fragment resumes it shows a spinner and asks the server for the current user's
 * driver status. The callback copies any driverRegistration integer in the JSON object into the
 * user object, then showStatus hides the spinner and maps the registration value to a message: 0
 * asks for documents, 1 means approved, 2 means in progress, and any other value gives empty text.
 * Both the failure path and an unexpected body still reach showStatus, so the user sees whatever
 * value was held before.
 */
package com.welromex.content.ui.pikup.driverinfoinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the driver registration status of the current user as a message, as the server holds it
 * (checkDriverStatus) each time the tab shows.
 */
public class PikupInfoInputStatusFragment extends Fragment {
    private ProgressBar pbLoading;
    private TextView tv;

    public static PikupInfoInputStatusFragment newInstance(){
        return new PikupInfoInputStatusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_info_input_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pbLoading = view.findViewById(R.id.pb_loading);
        tv = view.findViewById(R.id.tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown on every resume and hidden in showStatus.
        pbLoading.setVisibility(View.VISIBLE);
        // The callback writes into this local user, while showStatus reads getUser_2() again.
        User user = NailSpaApplication.getInstance().getUser_2();
        RetrofitAPI.getInstance(getContext()).checkDriverStatus(user.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // the signed-in user keeps the server's status
                if (response.body() != null && response.body().isJsonObject() && response.body().getAsJsonObject().has("driverRegistration"))
                    user.driverRegistration = response.body().getAsJsonObject().get("driverRegistration").getAsInt();
                // This runs whether or not the body had the field, so the spinner is hidden even
                // for an unexpected response.
                showStatus();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                // On failure the message reflects the registration value the user already had.
                showStatus();
            }
        });
    }

    private void showStatus() {
        // The callback can arrive after the view is destroyed, and then nothing is updated.
        if (getView() == null) return;
        pbLoading.setVisibility(View.GONE);

        // A value of 2, for example, shows the request-in-progress message.
        switch (NailSpaApplication.getInstance().getUser_2().driverRegistration) {
            case 0:
                tv.setText("Waiting for your mandatory documents. Please prepare and submit");
                break;
            case 1:
                tv.setText("Your information has been approved");
                break;
            case 2:
                tv.setText("Please wait. We are working on your request");
                break;
            default:
                // Any code other than 0, 1 or 2 leaves the text empty.
                tv.setText("");
        }
    }
}
