/*
 * Follows a farmer through the diary of a registered land. The second land's row opens
 * LandRegisteredActivity, and the footer of its history row starts UpdateHistoryFarmingActivity
 * for the next step. Saving a step that has a new photo asks for an account and starts
 * UploadService, which is then run by hand to write the step to the server. The same diary intent
 * is rebuilt twice more, first to skip a step and then to finish with the harvest step, which sets
 * the land's product registration status.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.youtube.UploadService;
import com.welromex.nailsandspa.R;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The farming diary of a registered land, its photos uploaded in the background. */
@RunWith(RobolectricTestRunner.class)
public class FarmingDiaryTest extends FarmTest {


    /**
     * Presses the positive button of the newest AlertDialog that is showing. Each confirmation in
     * the flow goes through this helper.
     */
    private static void clickPositive() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void farmerWritesTheNextStepWithAPhotoThatUploadsInTheBackground() throws Exception {
        // The permission is granted before any screen starts, so the account step on save runs
        // with GET_ACCOUNTS already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        LandListActivity lands = openLands();
        RecyclerView list = lands.findViewById(R.id.lands_recyclerView);
        // Clicking the row expands it, and its provide button appears only after that, which is
        // why the test waits.
        row(list, 1).performClick();
        await(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.provide_view).isShown());
        row(list, 1).findViewById(R.id.provide_view).performClick();
        // LandRegisteredActivity is started for a result, so its intent is read from the
        // for-result queue.
        LandRegisteredActivity registered = Robolectric.buildActivity(LandRegisteredActivity.class,
                startedForResult(lands, LandRegisteredActivity.class.getName())).setup().get();

        // the land's history: the step done, then the row that adds the next one
        RecyclerView landsDone = registered.findViewById(R.id.lands_recyclerView);
        // The history holds one land. Its child list has the completed step at position 0 and the
        // add footer at position 1.
        await(() -> landsDone.getAdapter().getItemCount() == 1);
        // its footer adds the next step once the land's process steps are in (a reply of its own)
        View[] add = new View[1];
        await(() -> {
            RecyclerView.ViewHolder land = landsDone.findViewHolderForAdapterPosition(0);
            RecyclerView.ViewHolder footer = land == null ? null
                    : ((RecyclerView) land.itemView.findViewById(R.id.child_recyclerView)).findViewHolderForAdapterPosition(1);
            add[0] = footer == null ? null : footer.itemView;
            return add[0] != null && "Thêm bước canh tác".equals(((TextView) add[0].findViewById(R.id.add_step_textView)).getText().toString());
        });
        add[0].performClick();
        Intent diaryIntent = startedForResult(registered, UpdateHistoryFarmingActivity.class.getName());
        UpdateHistoryFarmingActivity diary = Robolectric.buildActivity(UpdateHistoryFarmingActivity.class, diaryIntent).setup().get();
        EditText description = diary.findViewById(R.id.description_editText);
        // The step to write loads asynchronously, and the description field is enabled only once
        // it has loaded. Here the next step is 2.
        await(() -> diary.mArableStep != null && description.isEnabled());
        assertEquals("2", diary.mArableStep.step);

        description.requestFocus();
        description.setText("Seedlings set 40 cm apart.");
        RecyclerView photos = diary.findViewById(R.id.photos_recyclerView);
        // Clicking the first photo row starts a chooser for a result, and that result returns the
        // 8 by 8 PNG written below.
        row(photos, 0).findViewById(R.id.item_photo).performClick();
        File picture = new File(diary.getCacheDir(), "seedlings.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(diary).receiveResult(startedForResult(diary, Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The picked photo adds a row, raising the count from one to two.
        await(() -> photos.getAdapter().getItemCount() == 2);

        // new media go up in the background under the account the farmer picks
        diary.findViewById(R.id.save_button).performClick();
        // Save first asks, through the system account chooser, which account to upload under.
        Intent chooseAccount = startedForResult(diary, "android.accounts.ChooseTypeAndAccountActivity");
        shadowOf(diary).receiveResult(chooseAccount, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "nam.farmer@example.com"));
        clickPositive();
        Intent[] started = new Intent[1];
        // The service intent appears only after the confirmation is handled, and the array carries
        // it out of the lambda.
        await(() -> (started[0] = shadowOf(diary).getNextStartedService()) != null);
        Intent upload = started[0];
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run started services, so the service is created and sent its start
        // command by hand with startId 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        JsonObject[] record = new JsonObject[1];
        // The step row for land 2, step 2, appears only after the upload has finished and posted
        // it.
        await(() -> (record[0] = server.store.row("arable_steps", r -> Store.num(r, "land_id") == 2
                && Store.str(r, "step").equals("2"))) != null);
        assertEquals("Seedlings set 40 cm apart.", Store.str(record[0], "description"));
        // The stored image list holds one image, the picked photo.
        assertEquals(1, record[0].getAsJsonArray("image_list").size());

        // the next step is skipped; the last one, the harvest, completes the land's farming
        UpdateHistoryFarmingActivity next = Robolectric.buildActivity(UpdateHistoryFarmingActivity.class, diaryIntent).setup().get();
        await(() -> next.mArableStep != null);
        ((android.widget.Spinner) next.findViewById(R.id.steps_spinner)).setSelection(2);
        await(() -> next.mArableStep != null && "3".equals(next.mArableStep.step));
        next.findViewById(R.id.skip_button).performClick();
        clickPositive();
        // A skipped step is stored with is_skip set to 1.
        await(() -> server.store.row("arable_steps", r -> Store.num(r, "land_id") == 2 && Store.str(r, "step").equals("3")
                && Store.num(r, "is_skip") == 1) != null);
        // A second dialog follows the skip and is confirmed as well.
        clickPositive();
        UpdateHistoryFarmingActivity harvest = Robolectric.buildActivity(UpdateHistoryFarmingActivity.class, diaryIntent).setup().get();
        await(() -> harvest.mArableStep != null);
        await(() -> true);
        ((android.widget.Spinner) harvest.findViewById(R.id.steps_spinner)).setSelection(3);
        await(() -> harvest.mArableStep != null && harvest.mArableStep.is_harvest == 1);
        // On the harvest step, the skip button turns into the button that completes the farming.
        assertEquals("Hoàn tất canh tác", ((android.widget.Button) harvest.findViewById(R.id.skip_button)).getText().toString());
        harvest.findViewById(R.id.skip_button).performClick();
        clickPositive();
        // Finishing the harvest sets the land's product registration status to "2".
        await(() -> Store.str(server.store.row("product_registrations", r -> Store.num(r, "land_id") == 2), "status").equals("2"));
    }
}
