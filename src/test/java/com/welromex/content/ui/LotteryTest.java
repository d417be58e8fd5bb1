/*
 * Plays the lottery screen as a signed-in member. The hub's LOTTERY item starts it, and the keypad
 * enters six numbers. Submitting stores one row in the server's lottery_picks table, and two
 * dialogs then list the member's picks and the recent draws. A second screen, built from the same
 * intent, checks that another pick that day is refused and stores nothing. Every tap goes through
 * tap, so each one is handled before the next.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The lottery from the hub's menu: six numbers a day, the draws and the member's own picks. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest extends ServerTest {
    /** A tap on a button of the screen; its buttons take one tap at a time. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // The condition holds at once, so this only gives await its own turn at processing before
        // the next tap is made.
        await(() -> true);
    }

    /** Types the six numbers on the keypad, moving to the next slot after each. */
    private static void pickNumbers(Activity lottery, int[][] digits) throws InterruptedException {
        int[] keys = {R.id.b0_button, R.id.b1_button, R.id.b2_button, R.id.b3_button, R.id.b4_button,
                R.id.b5_button, R.id.b6_button, R.id.b7_button, R.id.b8_button, R.id.b9_button};
        // Starts at the first slot; each next_button press moves to the following slot, six times
        // in all.
        tap(lottery, R.id.pair1_button);
        for (int[] number : digits) {
            // Each digit presses its key in order, so {1, 2} enters 12 and {7} enters 7, which is
            // stored as 07.
            for (int digit : number)
                tap(lottery, keys[digit]);
            tap(lottery, R.id.next_button);
        }
    }

    /**
     * The dialogs are platform DialogFragments found in the platform FragmentManager, and the list
     * is read from the dialog's own window.
     */
    private static ListView dialogList(Activity activity, String tag) throws InterruptedException {
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.results_listView);
    }

    @Test
    public void memberPicksSixNumbersOnceADayAndSeesDrawsAndPicks() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        // The loop clicks every item with the code, and the hub's next started intent is the
        // lottery screen.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("LOTTERY".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        await(() -> lottery.findViewById(R.id.pick_lottery_view).isShown());
        pickNumbers(lottery, new int[][]{{7}, {1, 2}, {1, 9}, {2, 3}, {3, 1}, {4, 4}});
        tap(lottery, R.id.submit_button);
        await(() -> server.store.table("lottery_picks").size() == 1);
        JsonObject pick = server.store.table("lottery_picks").get(0).getAsJsonObject();
        // The single digit 7 comes back with a leading zero, and the last pair {4, 4} comes back
        // as 44.
        assertEquals("07", pick.get("pair_1").getAsString());
        assertEquals("44", pick.get("pair_6").getAsString());
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the member's picks, then the draws of the last 30 days
        tap(lottery, R.id.your_choices_button);
        ListView mine = dialogList(lottery, "selected");
        // One row: the pick just submitted.
        await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        ((DialogFragment) lottery.getFragmentManager().findFragmentByTag("selected")).dismiss();
        tap(lottery, R.id.results_button);
        ListView draws = dialogList(lottery, "results");
        // Two draws fall in the period on the test server.
        await(() -> draws.getAdapter() != null && draws.getAdapter().getCount() == 2);

        // a second pick the same day is refused
        LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        // Now that a pick exists for today, the screen shows counter_rating_view where the picker
        // was awaited before.
        await(() -> again.findViewById(R.id.counter_rating_view).isShown());
        // Advances the main looper's clock 62 seconds, so that work the screen delayed runs before
        // count_down2_button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        tap(again, R.id.count_down2_button);
        pickNumbers(again, new int[][]{{1}, {2}, {3}, {4}, {5}, {6}});
        tap(again, R.id.submit_button);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("You have picked"));
        // The refused pick leaves the table at the one earlier row.
        assertEquals(1, server.store.table("lottery_picks").size());
    }
}
