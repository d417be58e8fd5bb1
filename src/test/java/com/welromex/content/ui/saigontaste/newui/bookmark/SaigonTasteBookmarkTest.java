/*
 * Drives the saigontaste hub end to end against the test server: the second tab's recommended list
 * opens a shop page, whose bookmark button adds a row to the server's likes. The third tab then
 * lists the member's bookmarks. Its first entry opens a product page, whose button removes that
 * product's like. Each step waits on the server store or the app's state before going on, because
 * requests finish asynchronously.
 */
package com.welromex.content.ui.saigontaste.newui.bookmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.saigontaste.newui.productdetail.SaigonTasteProductDetailActivity;
import com.welromex.content.ui.saigontaste.newui.shop.ShopDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A recommended shop bookmarked on its page joins the member's bookmarks; a bookmarked product's page takes it back. */
@RunWith(RobolectricTestRunner.class)
public class SaigonTasteBookmarkTest extends ServerTest {
    @Test
    public void aShopIsBookmarkedAndAProductTakenBack() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        ViewGroup tabs = hub.findViewById(R.id.tab_bar_view);

        // Tab index 1 shows the fragment tagged SHOPS; it must be visible before its view is
        // looked up below.
        tabs.getChildAt(1).performClick();
        RecyclerView recommended = hub.getSupportFragmentManager().findFragmentByTag("SHOPS").getView().findViewById(R.id.recommended_recyclerView);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        layout(recommended);
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click only records the started intent, so the shop page is built from it by
        // hand.
        Intent shopIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shopIntent.getComponent().getClassName());
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, shopIntent).setup().get();
        shop.findViewById(R.id.bookmark_button).performClick();
        // Waits until the server holds a like pairing user 1 with shop 1.
        await(() -> server.store.row("likes", l -> Store.num(l, "user_id") == 1 && Store.num(l, "shop_id") == 1) != null);
        // Two bookmarks are the product bookmarked earlier plus this shop.
        await(() -> NailSpaApplication.getInstance().mBookmarks.size() == 2); // the page has read the bookmarks again
        shop.finish();

        // the Bookmarks tab: the product bookmarked before, and the shop
        tabs.getChildAt(2).performClick();
        RecyclerView bookmarks = hub.getSupportFragmentManager().findFragmentByTag("BOOKMARK").getView().findViewById(R.id.rv);
        layout(bookmarks);
        assertEquals(2, bookmarks.getAdapter().getItemCount());
        // Position 1 holds the new shop, so the product stays at position 0; its name must match
        // the name extra the shop page was started with.
        assertEquals(shopIntent.getStringExtra("name"), ((TextView) bookmarks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());

        // the product's page takes its bookmark back
        bookmarks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent product = shadowOf(hub).getNextStartedActivity();
        assertEquals(SaigonTasteProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("Iced milk coffee", ((Service) product.getParcelableExtra("service")).getName());
        SaigonTasteProductDetailActivity page = Robolectric.buildActivity(SaigonTasteProductDetailActivity.class, product).setup().get();
        TextView bookmark = page.findViewById(R.id.bookmark_button);
        // The label reads Unbookmark only once the page has learned the product is bookmarked, so
        // the click below takes the bookmark back rather than adding one.
        await(() -> "Unbookmark".contentEquals(bookmark.getText()));
        bookmark.performClick();
        // Passes once no like for product 11 remains.
        await(() -> server.store.row("likes", l -> Store.num(l, "product_id") == 11) == null);
    }

    private static void layout(RecyclerView list) {
        // Zero specs are unspecified measure specs; the layout then gives the list a fixed 1000 by
        // 3000 frame in which to bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }
}
