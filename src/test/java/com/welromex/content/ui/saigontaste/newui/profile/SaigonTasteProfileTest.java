/*
 * Checks the saigontaste member's profile tab. It waits for the points total and the coupon list,
 * and opens change-info to see the stored birthday with no button to add one. It then signs out
 * through the confirmation dialog. The test skips earlier started screens until PendingActivity
 * appears, and checks that the saved email is cleared and the member's device rows are gone from
 * the server.
 */
package com.welromex.content.ui.saigontaste.newui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The saigontaste member's own tab: points, coupons, the member's info, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SaigonTasteProfileTest extends ServerTest {
    @Test
    public void profileShowsPointsCouponsAndTheMembersInfoAndSignsOut() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(4).performClick();
        View profile = hub.getSupportFragmentManager().findFragmentByTag("PROFILE").getView();
        // 1,200 points earned less 200 spent, and the one coupon the member holds
        TextView points = profile.findViewById(R.id.tv_point);
        // The points text is the number, a space and a unit, so a space shows the total has
        // arrived.
        await(() -> points.getText().toString().contains(" "));
        // 1,200 earned less 200 spent leaves 1000, shown with a dot as thousands separator: 1.000.
        assertTrue(points.getText().toString(), points.getText().toString().startsWith("1.000 "));
        await(() -> ((RecyclerView) profile.findViewById(R.id.rv)).getAdapter().getItemCount() == 1);

        profile.findViewById(R.id.v_change_info).performClick();
        SaigonTasteChangeInfoActivity changeInfo = Robolectric.buildActivity(SaigonTasteChangeInfoActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // the member gave a birthday: the screen shows it and offers none to add
        assertEquals("20/08/1992", ((TextView) changeInfo.findViewById(R.id.tv_birthday)).getText().toString());
        // A member who already has a birthday gets no add-birthday button.
        assertFalse(changeInfo.findViewById(R.id.b_update_birthday).isShown());
        changeInfo.finish();

        profile.findViewById(R.id.b_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // past the screens the hub started before
        Intent restart;
        do {
            restart = nextScreen(hub);
        } while (!PendingActivity.class.getName().equals(restart.getComponent().getClassName()));
        // The null default tells a missing key apart from the empty string sign-out writes.
        assertEquals("", Utils.getSharedPreferences(hub).getString("login_email", null));
        // Signing out deletes user 1's device registrations on the server.
        assertTrue(server.store.rows("devices", d -> Store.num(d, "user_id") == 1).isEmpty());
    }
}
