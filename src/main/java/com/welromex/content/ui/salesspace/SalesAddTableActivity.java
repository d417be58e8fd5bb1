/*
 * Lets a user pick products for a table and send them to the server as one order. onCreate reads
 * the table, wires the selected-items list and starts getServices, whose answer fills the category
 * pages of the pager. Tapping a product opens the options dialog, and closing the dialog calls
 * refreshLists. refreshLists rebuilds mSelectedServices from the counts held on the Service
 * objects and redraws every adapter in mListAdapters. On save, the counted items become the
 * itemJson map, the open order's lines are merged in when there is one, and send posts everything
 * as a multipart form.
 */
package com.welromex.content.ui.salesspace;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.APIUtils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CartDataResponse;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds items to a table's order. Extras: "table" (Table) and "is_add_item" (true when the table
 * already has an open order, false to open a free table). The products come by category in the
 * pager; a tap opens SalesAddProductOptionsFragment for mCurrentService, which counts the item and
 * reports the price through addAmount/minusAmount. Save sends the items with saveCartData.
 */
public class SalesAddTableActivity extends AppCompatActivity {
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.price_label)
    TextView mUnitLabel;
    @BindView(R.id.all_item_view)
    LinearLayout mAllItemView;
    @BindView(R.id.all_item_textView)
    TextView mAllItemTextView;
    @BindView(R.id.selected_view)
    LinearLayout mSelectedView;
    @BindView(R.id.selected_textView)
    TextView mSelectedTextView;
    @BindView(R.id.amount_textView)
    TextView mAmountTextView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.selected_frameLayout)
    View mSelectedFrameLayout;

    /**
     * The product whose options dialog is open.
     */
    Service mCurrentService;

    /**
     * Never null past onCreate, because a missing extra finishes the activity before any code
     * reads it.
     */
    private Table mTable;
    private boolean isAddItem;
    /**
     * Running total of the newly counted items only; it starts at 0, and addToOrder adds the open
     * order's lines on top when sending.
     */
    private float mAmount;
    /**
     * Top-level services that have at least one child, in server order; filled once by getServices
     * and read both as pager pages and by refreshLists.
     */
    private final List<Service> mCategories = new ArrayList<>();
    /**
     * Must be changed in place and never replaced, because the selected list's adapter is backed
     * by this same list object.
     */
    private final List<Service> mSelectedServices = new ArrayList<>();
    /**
     * Holds the adapter of the selected list plus one per live pager page; pages add theirs in
     * instantiateItem and remove it in destroyItem, so refreshLists only notifies lists that
     * exist.
     */
    private final List<ArrayAdapter<Service>> mListAdapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_add_table);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mTable = getIntent().getParcelableExtra("table");
        isAddItem = getIntent().getBooleanExtra("is_add_item", false);
        // With no table there is nothing to add to, so the activity closes before any line below
        // reads mTable.
        if (mTable == null) {
            finish();
            return;
        }
        NailSpaApplication app = NailSpaApplication.getInstance();
        setTitle(app.getStringTranslated(isAddItem ? "add_item" : "open_table"));
        mNameTextView.setText(mTable.name);
        mUnitLabel.setText(app.mCurrencyUnit);
        mAllItemTextView.setText(app.getStringTranslated("all"));
        ((TextView) findViewById(R.id.sales_add_table_save_button)).setText(app.getStringTranslated("save"));
        findViewById(R.id.sales_add_table_save_button).setOnClickListener(v -> save());

        // The bound view must be a ListView in the layout, or this cast throws.
        ListView selectedListView = (ListView) mSelectedFrameLayout;
        ArrayAdapter<Service> selectedAdapter = newServicesAdapter(mSelectedServices);
        mListAdapters.add(selectedAdapter);
        selectedListView.setAdapter(selectedAdapter);
        // The position indexes mSelectedServices directly, which is valid because the adapter is
        // backed by that list.
        selectedListView.setOnItemClickListener((parent, view, position, id) -> showOptions(mSelectedServices.get(position)));

        // Runs a first refreshLists while mCategories is still empty, so the selected header
        // starts with a count of 0.
        showAmount();
        showAllProducts();
        // Asynchronous: the pager gets its adapter only when the answer arrives.
        getServices();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen as back does, with no result set.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getServices() {
        String url = APIs.getApiWithApplicationId(this, "getServices/");
        // Appends fixed path segments and the signed-in user's id to the base URL.
        url += "/0/null/0/-1/" + NailSpaApplication.getInstance().getUser_2().getId();
        RetrofitAPI.getInstance(this).getServicesWithUrl(url).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    // Top-level entries are the categories; their children are the products.
                    for (Service service : response.body().data) {
                        // An entry without children would give an empty page, so only entries with
                        // parent id 0 and at least one product become categories.
                        if (service.getParentID() == 0 && service.getChilds() != null && !service.getChilds().isEmpty()) {
                            mCategories.add(service);
                        }
                    }
                    mViewPager.setAdapter(new CategoriesPagerAdapter());
                    // The tab layout is bound after the adapter is set, because it takes its
                    // titles from getPageTitle.
                    mSmartTabLayout.setViewPager(mViewPager);
                } else {
                    loadError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                loadError();
            }
        });
    }

    private void loadError() {
        // The screen has nothing to show without products, so the dialog's button closes it.
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), (dialog, which) -> finish());
    }

    private ArrayAdapter<Service> newServicesAdapter(List<Service> services) {
        return new ArrayAdapter<Service>(this, android.R.layout.simple_list_item_1, services) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                Service service = getItem(position);
                // Example: 1 plain item and 2 option-line items give a count of 3 and the suffix
                // (x3); with a count of 0 no suffix is added.
                int count = service.getCountSelected() + service.getTotalChildOptions();
                textView.setText(service.getName() + " - " + Utils.formatNumber(service.getValue(true))
                        + " " + NailSpaApplication.getInstance().mCurrencyUnit + (count > 0 ? " (x" + count + ")" : ""));
                return textView;
            }
        };
    }

    private void showOptions(Service service) {
        // Set before the dialog is shown, because this field is how the dialog gets its product.
        mCurrentService = service;
        SalesAddProductOptionsFragment fragment = SalesAddProductOptionsFragment.newInstance();
        // Counts may change inside the dialog, so all lists and the selected header are redrawn
        // when it closes.
        fragment.setOnDismissListener(dialog -> refreshLists());
        fragment.show(getFragmentManager(), SalesAddProductOptionsFragment.TAG);
    }

    /**
     * Rebuilds the selected list from the counts and redraws every list.
     */
    private void refreshLists() {
        mSelectedServices.clear();
        // Scans each product of each category, so the selected list follows category order, not
        // tap order.
        for (Service category : mCategories) {
            for (Service service : category.getChilds()) {
                if (service.getCountSelected() > 0 || service.getTotalChildOptions() > 0) {
                    mSelectedServices.add(service);
                }
            }
        }
        // Notifying all adapters redraws the (xN) suffixes on the category pages as well as in the
        // selected list.
        for (ArrayAdapter<Service> adapter : mListAdapters) {
            adapter.notifyDataSetChanged();
        }
        mSelectedTextView.setText(NailSpaApplication.getInstance().getStringTranslated("items_selected") + " (" + mSelectedServices.size() + ")");
    }

    public void showAllProducts() {
        mSmartTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mSelectedFrameLayout.setVisibility(View.GONE);
        mAllItemView.setSelected(true);
        mSelectedView.setSelected(false);
    }

    public void showSelectedItems() {
        // Rebuilt first so the list shown matches the current counts.
        refreshLists();
        mSmartTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mSelectedFrameLayout.setVisibility(View.VISIBLE);
        mAllItemView.setSelected(false);
        mSelectedView.setSelected(true);
    }

    public void addAmount(float amount) {
        mAmount += amount;
        showAmount();
    }

    public void minusAmount(float amount) {
        mAmount -= amount;
        showAmount();
    }

    private void showAmount() {
        mAmountTextView.setText(Utils.formatNumber(mAmount));
        // Each change to the total also refreshes the lists, keeping them in step with the
        // dialog's counts.
        refreshLists();
    }

    /**
     * Sends every counted product, one line for the plain count and one per option line (with
     * option_orther), to the table's order; a free table (order_id 0) gets a new cart.
     */
    private void save() {
        // Keys run 0, 1, 2 in append order, and each entry ends with a comma that a later step
        // turns into the closing brace.
        StringBuilder itemJson = new StringBuilder("{");
        int count = 0;
        for (Service service : mSelectedServices) {
            // One product can give both a plain line and option lines; for example, 2 plain items
            // plus one option line of 1 use keys 0 and 1.
            if (service.getCountSelected() > 0) {
                itemJson.append(itemJson(count++, service, service.getCountSelected(), ""));
            }
            if (service.getChildOption() != null) {
                for (Service.ServiceOption option : service.getChildOption()) {
                    // Option lines with a total of 0 are skipped and take no key.
                    if (option.total > 0) {
                        itemJson.append(itemJson(count++, service, option.total,
                                String.format(",\"option_orther\":%s", JSONObject.quote(option.options))));
                    }
                }
            }
        }
        // Past this point at least one entry exists, so the comma replacement below never
        // overwrites the opening brace.
        if (count == 0) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("oops"),
                    NailSpaApplication.getInstance().getStringTranslated("not_selected_item"), null);
            return;
        }
        // Merges into the open order only when adding items to a table with a non-zero order_id;
        // otherwise a new cart is created.
        if (isAddItem && mTable.order_id != 0) {
            addToOrder(itemJson, count);
        } else {
            // Turns the last entry's trailing comma into the closing brace; for example, two
            // entries give a map with keys 0 and 1.
            itemJson.setCharAt(itemJson.length() - 1, '}');
            send(itemJson.toString(), mAmount);
        }
    }

    /**
     * saveCartData replaces the lines of the order it is given, so the order's own lines go along.
     */
    private void addToOrder(StringBuilder itemJson, int count) {
        RetrofitAPI.getInstance(this).getCartDataByOrderID(mTable.order_id).enqueue(new Callback<CartData.Cart.Response>() {
            @Override
            public void onResponse(@NonNull Call<CartData.Cart.Response> call, @NonNull Response<CartData.Cart.Response> response) {
                if (!(response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)) {
                    // Sends an unsuccessful or empty answer to the same retry dialog as a network
                    // failure.
                    onFailure(call, new IllegalStateException());
                    return;
                }
                // Example: new items worth 10 plus an existing line of amount 2 at price 3.5 give
                // a total of 17.
                float amount = mAmount;
                // Existing lines continue the numbering after the new items, so their keys never
                // collide with the new ones.
                int key = count;
                for (CartData.Item item : response.body().data.items) {
                    String others = item.option_orther == null || item.option_orther.isEmpty() ? ""
                            : String.format(",\"option_orther\":%s", JSONObject.quote(item.option_orther));
                    itemJson.append(String.format(Locale.US, "\"%d\":{%s\"price\":\"%s\",\"amount\":%d,\"unit\":%d%s},",
                            key++, item.getItemIdJson(), String.valueOf(item.price), item.amount, item.unit, others));
                    amount += item.amount * item.price;
                }
                // count is at least 1 here, so a trailing comma is there to replace even when the
                // order returns no lines.
                itemJson.setCharAt(itemJson.length() - 1, '}');
                send(itemJson.toString(), amount);
            }

            @Override
            public void onFailure(@NonNull Call<CartData.Cart.Response> call, @NonNull Throwable t) {
                Utils.showDialog(SalesAddTableActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }
        });
    }

    private void send(String itemJson, float amount) {
        // The same user id is sent as the current user, the user and the issuer.
        String userId = "" + NailSpaApplication.getInstance().getUser_2().getId();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("current_user_id", userId);
        builder.addFormDataPart("user_id", userId);
        builder.addFormDataPart("itemJson", itemJson);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("description", "Sales Places -> Add items " + mTable.name + " Date: " + Utils.getDateTimeNowWithFormat());
        builder.addFormDataPart("quotation_only", "1");
        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", "0");
        builder.addFormDataPart("amount", String.valueOf(amount));
        builder.addFormDataPart("sales_places_id", String.valueOf(mTable.id));
        builder.addFormDataPart("status_sales_places", "1");
        builder.addFormDataPart("app_type", "coffee");
        builder.addFormDataPart("issuer", userId);
        // Uses the same condition as save, so cart_id is sent exactly when addToOrder has merged
        // the order's existing lines.
        if (isAddItem && mTable.order_id != 0) {
            builder.addFormDataPart("cart_id", String.valueOf(mTable.order_id));
        }
        APIUtils.addCurrentLatLngToBuilder(builder, this);

        // Disabled while the request runs so a second tap cannot send the order twice; both
        // callbacks enable it again.
        findViewById(R.id.sales_add_table_save_button).setEnabled(false);
        RetrofitAPI.getInstance(this).saveCartData(builder.build()).enqueue(new Callback<CartDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartDataResponse> call, @NonNull Response<CartDataResponse> response) {
                findViewById(R.id.sales_add_table_save_button).setEnabled(true);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    // RESULT_OK tells the calling screen that the order was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A server message, when present and non-empty, replaces the generic retry
                    // text.
                    String message = response.body() != null ? response.body().message : null;
                    Utils.showDialog(SalesAddTableActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            message != null && !message.isEmpty() ? message : NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartDataResponse> call, @NonNull Throwable t) {
                findViewById(R.id.sales_add_table_save_button).setEnabled(true);
                Utils.showDialog(SalesAddTableActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }
        });
    }

    private static String itemJson(int key, Service service, int amount, String others) {
        // Locale.US keeps the digits of the %d fields in ASCII whatever the device language; the
        // price is sent as a quoted string.
        return String.format(Locale.US, "\"%d\":{\"item_id\":%d,\"price\":\"%s\",\"amount\":%d,\"unit\":%d%s},",
                key, service.getId(), Utils.formatFloat(service.getValue(true)), amount, service.getUnitCount(), others);
    }

    /**
     * One page per category, each a list of its products.
     */
    private class CategoriesPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read live from mCategories, which is already filled when this adapter is set.
            return mCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategories.get(position).getName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            // The adapter shares the category's own child list, so count changes on those Service
            // objects show after a notify.
            List<Service> products = mCategories.get(position).getChilds();
            ListView listView = new ListView(context);
            ArrayAdapter<Service> adapter = newServicesAdapter(products);
            mListAdapters.add(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, index, id) -> showOptions(products.get(index)));
            // The tag lets destroyItem find and drop this page's adapter.
            listView.setTag(adapter);
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Dropping the adapter stops refreshLists from notifying a page that is no longer
            // attached.
            mListAdapters.remove(((View) object).getTag());
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the ListView itself.
            return view == object;
        }
    }
}
