/*
 * Opens the driver's trip history from the drawer and checks its time-range filter against trip 1,
 * whose created time is set to now so that it falls within "This week". The drawer's items come
 * from the application's GraphicalStuff list, so the test waits for that list before building the
 * driver screen, and it finds the TRIPHISTORY entry by its code, not by position. layout gives a
 * RecyclerView a size so it binds rows as child views that can be read and clicked.
 */
package com.welromex.content.ui.pikup.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.pikup.driver.PikupDriverActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.pikup.PikupCustomerTest;
import com.welromex.pikup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/** The driver's trip history, from the driver's drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PikupHistoryTest extends ServerTest {

    /**
     * measure(0, 0) passes an unspecified spec, and the fixed 480×2000 layout is tall enough to
     * bind the visible rows as children.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
    }

    @Test
    public void driverSeesItsTripsOfTheChosenTimeRange() throws Exception {
        useTenant("123pickup");
        // the driver's finished trip ended today
        server.store.byId("trips", 1).addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Trip 1's created time is set before signing in, so the history's first load already sees
        // it as today.
        signedIn("driver@123pickup.example", "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        Intent next = nextScreen(pending);
        await(() -> !NailSpaApplication.getInstance().getGraphicalStuffs().isEmpty());   // the menu the drawer shows
        PikupDriverActivity driver = Robolectric.buildActivity(PikupDriverActivity.class, next).setup().get();
        ListView menu = driver.findViewById(com.welromex.nailsandspa.R.id.menu_listView);
        // history stays -1 if the menu has no TRIPHISTORY item, and then the click below hits no
        // real entry.
        int history = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("TRIPHISTORY".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode())) history = i;
        menu.performItemClick(menu, history, history);
        Intent intent = shadowOf(driver).getNextStartedActivity();
        assertEquals(PikupHistoryActivity.class.getName(), intent.getComponent().getClassName());
        PikupHistoryActivity screen = Robolectric.buildActivity(PikupHistoryActivity.class, intent).setup().get();

        RecyclerView trips = screen.findViewById(R.id.rv_trips);
        // Exactly one trip, the driver's finished one, falls in the default range.
        await(() -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1);
        layout(trips);
        assertEquals("Saigon Opera House, 7 Lam Son Square, District 1",
                ((TextView) trips.getChildAt(0).findViewById(R.id.tv_original)).getText().toString());
        // the header under the ranges names the chosen one
        TextView header = (TextView) ((ViewGroup) screen.findViewById(R.id.layout_time).getParent()).getChildAt(1);
        assertEquals(true, header.getText().toString().startsWith("This week: "));

        // last week's trips: none
        RecyclerView ranges = screen.findViewById(R.id.rv);
        // The ranges list is laid out again on every poll because its adapter may fill later. At
        // least two children are needed so that index 1, "Last week", exists.
        await(() -> {
            layout(ranges);
            return ranges.getChildCount() > 1;
        });
        ranges.getChildAt(1).performClick();
        await(() -> header.getText().toString().startsWith("Last week: ") && trips.getAdapter().getItemCount() == 0);
        // Row 0 keeps the title "This week" after another range is chosen; only the header
        // changes.
        assertEquals("This week", ((TextView) ranges.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // the last three months are the three whole months before this one
        scrollToAndClick(ranges, 4);
        await(() -> header.getText().toString().startsWith("Last 3 months: "));
        // The range runs from the 1st of the month three months back to the day before this
        // month's 1st. A day in the 5th month gives the 1st of the 2nd month to the last day of
        // the 4th month, and the current month is always left out.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate thisMonth = LocalDate.now().withDayOfMonth(1);
        assertEquals("Last 3 months: " + day.format(thisMonth.minusMonths(3)) + " - " + day.format(thisMonth.minusDays(1)), header.getText().toString());
    }
}
