/*
 * Checks the documents step for a pickup driver whose driverRegistration is 0; the test sets that
 * before sign-in, so PendingActivity routes to PikupDriverInfoActivity rather than to the driver
 * screen. pick stands in for the gallery and the cropper by answering two activity-for-result
 * requests in turn, so a picture slot ends up holding a cropped image. One test uploads an avatar
 * and an ID card and then checks the server's counters and the status tab. The other submits with
 * no picture at all and expects a refusal dialog.
 */
package com.welromex.content.ui.pikup.driverinfoinput;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.pikup.PikupCustomerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A driver not yet approved is asked for its documents after the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PikupDriverInfoTest extends ServerTest {

    /** The user picks a photo from the gallery for that picture slot; the cropper gives it back. */
    private static void pick(Activity screen, int slot, File photo) {
        screen.findViewById(slot).performClick();
        // The slot click starts the chooser for a result. Handing it the photo's file URI makes
        // the screen start the cropper, so the second request exists only after the first result
        // has been delivered.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The cropper is built for real so that its result intent carries the cropped image back
        // to the screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void newDriverSendsItsPhotosAndSeesTheReviewStatus() throws Exception {
        useTenant("123pickup");
        JsonObject me = server.store.byId("users", 2);
        // driverRegistration must be 0 before signing in, because the route is chosen from it at
        // start-up.
        me.addProperty("driverRegistration", 0);
        signedIn("driver@123pickup.example", "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        Intent next = nextScreen(pending);
        assertEquals(PikupDriverInfoActivity.class.getName(), next.getComponent().getClassName());
        PikupDriverInfoActivity screen = Robolectric.buildActivity(PikupDriverInfoActivity.class, next).setup().get();

        // A real 64×64 JPEG in the cache directory gives the cropper something it can decode. The
        // same file fills both slots.
        File photo = new File(screen.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(screen, R.id.iv_avatar_1, photo);
        pick(screen, R.id.iv_card_1, photo);
        screen.findViewById(R.id.b_ok).performClick();
        // After submitting, registration moves to 2. Each count is 1 for the kinds that got a
        // picture and 0 for the driving licence, which was never picked.
        await(() -> me.get("driverRegistration").getAsInt() == 2);
        assertEquals(1, me.get("image_count").getAsInt());
        assertEquals(1, me.get("id_card_image_count").getAsInt());
        assertEquals(0, me.get("driving_license_image_count").getAsInt());
        await(() -> "Submitted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the status tab shows the server's status: the documents are under review
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.container);
        // Page 2 of the pager is the status tab. Its text comes from the server, so the test waits
        // until it is not empty.
        pager.setCurrentItem(2);
        await(() -> screen.findViewById(R.id.tv) != null && ((TextView) screen.findViewById(R.id.tv)).getText().length() > 0);
        assertEquals("Please wait. We are working on your request", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
    }

    // nothing to send
    @Test
    public void documentsWithoutAPictureAreRefused() throws Exception {
        useTenant("123pickup");
        server.store.byId("users", 2).addProperty("driverRegistration", 0);
        signedIn("driver@123pickup.example", "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        PikupDriverInfoActivity screen = Robolectric.buildActivity(PikupDriverInfoActivity.class, nextScreen(pending)).setup().get();
        screen.findViewById(R.id.b_ok).performClick();
        // getDecorView makes the dialog build its content, so that findViewById can find
        // alertTitle.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView();
        assertEquals("You must have at least one picture to upload",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
