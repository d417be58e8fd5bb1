/*
 * Shows a company contact header and a list of Trading entries loaded from the server, with taps
 * that dial, email or open ParkingLotsActivity for an address. onCreate binds the views, builds
 * the adapter over brandList, enqueues the request and then shows a progress dialog. The response
 * callback fills the header, appends entries to brandList according to hotline_type, refreshes and
 * sorts the list and dismisses the dialog. On failure an alert is shown and its OK button closes
 * the screen.
 */
package com.welromex.content.ui.saigontaste.contact;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Trading;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotLinesActivity extends AppCompatActivity implements HotLinesAdapter.OnItemClickListener {

    /**
     * Possible values of the "type" intent extra, which is handed to HotLinesAdapter.
     */
    public static final int TYPE_HOTLINE=1;
    public static final int TYPE_PARKING_LOT=2;

    View vCompany;
    ImageView ivLogo;
    TextView tvName;
    TextView tvAddress;
    TextView tvPhone;
    TextView tvEmail;
    ImageView ivAddress;
    ImageView ivPhone;
    ImageView ivEmail;
    HotLinesAdapter brandAdapter;
    private RecyclerView rv;
    private ACProgressFlower mACProgressFlower;
    /**
     * Owned here and given to the adapter by reference; the response callback appends to it and
     * then notifies the adapter.
     */
    List<Trading> brandList = new ArrayList<>();
    private int type =TYPE_HOTLINE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_lines);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }
        vCompany = findViewById(R.id.company_view);
        ivLogo = findViewById(R.id.logo_imageView);
        tvName = findViewById(R.id.name_textView);
        tvAddress = findViewById(R.id.address_textView);
        tvPhone = findViewById(R.id.phone_textView);
        tvEmail = findViewById(R.id.email_textView);
        ivAddress = findViewById(R.id.address_imageView);
        ivPhone = findViewById(R.id.phone_imageView);
        ivEmail = findViewById(R.id.email_imageView);
        // Falls back to TYPE_HOTLINE when the intent carries no "type" extra.
        type = getIntent().getIntExtra("type",TYPE_HOTLINE);

        // Taps read the text shown at tap time, so before the response arrives they use whatever
        // text the layout holds.
        tvPhone.setOnClickListener(view -> {
            onItemClickPhone(tvPhone.getText().toString());
        });
        ivPhone.setOnClickListener(view -> {
            onItemClickPhone(tvPhone.getText().toString());
        });
        tvEmail.setOnClickListener(view -> {
            onItemClickEmail(tvEmail.getText().toString());
        });
        ivEmail.setOnClickListener(view -> {
            onItemClickEmail(tvEmail.getText().toString());
        });

        brandAdapter = new HotLinesAdapter(brandList, type);
        brandAdapter.setOnItemClickListener(this);
        rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setAdapter(brandAdapter);
        // Retrofit delivers these callbacks on the main thread, so the showProgressDialog call
        // after enqueue runs before either callback can run.
        RetrofitAPI.getInstance(this).getListMailPhoneBrand(APIs.getApplicationId(this)).enqueue(new Callback<BrandHotLine.Response>() {
            @Override
            public void onResponse(@NonNull Call<BrandHotLine.Response> call, @NonNull Response<BrandHotLine.Response> response) {
                // The header is made visible before the body is checked, so it appears even when
                // the response carries no usable data.
                vCompany.setVisibility(View.VISIBLE);
                // The isDestroyed check stops views from being filled after the activity is gone.
                if (!isDestroyed() && response.body() != null && response.body().success && response.body().data != null) {
                    final BrandHotLine data = response.body().data;
                    // isValidUrl is false for null or empty strings, in which case the placeholder
                    // drawable is shown instead.
                    if(URLUtil.isValidUrl(data.company.picture)){
                        Picasso.get().load(data.company.picture).placeholder(R.drawable.ic_photos).into(ivLogo);
                    }else{
                        Picasso.get().load(R.drawable.ic_photos).into(ivLogo);
                    }

                    tvName.setText(data.company.name);
                    tvAddress.setText(data.company.address);
                    tvPhone.setText(data.company.phone);
                    tvEmail.setText(data.company.email);
                    // Each icon is hidden when its field is empty, but the text views are still
                    // set.
                    if(TextUtils.isEmpty(data.company.address)){
                        ivAddress.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(data.company.phone)){
                        ivPhone.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(data.company.email)){
                        ivEmail.setVisibility(View.GONE);
                    }

                    tvAddress.setOnClickListener(view -> {
                        // -1 as the shop id marks the company itself rather than a listed shop.
                        onItemClickAddress(-1,data.company.name, data.company.address);
                    });
                    ivAddress.setOnClickListener(view -> {
                        onItemClickAddress(-1, data.company.name, data.company.address);
                    });
                    // other_shop is added for every hotline_type; ArrayList.addAll throws
                    // NullPointerException if the list is null.
                    brandList.addAll(data.other_shop);
                    // Types 1 and 2 list the brands themselves, 1 hiding email and 2 allowing
                    // multi-line text; types 3 and 4 flatten each brand's shop list; any other
                    // value leaves only other_shop.
                    switch (data.hotline_type) {
                        case 1:
                            brandList.addAll(data.brand);
                            brandAdapter.showEmail(false);
                            break;
                        case 2:
                            brandList.addAll(data.brand);
                            tvName.setSingleLine(false);
                            tvPhone.setSingleLine(false);
                            tvEmail.setSingleLine(false);
                            brandAdapter.isSingleLine(false);
                            break;
                        case 3:
                            for (BrandHotLine.Brand brand : data.brand)
                                brandList.addAll(brand.shop);
                            break;
                        case 4:
                            for (BrandHotLine.Brand brand : data.brand)
                                brandList.addAll(brand.shop);
                            break;
                    }
                    brandAdapter.notifyDataSetChanged();
                }
                // Names are compared with String.compareTo, which is case-sensitive, so "Zeta"
                // sorts before "alpha" because uppercase letters have lower code points; a null
                // name throws NullPointerException.
                Collections.sort(brandList, (trading, t1) -> trading.name.compareTo(t1.name));
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<BrandHotLine.Response> call, @NonNull Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                // No dialog once the activity is destroyed: its window is gone.
                if (isDestroyed()) return;
                new AlertDialog.Builder(HotLinesActivity.this)
                        .setTitle("Failure")
                        .setMessage("Cannot request data from server")
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            // Pressing OK closes the screen, since there is nothing to show
                            // without the data.
                            finish();
                        })
                        .show();
            }
        });
        showProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClickPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; startActivity throws
        // ActivityNotFoundException if no app handles it.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onItemClickEmail(String email) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        startActivity(intent);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void onItemClickAddress(int shop_id,String name,String address) {
        // ParkingLotsActivity receives the shop id, name, address and the current toolbar title as
        // extras.
        Intent intent = new Intent(this, ParkingLotsActivity.class);
        intent.putExtra("shop_id",shop_id);
        intent.putExtra("name",name);
        intent.putExtra("address",address);
        intent.putExtra("title", getSupportActionBar().getTitle());
        startActivity(intent);
    }

    public void showProgressDialog() {
        // The dialog is built once and reused on later calls; setCancelable(true) lets the user
        // dismiss it with back.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(true);
        }
        // Checking isShowing avoids calling show on a dialog that is already on screen.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // The null check lets this run even if showProgressDialog was never called.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

}
