/*
 * Continues the media upload flow of UpdateHistoryFarmingActivity once the needed permissions are
 * granted. Without a chosen account, it asks the user to pick one and returns without uploading.
 * With an account, it shows a notice dialog whose button hands the step, media lists and account
 * name to UploadService. It then returns RESULT_OK with an uploading flag and closes the activity.
 * A refused permission does nothing.
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.youtube.UploadService;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.Locale;

import pl.tajchert.nammu.PermissionCallback;

class UploadPermissionCallback implements PermissionCallback {
    final UpdateHistoryFarmingActivity activity;

    UploadPermissionCallback(UpdateHistoryFarmingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permissionGranted() {
        final String message;
        // The account check comes first, so no dialog or service start happens until
        // mChosenAccountName is set.
        if (activity.mChosenAccountName == null) {
            Toast.makeText(activity, NailSpaApplication.getInstance().getStringTranslated("please_select_account"), Toast.LENGTH_LONG).show();
            activity.chooseAccount();
            return;
        } else
            message = NailSpaApplication.getInstance().getStringTranslated("updating_farming_history_in_notification");
        Utils.showDialog(activity, NailSpaApplication.getInstance().getStringTranslated("thank_you"), message, (dialog, which) -> {
            // Stored on the application object, so the step stays reachable after this activity
            // finishes right after starting the service.
            NailSpaApplication.getInstance().mArableStep = activity.mArableStep;
            Intent upload = new Intent(activity, UploadService.class);
            upload.putExtra("app_id", APIs.getApplicationId(activity));
            upload.putExtra("user_id",NailSpaApplication.getInstance().getUser_2().getId());
            upload.putParcelableArrayListExtra("videos", activity.mVideosList);
            upload.putParcelableArrayListExtra("photos", activity.mPhotoList);
            upload.putParcelableArrayListExtra("voices", activity.mVoiceList);
            upload.putExtra("accountName", activity.mChosenAccountName);
            upload.putExtra("api", 2);
            // Marks which land step is uploading, as "<land_id>-<step>"
            NailSpaApplication.getInstance().mUploadingArableStep = String.format(Locale.getDefault(),
                    "%s-%s", activity.mArableStep.land_id, activity.mArableStep.step);
            // At this point the marker reads, e.g., 12-3 for land_id 12 and step 3.
            activity.startService(upload);
            // Flags the returned intent as an upload in progress, since the service carries on
            // after this activity finishes.
            activity.getIntent().putExtra("uploading",true);
            activity.setResult(Activity.RESULT_OK,activity.getIntent());
            activity.finish();
        });
    }

    @Override
    public void permissionRefused() {

    }
}
