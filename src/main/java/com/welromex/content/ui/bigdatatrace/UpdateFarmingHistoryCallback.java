/*
 * Handles the reply to saving the edited farming history of UpdateHistoryFarmingActivity. On a
 * successful HTTP status with a true success flag, it clears the edited state, disables the save
 * button, sets RESULT_OK and shows a dialog whose button finishes the activity. An unsuccessful
 * reply and a transport failure both go to activity.updateArableError().
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateFarmingHistoryCallback implements Callback<RetrofitAPI.Response> {
    final UpdateHistoryFarmingActivity activity;

    UpdateFarmingHistoryCallback(UpdateHistoryFarmingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
            if (response.isSuccessful() && response.body().success) {
                activity.dismissProgressDialog();
                // Cleared together with the save button, so the activity no longer treats the
                // screen as holding unsaved changes.
                activity.isEdited = false;
                activity.mSaveButton.setEnabled(false);
                activity.setResult(Activity.RESULT_OK);
                Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("success"),
                        NailSpaApplication.getInstance().getStringTranslated("your_farming_history_has_been_updated"), (dialog, which) -> activity.finish());
            } else {
                activity.updateArableError();
            }
    }

    @Override
    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
        activity.updateArableError();

    }
}
