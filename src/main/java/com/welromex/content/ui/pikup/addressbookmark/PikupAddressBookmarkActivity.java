/*
 * Keeps the signed-in user's address bookmarks on the server and shows them in a two-line list.
 * The list is loaded once at creation. Adding first geocodes the typed address through
 * GoogleMapsAPI. Only when coordinates come back does save send the name, the address and the
 * latitude and longitude, and the returned bookmark is then appended. Tapping a row asks for
 * confirmation and then deletes the bookmark by id. Every request is enqueued with Retrofit and
 * shares one progress dialog. Replies are ignored once the activity has been destroyed.
 */
package com.welromex.content.ui.pikup.addressbookmark;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.JsonElement;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.ui.pikup.model.AddressBookmark;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's favourite addresses: lists them, saves a new one (name and address, placed on the map
 * by geocoding the address) and removes one after a tap and a confirmation.
 */
public class PikupAddressBookmarkActivity extends AppCompatActivity {

    /**
     * The three fields are set by AndroidInjection.inject in onCreate. appId goes with the list
     * and save requests.
     */
    @Inject
    AppDataProvider appData;
    @Inject
    String appId;
    @Inject
    RetrofitAPI.RESTful apiService;

    /**
     * The adapter's backing list. It changes only in callbacks, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<AddressBookmark> bookmarks = new ArrayList<>();
    private ArrayAdapter<AddressBookmark> adapter;
    private EditText etName, etAddress;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are set before any restored state is
        // handled.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pikup_address_bookmark);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("address_bookmark"));
        }
        etName = findViewById(R.id.et_name);
        etAddress = findViewById(R.id.et_address);
        // super.getView fills text1 through toString. The override then writes the name into text1
        // and the address into text2.
        adapter = new ArrayAdapter<AddressBookmark>(this, android.R.layout.simple_list_item_2, android.R.id.text1, bookmarks) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                AddressBookmark bookmark = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bookmark.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(bookmark.address);
                return view;
            }
        };
        ListView lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The bookmark is captured now, so confirming removes this item even if the list
            // changes before Yes is pressed.
            AddressBookmark bookmark = bookmarks.get(position);
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("remove_address_bookmark"),
                    bookmark.name, (dialog, which) -> remove(bookmark));
        });
        findViewById(R.id.b_add).setOnClickListener(v -> add());
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the id from the application's current user on each request, so a user must be signed
     * in.
     */
    private int userId() {
        return NailSpaApplication.getInstance().getUser_2().getId();
    }

    private void load() {
        showProgressDialog();
        apiService.getListAddressBookmark(appId, userId()).enqueue(new Callback<AddressBookmark.ResponseArray>() {
            @Override
            public void onResponse(Call<AddressBookmark.ResponseArray> call, Response<AddressBookmark.ResponseArray> response) {
                dismissProgressDialog();
                // The dialog is always dismissed, but a destroyed activity's views and adapter are
                // left alone.
                if (isDestroyed()) return;
                // A failed or empty reply keeps the list on screen. A successful one replaces it
                // wholesale, so entries from earlier loads cannot pile up.
                if (response.body() != null && response.body().success && response.body().data != null) {
                    bookmarks.clear();
                    bookmarks.addAll(response.body().data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<AddressBookmark.ResponseArray> call, Throwable t) {
                // A load failure is only logged, and the user sees no message.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    private void add() {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // Both inputs are trimmed first, so whitespace-only input counts as empty.
        if (name.isEmpty() || address.isEmpty()) {
            toast("please_enter_name_and_address");
            return;
        }
        // the address is placed on the map by the geocoding service
        showProgressDialog();
        GoogleMapsAPI.getInstance().geocodeAddress(address).enqueue(new Callback<GeocodeGoogle>() {
            @Override
            public void onResponse(Call<GeocodeGoogle> call, Response<GeocodeGoogle> response) {
                dismissProgressDialog();
                if (isDestroyed()) return;
                // A null body, or a body whose getLatLng gives no position, is treated as an
                // address that was not found.
                LatLng found = response.body() == null ? null : response.body().getLatLng();
                if (found == null) {
                    toast("address_not_found");
                    return;
                }
                // Passes the trimmed values captured before the geocode request, not what the
                // fields hold now.
                save(name, address, found);
            }

            @Override
            public void onFailure(Call<GeocodeGoogle> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                if (!isDestroyed()) toast("address_not_found");
            }
        });
    }

    private void save(String name, String address, LatLng found) {
        // The geocode callback dismissed the dialog, so it is shown again for this second request.
        showProgressDialog();
        apiService.updateAddressBookmark(appId, userId(), name, address, found.latitude, found.longitude)
                .enqueue(new Callback<AddressBookmark.ResponseSingle>() {
                    @Override
                    public void onResponse(Call<AddressBookmark.ResponseSingle> call, Response<AddressBookmark.ResponseSingle> response) {
                        dismissProgressDialog();
                        if (isDestroyed()) return;
                        if (response.body() != null && response.body().success && response.body().data != null) {
                            // The bookmark returned by the server carries its id, so it can be
                            // deleted later without reloading.
                            bookmarks.add(response.body().data);
                            adapter.notifyDataSetChanged();
                            // The inputs are cleared only on success, so a failed save leaves them
                            // in place for another try.
                            etName.setText("");
                            etAddress.setText("");
                        } else {
                            toast("cannot_save");
                        }
                    }

                    @Override
                    public void onFailure(Call<AddressBookmark.ResponseSingle> call, Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                        if (!isDestroyed()) toast("cannot_save");
                    }
                });
    }

    private void remove(AddressBookmark bookmark) {
        showProgressDialog();
        // Only the id is sent. Afterwards the entry is removed by equals, which AddressBookmark
        // does not override, so by identity.
        apiService.deleteAddressBookmark(bookmark.id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                if (isDestroyed()) return;
                // The reply is a bare JsonElement, so RetrofitAPI.isSuccess judges it instead of a
                // typed success flag.
                if (RetrofitAPI.isSuccess(response)) {
                    bookmarks.remove(bookmark);
                    adapter.notifyDataSetChanged();
                } else {
                    toast("cannot_remove");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                if (!isDestroyed()) toast("cannot_remove");
            }
        });
    }

    /**
     * Takes a translation key, not display text.
     */
    private void toast(String nameSpace) {
        Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated(nameSpace), Toast.LENGTH_SHORT).show();
    }

    private void showProgressDialog() {
        // Built on first use and not cancelable, so the user cannot dismiss it while a request
        // runs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // The isShowing check keeps two requests in a row from showing the dialog twice.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
