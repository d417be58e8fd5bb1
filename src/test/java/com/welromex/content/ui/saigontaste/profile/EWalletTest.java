package com.welromex.content.ui.saigontaste.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
    public void walletTransactionsNewestFirst() throws Exception { // job 46
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        // as the profile screens open it
        EWalletDetailActivity wallet = Robolectric.buildActivity(EWalletDetailActivity.class,
                new Intent(hub, EWalletDetailActivity.class)).setup().get();
        ListView list = wallet.findViewById(R.id.lv);
        await(() -> list.getAdapter().getCount() == 2);
        String newest = (String) list.getAdapter().getItem(0);
        assertTrue(newest, newest.startsWith("2024-04-02 10:15:00  -150,000"));
        assertTrue(newest, newest.contains("Classic manicure") && newest.contains("350,000"));
        assertEquals(true, ((String) list.getAdapter().getItem(1)).contains("Top-up at the counter"));
    }
}
