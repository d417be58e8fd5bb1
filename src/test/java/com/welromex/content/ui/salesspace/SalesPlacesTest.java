/*
 * Exercises the restaurant tenant's tables screen as a cashier: filters, moving, merging and
 * splitting tables, adding items with options, and paying a bill with loyalty points, all against
 * the stub server's store. openFloor reaches the floor through floorIntent, which signs in and
 * clicks the SALESPLACES menu entry, then waits for three table cards. The local until helper
 * advances the main looper between checks, so layouts and posted work run while it waits. The
 * helpers table, more and dialog find a card by name, pick a popup action by index and wait for a
 * material dialog with a given title, and each test compares the screen with the carts and
 * sales_places rows.
 */
package com.welromex.content.ui.salesspace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The restaurant's floor (menu SALESPLACES) as its cashier: tables, their orders and bills. */
@RunWith(RobolectricTestRunner.class)
public class SalesPlacesTest extends ServerTest {
    /** The cashier opens Tables from the hub's menu; the grid shows the three tables. */
    private SalesPlacesActivity openFloor() throws InterruptedException {
        SalesPlacesActivity floor = Robolectric.buildActivity(SalesPlacesActivity.class, floorIntent()).setup().get();
        // Cards are counted as laid-out children, so the wait lasts until all three are drawn, not
        // merely loaded.
        until(() -> tables(floor).getAdapter() != null && tables(floor).getChildCount() == 3);
        return floor;
    }

    /** The Tables menu of the cashier's hub: the floor it starts. */
    private Intent floorIntent() throws InterruptedException {
        useTenant("restaurant");
        signedIn("cashier@restaurant.example", "secret123");
        Main2Activity hub = startHub();
        while (shadowOf(hub).getNextStartedActivity() != null) ; // what the start opened before
        // The loop before this drains the intents the start recorded, so the next intent read
        // afterwards is the one the menu click starts.
        ListView menu = hub.findViewById(R.id.menu_listView);
        // Every entry with the code is clicked, because the loop does not stop at the first match.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("SALESPLACES".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(SalesPlacesActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper, with its frames (the lists' layout), until done holds. */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper by 20 ms of virtual time, checks the condition, then
        // sleeps 20 ms of real time so work on other threads can progress. After 60,000 ms of wall
        // time the test fails.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static RecyclerView tables(Activity floor) {
        return floor.findViewById(R.id.sales_places_recyclerView);
    }

