/*
 * Edits the service lines of a bill held in the app-wide mServiceTemp list, which this activity
 * and its fragments all read and write. A category spinner swaps in one grid fragment per
 * category. Tapping a tile calls selectService, which loads either the existing bill line or a
 * zero-count copy into mCurrentService and opens the quantity, price and staff dialog. That dialog
 * calls addAmount to put the line on or off the bill, and dismissing it refreshes the grid so the
 * counts update. The total is always recomputed from mServiceTemp rather than kept as a running
 * sum.
 */
package com.welromex.content.ui.loyalty;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Staff;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the services of a spa bill, by category, with quantity, price and staff for each
 * (SelectStaffForServiceFragment). Works on NailSpaApplication.mServiceTemp, the caller's copy of
 * the bill's services; "done" returns RESULT_OK with the new total as the float extra "totals".
 */
public class SelectServiceCashierActivity extends AppCompatActivity implements SelectStaffFragment.OnFragmentInteractionListener {

    /**
     * The line being edited in the open dialog, set by selectService before the dialog shows. It
     * is either the object already in mServiceTemp or a new copy that is not yet on the bill.
     */
    public Service mCurrentService;
    /**
     * Public so the staff dialog can read it. It is replaced whole when the staff list arrives and
     * stays empty if loading fails or has not finished.
     */
    public List<Staff> mShopStaffs = new ArrayList<>();

    /**
     * Holds only top-level services (parent id 0), in the same order as the spinner names, so a
     * spinner position indexes this list.
     */
    private final List<Service> mCategories = new ArrayList<>();
    private SelectServiceSpaByCategoryFragment mCategoryFragment;
    private TextView mTotalTextView;

    /**
     * shop_id decides whose staff are offered. When it is absent, onCreate reads -1 and falls back
     * to the company-wide staff list.
     */
    public static Intent getIntentActivity(Context context, int shopId) {
        return new Intent(context, SelectServiceCashierActivity.class).putExtra("shop_id", shopId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service_cashier);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("services"));
        }
        mTotalTextView = findViewById(R.id.total_textView);
        Button doneButton = findViewById(R.id.done_button);
        doneButton.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
        doneButton.setOnClickListener(v -> {
            // Returns the total computed from mServiceTemp; the lines themselves are already in
            // that shared list.
            setResult(RESULT_OK, new Intent().putExtra("totals", getTotal()));
            finish();
        });

        // a service with parent id 0 is a category; its services are its children
        List<String> names = new ArrayList<>();
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            if (service.getParentID() == 0) {
                mCategories.add(service);
                names.add(service.getName());
            }
        }
        Spinner categorySpinner = findViewById(R.id.category_spinner);
        categorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // A Spinner also reports its initial selection, which installs the first category's
        // fragment without a tap.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCategoryFragment = SelectServiceSpaByCategoryFragment.newInstance(mCategories.get(position).getId());
                // Each selection builds a new fragment that replaces the old one, so
                // mCategoryFragment always points at the grid on screen, the one the dismiss
                // listener in selectService refreshes.
                getSupportFragmentManager().beginTransaction().replace(R.id.services_container, mCategoryFragment).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadStaffs(getIntent().getIntExtra("shop_id", -1));
        // Shows the total of the lines already on the bill before any change.
        updateTotal();
    }

    /**
     * The staff of the shop (or of the whole company without a shop) offered for each service.
     */
    private void loadStaffs(int shopId) {
        String appId = APIs.getApplicationId(this);
        // A shop id above 0 asks for that shop's staff; 0 or -1 asks for all staff.
        Call<Staff.Response> call = shopId > 0 ? RetrofitAPI.getInstance(this).getListStaffShopId(appId, shopId)
                : RetrofitAPI.getInstance(this).getListStaff(appId);
        call.enqueue(new Callback<Staff.Response>() {
            @Override
            public void onResponse(@NonNull Call<Staff.Response> call, @NonNull Response<Staff.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    // The response list itself is assigned, replacing the old list rather than
                    // merging into it.
                    mShopStaffs = response.body().data;
                }
            }

            @Override
            public void onFailure(@NonNull Call<Staff.Response> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * The bill's line for this service, or null when it is not on the bill.
     */
    public Service getSelectedService(int serviceId) {
        // Lines are matched by id, so a catalog service finds its bill line even when that line is
        // a separate copy.
        for (Service service : NailSpaApplication.getInstance().mServiceTemp) {
            if (service.getId() == serviceId)
                return service;
        }
        return null;
    }

    /**
     * Opens quantity, price and staff for a service: the bill's line when it is on the bill,
     * otherwise a new line.
     */
    public void selectService(Service service) {
        mCurrentService = getSelectedService(service.getId());
        if (mCurrentService == null) {
            // Editing a copy leaves the category's catalog Service object untouched. Count 0 marks
            // the line as not yet on the bill.
            mCurrentService = new Service(service);
            mCurrentService.setCountSelected(0);
        }
        // The dialog goes through the platform fragment manager and
        // android.app.FragmentTransaction, apart from the support manager that holds the category
        // grid.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        SelectStaffForServiceFragment fragment = SelectStaffForServiceFragment.newInstance();
        // Refreshing on dismiss redraws the tiles, so each shows its new count from mServiceTemp.
        fragment.setOnDismissListener(dialog -> mCategoryFragment.refresh());
        fragment.show(ft, SelectStaffForServiceFragment.TAG);
    }

    /**
     * Called by SelectStaffForServiceFragment: the service goes on the bill, or off it with a count
     * of 0.
     */
    public void addAmount(Service service) {
        List<Service> services = NailSpaApplication.getInstance().mServiceTemp;
        // A positive count adds the line once and skips the add when the list already contains it.
        // A count of 0 or less removes the line.
        if (service.getCountSelected() > 0) {
            if (!services.contains(service))
                services.add(service);
        } else {
            services.remove(service);
        }
        updateTotal();
    }

    private float getTotal() {
        // Sums price × count over the bill lines, e.g. 120 × 2 + 80 × 1 = 320.
        float total = 0;
        for (Service service : NailSpaApplication.getInstance().mServiceTemp) {
            total += service.getNewPrice() * service.getCountSelected();
        }
        return total;
    }

    private void updateTotal() {
        // Formats the label, the number and the currency unit: label "Total" with 320 gives
        // "Total: 320" followed by the unit.
        mTotalTextView.setText(String.format(Locale.getDefault(), "%s: %s %s", NailSpaApplication.getInstance().getStringTranslated("total"),
                Utils.formatNumber(getTotal()), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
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
