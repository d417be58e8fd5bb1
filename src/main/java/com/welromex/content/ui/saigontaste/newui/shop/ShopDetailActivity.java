/*
 * Adds a booking button to the shared shop details screen. The shop's id, name and picture are
 * read from the same intent extras the base screen uses and packed into a SaigonTasteShop. The
 * button passes that shop to the booking screen under the "shop" extra.
 */
package com.welromex.content.ui.saigontaste.newui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.saigontaste.newui.booking.SaigonTasteBookingActivity;
import com.welromex.content.ui.saigontaste.newui.common.model.SaigonTasteShop;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * The SaigonTaste shop screen: the shop details loaded by id, with the picture shown until the
 * shop's photos arrive, and its booking button (SaigonTasteBookingActivity).
 */
public class ShopDetailActivity extends ShopDetailsActivity {

    /** Extra keys, read by ShopDetailsActivity: the int id, the name and the picture url. */
    public static final String SHOP_ID = "id";
    public static final String SHOP_NAME = "name";
    public static final String SHOP_PICTURE = "picture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaigonTasteShop shop = new SaigonTasteShop();
        // A missing id extra gives 0, which is then passed on as the shop id.
        shop.id = getIntent().getIntExtra(SHOP_ID, 0);
        shop.name = getIntent().getStringExtra(SHOP_NAME);
        shop.picture = getIntent().getStringExtra(SHOP_PICTURE);
        Button book = findViewById(R.id.book_button);
        book.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Booking"));
        book.setVisibility(View.VISIBLE);
        // The shop is built once here and captured by the listener, so every booking tap sends the
        // values read at creation.
        book.setOnClickListener(v -> startActivity(new Intent(this, SaigonTasteBookingActivity.class).putExtra("shop", shop)));
    }
}
