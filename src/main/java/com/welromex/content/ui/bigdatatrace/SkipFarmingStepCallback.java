/*
 * Handles the server reply to a request that skips the current farming step in
 * UpdateHistoryFarmingActivity. A successful HTTP status plus a true success flag shows a dialog
 * that returns RESULT_OK and finishes the activity. Any other reply, or a transport failure, shows
 * an error dialog and keeps the screen open.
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

class SkipFarmingStepCallback implements Callback<RetrofitAPI.Response>{

    final UpdateHistoryFarmingActivity activity;

    SkipFarmingStepCallback(UpdateHistoryFarmingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
        if (response.isSuccessful() && response.body().success){
            Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                    "Bước canh tác này đã được bỏ qua thành công."
                    ,(dialog, which) -> {
                        activity.setResult(Activity.RESULT_OK,activity.getIntent());
                        activity.finish();
                    });
            // Set immediately after showing the dialog, before the user taps it, so the step reads
            // as skipped even while the confirmation is still on screen.
            activity.mArableStep.is_skip = 1;
        }else {
            Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("error"),
                    "Đã có lỗi xảy ra khi bỏ qua bước canh tác này. Vui lòng thử lại sau!",null);
        }
    }

    @Override
    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
        Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("error"),
                "Lỗi máy chủ. Không thể bỏ qua bước canh tác lúc này, vui lòng thử lại sau!",null);
    }
}
