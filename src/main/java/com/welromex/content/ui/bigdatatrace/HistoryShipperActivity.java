package com.welromex.content.ui.bigdatatrace;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shipper's delivered orders (extra "carts", from OrderHistoryFragment): order, date, address
 * and amount; a row opens the order in OrderShipperDetailActivity.
 */
public class HistoryShipperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_shipper);
        NailSpaApplication app = NailSpaApplication.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(app.getStringTranslated("history"));

        List<CartData.Cart> carts = getIntent().getParcelableArrayListExtra("carts");
        if (carts == null) carts = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (CartData.Cart cart : carts) {
            Map<String, String> row = new HashMap<>();
            row.put("title", Utils.fromHtml(cart.getName()).toString());
            row.put("detail", Utils.formatDateString(cart.getOrderDate(), "HH:mm dd/MM/yyyy") + " - "
                    + (cart.delivery_address == null ? "" : cart.delivery_address) + " - "
                    + Utils.formatNumber(cart.getAmount()) + " " + app.mCurrencyUnit);
            rows.add(row);
        }
        TextView emptyTextView = findViewById(R.id.empty_textView);
        emptyTextView.setText(String.format(app.getStringTranslated("no_x_to_display"), app.getStringTranslated("order")));
        emptyTextView.setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);

        ListView listView = findViewById(R.id.orders_listView);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        final List<CartData.Cart> orders = carts;
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, OrderShipperDetailActivity.class).putExtra("cart_data", orders.get(position))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
