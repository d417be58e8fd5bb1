/*
 * Connects a product-summary layout to ProductSummaryFragment. The constructor looks up each view
 * by id and stores it in a fragment field. It also attaches click listeners to three views, and
 * all three call the fragment's onClick. unbind undoes this by nulling every field and removing
 * the three listeners, so the fragment keeps no views after its layout is released. A binding can
 * be unbound only once. Any view the fragment needs from the layout must get a lookup here and a
 * matching null in unbind.
 */
package com.welromex.content.products;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

import io.techery.properratingbar.ProperRatingBar;

public class ProductSummaryFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is non-null from construction until unbind, which sets it to
     * null and uses that null to detect a repeated call.
     */
    private ProductSummaryFragment target;

    /**
     * view31, view16 and view23 keep the three views that get click listeners, so unbind can
     * detach those listeners even though one of them has no fragment field.
     */
    private View view31;
    private View view16;
    private View view23;

    /**
     * Must run on the main thread, because it touches views. Every lookup is required: if the
     * layout lacks any of these ids, Butterknife's Utils throws with the quoted field description,
     * so the fragment cannot be bound to a layout that omits even one of them.
     */
    @UiThread
    public ProductSummaryFragment_ViewBinding(final ProductSummaryFragment target, View source) {
        this.target = target;

        // Reused for the three clickable views, each of which needs a listener and is kept in a
        // view field for unbind.
        View view;
        target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
        // The id comes from com.welromex.pikup.R, not the app's R, so the layout has to contain a view
        // with that package's price_textView id.
        target.mPriceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'mPriceTextView'", TextView.class);
        target.mOldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
        target.mDiscountPercentTextView = Utils.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
        target.mHeaderTotalRatingTextView = Utils.findRequiredViewAsType(source, R.id.total_rating_textView, "field 'mHeaderTotalRatingTextView'", TextView.class);
        // The view with rating_view must be a ProperRatingBar, or the typed lookup fails.
        target.mHeaderRatingView = Utils.findRequiredViewAsType(source, R.id.rating_view, "field 'mHeaderRatingView'", ProperRatingBar.class);
        target.mSliderLayout = Utils.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mSliderLayout'", SliderLayout.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
        target.mProductsShopTextView = Utils.findRequiredViewAsType(source, R.id.products_of_shop_textView, "field 'mProductsShopTextView'", TextView.class);
        target.mOtherOptionsLabel = Utils.findRequiredViewAsType(source, R.id.more_products_label, "field 'mOtherOptionsLabel'", TextView.class);
        // RecyclerView fields receive only the view here; this binding sets no adapter or layout
        // manager on them.
        target.mOtherOptionRecyclerView =  Utils.findRequiredViewAsType(source, R.id.more_productsRecyclerView, "field 'mOtherOptionRecyclerView'", RecyclerView.class);
        target.mDeliveryOptionsLabel = Utils.findRequiredViewAsType(source, R.id.delivery_label, "field 'mDeliveryOptionsLabel'", TextView.class);
        // findRequiredView without a type returns a plain View, so this field accepts any view
        // class the layout uses for that id.
        target.mAddessSelectView = Utils.findRequiredView(source, R.id.address_select_view, "field 'mAddessSelectView'");
        target.mAddessSelectedView = Utils.findRequiredView(source, R.id.address_selected_view, "field 'mAddessSelectedView'");
        target.mCancelEditDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.cancel_edit_delivery_textView, "field 'mCancelEditDeliveryTextView'", TextView.class);
        target.mProvinceCityTextView = Utils.findRequiredViewAsType(source, R.id.province_city_textView, "field 'mProvinceCityTextView'", TextView.class);
        target.mCountyDistrictTextView = Utils.findRequiredViewAsType(source, R.id.county_district_textView, "field 'mCountyDistrictTextView'", TextView.class);
        target.mAddressSelectedTextView = Utils.findRequiredViewAsType(source, R.id.address_selected_textView, "field 'mAddressSelectedTextView'", TextView.class);
        target.mChangeAddressTextView = Utils.findRequiredViewAsType(source, R.id.change_address_textView, "field 'mChangeAddressTextView'", TextView.class);
        target.mFastDeliveryView = Utils.findRequiredView(source, R.id.delivery_fast_view, "field 'mFastDeliveryView'");
        target.mFastDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_fast_textView, "field 'mFastDeliveryTextView'", TextView.class);
        target.mTimeFastDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_fast_date_textView, "field 'mTimeFastDeliveryTextView'", TextView.class);
        target.mStandardliveryView = Utils.findRequiredView(source, R.id.standard_delivery_view, "field 'mStandardliveryView'");
        target.mStandardDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_standard_textView, "field 'mStandardDeliveryTextView'", TextView.class);
        target.mTimeStandardDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_standard_date_textView, "field 'mTimeStandardDeliveryTextView'", TextView.class);
        target.mSavingliveryView = Utils.findRequiredView(source, R.id.saving_delivery_view, "field 'mSavingliveryView'");
        target.mSavingDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_saving_textView, "field 'mSavingDeliveryTextView'", TextView.class);
        target.mTimeSavingDeliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_saving_date_textView, "field 'mTimeSavingDeliveryTextView'", TextView.class);
        target.mCashLabel = Utils.findRequiredViewAsType(source, R.id.cash_on_delivery_label, "field 'mCashLabel'", TextView.class);
        target.mSoldLabel = Utils.findRequiredViewAsType(source, R.id.sold_fulfilled_textView, "field 'mSoldLabel'", TextView.class);
        target.mShopTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mShopTextView'", TextView.class);

        target.mFreeReturnLabel = Utils.findRequiredViewAsType(source, R.id.free_return_police_textView, "field 'mFreeReturnLabel'", TextView.class);
        target.mGenuineLabel = Utils.findRequiredViewAsType(source, R.id.genuine_product_textView, "field 'mGenuineLabel'", TextView.class);
        target.mSecuredPaymentsLabel = Utils.findRequiredViewAsType(source, R.id.secure_pay_textView, "field 'mSecuredPaymentsLabel'", TextView.class);
        // The view is found first as a plain View and then cast, because it is both a field and a
        // click target. The description names both uses, so a missing id reports each of them.
        view = Utils.findRequiredView(source, R.id.write_review_textView, "field 'mWriteReviewTextView' and method 'onClick'");
        target.mWriteReviewTextView = Utils.castView(view, R.id.write_review_textView, "field 'mWriteReviewTextView'", TextView.class);
        // Stored before the listener is attached, so unbind can reach this view and clear its
        // listener.
        view31 = view;
        // DebouncingOnClickListener collapses rapid repeat taps into a single doClick, so a double
        // tap does not run onClick twice. The listener captures the constructor's final target,
        // not the field, so it would keep calling the fragment after unbind if unbind did not
        // remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views call the same onClick, which receives the tapped view;
                // that view is the only thing that tells the three calls apart.
                target.onClick(v);
            }
        });
        target.mReviewShortListView = Utils.findRequiredViewAsType(source, R.id.review_short_listView, "field 'mReviewShortListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.view_all_reviews_textView, "field 'mViewAllReviewsTextView' and method 'onClick'");
        target.mViewAllReviewsTextView = Utils.castView(view, R.id.view_all_reviews_textView, "field 'mViewAllReviewsTextView'", TextView.class);
        view16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTotalRatingTextView = Utils.findRequiredViewAsType(source, R.id.total_rating_short_textView, "field 'mTotalRatingTextView'", TextView.class);
        target.mRatingReviewsView = Utils.findRequiredView(source, R.id.rating_reviews_view, "field 'mRatingReviewsView'");
        target.mYouMayLikeTextView = Utils.findRequiredViewAsType(source, R.id.you_may_like_textView, "field 'mYouMayLikeTextView'", TextView.class);
        target.mAllAllYouMayLikeTextView = Utils.findRequiredViewAsType(source, R.id.view_all_you_like_textView, "field 'mAllAllYouMayLikeTextView'", TextView.class);
        target.mYouMayLikeRecyclerView = Utils.findRequiredViewAsType(source, R.id.you_may_like_recyclerView, "field 'mYouMayLikeRecyclerView'", RecyclerView.class);
        target.mRecentlyTextView = Utils.findRequiredViewAsType(source, R.id.recently_viewed_textView, "field 'mRecentlyTextView'", TextView.class);
        target.mViewAllRecentlyTextView = Utils.findRequiredViewAsType(source, R.id.view_recently_textView, "field 'mViewAllRecentlyTextView'", TextView.class);
        target.mRecentlyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recently_viewed_recyclerView, "field 'mRecentlyRecyclerView'", RecyclerView.class);
        // view_detail_textView is bound only for its click. No fragment field holds it, so view23
        // is the only reference used to release its listener.
        view = Utils.findRequiredView(source, R.id.view_detail_textView, "method 'onClick'");
        view23 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields below can still be
        // reached through it.
        ProductSummaryFragment target = this.target;
        // A second unbind finds target null and throws rather than repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released from this point on.
        this.target = null;

        // Each field assigned in the constructor is nulled here, including those also used as
        // click targets, so the fragment holds no views after unbinding.
        target.mProductNameTextView = null;
        target.mPriceTextView = null;
        target.mOldPriceTextView = null;
        target.mDiscountPercentTextView = null;
        target.mHeaderTotalRatingTextView = null;
        target.mHeaderRatingView = null;
        target.mSliderLayout = null;
        target.mPagerIndicator = null;
        target.mProductsShopTextView = null;
        target.mOtherOptionsLabel = null;
        target.mOtherOptionRecyclerView = null;
        target.mDeliveryOptionsLabel = null;
        target.mAddessSelectView = null;
        target.mAddessSelectedView = null;
        target.mCancelEditDeliveryTextView = null;
        target.mProvinceCityTextView = null;
        target.mCountyDistrictTextView = null;
        target.mAddressSelectedTextView = null;
        target.mChangeAddressTextView = null;
        target.mFastDeliveryView = null;
        target.mFastDeliveryTextView = null;
        target.mTimeFastDeliveryTextView = null;
        target.mStandardliveryView = null;
        target.mStandardDeliveryTextView = null;
        target.mTimeStandardDeliveryTextView = null;
        target.mSavingliveryView = null;
        target.mSavingDeliveryTextView = null;
        target.mTimeSavingDeliveryTextView = null;
        target.mCashLabel = null;
        target.mSoldLabel = null;
        target.mShopTextView = null;
        target.mFreeReturnLabel = null;
        target.mGenuineLabel = null;
        target.mSecuredPaymentsLabel = null;
        target.mWriteReviewTextView = null;
        target.mReviewShortListView = null;
        target.mViewAllReviewsTextView = null;
        target.mTotalRatingTextView = null;
        target.mRatingReviewsView = null;
        target.mYouMayLikeTextView = null;
        target.mAllAllYouMayLikeTextView = null;
        target.mYouMayLikeRecyclerView = null;
        target.mRecentlyTextView = null;
        target.mViewAllRecentlyTextView = null;
        target.mRecentlyRecyclerView = null;

        // Removing each listener drops the anonymous listener, and the fragment it captured, from
        // the view. The view fields are then nulled, so this binding holds no views either.
        view31.setOnClickListener(null);
        view31 = null;
        view16.setOnClickListener(null);
        view16 = null;
        view23.setOnClickListener(null);
        view23 = null;
    }
}
