/*
 * Reuses the service details screen for a product passed in the intent and adds a product bookmark
 * button. It also sends the add-to-cart action into the order list held by the application, so it
 * outlives this screen.
 */
package com.welromex.content.ui.saigontaste.newui.productdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welromex.content.object.Service;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.saigontaste.newui.bookmark.BookmarkButton;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

/**
 * A SaigonTaste product (the Parcelable "service" extra) shown like any service, with a bookmark
 * button as a shop's page has; the other button adds one to the SaigonTaste order list
 * (NailSpaApplication.mListProductOrderDB) that the purchase screen reads.
 */
public class SaigonTasteProductDetailActivity extends ServiceDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView bookmark = findViewById(R.id.bookmark_button);
        bookmark.setVisibility(View.VISIBLE);
        // false makes it a product button; the lambda reads mService each time the id is needed
        // instead of copying it now.
        new BookmarkButton(this, bookmark, false, () -> mService.getId());
    }

    @Override
    protected Service readService() {
        return getIntent().getParcelableExtra("service");
    }

    @Override
    protected void addToCart(Service service) {
        // Entries are matched by id. Adding the same product twice keeps one entry with its count
        // raised to 2. A product not yet in the list enters with count 1.
        List<Service> order = NailSpaApplication.getInstance().mListProductOrderDB;
        boolean found = false;
        for (Service item : order) {
            if (item.getId() == service.getId()) {
                item.upCountSelected();
                found = true;
                break;
            }
        }
        if (!found) {
            service.setCountSelected(1);
            order.add(service);
        }
        Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("added_to_cart"), Toast.LENGTH_SHORT).show();
    }
}
