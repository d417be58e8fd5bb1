/*
 * Drives the sign-in and sign-up screens end to end against the stub server, seeding and reading
 * its tables through server.store. Two entry helpers select the tenant first: openForcedLogIn
 * walks the launcher and introduction screens to the sign-in, and openLogInFromHub starts the hub
 * and taps the avatar. Every later screen is built by hand from the intent the previous one
 * started, and a finished screen's result is handed back with receiveResult, so the order of
 * start, build and result calls matters. Alerts are found through ShadowDialog.getLatestDialog.
 * Server effects such as passwords, groups, sponsor ids, statuses and device tokens are checked in
 * store rows, and signed-in state in the application object and shared preferences.
 */
package com.welromex.content.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.IntroductionActivity;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in: the restaurant forces log-on (its start goes to the sign-in, which offers Facebook and
 * sign-up with a sponsor); elsewhere the hub's avatar opens it, with the form of demospa's groups, the
 * farmer's sign-up of bigdatatrace and the shipper's of shipper.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends ServerTest {
    /**
     * Email and password sign-in on the forced log-on tenant. A wrong password must leave nobody
     * signed in, the right one opens the hub, and the push registration made at startup must then
     * be tied to user 1.
     */
    @Test
    public void forcedLogOnSignsInWithEmailAndPassword() throws Exception {
        LogInActivity activity = openForcedLogIn();
        // Notification is cleared first, so the final wait can pass only if the sign-in turned it
        // back on for this user.
        server.store.byId("users", 1).addProperty("notification", 0);
        assertTrue(activity.findViewById(R.id.sign_in_facebook_view).isShown());

        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("staff@restaurant.example");
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("wrong");
        activity.findViewById(R.id.sign_in_button).performClick();
        // A rejected password shows an alert dialog, and waiting for it ensures the server's reply
        // has arrived before the null check.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(NailSpaApplication.getInstance().getUser_2());

        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("secret123");
        activity.findViewById(R.id.sign_in_button).performClick();
        // The correct password goes straight to the hub and sets the application's signed-in user.
        assertEquals(Main2Activity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals("staff@restaurant.example", NailSpaApplication.getInstance().getUser_2().getEmail());
        // the push token made at boot now holds the member and the app's customer id, notifications on
        String token = FirebaseInstanceId.getInstance().getToken();
        // The customer id reaches preferences only after sign-in, so it is polled before being
        // compared with the device row.
        await(() -> !Utils.getSharedPreferences(activity).getString("customer_id", "").isEmpty());
        String customerId = Utils.getSharedPreferences(activity).getString("customer_id", "");
        // Passes only when one devices row matches the token, user 1 and the same customer id, and
        // user 1's notification flag is 1 again.
        await(() -> server.store.row("devices", d -> Store.str(d, "token").equals(token) && Store.num(d, "user_id") == 1
                && Store.str(d, "customer_id").equals(customerId)) != null
                && Store.num(server.store.byId("users", 1), "notification") == 1);
    }

    /**
     * Two reset routes. An input that looks like a phone number goes through phone verification,
     * while an email gets a token made by the server.
     */
    @Test
    public void forgottenPasswordIsResetByAVerifiedPhoneOrWithTheTokenTheServerMade() throws Exception {
        LogInActivity activity = openForcedLogIn();
        // a phone number: the restaurant verifies it with Account Kit, then takes the new password
        EditText email = activity.findViewById(R.id.edit_text_email);
        email.setText("0922222222");
        Dialog byPhone = forgetPassword(activity);
        // The Account Kit account is set before the verification screen is built, giving that
        // screen a phone number to hand back.
        AccountKit.setAccount(new Account("ak-922222222", new PhoneNumber("84", "922222222", "VN")));
        byPhone.findViewById(R.id.apply_button).performClick();
        Intent verify = startedForResult(activity, AccountKitActivity.class.getName());
        shadowOf(activity).getNextStartedActivity(); // the same start, in the list of all starts
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, verify).setup().get();
        // The verification result is replayed into the sign-in, which moves the dialog on to the
        // new-password step.
        shadowOf(activity).receiveResult(verify, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        await(() -> byPhone.findViewById(R.id.input_password_view).isShown());
        // A verified phone skips the token step, so the token field stays hidden.
        assertFalse(byPhone.findViewById(R.id.token_view).isShown());
        ((EditText) byPhone.findViewById(R.id.password_editText)).setText("dinerpw1");
        ((EditText) byPhone.findViewById(R.id.re_password_editText)).setText("dinerpw1");
        byPhone.findViewById(R.id.apply_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the success alert is confirmed, the dialog closes and the email field keeps the
        // phone number the reset used.
        await(() -> !byPhone.isShowing() && "0922222222".equals(email.getText().toString()));
        // The test expects user 2 to be the account behind that phone in the seeded store.
        assertEquals("dinerpw1", Store.str(server.store.byId("users", 2), "password"));

        email.setText("staff@restaurant.example");
        Dialog dialog = forgetPassword(activity);
        // For an email, apply asks the server for a reset token, and the token field appears once
        // that request is done.
        dialog.findViewById(R.id.apply_button).performClick();
        await(() -> dialog.findViewById(R.id.token_view).getVisibility() == View.VISIBLE);
        // The real token is read from the store so that a wrong one can be tried first. The wrong
        // guess is whichever of 000000 and 111111 differs from it: a stored 000000 gives 111111,
        // and anything else gives 000000.
        String token = Store.str(server.store.row("password_tokens", t -> Store.num(t, "user_id") == 1), "token");
        ((EditText) dialog.findViewById(R.id.token_editText)).setText("000000".equals(token) ? "111111" : "000000");
        ((EditText) dialog.findViewById(R.id.password_editText)).setText("newpass1");
        ((EditText) dialog.findViewById(R.id.re_password_editText)).setText("newpass1");
        dialog.findViewById(R.id.apply_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The wrong token is refused with an alert, and user 1 keeps its seeded password.
        assertEquals("secret123", Store.str(server.store.byId("users", 1), "password"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) dialog.findViewById(R.id.token_editText)).setText(token);
        // The retry with the real token uses the same dialog, which still holds the new password
        // in both fields.
        dialog.findViewById(R.id.apply_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        EditText password = activity.findViewById(R.id.edit_text_password);
        // The email stays filled after the reset, so only the password needs typing.
        assertEquals("staff@restaurant.example", email.getText().toString());
        password.setText("secret123");
        activity.findViewById(R.id.sign_in_button).performClick();
        // The old password is now refused, and the alert is closed before the new password is
        // tried.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        password.setText("newpass1");
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals(Main2Activity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    /**
     * On demospa, sign-up opens the server-built form with a group choice. An empty submit shows
     * the translated name error, a filled form creates the user, and the password from the
     * confirmation mail then signs the member in.
     */
    @Test
    public void aGroupMemberRegistersWithTheServersForm() throws Exception {
        LogInActivity login = openLogInFromHub("demospa");
        signUp(login);
        // Sign-up is started for a result, so the form's intent is taken from the for-result
        // queue.
        Intent formIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterFormActivity.class.getName(), formIntent.getComponent().getClassName());
        RegisterFormActivity form = Robolectric.buildActivity(RegisterFormActivity.class, formIntent).setup().get();
        Spinner groups = form.findViewById(R.id.group_spinner);
        // The two groups load from the server after setup.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals("Create account", ((TextView) form.findViewById(R.id.register_button)).getText().toString());

        form.findViewById(R.id.register_button).performClick();
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("register_name_fill"),
                ((TextView) form.findViewById(R.id.invalid_name_textView)).getText().toString());

        ((EditText) form.findViewById(R.id.full_name_editText)).setText("Mai Pham");
        ((EditText) form.findViewById(R.id.email_editText)).setText("mai@demospa.example");
        ((EditText) form.findViewById(R.id.phone_editText)).setText("0907777777");
        groups.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle(); // the button takes a new tap once the last one is done
        form.findViewById(R.id.register_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success alert finishes the form.
        await(form::isFinishing);

        JsonObject user = server.store.row("users", u -> Store.str(u, "email").equals("mai@demospa.example"));
        // Spinner index 1, the second of the two groups, is stored as group "2".
        assertEquals("2", Store.str(user, "group"));
        assertEquals("0907777777", Store.str(user, "phone"));
        // Handing the form's own intent back as RESULT_OK fills the sign-in's email field with the
        // new address.
        shadowOf(login).receiveResult(formIntent, Activity.RESULT_OK, form.getIntent());
        assertEquals("mai@demospa.example", ((EditText) login.findViewById(R.id.edit_text_email)).getText().toString());
        // the confirmation e-mail gives her the password she signs in with
        JsonObject mail = server.store.row("account_mails", m -> Store.num(m, "user_id") == Store.num(user, "id"));
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(Store.str(mail, "password"));
        login.findViewById(R.id.sign_in_button).performClick();
        Intent next;
        // The sign-in can start other screens first, so starts are skipped until the hub appears.
        do {
            next = nextScreen(login);
        } while (!Main2Activity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("mai@demospa.example", NailSpaApplication.getInstance().getUser_2().getEmail());
    }

    /**
     * On the restaurant tenant, sign-up is the plain register screen with a sponsor code. A taken
     * email is rejected, a new one creates the user, and the credentials are kept for the next
     * start.
     */
    @Test
    public void customerRegistersWithASponsorCodeAndStaysSignedIn() throws Exception {
        LogInActivity login = openForcedLogIn();
        signUp(login);
        Intent registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), registerIntent.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();

        ((EditText) register.findViewById(R.id.first_name_editText)).setText("Mai");
        ((EditText) register.findViewById(R.id.last_name_editText)).setText("Pham");
        ((EditText) register.findViewById(R.id.email_register_editText)).setText("diner@restaurant.example");
        ((EditText) register.findViewById(R.id.password_register_editText)).setText("maipass1");
        ((EditText) register.findViewById(R.id.re_password_register_editText)).setText("maipass1");
        ((EditText) register.findViewById(R.id.sponsor_editText)).setText("00000002");
        register.findViewById(R.id.register_button).performClick();
        TextView emailError = register.findViewById(R.id.invalid_register_email_textView);
        // The taken-email message comes back from the server and is shown under the email field,
        // so it is polled.
        await(() -> "The email has already been taken.".equals(emailError.getText().toString()));

        ((EditText) register.findViewById(R.id.email_register_editText)).setText("mai@restaurant.example");
        register.findViewById(R.id.register_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(register::isFinishing);

        JsonObject user = server.store.row("users", u -> Store.str(u, "email").equals("mai@restaurant.example"));
        assertEquals("Mai Pham", Store.str(user, "fullname"));
        // The sponsor code typed as 00000002 is stored as sponsor_id 2.
        assertEquals(2, Store.num(user, "sponsor_id"));
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, register.getIntent());
        // Returning RESULT_OK to the sign-in signs the new customer in and opens the hub directly.
        assertEquals(Main2Activity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("mai@restaurant.example", NailSpaApplication.getInstance().getUser_2().getEmail());
        // the next start signs the new customer in again
        assertEquals("mai@restaurant.example", Utils.getSharedPreferences(login).getString("login_email", ""));
        assertEquals("maipass1", Utils.getSharedPreferences(login).getString("login_password", ""));
    }

    /**
     * On bigdatatrace, sign-up first asks for the account type. The farmer's register screen lists
     * cooperatives from the server, and when the own-facility box is ticked it requires the
     * facility's name, tax code and address.
     */
    @Test
    public void farmerChoosesTheTypeSeesTheCooperativesAndRegisters() throws Exception {
        LogInActivity login = openLogInFromHub("bigdatatrace");
        signUp(login);
        // On this tenant, sign-up starts the type choice rather than the register screen.
        Intent typeIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterTypeSelectActivity.class.getName(), typeIntent.getComponent().getClassName());
        RegisterTypeSelectActivity type = Robolectric.buildActivity(RegisterTypeSelectActivity.class, typeIntent).setup().get();
        assertEquals("Hello! Which are you?", ((TextView) type.findViewById(R.id.hello_label)).getText().toString());
        // Choosing farmer starts the register screen for a result, which is built here from that
        // intent.
        type.findViewById(R.id.farmer_view).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(type).getNextStartedActivityForResult().intent).setup().get();
        AutoCompleteTextView cooperatives = register.findViewById(R.id.htx_editText);
        await(() -> cooperatives.getAdapter() != null && cooperatives.getAdapter().getCount() == 3); // and an empty "other" row

        ((EditText) register.findViewById(R.id.first_name_editText)).setText("Ba");
        ((EditText) register.findViewById(R.id.last_name_editText)).setText("Tran");
        ((EditText) register.findViewById(R.id.email_register_editText)).setText("0933333333");
        ((EditText) register.findViewById(R.id.password_register_editText)).setText("farm2024");
        ((EditText) register.findViewById(R.id.re_password_register_editText)).setText("farm2024");
        ((EditText) register.findViewById(R.id.land_number_editText)).setText("3");
        // the farmer packs in an own facility: its name, tax code and address go with the sign-up
        register.findViewById(R.id.htx_checkBox).performClick();
        // The text typed here is what the server later stores as cooperative_code.
        cooperatives.setText("Ba Tran Farm");
        ((EditText) register.findViewById(R.id.tax_code_editText)).setText("0312345678");
        register.findViewById(R.id.register_button).performClick();
        EditText facilityAddress = register.findViewById(R.id.htx_address_editText);
        // The facility address was left empty, so the first tap stops with an error set on that
        // field.
        assertEquals("Vui lòng nhập địa chỉ Cơ sơ chế biến đóng gói (HTX; THT; DN)", facilityAddress.getError().toString());
        facilityAddress.setText("Lien Nghia, Duc Trong");
        shadowOf(Looper.getMainLooper()).idle();   // a second tap: the button takes taps again
        register.findViewById(R.id.register_button).performClick();

        // The user row appears only after the server handles the second tap, so it is polled.
        await(() -> server.store.row("users", u -> Store.str(u, "email").equals("0933333333")) != null);
        JsonObject user = server.store.row("users", u -> Store.str(u, "email").equals("0933333333"));
        assertEquals("Farmer", Store.str(user, "type_name"));
        assertEquals("3", Store.str(user, "land_number"));
        // The ticked own-facility box is stored as is_both "1".
        assertEquals("1", Store.str(user, "is_both"));
        assertEquals("Ba Tran Farm", Store.str(user, "cooperative_code"));
        assertEquals("0312345678", Store.str(user, "business_code"));
        assertEquals("Lien Nghia, Duc Trong", Store.str(user, "business_address"));
    }

    /**
     * On the shipper tenant, the register screen shows the shipper fields. The new account starts
     * with status 0 and is activated through the toolbar's confirm item, using the token the
     * server stored for it.
     */
    @Test
    public void shipperSignsUpThenConfirmsTheAccountWithTheMailedToken() throws Exception {
        LogInActivity login = openLogInFromHub("shipper");
        signUp(login);
        Intent registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
        // The shipper block is visible on this tenant's register screen.
        assertEquals(View.VISIBLE, register.findViewById(R.id.shipper_view).getVisibility());

        ((EditText) register.findViewById(R.id.first_name_editText)).setText("An");
        ((EditText) register.findViewById(R.id.last_name_editText)).setText("Le");
        ((EditText) register.findViewById(R.id.email_register_editText)).setText("an@shipper.example");
        ((EditText) register.findViewById(R.id.phone_register_editText)).setText("0905555666");
        ((EditText) register.findViewById(R.id.password_register_editText)).setText("ship2024");
        ((EditText) register.findViewById(R.id.re_password_register_editText)).setText("ship2024");
        ((EditText) register.findViewById(R.id.address_editText)).setText("Ben Thanh Market");
        ((EditText) register.findViewById(R.id.plate_number_editText)).setText("59X3-24680");
        register.findViewById(R.id.register_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(register::isFinishing);
        JsonObject user = server.store.row("users", u -> Store.str(u, "phone").equals("0905555666"));
        assertEquals("Shipper", Store.str(user, "type_name"));
        assertEquals("59X3-24680", Store.str(user, "number_plate"));
        // Status 0 marks the account as not yet confirmed.
        assertEquals(0, Store.num(user, "status"));
        String token = Store.str(server.store.row("account_tokens", t -> Store.num(t, "user_id") == Store.num(user, "id")), "token");
        // The register screen is closed with RESULT_CANCELED, so the sign-in does not sign anyone
        // in here.
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_CANCELED, register.getIntent());

        // the mail came: the sign-up screen's menu confirms the account with its token
        signUp(login);
        Intent confirmIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity confirm = Robolectric.buildActivity(RegisterActivity.class, confirmIntent).setup().get();
        Toolbar toolbar = confirm.findViewById(R.id.toolbar);
        // The confirm item is added to the toolbar menu after setup, so it is polled before being
        // triggered.
        await(() -> toolbar.getMenu().findItem(R.id.menu_confirm_account) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menu_confirm_account, 0);
        // The confirm dialog lives in a platform DialogFragment tagged fm_confirm, found through
        // getFragmentManager rather than the support manager.
        await(() -> confirm.getFragmentManager().findFragmentByTag("fm_confirm") != null
                && ((DialogFragment) confirm.getFragmentManager().findFragmentByTag("fm_confirm")).getDialog() != null);
        Dialog dialog = ((DialogFragment) confirm.getFragmentManager().findFragmentByTag("fm_confirm")).getDialog();
        EditText tokenText = dialog.findViewById(R.id.token_edit_text);
        // This uses the same wrong-token choice as the password reset: whichever of the two
        // strings differs from the stored token.
        tokenText.setText("000000".equals(token) ? "111111" : "000000");
        dialog.findViewById(R.id.apply_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // A refused token leaves the status at 0.
        assertEquals(0, Store.num(user, "status"));
        ShadowDialog.getLatestDialog().dismiss();
        tokenText.setText(token);
        dialog.findViewById(R.id.apply_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(confirm::isFinishing);

        // The correct token switches the account to status 1.
        assertEquals(1, Store.num(user, "status"));
        shadowOf(login).receiveResult(confirmIntent, Activity.RESULT_OK, confirm.getIntent());
        // With the account confirmed, returning RESULT_OK signs the shipper in and opens the hub.
        assertEquals(Main2Activity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("an@shipper.example", NailSpaApplication.getInstance().getUser_2().getEmail());
    }

    /** The restaurant forces log-on: the launcher, through the introduction, opens the sign-in. */
    private LogInActivity openForcedLogIn() throws InterruptedException {
        // The tenant is selected before any screen is built.
        useTenant("restaurant");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        // The launcher's first start is the introduction, and confirming it leads on to the
        // sign-in.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, nextScreen(pending)).setup().get();
        intro.findViewById(R.id.introduction_ok_button).performClick();
        Intent login = nextScreen(intro);
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LogInActivity.class, login).setup().get();
    }

    /** Taps "Forgot password" and returns its dialog. */
    private static Dialog forgetPassword(LogInActivity login) throws InterruptedException {
        login.findViewById(R.id.get_password_button).performClick();
        DialogFragment[] shown = new DialogFragment[1];
        // A one-slot array carries the fragment out of the lambda, whose captured locals must be
        // effectively final. The wait holds until the dialog exists and is showing.
        await(() -> (shown[0] = (DialogFragment) login.getFragmentManager().findFragmentByTag("forget_password")) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        return shown[0].getDialog();
    }

    /** Nobody is signed in: the hub's avatar opens the sign-in. */
    private LogInActivity openLogInFromHub(String tenant) throws InterruptedException {
        useTenant(tenant);
        Main2Activity hub = startHub();
        hub.findViewById(R.id.avatar_roundedImageView).performClick();
        Intent next;
        // The avatar can start other screens before the sign-in, so starts are read until
        // LogInActivity comes up.
        do {
            next = nextScreen(hub);
        } while (!LogInActivity.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(LogInActivity.class, next).setup().get();
    }

    /** Taps "Sign up", which the company's user_registration shows. */
    private static void signUp(LogInActivity login) {
        View signUp = login.findViewById(R.id.login_register_button);
        // The assert makes a tenant without sign-up fail here, instead of at the next screen
        // lookup.
        assertTrue(signUp.isShown());
        signUp.performClick();
    }
}
