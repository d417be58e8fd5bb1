/*
 * Walks the product catalogue of the "shopstyle" tenant screen by screen against the test server
 * that ServerTest provides. Robolectric does not launch started activities, so each step takes the
 * Intent the last screen started with shadowOf(...).getNextStartedActivity() and builds the next
 * activity from it. The first test reaches the products list through the services tab's category
 * tree, then goes from product to details pager to review form. The second test edits product 201
 * in the server's store before opening the list, then checks that the price still appears on the
 * detail pager and on the review form.
 */
package com.welromex.content.ui;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welromex.content.products.WriteReviewActivity;
import com.welromex.content.ui.fragment.ServicesCategoriesFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest extends ServerTest {
    // the products of a category (ProductsListFragment in ProductsActivity), a product's
    // summary, details and reviews, and the review form
    @Test
    public void productsOfACategoryOpenTheProductAndItsReviewForm() throws Exception {
        useTenant("shopstyle");
        Main2Activity hub = startHub();
        // the services tab's category tree: a group, then the category whose products are listed
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        // The fragment is looked up by its tag "SERVICES" only after the click on the second tab
        // (index 1), since it is found through the hub's support fragment manager.
        ServicesCategoriesFragment tree = (ServicesCategoriesFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        // services_listView is a container here, not the list itself, and the category ListView is
        // its first child.
        ListView categories = (ListView) ((ViewGroup) tree.getView().findViewById(R.id.services_listView)).getChildAt(0);
        // At first only two rows, the groups, are shown.
        await(() -> categories.getChildCount() == 2);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // Expanding the first group adds its categories below it: four rows in all, with "Sơn
        // móng" at position 1, right under the group that was clicked.
        await(() -> categories.getChildCount() == 4 && shows(categories.getChildAt(1), "Sơn móng"));
        // Position and id are both 1, which selects the category row, not a group.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        RecyclerView list = products.findViewById(R.id.products_recyclerView);
        // The chosen category lists two products, and both titles must be on screen.
        await(() -> list.getChildCount() == 2);
        assertTrue(shows(list, "Sơn đỏ ruby") && shows(list, "Sơn bóng"));

        // The first row is product "201", and the app also keeps it in
        // NailSpaApplication.mCurrentProduct, which the next assertion checks alongside the
        // started intent.
        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("201", NailSpaApplication.getInstance().mCurrentProduct.id);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, detailIntent).setup().get();
        ViewPager pager = detail.findViewById(R.id.product_viewPager);
        // Three pages (summary, details, reviews), and the reviews page has index 2.
        assertEquals(3, pager.getAdapter().getCount());
        await(() -> shows(pager, "Sơn đỏ ruby"));
        // The review button lives on the third page, so its view may not exist yet; the wait
        // checks both that it is present and that it is shown.
        detail.moveToTab(2);
        await(() -> detail.findViewById(R.id.write_review_button) != null && detail.findViewById(R.id.write_review_button).isShown());
        detail.findViewById(R.id.write_review_button).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(WriteReviewActivity.class.getName(), review.getComponent().getClassName());
        WriteReviewActivity form = Robolectric.buildActivity(WriteReviewActivity.class, review).setup().get();
        // The form names the product by looking through the whole content view for its title.
        assertTrue(shows(form.findViewById(android.R.id.content), "Sơn đỏ ruby"));
    }

    // a product the server sends without its title opens with its price, and so does its review form
    @Test
    public void aProductWithoutATitleStillOpens() throws Exception {
        useTenant("shopstyle");
        startHub();
        // The title is removed from the stored row after the hub starts but before
        // ProductsActivity is built, so the list's request returns product 201 without it.
        server.store.row("catalogue_products", p -> p.get("id").getAsString().equals("201")).remove("title");
        // The list is opened directly with category_id 2, which skips the category tree.
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, new Intent().putExtra("category_id", 2)).setup().get();
        RecyclerView list = products.findViewById(R.id.products_recyclerView);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(products).getNextStartedActivity()).setup().get();
        // With no title, the pager must still show the price, written with comma thousands
        // grouping.
        await(() -> shows(detail.findViewById(R.id.product_viewPager), "120,000"));
        // writeAReview is called directly instead of switching tabs and pressing the button.
        detail.writeAReview();
        WriteReviewActivity form = Robolectric.buildActivity(WriteReviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(shows(form.findViewById(android.R.id.content), "120,000"));
    }
}
