/*
 * Checks the saigontaste tenant's change-info screen through Robolectric against the stub server.
 * openChangeInfo switches tenant, signs in, taps the hub's fifth tab and then its change-info
 * entry, skipping other started screens until the right one appears. verifyPhone simulates phone
 * verification: it sets the Account Kit account, finds the kit activity the screen started for a
 * result, runs it and feeds its result back. Each test then checks the screen, the user's row in
 * the store, and, for a password change, the next sign-in.
 */
package com.welromex.content.ui.saigontaste.newui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The saigontaste member's "change my info" screen: a birthday, and a phone and a password verified by Account Kit. */
@RunWith(RobolectricTestRunner.class)
public class ChangeInfoTest extends ServerTest {
    /** Signs the member in, opens the profile tab and its "change my info" screen. */
    private SaigonTasteChangeInfoActivity openChangeInfo(String email) throws Exception {
        // The tenant is chosen first so that sign-in and the hub use the saigontaste setup.
        useTenant("saigontaste");
        signedIn(email, "secret123");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(4).performClick();
        // The tab bar's child at index 4 opens the profile, whose fragment is found by the tag
        // PROFILE.
        View profile = hub.getSupportFragmentManager().findFragmentByTag("PROFILE").getView();
        profile.findViewById(R.id.v_change_info).performClick();
        Intent next;
        // The hub may have started other screens first, so recorded intents are taken until the
        // change-info one appears.
        do {
            next = nextScreen(hub);
        } while (!SaigonTasteChangeInfoActivity.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(SaigonTasteChangeInfoActivity.class, next).setup().get();
    }

    /** Account Kit verifies the number set on its stand-in and answers the screen that asked. */
    private static void verifyPhone(SaigonTasteChangeInfoActivity screen, String number) {
        // The account carries country code 84 and the national number, which the kit activity then
        // returns.
        AccountKit.setAccount(new Account("ak-" + number, new PhoneNumber("84", number, "VN")));
        // The main looper is drained so the button's posted message runs and the screen starts
        // Account Kit before the intents are read.
        shadowOf(Looper.getMainLooper()).idle(); // a dialog's button answers in a posted message
        ShadowActivity.IntentForResult kit;
        // Other activities started for a result are skipped until the Account Kit one is found.
        do {
            kit = shadowOf(screen).getNextStartedActivityForResult();
        } while (!AccountKitActivity.class.getName().equals(kit.intent.getComponent().getClassName()));
        AccountKitActivity kitActivity = Robolectric.buildActivity(AccountKitActivity.class, kit.intent).setup().get();
        // receiveResult hands the kit's result code and data to the screen as if the kit activity
        // had returned.
        shadowOf(screen).receiveResult(kit.intent, shadowOf(kitActivity).getResultCode(), shadowOf(kitActivity).getResultIntent());
    }

    @Test
    public void aBirthdayAndAVerifiedPhoneAreAddedToTheAccount() throws Exception {
        SaigonTasteChangeInfoActivity screen = openChangeInfo("newcomer@saigontaste.example");
        // A member without a birthday sees the button that adds one.
        assertTrue(screen.findViewById(R.id.b_update_birthday).isShown());
        screen.findViewById(R.id.b_update_birthday).performClick();
        DialogFragment[] picker = new DialogFragment[1];
        // The date picker is a framework DialogFragment, found as the first such fragment on the
        // screen.
        await(() -> (picker[0] = (DialogFragment) screen.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null)) != null);
        // the picker opens on today; OK keeps it
        picker[0].getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Right after picking, both the label and the stored birthday use the ISO form yyyy-MM-dd
        // that LocalDate.toString gives.
        String today = LocalDate.now().toString();
        TextView birthday = screen.findViewById(R.id.tv_birthday);
        await(() -> birthday.isShown() && today.equals(birthday.getText().toString()));
        assertEquals(today, Store.str(server.store.byId("users", 2), "birthday"));

        assertTrue(screen.findViewById(R.id.b_update_phone).isShown());
        screen.findViewById(R.id.b_update_phone).performClick();
        // The number is verified without its leading zero, but the screen and the store keep it
        // with a 0 in front, so 912000111 becomes 0912000111.
        verifyPhone(screen, "912000111");
        TextView phone = screen.findViewById(R.id.tv_phone);
        await(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("0912000111", phone.getText().toString());
        assertEquals("0912000111", Store.str(server.store.byId("users", 2), "phone"));

        // reopened, the screen shows both instead of the buttons that add them
        SaigonTasteChangeInfoActivity again = Robolectric.buildActivity(SaigonTasteChangeInfoActivity.class, screen.getIntent()).setup().get();
        // Built again from the same intent, the screen now shows the birthday as dd/MM/yyyy,
        // unlike the ISO form shown just after picking.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_birthday).getVisibility());
        assertEquals("0912000111", ((TextView) again.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void thePasswordIsChangedAfterThePhoneIsVerified() throws Exception {
        SaigonTasteChangeInfoActivity screen = openChangeInfo("guest@saigontaste.example");
        screen.findViewById(R.id.b_change_password).performClick();
        // Changing the password first asks for phone verification in an AlertDialog, and its
        // positive button starts it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        verifyPhone(screen, "907654321");
        Intent next;
        do {
            // The password screen receives the verified number, with its leading 0, in the phone
            // extra.
            next = nextScreen(screen);
        } while (!ChangePasswordActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("0907654321", next.getStringExtra("phone"));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.new_password_editText)).setText("taste2024");
        ((EditText) change.findViewById(R.id.confirm_password_editText)).setText("taste2024");
        change.findViewById(R.id.change_password_button).performClick();
        await(change::isFinishing);
        // This member is row 1 of the users table.
        assertEquals("taste2024", Store.str(server.store.byId("users", 1), "password"));

        // the next start signs in with the new password
        NailSpaApplication.getInstance().setUser(null);
        // Clearing the in-memory user makes the pending screen sign in again from the saved
        // credentials, which now hold the new password.
        assertEquals("taste2024", Utils.getSharedPreferences(change).getString("login_password", ""));
        Robolectric.buildActivity(PendingActivity.class).setup();
        // Sign-in with the new password succeeds and yields the same email.
        await(() -> NailSpaApplication.getInstance().getUser_2() != null);
        assertEquals("guest@saigontaste.example", NailSpaApplication.getInstance().getUser_2().getEmail());
    }
}
