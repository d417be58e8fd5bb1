/*
 * Opens the e-wallet from the saigontaste profile tab and checks its transaction list. The list's
 * items are formatted strings, newest first. The newest one holds a spend of 85, a description and
 * the figure 215. The second one is a top-up.
 */
package com.welromex.content.ui.saigontaste.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EWalletTest extends ServerTest {
    @Test
    public void walletTransactionsNewestFirst() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        // the member's own tab opens the e-wallet
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(4).performClick();
        hub.getSupportFragmentManager().findFragmentByTag("PROFILE").getView().findViewById(R.id.b_wallet_detail).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(EWalletDetailActivity.class.getName(), intent.getComponent().getClassName());
        EWalletDetailActivity wallet = Robolectric.buildActivity(EWalletDetailActivity.class, intent).setup().get();
        ListView list = wallet.findViewById(R.id.lv);
        // The member has two wallet transactions, which the list shows once loaded.
        await(() -> list.getAdapter().getCount() == 2);
        String newest = (String) list.getAdapter().getItem(0);
        // Each item starts with its timestamp, then two spaces, then the signed amount, here a
        // spend of 85.
        assertTrue(newest, newest.startsWith("2024-04-02 12:15:00  -85"));
        assertTrue(newest, newest.contains("Lunch at Pho House Nguyen Hue") && newest.contains("215"));
        // The older entry, the top-up, follows the spend.
        assertEquals(true, ((String) list.getAdapter().getItem(1)).contains("Top-up at Pho House Nguyen Hue"));
    }
}
