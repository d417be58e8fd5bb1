/*
 * Checks the member profile end to end against the stub server. Each profile test signs in, opens
 * the hub, taps the avatar and builds ProfileActivity from the intent that tap started. It then
 * changes one setting and checks both the server's store and what a freshly built screen shows.
 * The hub-menu tests instead pick a menu item by its code and follow the restart through
 * PendingActivity. await polls until a condition holds, because server replies arrive
 * asynchronously.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

/** The signed-in member's profile, opened from the hub's avatar: avatar, birthday, hobbies, language, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {
    /**
     * Uses the default tenant's member. Tests for another tenant call useTenant first and pass
     * that tenant's member.
     */
    private ProfileActivity openProfile() throws Exception {
        return openProfile("member@demospa.example");
    }

    private ProfileActivity openProfile(String email) throws Exception {
        signedIn(email, "secret123");
        Main2Activity hub = startHub();
        // The avatar opens the profile only after the signed-in user has loaded, so the click
        // waits for that.
        await(() -> NailSpaApplication.getInstance().getUser_2() != null);
        hub.findViewById(R.id.avatar_roundedImageView).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * Waits until the newest dialog is an AlertDialog that is showing, then presses its positive
     * button. Only the latest dialog is ever pressed.
     */
    private static void clickYes() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hobbiesChosenAreKeptByTheServerAndShownAfterReopening() throws Exception {
        ProfileActivity profile = openProfile();
        RecyclerView hobbies = profile.findViewById(R.id.hobbies_recyclerView);
        await(() -> hobbies.getAdapter() != null && hobbies.getAdapter().getItemCount() == 3);
        // Robolectric does not lay out this RecyclerView on its own. Measuring and laying it out
        // at 480 by 400 pixels gives its rows real positions for the touch events below.
        hobbies.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        hobbies.layout(0, 0, 480, 400);
        View yoga = hobbies.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A real down and up event, 5 pixels inside the second row and 50 ms apart, go through the
        // list's touch handling the way a finger tap would.
        hobbies.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, yoga.getX() + 5, yoga.getY() + 5, 0));
        hobbies.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, yoga.getX() + 5, yoga.getY() + 5, 0));
        // Selecting the second hobby makes the server's hobbies field for user 1 read "2".
        await(() -> "2".equals(Store.str(server.store.byId("users", 1), "hobbies")));

        // Clearing the cached hobbies makes the reopened screen fetch them again, so the selection
        // checked below must come from the server, not from memory.
        NailSpaApplication.getInstance().setHobbies(null);
        Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup();
        await(() -> NailSpaApplication.getInstance().getHobbies() != null);
        assertTrue(NailSpaApplication.getInstance().getHobbies().get(1).isSelected());
        assertFalse(NailSpaApplication.getInstance().getHobbies().get(0).isSelected());
    }

    @Test
    public void birthdayIsSetOnTheServerAndShownAfterReopening() throws Exception {
        useTenant("shopstyle"); // its member has given no birthday yet
        ProfileActivity profile = openProfile("member@shopstyle.example");

        profile.findViewById(R.id.birthday_textView).performClick();
        // A one-element array lets the polling lambda hand the found picker out, because a lambda
        // cannot assign a local variable.
        DialogFragment[] picker = new DialogFragment[1];
        await(() -> {
            // The picker is a framework DialogFragment, so it is searched for on the activity's
            // framework fragment manager, not the AndroidX one.
            for (android.app.Fragment fragment : profile.getFragmentManager().getFragments())
                if (fragment instanceof DatePickerDialog) picker[0] = (DialogFragment) fragment;
            return picker[0] != null && picker[0].getDialog() != null;
        });
        // Pressing OK without changing anything accepts the picker's starting date, which the
        // checks below expect to be today.
        picker[0].getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // LocalDate.toString gives year-month-day form, which both the server store and the text
        // view are expected to hold.
        String today = LocalDate.now().toString();
        await(() -> today.equals(Store.str(server.store.byId("users", 1), "birthday")));
        TextView birthday = profile.findViewById(R.id.birthday_textView);
        await(() -> today.equals(birthday.getText().toString()));

        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup().get();
        assertEquals(today, ((TextView) again.findViewById(R.id.birthday_textView)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picked file at once
    public void aPickedAvatarIsUploadedAndShownAfterReopening() throws Exception {
        ProfileActivity profile = openProfile();
        // Stores the picture value from before the upload, so the wait below can tell when the
        // server has replaced it.
        String before = Store.str(server.store.byId("users", 1), "picture");
        profile.findViewById(R.id.avatar_imageView).performClick();
        // The avatar click asks for confirmation first and starts the chooser for a result only
        // after that.
        clickYes();
        Intent chooser = startedForResult(profile, Intent.ACTION_CHOOSER);
        // A 64 by 64 JPEG written to the app's cache folder is returned as the file the chooser
        // picked.
        File photo = new File(profile.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked file goes to the crop screen next. Building that screen and returning its own
        // result intent completes the crop without user input.
        Intent crop = startedForResult(profile, CropImageActivity.class.getName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        await(() -> !before.equals(Store.str(server.store.byId("users", 1), "picture")));
        String picture = Store.str(server.store.byId("users", 1), "picture").replace("{host}", "127.0.0.1");
        await(() -> picture.equals(NailSpaApplication.getInstance().getUser_2().getAvatarUrl()));
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup().get();
        // After reopening, the upload status line shows the translated phrase for "edit".
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("edit"),
                ((TextView) again.findViewById(R.id.upload_status_textView)).getText().toString());
    }

    @Test
    public void chosenLanguageIsStoredAndItsPhrasesReplaceTheTexts() throws Exception {
        ProfileActivity profile = openProfile();
        // Before any change, the title is the English phrase.
        assertEquals("Profile", ((TextView) profile.findViewById(R.id.title_textView)).getText().toString());
        RecyclerView languages = profile.findViewById(R.id.language_recyclerView);
        await(() -> languages.getAdapter() != null);
        profile.findViewById(R.id.language_view).performClick();
        // A holder is created with view type 0 and bound to position 1 by hand, so that row can be
        // clicked without laying out the list.
        RecyclerView.ViewHolder vietnamese = languages.getAdapter().createViewHolder(languages, 0);
        languages.getAdapter().bindViewHolder(vietnamese, 1);
        vietnamese.itemView.performClick();
        clickYes();

        // Confirming the language restarts the profile. nextScreen returns the intent for that
        // restart, which is built below.
        Intent reopened = nextScreen(profile);
        // The server now stores language 2 for user 1, and the rebuilt title shows that language's
        // phrase.
        assertEquals(2, Store.num(server.store.byId("users", 1), "app_language"));
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, reopened).setup().get();
        assertEquals("Hồ sơ", ((TextView) again.findViewById(R.id.title_textView)).getText().toString());
    }

    @Test
    public void signingOutUnbindsTheDeviceAndForgetsTheLogIn() throws Exception {
        ProfileActivity profile = openProfile();
        // This is the token the app registered with Firebase. The wait below requires a devices
        // row that binds it to user 1 before sign-out, so the later user_id of 0 proves an unbind
        // took place.
        String token = FirebaseInstanceId.getInstance().getToken();
        await(() -> server.store.row("devices", d -> Store.str(d, "token").equals(token) && Store.num(d, "user_id") == 1) != null);

        TextView logout = profile.findViewById(R.id.logout_imageView); // the button that reads "Logout"
        assertTrue(logout.isShown());
        assertEquals("Logout", logout.getText().toString());
        logout.performClick();
        clickYes();

        await(profile::isFinishing);
        assertNull(NailSpaApplication.getInstance().getUser_2());
        // With an empty default, a missing key and a cleared key both pass.
        assertEquals("", Utils.getSharedPreferences(profile).getString("login_email", ""));
        // The device row itself remains, and only its user_id is reset to 0.
        assertEquals(0, Store.num(server.store.row("devices", d -> Store.str(d, "token").equals(token)), "user_id"));
        // The logout extra is expected on the profile's own intent once the profile is finishing.
        assertTrue(profile.getIntent().getBooleanExtra(ProfileActivity.EXTRA_LOGOUT, false));
    }

    @Test
    public void syncFromTheHubMenuLoadsTheAppAgain() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        // The item is found by its code, so it does not depend on menu order. The last match wins,
        // and item stays -1 if nothing matches.
        int item = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("SYNC".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode())) item = i;
        menu.performItemClick(menu, item, item);
        Intent restart = shadowOf(hub).getNextStartedActivity();
        assertEquals(PendingActivity.class.getName(), restart.getComponent().getClassName());
        // Sync clears last_config. The "-" default tells an empty stored value apart from a
        // missing key.
        assertEquals("", Utils.getSharedPreferences(hub).getString("last_config", "-"));

        // The company is renamed on the server before PendingActivity runs, which proves the name
        // checked below was fetched again and not kept from the first start.
        server.store.profile().addProperty("company_name", "Demo Nail Spa & Lashes");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class, restart).setup().get();
        nextScreen(pending);
        assertEquals("Demo Nail Spa & Lashes", NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
        // After the reload, last_config holds the server profile's modified value.
        assertEquals(Store.str(server.store.profile(), "modified"), Utils.getSharedPreferences(hub).getString("last_config", ""));
    }

    @Test
    public void reconnectFromTheHubMenuStartsTheAppsOwnIdAgain() throws Exception {
        // Starting on another tenant makes the switch back to the app's own id visible.
        useTenant("shopstyle");
        Main2Activity hub = startHub();
        HubMenu.open(hub, "RECONNECT");
        Intent restart = shadowOf(hub).getNextStartedActivity();
        assertEquals(PendingActivity.class.getName(), restart.getComponent().getClassName());

        nextScreen(Robolectric.buildActivity(PendingActivity.class, restart).setup().get());
        // Reconnect brings back the app's own application id and that tenant's company profile.
        assertEquals("demospa", APIs.getApplicationId(hub));
        assertEquals("Demo Nail Spa", NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
    }

    @Test
    public void exitFromTheHubMenuClosesTheApp() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "EXIT");
        // Exit finishes the hub, and isFinishing is already true right after the click.
        assertTrue(hub.isFinishing());
    }
}
