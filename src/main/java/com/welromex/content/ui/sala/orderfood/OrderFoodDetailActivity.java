/*
 * Displays a parcelable OrderFoodDailyMenu.Menu from the intent. ButterKnife binds the image, name
 * and web views after the layout is set, and then the dish's fields fill them. The screen closes
 * at once when no dish is passed.
 */
package com.welromex.content.ui.sala.orderfood;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.nailsandspa.R;

/**
 * Shows one dish of the daily menu, passed as the "food" extra: picture, name and description.
 */
public class OrderFoodDetailActivity extends AppCompatActivity {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.text_textView)
    TextView nameTextView;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food_detail);
        // Binding must follow setContentView, or ButterKnife would find none of the annotated
        // views.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        OrderFoodDailyMenu.Menu food = getIntent().getParcelableExtra("food");
        // Without a dish there is nothing to show, so the screen closes before any view is filled.
        if (food == null) {
            finish();
            return;
        }
        setTitle(food.name);
        nameTextView.setText(food.name);
        // A null or empty picture leaves the image view as the layout defines it, with no request
        // made.
        if (food.picture != null && !food.picture.isEmpty()) {
            Picasso.get().load(food.picture).fit().centerCrop().into(imageView);
        }
        // The description is rendered as HTML with no base URL; a null description becomes an
        // empty page.
        webView.loadDataWithBaseURL(null, food.description == null ? "" : food.description, "text/html", "utf-8", null);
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
