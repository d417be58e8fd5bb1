package com.welromex.content.ui.bigdatatrace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.observablescrollview.SlidingTabLayout;
import com.welromex.content.ui.bigdatatrace.newui.cart.CartProductMainActivity;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the origin of a scanned product: the product summary and the farming diary as two tabs,
 * with a buy bar that puts the product in the cart. The scanned link ("product_code") ends with
 * the trace code and the verify code.
 */
public class TraceVerifiedActivity extends AppCompatActivity {
    @BindView(R.id.buy_now_button) Button mBuyNowButton;
    @BindView(R.id.header) View mHeaderView;
    @BindView(R.id.toolbar) View mToolbarView;
    @BindView(R.id.trace_pager) ViewPager mPager;
    @BindView(R.id.sliding_tabs) SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.remove_button) Button mRemoveButton;
    @BindView(R.id.add_button) Button mAddButton;
    @BindView(R.id.amount_textView) TextView mAmountTextView;
    @BindView(R.id.total_selected_textView) TextView mTotalAmountTextView;
    @BindView(R.id.like_imageView) ImageView mLikeImageView;
    @BindView(R.id.share_imageView) ImageView mShareImageView;
    @BindView(R.id.buy_view) View mBuyView;
    @BindView(R.id.cart_view) View mCartView;

    public TraceVerified mTraceVerified;
    private String mProductCode;
    private int mAmount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments read mTraceVerified as soon as they are created, so none is restored
        // before the trace is loaded again.
        super.onCreate(null);
        setContentView(R.layout.activity_trace_verified);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) mToolbarView);
        Utils.applySkinFromServer(this, (Toolbar) mToolbarView, null);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBuyView.setVisibility(View.GONE);
        mShareImageView.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, mProductCode);
            startActivity(Intent.createChooser(share, null));
        });

        mProductCode = getIntent().getStringExtra("product_code");
        List<String> segments = mProductCode == null ? null
                : Uri.parse(mProductCode.contains("://") ? mProductCode : "http://" + mProductCode).getPathSegments();
        if (segments == null || segments.size() < 2) {
            showError();
            return;
        }
        RetrofitAPI.getInstance(this).traceVerified(segments.get(segments.size() - 2), segments.get(segments.size() - 1))
                .enqueue(new Callback<TraceVerified>() {
                    @Override
                    public void onResponse(@NonNull Call<TraceVerified> call, @NonNull Response<TraceVerified> response) {
                        if (isFinishing())
                            return;
                        if (response.isSuccessful() && response.body() != null && response.body().success
                                && response.body().data != null) {
                            mTraceVerified = response.body();
                            showTrace();
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TraceVerified> call, @NonNull Throwable t) {
                        if (!isFinishing())
                            showError();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                mTraceVerified == null ? "Không tìm thấy thông tin truy xuất của sản phẩm này" : mTraceVerified.message,
                (dialog, which) -> finish());
    }

    private void showTrace() {
        if (getSupportActionBar() != null && mTraceVerified.data.BtMstProducts != null)
            getSupportActionBar().setTitle(mTraceVerified.data.BtMstProducts.name);
        final String[] titles = {"Sản phẩm", "Nhật ký canh tác"};
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? TraceProductSummaryFragment.newInstance() : TraceFarmingDetailFragment.newInstance();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mSlidingTabLayout.setViewPager(mPager);

        // Only a priced product can be bought.
        mBuyView.setVisibility(mTraceVerified.data.btMstPrice == null ? View.GONE : View.VISIBLE);
        showAmount();
    }

    private void showAmount() {
        mAmountTextView.setText(String.valueOf(mAmount));
        if (mTraceVerified != null && mTraceVerified.data.btMstPrice != null)
            mTotalAmountTextView.setText(String.format(Locale.getDefault(), "%s %s",
                    Utils.formatNumber(mAmount * mTraceVerified.data.btMstPrice.price_org),
                    NailSpaApplication.getInstance().mCurrencyUnit));
    }

    public void removeOne() {
        if (mAmount > 1) {
            mAmount--;
            showAmount();
        }
    }

    public void addOne() {
        mAmount++;
        showAmount();
    }

    public void addToMainCart(View view) {
        if (mTraceVerified == null || mTraceVerified.data.btMstPrice == null
                || mTraceVerified.data.BtMstProducts == null)
            return;
        TraceVerified.BtMstProducts traced = mTraceVerified.data.BtMstProducts;
        Product product = new Product();
        product.setId(traced.id);
        product.setName(traced.name);
        product.setPicture(traced.image);
        product.setPrice(mTraceVerified.data.btMstPrice.price_org);
        product.packing = traced.packing_weight;
        product.countSelected = mAmount;
        NailSpaApplication.getInstance().addProductToCart(product);
        moveToMainCart();
    }

    public void moveToMainCart() {
        startActivity(new Intent(this, CartProductMainActivity.class));
    }

    /**
     * Opens the tapped certificate picture among the others of the same list.
     */
    public void showCertificate(List<String> urls, int position) {
        ArrayList<ImageModel> items = new ArrayList<>();
        for (String url : urls)
            items.add(new ImageModel("", url, ""));
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putParcelableArrayListExtra("data", items);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
