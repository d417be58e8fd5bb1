/*
 * Opens the hub of the SMART_AGRI tenant, whose start fragment is the agri marketplace, and
 * follows one path through it. It waits for the category list and the promotions view, then opens
 * product search from the search view, searches by keyboard action, taps the single result and
 * checks the product detail that opens.
 */
package com.welromex.content.ui.martargi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.product.ProductDetailBigDatatraceActivity;
import com.welromex.content.ui.bigdatatrace.search.SearchProductActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agri marketplace tenant's home: promotions, categories and the product search. */
@RunWith(RobolectricTestRunner.class)
public class AgriMarketTest extends ServerTest {
    @Test
    public void homeShowsPromotionsAndCategoriesAndSearchFindsAProduct() throws Exception {
        useTenant("SMART_AGRI");
        Main2Activity hub = startHub();
        // The STARTUP fragment is swapped in after the tenant's settings load, so the test waits
        // until it is the market fragment and has a view.
        await(() -> hub.getSupportFragmentManager().findFragmentByTag("STARTUP") instanceof AgriMarketFragment
                && hub.getSupportFragmentManager().findFragmentByTag("STARTUP").getView() != null);
        AgriMarketFragment market = (AgriMarketFragment) hub.getSupportFragmentManager().findFragmentByTag("STARTUP");
        RecyclerView categories = market.getView().findViewById(R.id.categories_recyclerView);
        // Both the adapter count and the child count are awaited, because rows exist as children
        // only after the list has laid them out.
        await(() -> categories.getAdapter().getItemCount() == 2 && categories.getChildCount() == 2);
        assertEquals("Rau xanh", ((TextView) categories.getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
        await(() -> market.getView().findViewById(R.id.sales_view).isShown());

        market.getView().findViewById(R.id.search_view).performClick();
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.editText);
        input.setText("rice");
        // The search runs on the keyboard's search action, not on each typed letter.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.result_recyclerView);
        await(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1);
        // The row's clickable view comes from another module's resources, hence the other R class.
        results.getChildAt(0).findViewById(com.welromex.pikup.R.id.content_view).performClick();
        ProductDetailBigDatatraceActivity detail = Robolectric.buildActivity(ProductDetailBigDatatraceActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("Organic jasmine rice", ((TextView) detail.findViewById(R.id.name_textView)).getText().toString());
    }
}
