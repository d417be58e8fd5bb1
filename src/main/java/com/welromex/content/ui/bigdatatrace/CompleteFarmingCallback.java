/*
 * Handles the server reply to a request that completes farming on a field for
 * UpdateHistoryFarmingActivity. A reply counts as success only when the HTTP status is successful
 * and the body's success flag is true. On success, a confirmation dialog appears whose button
 * returns RESULT_OK with the activity's own intent and closes the screen. Any other reply, or a
 * transport failure, shows an error dialog and leaves the activity open.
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

class CompleteFarmingCallback implements Callback<RetrofitAPI.Response>{
    final UpdateHistoryFarmingActivity activity;

    CompleteFarmingCallback(UpdateHistoryFarmingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
        if (response.isSuccessful() && response.body().success){
            Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                    "Ruộng của bạn đã hoàn tất canh tác. \nBạn có thể đăng ký truy xuất để tiếp tục canh tác vụ mùa tiếp theo. \nCảm ơn!",
                    (dialog, which) -> {
                        activity.setResult(Activity.RESULT_OK,activity.getIntent());
                        activity.finish();
                    });
            // Runs right after the dialog is shown, not when its button is tapped, so the current
            // step is already flagged as skipped while the dialog is up.
            activity.mArableStep.is_skip = 1;
        }else {
            Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("error"),
                    "Đã có lỗi xảy ra khi hoàn tất canh tác ruộng. Vui lòng liên hệ với chung tôi để được trợ giúp!",null);
        }
    }

    @Override
    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
        Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("error"),
                "Lỗi máy chủ. Không thể hoàn tất canh tác ruộng lúc này, vui lòng thử lại sau!",null);
    }
}
