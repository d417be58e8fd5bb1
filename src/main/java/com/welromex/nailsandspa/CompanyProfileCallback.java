/*
 * Receives the company-profile reply that PendingActivity.loadCompanyProfile requests. A
 * successful reply that carries a profile is stored on the application, and the activity then
 * resumes its launch chain through loadIntroductions. Any other outcome shows the can't-get-data
 * dialog, whose button finishes the activity: an HTTP error, success false, a null profile or a
 * network failure. The dialog appears only while PendingActivity.mActive is true.
 */
package com.welromex.nailsandspa;

import androidx.annotation.NonNull;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.retrofit.RetrofitAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CompanyProfileCallback implements Callback<CompanyProfileResponse> {

    final PendingActivity activity;

    CompanyProfileCallback(PendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<CompanyProfileResponse> call, @NonNull Response<CompanyProfileResponse> response) {
        if (response.isSuccessful() && response.body().success) {
            if (response.body().profile == null) {
                if (PendingActivity.mActive) {
                    Utils.showDialogCanNotGetData(activity, (dialogInterface1, i1) -> activity.finish());
                }
            } else {
                NailSpaApplication.getInstance().setCompanyProfile(response.body().profile, activity);
                // RetrofitAPI.release() runs after the profile is stored and before
                // loadIntroductions sends the next request, the same order parseCompanyProfile
                // uses.
                RetrofitAPI.release();
                activity.loadIntroductions();
            }
        } else {
            if (PendingActivity.mActive) {
                Utils.showDialogCanNotGetData(activity, (dialogInterface1, i1) -> activity.finish());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<CompanyProfileResponse> call, @NonNull Throwable t) {
        t.printStackTrace();
        if (PendingActivity.mActive) {
            Utils.showDialogCanNotGetData(activity, (dialogInterface, i) -> activity.finish());
        }
    }
}