    /** The card of the table whose name starts with name (a main table also names its merged ones). */
    private static View table(Activity floor, String name) {
        RecyclerView grid = tables(floor);
        // Only the children laid out now are searched, and the prefix match lets Table 1 find a
        // card titled Table 1 | Table 3.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (((TextView) card.findViewById(R.id.name_textView)).getText().toString().startsWith(name))
                return card;
        }
        throw new AssertionError(name + " not shown");
    }

    /** A choice of a table's "more" menu: 0 move, 1 merge, 2 split. */
    private static void more(Activity floor, String name, int action) throws InterruptedException {
        table(floor, name).findViewById(R.id.more_imageView).performClick();
        // The more button shows a popup window, and the latest one recorded by the application's
        // shadow is used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // The row at index action is clicked, so the popup's order must stay move, merge, split.
        list.performItemClick(list.getChildAt(action), action, action);
        // A condition that is already true runs exactly one looper pass, which lets the dialog the
        // choice opens appear.
        until(() -> true);
    }

    /**
     * Searches the popup's view tree depth-first for its list and returns null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static MaterialDialog dialog(String title) throws InterruptedException {
        // The title is matched as well as the type, so a dialog still showing from the previous
        // step is not mistaken for the next one.
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private JsonObject place(int id) {
        return server.store.byId("sales_places", id);
    }

    private JsonArray lines(int cartId) {
        return server.store.byId("carts", cartId).getAsJsonArray("items");
    }

    @Test
    public void tablesFilterMoveMergeAndSplit() throws Exception {
        SalesPlacesActivity floor = openFloor();
        // The free filter leaves only Table 3, opened shows the two tables with orders, and all
        // brings back three.
        floor.findViewById(R.id.free_view).performClick();
        until(() -> tables(floor).getChildCount() == 1);
        assertEquals("Table 3", ((TextView) tables(floor).getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
        floor.findViewById(R.id.opened_view).performClick();
        until(() -> tables(floor).getChildCount() == 2);
        floor.findViewById(R.id.all_view).performClick();
        until(() -> tables(floor).getChildCount() == 3);

        // Table 2's order moves to the free Table 3
        more(floor, "Table 2", 0);
        MaterialDialog pick = dialog("Move Table 2 to");
        // Index 0 is the first table offered, and the second dialog confirms the move.
        pick.setSelectedIndex(0);
        pick.getActionButton(DialogAction.POSITIVE).performClick();
        dialog("Move table").getActionButton(DialogAction.POSITIVE).performClick();
        // Order 902 leaves Table 2 for Table 3, and Table 2 is reset to no order and status 0.
        until(() -> Store.num(place(3), "order_id") == 902);
        assertEquals(0, Store.num(place(2), "order_id"));
        assertEquals(0, Store.num(place(2), "status"));

        // Table 3 joins Table 1: its lines are Table 1's bill now
        until(() -> table(floor, "Table 3").findViewById(R.id.more_imageView).getVisibility() == View.VISIBLE);
        // The grid rebinds after the move, so Table 3's more button is awaited before it is used.
        more(floor, "Table 3", 1);
        pick = dialog("Merge Table 3 into");
        pick.setSelectedIndex(0);
        pick.getActionButton(DialogAction.POSITIVE).performClick();
        // The merge is confirmed in a dialog titled Splitting table.
        dialog("Splitting table").getActionButton(DialogAction.POSITIVE).performClick();
        // After the merge, Table 3 points at cart 901 through merge_cart_id, the cart holds the
        // two tables' two lines, and the main card lists both names.
        until(() -> "901".equals(Store.str(place(3), "merge_cart_id")));
        assertEquals(2, lines(901).size());
        until(() -> ((TextView) table(floor, "Table 1").findViewById(R.id.name_textView)).getText().toString().equals("Table 1 | Table 3"));

        // the iced coffee of Table 1 goes to the free Table 2
        more(floor, "Table 1", 2);
        pick = dialog("Split Table 1 to");
        // Table 2 is offered first, because it has been free since its order moved.
        assertEquals("Table 2", pick.getItems().get(0).toString());
        pick.setSelectedIndex(0);
        pick.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog items = dialog("Select items");
        // Index 1 of the bill's items is the iced coffee, while index 0, the pho, stays.
        items.setSelectedIndices(new Integer[]{1});
        items.getActionButton(DialogAction.POSITIVE).performClick();
        dialog("Splitting table").getActionButton(DialogAction.POSITIVE).performClick();
        // The split creates a new order on Table 2, and its id is read back from the store instead
        // of being assumed.
        until(() -> Store.num(place(2), "order_id") != 0);
        int split = Store.num(place(2), "order_id");
        assertEquals(1, lines(901).size());
        assertEquals("Pho bo", Store.str(lines(901).get(0).getAsJsonObject(), "name"));
        assertEquals(1, lines(split).size());
        assertEquals("Iced coffee", Store.str(lines(split).get(0).getAsJsonObject(), "name"));
        // The split cart's amount is the moved line's 35000.
        assertEquals(35000, Store.num(server.store.byId("carts", split), "amount"));

        // the new order of Table 2 is shown
        until(() -> table(floor, "Table 2").findViewById(R.id.running_view).getVisibility() == View.VISIBLE);
        // The running marker shows once the grid reflects the new order, and the order view then
        // opens inside the floor with one line.
        table(floor, "Table 2").findViewById(R.id.view_order_view).performClick();
        until(() -> floor.findViewById(R.id.view_order_items_listView) != null
                && ((ListView) floor.findViewById(R.id.view_order_items_listView)).getChildCount() == 1);
        assertEquals("Order of Table 2", floor.getSupportActionBar().getTitle().toString());
    }

    // a filter tapped while the tables are still coming changes nothing; the tables then show
    @Test
    public void aFilterTappedBeforeTheTablesArrive() throws Exception {
        Intent intent = floorIntent();
        SalesPlacesActivity floor;
        // Holding the store's monitor blocks any server code that synchronizes on the same store,
        // so the tap lands before the tables can be answered.
        synchronized (server.store) {                                       // the tables come after the tap
            floor = Robolectric.buildActivity(SalesPlacesActivity.class, intent).setup().get();
            floor.findViewById(R.id.free_view).performClick();
        }
        // Once the block ends, all three tables show despite the free filter tapped earlier.
        until(() -> tables(floor).getChildCount() == 3);
    }

    // on an Arabic-language device, a coffee noted Less "sweet" goes to Table 2 with its note; the pho stays
    @Test
    public void aSplitKeepsAQuotedNoteOnAnArabicDevice() throws Exception {
        useTenant("restaurant");
        // deepCopy keeps the note off cart 902's own line, and the quoted note checks that the
        // quotes survive the split.
        JsonObject coffee = lines(902).get(0).getAsJsonObject().deepCopy();
        coffee.addProperty("option_orther", "Less \"sweet\"");
        lines(901).add(coffee);
        SalesPlacesActivity floor = openFloor();
        Locale locale = Locale.getDefault();
        // The default locale changes only around the split and is restored in finally so that
        // later tests keep their own.
        Locale.setDefault(new Locale("ar"));
        try {
            more(floor, "Table 1", 2);
            MaterialDialog pick = dialog("Split Table 1 to");
            pick.setSelectedIndex(0);
            pick.getActionButton(DialogAction.POSITIVE).performClick();
            MaterialDialog items = dialog("Select items");
            items.setSelectedIndices(new Integer[]{1});
            items.getActionButton(DialogAction.POSITIVE).performClick();
            dialog("Splitting table").getActionButton(DialogAction.POSITIVE).performClick();
            // The wait ends when the latest dialog is no longer a material dialog, which means the
            // split has been answered.
            until(() -> !(ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        } finally {
            Locale.setDefault(locale);
        }
        // Cart 901 keeps only the pho with amount 2, and cart 902 gains the moved coffee as its
        // second line, with id 2 and the note unchanged.
        assertEquals(1, lines(901).size());
        assertEquals(2, Store.num(lines(901).get(0).getAsJsonObject(), "amount"));
        assertEquals(2, lines(902).size());
        JsonObject moved = lines(902).get(1).getAsJsonObject();
        assertEquals(2, Store.num(moved, "id"));
        assertEquals("Less \"sweet\"", Store.str(moved, "option_orther"));
    }

    @Test
    public void aTargetNotChosenMovesMergesAndSplitsNothing() throws Exception {
        SalesPlacesActivity floor = openFloor();
        more(floor, "Table 2", 0);
        // Positive is pressed with no index selected for each action, so Table 2 must still hold
        // order 902 afterwards.
        dialog("Move Table 2 to").getActionButton(DialogAction.POSITIVE).performClick();
        more(floor, "Table 2", 1);
        dialog("Merge Table 2 into").getActionButton(DialogAction.POSITIVE).performClick();
        more(floor, "Table 2", 2);
        dialog("Split Table 2 to").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(902, Store.num(place(2), "order_id"));
    }

    @Test
    public void itemsWithOptionsAreAddedToATablesOrder() throws Exception {
        SalesPlacesActivity floor = openFloor();
        table(floor, "Table 1").findViewById(R.id.add_item).performClick();
        // The add screen is started for a result, and its recorded intent is built into the
        // activity here.
        ShadowActivity.IntentForResult add = shadowOf(floor).getNextStartedActivityForResult();
        SalesAddTableActivity screen = Robolectric.buildActivity(SalesAddTableActivity.class, add.intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager has two pages, and page 0 is a list of two foods.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        ListView food = (ListView) pager.getChildAt(0);
        until(() -> food.getChildCount() == 2);
        // nothing chosen yet: nothing is sent
        screen.findViewById(R.id.sales_add_table_save_button).performClick();
        // Saving with nothing chosen only shows this message in a dialog, which is dismissed
        // before continuing.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Not selected item", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a pho without onion
        food.performItemClick(food.getChildAt(0), 0, 0);
        View options = awaitOptions(screen);
        RecyclerView optionButtons = options.findViewById(R.id.options_recyclerView);
        until(() -> optionButtons.getChildCount() == 2);
        // The first of the two option buttons gives the line its No onion note.
        optionButtons.getChildAt(0).findViewById(R.id.option_button).performClick();
        options.findViewById(R.id.add_button).performClick();
        // and spring rolls as they come
        until(() -> screen.getFragmentManager().findFragmentByTag(SalesAddProductOptionsFragment.TAG) == null);
        // The options fragment must be gone before the next item is picked, because both are found
        // by the same tag.
        food.performItemClick(food.getChildAt(1), 1, 1);
        awaitOptions(screen).findViewById(R.id.add_button).performClick();
        // The running total of the two new lines is 105,000.
        assertEquals("105,000", ((TextView) screen.findViewById(R.id.amount_textView)).getText().toString());

        screen.findViewById(R.id.sales_add_table_save_button).performClick();
        until(screen::isFinishing);
        JsonArray lines = lines(901);
        // The new lines come first and the earlier line last with its amount of 2. The cart total
        // of 225000 is the bill's earlier 120,000 plus the 105,000 added.
        assertEquals(3, lines.size());
        JsonObject pho = lines.get(0).getAsJsonObject(), rolls = lines.get(1).getAsJsonObject(), before = lines.get(2).getAsJsonObject();
        assertEquals("Spring rolls", Store.str(rolls, "name"));
        assertEquals("Pho bo", Store.str(pho, "name"));
        assertEquals("No onion", Store.str(pho, "option_orther"));
        assertEquals(1, Store.num(pho, "amount"));
        assertEquals(2, Store.num(before, "amount"));
        assertEquals(225000, Store.num(server.store.byId("carts", 901), "amount"));
    }

    private static View awaitOptions(Activity screen) throws InterruptedException {
        // The options fragment sits in the framework fragment manager under its TAG, and it must
        // have a view before its buttons are used.
        until(() -> screen.getFragmentManager().findFragmentByTag(SalesAddProductOptionsFragment.TAG) != null
                && ((SalesAddProductOptionsFragment) screen.getFragmentManager().findFragmentByTag(SalesAddProductOptionsFragment.TAG)).getView() != null);
        return ((SalesAddProductOptionsFragment) screen.getFragmentManager().findFragmentByTag(SalesAddProductOptionsFragment.TAG)).getView();
    }

    @Test
    public void aTablesBillIsPaidByACustomerWithPoints() throws Exception {
        SalesPlacesActivity floor = openFloor();
        table(floor, "Table 1").findViewById(R.id.cashier_view).performClick();
        // The cashier view opens inside the floor, and its totals row is found as the parent of
        // the amount label.
        until(() -> floor.findViewById(R.id.payment_button) != null
                && ((ListView) floor.findViewById(R.id.items_listView)).getAdapter() != null);
        View totals = (View) floor.findViewById(R.id.amount_label).getParent();
        // Before points, the bill of Table 1 is 120,000 VND.
        assertEquals("120,000 VND", ((TextView) totals.findViewById(R.id.amount_textView)).getText().toString());

        // the customer is found by the code on their card
        floor.findViewById(R.id.edit_label).performClick();
        // Editing the customer starts the cashier screen for a result, and that result is later
        // handed back to the floor.
        ShadowActivity.IntentForResult pick = shadowOf(floor).getNextStartedActivityForResult();
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, pick.intent).setup().get();
        ((EditText) cashier.findViewById(R.id.customer_id_editText)).setText("00000002");
        // Card code 00000002 finds user 2, who becomes the cart's user and holds 50 points.
        cashier.findViewById(R.id.find_customer_button).performClick();
        until(cashier::isFinishing);
        shadowOf(floor).receiveResult(pick.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        until(() -> Store.num(server.store.byId("carts", 901), "user_id") == 2);
        assertEquals("Hoa Nguyen", ((TextView) floor.findViewById(R.id.customer_info_view).findViewById(R.id.name_textView)).getText().toString());
        assertEquals("50", ((TextView) floor.findViewById(R.id.point_textView)).getText().toString());

        // 20 of their 50 points pay part of the bill
        ((EditText) floor.findViewById(R.id.using_point_editText)).setText("20");
        // Each point takes one off the bill here, so 120,000 minus 20 gives 119,980.
        assertEquals("119,980 VND", ((TextView) floor.findViewById(R.id.amount_to_pay_textView)).getText().toString());
        floor.findViewById(R.id.payment_button).performClick();
        // Paying sets the cart's status to 1 with 20 points used and the reduced amount. It also
        // leaves Table 1 with no order and records a debit of 20 for user 2.
        until(() -> Store.num(server.store.byId("carts", 901), "status") == 1);
        JsonObject bill = server.store.byId("carts", 901);
        assertEquals(20, Store.num(bill, "point_used"));
        assertEquals(119980, Store.num(bill, "amount"));
        assertEquals(0, Store.num(place(1), "order_id"));
        JsonObject points = server.store.row("loyalty_transactions", r -> Store.num(r, "debit") == 20);
        assertEquals(2, Store.num(points, "user_id"));
    }
}
