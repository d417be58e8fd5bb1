/*
 * Hosts one GiftCoffeeFragment page per product category fetched from the server and shows the
 * quantity and price totals of a running cart. Pages report quantity changes through
 * onUpdatePurchase. It merges the changed Service into mListProductOrder, recomputes the totals
 * and mirrors the list into the application-wide mListProductOrderDB, the store that pages and the
 * purchase screen read. The purchase button opens SaigonTastePurchaseActivity with request code
 * 100. onActivityResult then reloads totals and asks the registered page to refresh, or zeroes the
 * labels when the purchase finished.
 */
package com.welromex.content.ui.saigontaste.newui.giftncoffee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.booking.OnPurchaseChange;
import com.welromex.content.ui.saigontaste.newui.booking.SaigonTastePurchaseActivity;
import com.welromex.nailsandspa.BaseActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SaigonTasteGiftCoffeeActivity extends BaseActivity implements OnPurchaseChange, View.OnClickListener {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.id_tv_total_prices)
    TextView tvTotalPrices;
    @BindView(R.id.id_tv_qty)
    TextView tvQty;
    @BindView(R.id.id_btn_purchase)
    RelativeLayout btnPurchase;

    private List<PackageServices> mListCategory;
    /**
     * Local cart, starting empty so merging works before any reload; onUpdatePurchase keeps one
     * entry per product id, replacing an entry rather than editing it.
     */
    private List<Service> mListProductOrder = new ArrayList<>();
    /**
     * Only one page is registered at a time; each page sets itself here from onViewCreated.
     */
    private OrderRefreshListener mOrderRefreshListener;

    public OrderRefreshListener getmOrderRefreshListener() {
        return mOrderRefreshListener;
    }

    public void setmOrderRefreshListener(OrderRefreshListener mOrderRefreshListener) {
        this.mOrderRefreshListener = mOrderRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saigon_taste_gift_coffee);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar was just given the toolbar, so the action bar used here comes from
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_gift_ncoffee));

        btnPurchase.setOnClickListener(this);
        // The pager stays without pages until this request answers.
        getListServicesCategories();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        mListProductOrder.clear();
        mListProductOrder.addAll(NailSpaApplication.getInstance().mListProductOrderDB);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null Service means reload from the shared store, which picks up changes other screens
        // wrote there.
        onUpdatePurchase(null);
    }

    private void getListServicesCategories() {
        RetrofitAPI.getInstance(this).getListCategories(APIs.getApplicationId(this), 1)
                .enqueue(new retrofit2.Callback<PackageServicesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PackageServicesResponse> call, @NonNull Response<PackageServicesResponse> response) {
                        // Only a successful HTTP response whose body has success set builds pages.
                        // Any other answer leaves the pager empty, and onFailure does nothing.
                        if (response.isSuccessful()) {
                            if (response.body().success) {
                                mListCategory = new ArrayList<>();
                                mListCategory.addAll(response.body().data);

                                FragmentPagerItems.Creator creator = FragmentPagerItems.with(SaigonTasteGiftCoffeeActivity.this);
                                for (PackageServices category : mListCategory) {
                                    Bundle bundle = new Bundle();
                                    // Same key GiftCoffeeFragment.onCreate reads, so each page
                                    // loads its own category's products.
                                    bundle.putParcelable("CATEGORY", category);
                                    creator.add(category.name, GiftCoffeeFragment.class, bundle);
                                }
                                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                                        getSupportFragmentManager(), creator.create());
                                mViewPager.setAdapter(adapter);
                                // Two pages on each side of the current one stay alive, so
                                // neighbouring pages keep their views and loaded lists while
                                // swiping.
                                mViewPager.setOffscreenPageLimit(2);
                                mSmartTabLayout.setViewPager(mViewPager);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PackageServicesResponse> call, @NonNull Throwable t) {

                    }
                });
    }

    @Override
    public void onUpdatePurchase(Service mService) {
        // Null is the reload case: the local cart is replaced by the shared store and totals are
        // recomputed. When the store is empty nothing changes, and the labels keep their previous
        // text.
        if (mService == null) { // Update when back from Order screen
            if (NailSpaApplication.getInstance().mListProductOrderDB.size() > 0) {
                mListProductOrder.clear();
                mListProductOrder.addAll(NailSpaApplication.getInstance().mListProductOrderDB);

                int mTotalQty = 0;
                double mTotalPrices = 0;

                for (Service service : mListProductOrder) {
                    mTotalQty = mTotalQty + service.getCountSelected();
                    // Prices are strings parsed as doubles, and a non-numeric price throws
                    // NumberFormatException. For example, one item at "20000" with count 2 and one
                    // at "15000" with count 1 give quantity 3 and total 55000 before formatting.
                    mTotalPrices = mTotalPrices + (Double.parseDouble(service.getPrice()) * service.getCountSelected());
                }

                tvQty.setText(String.valueOf(mTotalQty));
                tvTotalPrices.setText(String.format("%s đ", Utils.formatNumber(mTotalPrices)));
            }
            return;
        }

        // A matching id is replaced by the incoming Service, or removed when its count is 0. With
        // no match, the last iteration appends the Service, and the loop then reaches the appended
        // entry, matches it and breaks. So an unknown product with count 0 is appended and removed
        // again.
        if (mListProductOrder.size() != 0) {
            for (int i = 0; i < mListProductOrder.size(); i++) {
                Service mServiceOrder = mListProductOrder.get(i);

                if (mServiceOrder.getId() == mService.getId()) {
                    if (mService.getCountSelected() == 0) {
                        mListProductOrder.remove(mServiceOrder);
                    } else {
                        mListProductOrder.remove(mServiceOrder);
                        mListProductOrder.add(mService);
                    }
                    break;
                }

                if (i == mListProductOrder.size() - 1) {
                    // Add Product
                    mListProductOrder.add(mService);
                }
            }
        } else {
            // Add Product
            mListProductOrder.add(mService);
        }

        int mTotalQty = 0;
        double mTotalPrices = 0;

        for (Service service : mListProductOrder) {
            mTotalQty = mTotalQty + service.getCountSelected();
            mTotalPrices = mTotalPrices + (Double.parseDouble(service.getPrice()) * service.getCountSelected());
        }

        tvQty.setText(String.valueOf(mTotalQty));
        tvTotalPrices.setText(String.format("%s đ", Utils.formatNumber(mTotalPrices)));

        // Mirroring after every change keeps the shared store, which pages and the purchase screen
        // read, equal to the local cart.
        NailSpaApplication.getInstance().mListProductOrderDB.clear();
        NailSpaApplication.getInstance().mListProductOrderDB.addAll(mListProductOrder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_purchase) {
            // An empty cart shows the empty-cart dialog instead of opening the purchase screen.
            if (mListProductOrder.size() > 0) {
                // Copied again before leaving so the purchase screen reads the current cart.
                NailSpaApplication.getInstance().mListProductOrderDB.clear();
                NailSpaApplication.getInstance().mListProductOrderDB.addAll(mListProductOrder);
                Intent mIntent = new Intent(this, SaigonTastePurchaseActivity.class);
                startActivityForResult(mIntent, 100);
            } else {
                showDialogOK("", getString(R.string.msg_cart_is_empty), null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code onClick uses for the purchase screen.
        if (requestCode == 100) { // Cart
            // RESULT_OK means the purchase screen may have edited the shared store, so the cart
            // and totals are rebuilt from it, and the registered page redraws its grid from the
            // same data.
            if (resultCode == RESULT_OK) {
                mListProductOrder.clear();
                mListProductOrder.addAll(NailSpaApplication.getInstance().mListProductOrderDB);

                int mTotalQty = 0;
                double mTotalPrices = 0;

                for (Service service : mListProductOrder) {
                    mTotalQty = mTotalQty + service.getCountSelected();
                    mTotalPrices = mTotalPrices + (Double.parseDouble(service.getPrice()) * service.getCountSelected());
                }

                tvQty.setText(String.valueOf(mTotalQty));
                tvTotalPrices.setText(String.format("%s đ", Utils.formatNumber(mTotalPrices)));

                if (getmOrderRefreshListener() != null) {
                    getmOrderRefreshListener().onRefreshOrder();
                }
            } else if(resultCode == SaigonTastePurchaseActivity.PURCHASE_FINISH){
                tvQty.setText("0");
                tvTotalPrices.setText("0 đ");
                showDialogOK("", getString(R.string.msg_cart_is_empty), null);
            }
        }

    }

    /**
     * Implemented by the current page so this activity can ask it to redraw after the purchase
     * screen returns.
     */
    public interface OrderRefreshListener {
        void onRefreshOrder();
    }

}
