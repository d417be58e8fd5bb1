/*
 * Loads the shop's services once in onCreate and hands a flattened list to a new ServicesFragment.
 * The reply body is parsed by hand with Gson. A parse error or an unsuccessful reply still ends in
 * showServices with an empty list, which shows the no_data text. A network failure shows the
 * cannot-get-data dialog instead, and no fragment is added. The loading view is hidden on both
 * paths.
 */
package com.welromex.content.ui.delivery;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.Shop;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.ServicesFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivery from one shop: the services the shop in the "content" extra offers, in a
 * ServicesFragment (a tap opens the service detail to order it). "title" is the shop name,
 * "description" its address when known.
 */
public class ServiceActivity extends AppCompatActivity implements ServicesFragment.OnFragmentInteractionListener {
    private View mLoadingView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_service);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // The action bar is used without a null check, relying on setSupportActionBar having just
        // installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("description"));
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        // The empty-state text comes from the application's translated strings, not from
        // resources.
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        Shop shop = getIntent().getParcelableExtra("content");
        // Without a shop there is nothing to ask for, so the screen closes before any request is
        // made.
        if (shop == null) {
            finish();
            return;
        }
        // The callback runs after onCreate has returned, possibly after the user has left; that is
        // why showServices checks isFinishing.
        RetrofitAPI.getInstance(this).getServices(APIs.getApplicationId(this), 0, shop.id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                mLoadingView.setVisibility(View.GONE);
                List<Service> services = new ArrayList<>();
                try {
                    // Retrofit gives a null body for a non-2xx reply, so that case throws here,
                    // lands in the catch, and leaves the list empty.
                    ServicesResponse body = new Gson().fromJson(response.body().string(), ServicesResponse.class);
                    if (body.success && body.data != null) {
                        // Groups come first, each followed by its services, as the service list
                        // shows them.
                        for (Service service : body.data) {
                            // Groups without children are dropped together with their header. For
                            // example, data [A with a1 and a2, B with none] becomes [A, a1, a2].
                            if (service.getChilds().isEmpty()) continue;
                            services.add(service);
                            services.addAll(service.getChilds());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called on every response path, so the loading view never gives way to a blank
                // screen; at worst the empty text shows.
                showServices(services);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                Utils.showDialogCanNotGetData(ServiceActivity.this, null);
            }
        });
    }

    private void showServices(List<Service> services) {
        // The reply may arrive after the user pressed back, and a finishing activity gets no
        // fragment.
        if (isFinishing()) return;
        // The empty text and the fragment are both set, so an empty list still replaces any
        // fragment already in content_view.
        mEmptyTextView.setVisibility(services.isEmpty() ? View.VISIBLE : View.GONE);
        ServicesFragment fragment = ServicesFragment.newInstance();
        fragment.setServiceList(services);
        // commitAllowingStateLoss lets the commit go through even if the activity state was
        // already saved, where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
