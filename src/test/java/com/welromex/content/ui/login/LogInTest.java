package com.welromex.content.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A company that forces log-on sends the start to the sign-in, which signs the member in. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends ServerTest {
    @Test
    public void forcedLogOnSignsInWithEmailAndPassword() throws Exception {
        server.store.profile().addProperty("force_logon", 1);
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, nextScreen(pending)).setup().get();
        intro.findViewById(R.id.introduction_ok_button).performClick();
        Intent login = nextScreen(intro);
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class, login).setup().get();

        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("member@demospa.example");
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("wrong");
        activity.findViewById(R.id.sign_in_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(NailSpaApplication.getInstance().getUser_2());

        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("secret123");
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals(Main2Activity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals("member@demospa.example", NailSpaApplication.getInstance().getUser_2().getEmail());
    }
}
