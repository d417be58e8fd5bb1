/*
 * Tests the launcher's sign-in panel against the test server for two tenants. The flows are
 * Facebook, a phone verified through Account Kit that either signs in or goes on to driver
 * registration, and e-mail or phone with a password, including a password change the server asks
 * for. Each test opens PendingActivity with openPanel and sets accounts on SimpleFacebook or
 * AccountKit. It follows each started intent with nextScreen and builds the next activity itself.
 * Finally it checks the users and devices rows the server stored. forgetAccounts clears both SDK
 * accounts after every test.
 */
package com.welromex.nailsandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.WebContentActivity;
import com.welromex.content.ui.login.CheckEmailExistActivity;
import com.welromex.content.ui.pikup.driverinfoinput.PikupDriverInfoActivity;
import com.welromex.content.ui.saigontaste.login.LoginByPhoneActivity;
import com.welromex.content.ui.saigontaste.login.RegisterByPhoneActivity;
import com.welromex.content.ui.saigontaste.newui.profile.ChangePasswordActivity;
import com.welromex.stubserver.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The sign-in panel of the ride app's launcher: Facebook, or a phone number verified by Account Kit. */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest extends ServerTest {
    /**
     * This is compared with the started intent's component class name, so it holds the fully
     * qualified name.
     */
    private static final String DRIVER_DOCUMENTS = PikupDriverInfoActivity.class.getName();

    /**
     * ServerTest resets only Account Kit before a test, so the static Facebook account would
     * otherwise carry into the next test.
     */
    @After
    public void forgetAccounts() {
        SimpleFacebook.setAccount(null);
        AccountKit.setAccount(null);
    }

    /**
     * The default tenant is 123pickup2, whose unapproved drivers land on DRIVER_DOCUMENTS.
     */
    private PendingActivity openPanel() throws InterruptedException {
        return openPanel("123pickup2");
    }

    private PendingActivity openPanel(String tenant) throws InterruptedException {
        // This must run before the launcher is built, because the launcher reads application_id
        // when it starts.
        useTenant(tenant);
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        // The login layout is not visible right after setup, so its visibility is polled.
        await(() -> pending.findViewById(R.id.id_layout_login).getVisibility() == View.VISIBLE);
        return pending;
    }

    /**
     * The signed-in panel loads the SaigonTaste home data (that tenant's routes) and opens the main
     * screen; the 123pickup apps open a driver not yet approved on the documents screen.
     */
    private void assertHub(Activity from, String screen, String tenant) throws InterruptedException {
        // nextScreen waits for the next started intent, and only that screen's class is compared.
        assertEquals(screen, nextScreen(from).getComponent().getClassName());
        // The tenant is selected again in the server's store, so the row lookups that follow read
        // this tenant's rows.
        server.store.use(tenant);
    }

    /** Taps "log in with phone number"; the Account Kit screen verifies the number set on the stand-in. */
    private void verifyPhone(PendingActivity pending, String number) {
        // The account id is built from the number, for example ak-912345678, with country code 84
        // and region VN.
        AccountKit.setAccount(new Account("ak-" + number, new PhoneNumber("84", number, "VN")));
        pending.findViewById(R.id.btn_signin_with_phone_id).performClick();
        // The button starts Account Kit for a result, and that intent is used to build the kit
        // screen.
        Intent intent = shadowOf(pending).getNextStartedActivityForResult().intent;
        // Robolectric also records a for-result start in the plain started list. Popping it here
        // stops a later nextScreen from returning the Account Kit intent.
        shadowOf(pending).getNextStartedActivity();
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, intent).setup().get();
        // The kit's result code and intent are fed back to the panel, as the framework does when a
        // screen started for a result finishes.
        shadowOf(pending).receiveResult(intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
    }

    /** The picker dialog that a tapped field opens, once it is laid out. */
    private static Dialog picker(RegisterByPhoneActivity register, String tag) throws InterruptedException {
        // A one-element array lets the lambda keep the fragment it found.
        DialogFragment[] shown = new DialogFragment[1];
        // The dialog must exist and its window must have a width, because spin computes its touch
        // points from the wheel's size.
        await(() -> (shown[0] = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null && shown[0].getDialog().getWindow().getDecorView().getWidth() > 0);
        return shown[0].getDialog();
    }

    /** A finger swipes the wheel up by that many rows (later values; down when negative) and stops. */
    private static void spin(NumberPicker wheel, int rows) {
        // The touch goes down at the wheel's centre. The first move passes the touch slop in the
        // swipe's direction, so the picker treats it as a drag: with a slop of 8 and rows of 1,
        // start is y minus 9.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, start = y - Math.signum(rows) * (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        // For a wheel 300 pixels tall, rows of 1 gives an end 100 pixels above start, and rows of
        // minus 30 gives an end 3000 pixels below it.
        float end = start - rows * wheel.getHeight() / 3f; // the wheel shows three rows
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, start, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, end, 0));
        // The finger lifts at the same point 460 ms after the last move, so the swipe has almost
        // no velocity and the wheel stops where it was dragged instead of flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, end, 0));
    }

    @Test
    public void facebookSignInMakesTheAccountAndGoesToTheHub() throws Exception {
        PendingActivity pending = openPanel("saigontaste");
        // The birthday is given as month/day/year and is checked later as 1992-07-21.
        SimpleFacebook.setAccount(new Profile("fb-777", "Lan", "Vo", "lan@fb.example", "07/21/1992"));
        pending.findViewById(R.id.btn_login_facebook_id).performClick();
        assertHub(pending, Main2Activity.class.getName(), "saigontaste");

        // This token is the one the app registers as its device.
        String token = FirebaseInstanceId.getInstance().getToken();
        JsonObject user = server.store.row("users", u -> Store.str(u, "facebook_id").equals("fb-777"));
        // The device row is sent separately from the sign-in, so it is awaited and matched to the
        // new user's id.
        await(() -> server.store.row("devices", d -> Store.str(d, "token").equals(token) && Store.num(d, "user_id") == Store.num(user, "id")) != null);
        assertEquals("Lan Vo", Store.str(user, "fullname"));
        assertEquals("1992-07-21", Store.str(user, "birthday"));
        assertEquals("fb-777", Utils.getSharedPreferences(pending).getString("fb_user_id", ""));
    }

    // Facebook still holds a session but its profile can't be read: the sign-in says it failed
    @Test
    public void aFacebookProfileThatCannotBeReadSaysTheSignInFailed() throws Exception {
        PendingActivity pending = openPanel("saigontaste");
        // No Facebook account was set, so setting only the token makes a session whose profile
        // cannot be read.
        ReflectionHelpers.setField(SimpleFacebook.getInstance(), "accessToken", "expired"); // logged in, no account
        pending.findViewById(R.id.btn_login_facebook_id).performClick();
        // The error dialog appears only after the failed request, so it is awaited.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("login_fail_facebook_description"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // No ACProgressFlower loading dialog may still be showing after the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ACProgressFlower && d.isShowing()));
    }

    @Test
    public void aKnownVerifiedPhoneSignsIn() throws Exception {
        PendingActivity pending = openPanel();
        // 912345678 belongs to an account already in the store, user 11, as the device check below
        // shows.
        verifyPhone(pending, "912345678");
        assertHub(pending, DRIVER_DOCUMENTS, "123pickup2");

        String token = FirebaseInstanceId.getInstance().getToken();
        await(() -> server.store.row("devices", d -> Store.str(d, "token").equals(token) && Store.num(d, "user_id") == 11) != null);
        assertEquals("Tuan Nguyen", NailSpaApplication.getInstance().getUser_2().getFullName());
        // The saved login is the local form, a 0 followed by the number: 912345678 becomes
        // 0912345678.
        assertEquals("0912345678", Utils.getSharedPreferences(pending).getString("login_email", ""));
    }

    @Test
    public void anUnknownPhoneRegistersAsADriver() throws Exception {
        PendingActivity pending = openPanel();
        // 987654321 has no account, so the panel goes on to registration.
        verifyPhone(pending, "987654321");
        Intent next = nextScreen(pending);
        assertEquals(RegisterByPhoneActivity.class.getName(), next.getComponent().getClassName());
        RegisterByPhoneActivity register = Robolectric.buildActivity(RegisterByPhoneActivity.class, next).setup().get();

        // Calling the first ClickableSpan's onClick is how the test taps the terms link.
        TextView terms = register.findViewById(R.id.tv_terms_policy);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
        // The web page receives the company profile's terms text as the content_menu extra.
        assertEquals(NailSpaApplication.getInstance().getCompanyProfile().term, page.getStringExtra("content_menu"));

        EditText name = register.findViewById(R.id.edt_fullname);
        // Register is tapped with the name empty, so the name field shows its error.
        register.findViewById(R.id.btn_register_id).performClick();
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("register_name_fill"), String.valueOf(name.getError()));

        name.setText("Hung Le"); // the e-mail is left empty: the phone is the account
        register.findViewById(R.id.tv_birthday).performClick(); // the date wheels open on today
        Dialog date = picker(register, "DatePickerPopup");
        // The year wheel is found by the framework's own id, which is looked up from the system
        // resources.
        NumberPicker year = date.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
        // If the wheel shows year N, born is N minus 30.
        int born = year.getValue() - 30;
        spin(year, -30);
        date.findViewById(R.id.bt_ok_id).performClick();
        // The driver button picks the account type that is stored as type_name Driver.
        register.findViewById(R.id.driver_button).performClick();
        register.findViewById(R.id.tv_type).performClick();
        picker(register, "CarTypePickerPopup").findViewById(R.id.bt_ok_id).performClick(); // the first type: Car
        register.findViewById(R.id.tv_capacity).performClick();
        Dialog capacity = picker(register, "CarCapacityPickerPopup");
        // One row on from 4 seats is 7, which is checked as vehicle_capacity.
        spin(capacity.findViewById(R.id.dataPicker_id), 1); // 4, 7 or 9 seats
        capacity.findViewById(R.id.bt_ok_id).performClick();
        ((EditText) register.findViewById(R.id.edt_model)).setText("Innova");
        ((EditText) register.findViewById(R.id.edt_plate)).setText("51A-12345");
        register.findViewById(R.id.btn_register_id).performClick();
        assertHub(register, DRIVER_DOCUMENTS, "123pickup2");

        // The phone is stored in local form with a leading 0.
        JsonObject user = server.store.row("users", u -> Store.str(u, "phone").equals("0987654321"));
        assertEquals("Driver", Store.str(user, "type_name"));
        assertEquals("51A-12345", Store.str(user, "vehicle_plate"));
        assertEquals("7", Store.str(user, "vehicle_capacity"));
        // The birthday is stored with the year last after a slash, so only its ending is compared.
        assertTrue(Store.str(user, "birthday").endsWith("/" + born));
        assertEquals("Hung Le", NailSpaApplication.getInstance().getUser_2().getFullName());
    }

    // the gender wheel left open while the screen turns: its OK no longer writes into the screen that was closed
    @Test
    public void aGenderWheelRestoredAfterTurningLeavesTheClosedScreen() throws Exception {
        PendingActivity pending = openPanel();
        verifyPhone(pending, "987654321");
        // The controller is kept so that recreate can rebuild the screen as a rotation does.
        ActivityController<RegisterByPhoneActivity> controller = Robolectric.buildActivity(RegisterByPhoneActivity.class, nextScreen(pending)).setup();
        RegisterByPhoneActivity closed = controller.get();
        closed.findViewById(R.id.tv_gender).performClick();
        // The test waits until the gender picker shows on the first instance.
        picker(closed, "GenderPickerPopup");
        // recreate destroys the screen and builds a new one. The picker is restored there, and its
        // OK is tapped on the new instance.
        picker(controller.recreate().get(), "GenderPickerPopup").findViewById(R.id.bt_ok_id).performClick();
        // The destroyed screen's gender field stays empty.
        assertEquals("", ((TextView) closed.findViewById(R.id.tv_gender)).getText().toString());
    }

    @Test
    public void aNewEmailRegistersWithItsOwnShortPassword() throws Exception { // the sign-up by e-mail
        PendingActivity pending = openPanel("saigontaste");
        // This button opens CheckEmailExistActivity, which the test builds from the started
        // intent.
        pending.findViewById(R.id.by_email_button).performClick();
        CheckEmailExistActivity check = Robolectric.buildActivity(CheckEmailExistActivity.class,
                shadowOf(pending).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.email_editText)).setText("lan@saigontaste.example");
        // An e-mail with no account leads to registration.
        check.findViewById(R.id.next_button).performClick();
        RegisterByPhoneActivity register = Robolectric.buildActivity(RegisterByPhoneActivity.class, nextScreen(check)).setup().get();
        ((EditText) register.findViewById(R.id.edt_fullname)).setText("Lan Vo");
        register.findViewById(R.id.tv_birthday).performClick();
        // The date is accepted as the wheels first show it.
        picker(register, "DatePickerPopup").findViewById(R.id.bt_ok_id).performClick();
        ((EditText) register.findViewById(R.id.edit_text_password)).setText("abc12"); // five characters
        register.findViewById(R.id.btn_register_id).performClick();
        assertHub(register, Main2Activity.class.getName(), "saigontaste");
        // The password is stored exactly as typed.
        assertEquals("abc12", Store.str(server.store.row("users", u -> Store.str(u, "email").equals("lan@saigontaste.example")), "password"));
    }

    @Test
    public void anAccountFoundByItsPhoneSignsInWithItsPassword() throws Exception {
        PendingActivity pending = openPanel("saigontaste");
        pending.findViewById(R.id.by_email_button).performClick();
        CheckEmailExistActivity check = Robolectric.buildActivity(CheckEmailExistActivity.class,
                shadowOf(pending).getNextStartedActivity()).setup().get();
        EditText phone = check.findViewById(R.id.email_editText);
        phone.setText("0900000000");
        // 0900000000 matches no account, so the check goes to registration.
        check.findViewById(R.id.next_button).performClick();
        assertEquals(RegisterByPhoneActivity.class.getName(), nextScreen(check).getComponent().getClassName());
        // The same field with a number that has an account goes to the password screen.
        phone.setText("0907654321");
        check.findViewById(R.id.next_button).performClick();
        Intent next = nextScreen(check);
        assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());

        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class, next).setup().get();
        EditText password = login.findViewById(R.id.edit_text_password);
        password.setText("wrong");
        login.findViewById(R.id.btn_login_id).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // This message is a fixed English text, not a translated string.
        assertEquals("The password is incorrect",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The dialog is dismissed so that it no longer covers the screen for the second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        password.setText("secret123");
        login.findViewById(R.id.btn_login_id).performClick();
        Intent hub = nextScreen(login);
        // The store's tenant is set before its devices are read.
        server.store.use("saigontaste");
        String token = FirebaseInstanceId.getInstance().getToken();
        // The signed-in account is user 1 of this tenant.
        await(() -> server.store.row("devices", d -> Store.str(d, "token").equals(token) && Store.num(d, "user_id") == 1) != null);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, hub).setup().get();
        // The hub built from the started intent shows the signed-in account's name in its
        // navigation header.
        assertEquals("Minh Nguyen", ((TextView) main.findViewById(R.id.nav_user_name_textView)).getText().toString());
    }

    @Test
    public void aPasswordTheServerAsksToChangeIsChangedAfterSignIn() throws Exception {
        PendingActivity pending = openPanel();
        pending.findViewById(R.id.by_email_button).performClick();
        CheckEmailExistActivity check = Robolectric.buildActivity(CheckEmailExistActivity.class,
                shadowOf(pending).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.email_editText)).setText("0912345678");
        check.findViewById(R.id.next_button).performClick();
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class, nextScreen(check)).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("drive123");
        login.findViewById(R.id.btn_login_id).performClick();
        // For this account the server asks for a new password, so the next screen is
        // ChangePasswordActivity.
        Intent next = nextScreen(login);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        EditText confirm = change.findViewById(R.id.confirm_password_editText);
        ((EditText) change.findViewById(R.id.new_password_editText)).setText("ride2024");
        // The two entries differ, so the confirm field must show password_not_match.
        confirm.setText("ride2025");
        change.findViewById(R.id.change_password_button).performClick();
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("password_not_match"), String.valueOf(confirm.getError()));
        confirm.setText("ride2024");
        change.findViewById(R.id.change_password_button).performClick();
        assertHub(change, DRIVER_DOCUMENTS, "123pickup2");
        // The new password is saved on user 11's row.
        assertEquals("ride2024", Store.str(server.store.byId("users", 11), "password"));
    }
}
