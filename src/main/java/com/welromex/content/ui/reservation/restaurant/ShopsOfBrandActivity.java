/*
 * Shows the shops of one brand in a list. onCreate reads the brand and an initial loading count
 * from the launching intent and closes the screen when the intent or the brand is missing. It then
 * attaches a ReserveBrandAdapter with an empty brand list and an empty shop list, and starts an
 * asynchronous Retrofit request for the brand's shops. On success the callback swaps the adapter's
 * shop list, clears its loading count and refreshes the list. On any other outcome it shows an
 * error dialog.
 */
package com.welromex.content.ui.reservation.restaurant;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.Brand;
import com.welromex.content.ui.saigontaste.ReserveBrandAdapter;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsOfBrandActivity extends AppCompatActivity {
    /**
     * Intent extra keys: the parcelable Brand to display and the int count handed to the adapter
     * before data arrives.
     */
    public static String EXTRA_BRAND = "ex_brand";
    public static String EXTRA_SHOP_LOADING = "shop_numbers";


    private Brand brand;
    private List<Shop> shops;

    private ListView mShopsListView;
    private ReserveBrandAdapter mShopsAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_of_brand);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // finish() does not end onCreate, so the setup sits in the else branch; otherwise a null
        // brand would be dereferenced below.
        if (getIntent() != null) {
            brand = getIntent().getParcelableExtra(EXTRA_BRAND);
            // Defaults to 0 when the extra is absent.
            int shopLoading = getIntent().getIntExtra(EXTRA_SHOP_LOADING, 0);
            if (brand == null) {
                finish();
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(brand.name);
                }

                mShopsListView = findViewById(R.id.shops_listView);
                shops = new ArrayList<>();
                // An empty brand list leaves the adapter with only the shop list, which starts
                // empty and is replaced when the request succeeds.
                mShopsAdapter = new ReserveBrandAdapter(this, new ArrayList<Brand>(), shops, shopLoading);
                mShopsListView.setAdapter(mShopsAdapter);
                getListShopOfBrand();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getListShopOfBrand(){
        // The application id plus brand.id select the shops; the request runs off the main thread
        // and its callback updates the list.
        RetrofitAPI.getInstance(this).getListShopOfBrand(APIs.getApplicationId(this), brand.id).enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopResponse> call, @NonNull Response<ShopResponse> response) {
                // Success needs both an HTTP 2xx status and the body's own success flag; a 2xx
                // with success false goes to the error branch.
                if (response.isSuccessful() && response.body().success) {
                    shops = response.body().shops;
                    // The adapter's list reference is replaced rather than filled, so the
                    // activity's shops field and the adapter share the same list.
                    mShopsAdapter.mShops = shops;
                    // Setting loadingItems to 0 ends the adapter's initial loading count before
                    // the refresh.
                    mShopsAdapter.loadingItems = 0;
                    mShopsAdapter.notifyDataSetChanged();
                } else {
                    // The server message is used when a body exists; otherwise the error path
                    // falls back to a generic text.
                    if (response.body() != null) {
                        getListShopError(response.body().message);
                    } else {
                        getListShopError(null);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ShopResponse> call, @NonNull Throwable t) {
                // Network or parsing failures show the same generic retry message as a missing
                // body.
                getListShopError(null);

            }
        });
    }

    private void getListShopError(String message) {
        // A null message is replaced by the translated "please_try_again" string, and the dialog
        // title is the company profile name.
        if (message == null) {
            message = NailSpaApplication.getInstance().getStringTranslated("please_try_again");
        }
        Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(), message, null);
    }
}
