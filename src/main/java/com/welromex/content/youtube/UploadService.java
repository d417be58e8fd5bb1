/*
 * Runs on the IntentService worker thread, one intent at a time, so the upload call is made
 * synchronously with execute. Nothing happens unless api is 2 and a step record is set; otherwise
 * the intent is dropped without a notification. The form gets the step's text fields, then every
 * picked file that still exists on disk. It is posted with the user_id extra, the land and the
 * step, and the single notification is then replaced by the result.
 */
package com.welromex.content.youtube;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.nailsandspa.NailSpaApplication;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads in the background the farming record kept in NailSpaApplication.mArableStep together with
 * the new photos, videos and voice records given as extras ("photos", "videos", "voices"), and tells
 * the result in a notification. Extra "api" 2 = the farming diary (arableStep).
 */
public class UploadService extends IntentService {
    private static final String CHANNEL_ID = "upload";
    /**
     * One fixed id, so the result notification replaces the progress one rather than stacking.
     */
    private static final int NOTIFICATION_ID = 3001;

    public UploadService() {
        super("UploadService");
    }

    /**
     * The text fields of a farming step record, as the arableStep post takes them.
     */
    public static MultipartBody.Builder arableStepForm(ArableStep step) {
        // Every field is always sent, a null value as an empty string, so the server gets the same
        // set of keys each time.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The form key quarantinePeriod carries the step's quarantineTime.
        String[][] fields = {
                {"description", step.description}, {"execution_person", step.execution_person},
                {"execution_date", step.execution_date}, {"quarantinePeriod", step.quarantineTime},
                {"quantity", step.quantity}, {"unit", step.unit},
                {"cooperative_id", String.valueOf(step.cooperative_id)},
                {"product_registration_id", step.product_registration_id},
                {"harvest_id", step.harvest_id}, {"arable_id", step.arable_id}};
        for (String[] field : fields)
            form.addFormDataPart(field[0], field[1] == null ? "" : field[1]);
        // Returned unbuilt, so the caller can still add file parts.
        return form;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArableStep step = NailSpaApplication.getInstance().mArableStep;
        if (intent == null || step == null || intent.getIntExtra("api", 0) != 2)
            return;
        notify(NailSpaApplication.getInstance().getStringTranslated("updating_farming_history_in_notification"), true);

        MultipartBody.Builder form = arableStepForm(step);
        ArrayList<PhotoPicker> photos = intent.getParcelableArrayListExtra("photos");
        ArrayList<VideoPicker> videos = intent.getParcelableArrayListExtra("videos");
        ArrayList<VoiceRecordPicker> voices = intent.getParcelableArrayListExtra("voices");
        // A missing list adds no parts. Entries marked isAdd are skipped; only the others are
        // uploaded.
        if (photos != null)
            for (PhotoPicker photo : photos)
                if (!photo.isAdd()) addFile(form, "image_list[]", photo.getUri(), "image/*");
        if (videos != null)
            for (VideoPicker video : videos)
                if (!video.isAdd()) addFile(form, "videos[]", video.getUri(), "video/*");
        // Voice records that already have a url are not sent again.
        if (voices != null)
            for (VoiceRecordPicker voice : voices)
                if (!voice.isAdd() && voice.url == null) addFile(form, "recording[]", voice.getUri(), "audio/*");

        boolean success;
        try {
            // A null body, success false and any exception from the call all count as failure.
            RetrofitAPI.Response response = RetrofitAPI.getInstance(this)
                    .arableStepPost(intent.getIntExtra("user_id", 0), step.land_id, step.step, form.build())
                    .execute().body();
            success = response != null && response.success;
        } catch (Exception e) {
            success = false;
        }
        // Cleared whether or not the upload succeeded.
        NailSpaApplication.getInstance().mUploadingArableStep = null;
        notify(NailSpaApplication.getInstance().getStringTranslated(success
                ? "your_farming_history_has_been_updated" : "please_try_again"), false);
    }

    private void addFile(MultipartBody.Builder form, String name, Uri uri, String type) {
        // A uri that cannot be turned into an existing local file is skipped without error, and
        // the upload goes on with the remaining parts.
        if (uri == null)
            return;
        // file: uris already carry the path; others, such as content: uris, are resolved with
        // Utils.getRealPathFromURI.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : Utils.getRealPathFromURI(this, uri);
        if (path == null || !new File(path).exists())
            return;
        File file = new File(path);
        // The part keeps the file's own name, and the media type is the wildcard given by the
        // caller.
        form.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(type), file));
    }

    private void notify(String text, boolean ongoing) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0. Creating the same channel id again leaves the
        // existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Upload", NotificationManager.IMPORTANCE_LOW));
        // While ongoing it shows an indeterminate bar and cannot be swiped away. The result
        // version drops the bar and goes away when tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(text)
                .setOngoing(ongoing)
                .setProgress(0, 0, ongoing)
                .setAutoCancel(!ongoing)
                .build());
    }
}
