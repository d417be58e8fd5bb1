/*
 * Builds the summary tab of a product detail screen: an image slider, the name, price, discount
 * and rating header, delivery and seller info, a short review preview, and three horizontal
 * product strips. ButterKnife binds the views in onCreateView. onActivityCreated then sets the
 * translated labels and calls showProductInfo, which reads the current product from
 * NailSpaApplication and fans out to the load helpers. showProductInfo also puts the product at
 * the front of the application-wide recently viewed list. Clicks go to the host
 * ProductDetailActivity, either to switch tabs or to start a review; the host must also implement
 * OnFragmentInteractionListener or onAttach throws.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ReviewsAdapter;
import com.welromex.content.products.overview.ImageSliderView;
import com.welromex.content.products.overview.ProductSimplesAdapter;
import com.welromex.content.products.overview.SimpleImageViewsAdapter;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.Locale;

/**
 * The fragment registers itself as the slider's click listener in addPictureToGallery and as its
 * page-change listener in loadSlider.
 */
public class ProductSummaryFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    @BindView(R.id.pictures_sliderLayout)
    SliderLayout mSliderLayout;
    @BindView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @BindView(R.id.delivery_fast_textView)
    TextView mFastDeliveryTextView;
    @BindView(R.id.delivery_fast_date_textView)
    TextView mTimeFastDeliveryTextView;
    @BindView(R.id.delivery_fast_view)
    View mFastDeliveryView;
    @BindView(R.id.delivery_standard_textView)
    TextView mStandardDeliveryTextView;
    @BindView(R.id.delivery_standard_date_textView)
    TextView mTimeStandardDeliveryTextView;
    @BindView(R.id.standard_delivery_view)
    View mStandardliveryView;
    @BindView(R.id.delivery_saving_textView)
    TextView mSavingDeliveryTextView;
    @BindView(R.id.delivery_saving_date_textView)
    TextView mTimeSavingDeliveryTextView;
    @BindView(R.id.saving_delivery_view)
    View mSavingliveryView;
    @BindView(R.id.address_select_view)
    View mAddessSelectView;
    @BindView(R.id.address_selected_view)
    View mAddessSelectedView;
    @BindView(R.id.address_selected_textView)
    TextView mAddressSelectedTextView;
    @BindView(R.id.change_address_textView)
    TextView mChangeAddressTextView;

    /**
     * The host activity, set in onAttach and null after onDetach.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.name_textView)
    TextView mProductNameTextView;
    /**
     * This id comes from com.welromex.pikup.R, while the other fields use the nailsandspa R class.
     */
    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(R.id.total_rating_textView)
    TextView mHeaderTotalRatingTextView;
    @BindView(R.id.delivery_label)
    TextView mDeliveryOptionsLabel;
    @BindView(R.id.cash_on_delivery_label)
    TextView mCashLabel;
    @BindView(R.id.sold_fulfilled_textView)
    TextView mSoldLabel;
    @BindView(R.id.shop_name_textView)
    TextView mShopTextView;
    @BindView(R.id.free_return_police_textView)
    TextView mFreeReturnLabel;
    @BindView(R.id.genuine_product_textView)
    TextView mGenuineLabel;
    @BindView(R.id.secure_pay_textView)
    TextView mSecuredPaymentsLabel;
    @BindView(R.id.rating_view)
    ProperRatingBar mHeaderRatingView;
    @BindView(R.id.rating_reviews_view)
    View mRatingReviewsView;
    @BindView(R.id.total_rating_short_textView)
    TextView mTotalRatingTextView;
    @BindView(R.id.write_review_textView)
    TextView mWriteReviewTextView;
    @BindView(R.id.view_all_reviews_textView)
    TextView mViewAllReviewsTextView;
    @BindView(R.id.review_short_listView)
    ListView mReviewShortListView;
    @BindView(R.id.you_may_like_recyclerView)
    RecyclerView mYouMayLikeRecyclerView;
    @BindView(R.id.recently_viewed_recyclerView)
    RecyclerView mRecentlyRecyclerView;
    @BindView(R.id.more_products_label)
    TextView mOtherOptionsLabel;
    @BindView(R.id.cancel_edit_delivery_textView)
    TextView mCancelEditDeliveryTextView;

    @BindView(R.id.products_of_shop_textView)
    TextView mProductsShopTextView;
    @BindView(R.id.you_may_like_textView)
    TextView mYouMayLikeTextView;
    @BindView(R.id.view_all_you_like_textView)
    TextView mAllAllYouMayLikeTextView;
    @BindView(R.id.recently_viewed_textView)
    TextView mRecentlyTextView;
    @BindView(R.id.view_recently_textView)
    TextView mViewAllRecentlyTextView;
    @BindView(R.id.county_district_textView)
    TextView mCountyDistrictTextView;
    @BindView(R.id.province_city_textView)
    TextView mProvinceCityTextView;
    @BindView(R.id.more_productsRecyclerView)
    RecyclerView mOtherOptionRecyclerView;

    /**
     * All four adapters are recreated on each showProductInfo run; the two ProductSimplesAdapter
     * instances differ only in their source list, mCurrentProducts or mRecentlyProducts.
     */
    private ProductSimplesAdapter mYouMayLikeProductsAdapter;
    private ReviewsAdapter mReviewsAdapter;
    private ProductSimplesAdapter mRecentlyProductsAdapter;
    private SimpleImageViewsAdapter mSimpleImageViewsAdapter;

    public static ProductSummaryFragment newInstance() {
       return new ProductSummaryFragment();
    }
    public ProductSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_summary, container, false);
        // Assigns every @BindView field and hooks the three @OnClick ids to onClick; this must
        // happen before onActivityCreated reads any field.
        ButterKnife.bind(this, view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached; after onDetach the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The labels are set before the product data; both steps need the views bound in
        // onCreateView.
        translate();
        showProductInfo();
    }

    private void translate() {
        // Each label is looked up by key in the application's translation table;
        // mDeliveryOptionsLabel and mCashLabel both use the cash_on_Delivery_available key.
        mOtherOptionsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("other_options"));
        mDeliveryOptionsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cash_on_Delivery_available"));
        mCashLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cash_on_Delivery_available"));
        mSoldLabel.setText(NailSpaApplication.getInstance().getStringTranslated("sold_and_fulfilled_by"));
        mFreeReturnLabel.setText(NailSpaApplication.getInstance().getStringTranslated("free_return_policy"));
        mGenuineLabel.setText(NailSpaApplication.getInstance().getStringTranslated("genuine_product"));
        mSecuredPaymentsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("secured_payments"));
        mWriteReviewTextView.setText(NailSpaApplication.getInstance().getStringTranslated("write_a_review"));
        mViewAllReviewsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("view_all_reviews"));
        mYouMayLikeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("you_may_also_like"));
        mAllAllYouMayLikeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("view_all"));
        mRecentlyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("recently_viewed"));
        mViewAllRecentlyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("view_all"));

    }

    @OnClick({R.id.view_all_reviews_textView, R.id.view_detail_textView, R.id.write_review_textView})
    public void onClick(View v) {
        // Each case casts the host to ProductDetailActivity, so any other host throws
        // ClassCastException on click.
        switch (v.getId()) {
            case R.id.view_all_reviews_textView:
                ((ProductDetailActivity) getActivity()).moveToTab(2);
                break;
            case R.id.view_detail_textView:
                ((ProductDetailActivity) getActivity()).moveToTab(1);
                break;
            case R.id.write_review_textView:
                ((ProductDetailActivity) getActivity()).writeAReview();
                break;
        }
    }

    private void showProductInfo() {
        ProductList.Product product = NailSpaApplication.getInstance().mCurrentProduct;
        // With no current product the method returns before anything is shown and before the
        // recently viewed list is touched.
        if (product == null) return;
        // contains relies on Product equality. A new product is inserted at the front, so the list
        // [B, C] becomes [A, B, C] after opening A, while opening C again leaves the order
        // unchanged.
        if (!NailSpaApplication.getInstance().mRecentlyProducts.contains(product)) {
            NailSpaApplication.getInstance().mRecentlyProducts.add(0, product);
        }
        // A null title shows an empty name; otherwise only the vi field is shown.
        mProductNameTextView.setText(product.title == null ? "" : product.title.vi);
        mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(product.price),
                NailSpaApplication.getInstance().mCurrencyUnit));
        mOldPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(product.price),
                NailSpaApplication.getInstance().mCurrencyUnit));
        // A nonzero is_discount shows the old price as a bare number together with the badge; zero
        // hides both with GONE.
        if (product.is_discount != 0) {
            mOldPriceTextView.setVisibility(View.VISIBLE);
            mDiscountPercentTextView.setVisibility(View.VISIBLE);
            mOldPriceTextView.setText(Utils.formatNumber(product.price));
            mDiscountPercentTextView.setText("-0%");
        } else {
            mOldPriceTextView.setVisibility(View.GONE);
            mDiscountPercentTextView.setVisibility(View.GONE);
        }
        // The cast truncates the rating, so 4.7 shows four stars.
        mHeaderRatingView.setRating((int) product.rating);
        // %02d pads to two digits, so the count 1 is shown as "(01)".
        mHeaderTotalRatingTextView.setText(String.format(Locale.getDefault(), "(%02d)", 1));
        // The slider and the remaining sections load in this order, after the header fields are
        // filled.
        loadSlider(product);
        // The translated string is used as a format pattern whose %s receives the shop name.
        mProductsShopTextView.setText(String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated("more_products_by_x"), "SAMPLE SHOP"));
        loadOtherOptions();
        loadDeliveryOptions();
        loadSoldAndFulfilledByShop();
        loadYouMayLikeList();
        loadRecently();
        loadShortReviews();
    }

    private void loadShortReviews() {
        // The full review count is shown padded to two digits: 5 gives "(05)" and 120 gives
        // "(120)".
        mTotalRatingTextView.setText(String.format(Locale.getDefault(), "(%02d)", ((ProductDetailActivity) getActivity()).mReviews.size()));
        // The preview is capped at three reviews: 7 reviews show 3, 2 show 2, and 0 hides the
        // whole rating section.
        int maxSize = 3;
        if (((ProductDetailActivity) getActivity()).mReviews.size() <= maxSize)
            maxSize = ((ProductDetailActivity) getActivity()).mReviews.size();
        if (maxSize == 0) {
            //No reviews
            mRatingReviewsView.setVisibility(View.GONE);
        } else {
            mRatingReviewsView.setVisibility(View.VISIBLE);
            mReviewsAdapter = new ReviewsAdapter(getActivity(),
                    ((ProductDetailActivity) getActivity()).mReviews, maxSize);
        }
        // When there are no reviews no new adapter is made, so this sets whatever adapter the
        // field already holds, which is null on the first call.
        mReviewShortListView.setAdapter(mReviewsAdapter);
    }

    private void loadRecently() {
        // A one-span horizontal StaggeredGridLayoutManager turns the RecyclerView into a single
        // scrolling row; loadYouMayLikeList and loadOtherOptions use the same setup.
        mRecentlyRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecentlyRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Uses the application-wide recently viewed list, which showProductInfo has just updated,
        // and passes this fragment to the adapter.
        mRecentlyProductsAdapter = new ProductSimplesAdapter(getActivity(),
                NailSpaApplication.getInstance().mRecentlyProducts, this);
        mRecentlyRecyclerView.setAdapter(mRecentlyProductsAdapter);
    }

    private void loadYouMayLikeList() {
        mYouMayLikeRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mYouMayLikeRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // This strip is fed from the application's mCurrentProducts list.
        mYouMayLikeProductsAdapter = new ProductSimplesAdapter(getActivity(),
                NailSpaApplication.getInstance().mCurrentProducts, this);
        mYouMayLikeRecyclerView.setAdapter(mYouMayLikeProductsAdapter);
    }

    private void loadSoldAndFulfilledByShop() {
        // The seller name shown is the literal "SAMPLE SHOP", the same text passed to the
        // more-products label.
        mShopTextView.setText("SAMPLE SHOP");
    }

    private void loadDeliveryOptions() {
        // Hides the selected address view and all three delivery option rows.
        mAddessSelectedView.setVisibility(View.GONE);
        mFastDeliveryView.setVisibility(View.GONE);
        mStandardliveryView.setVisibility(View.GONE);
        mSavingliveryView.setVisibility(View.GONE);
    }

    private void loadOtherOptions() {
        mOtherOptionRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mOtherOptionRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The other-options strip uses SimpleImageViewsAdapter over mCurrentProducts, the same
        // list as the you-may-like strip.
        mSimpleImageViewsAdapter = new SimpleImageViewsAdapter(getActivity(),
                NailSpaApplication.getInstance().mCurrentProducts, this);
        mOtherOptionRecyclerView.setAdapter(mSimpleImageViewsAdapter);
    }

    public void showMoreProduct(int position) {
    }

    private void loadSlider(ProductList.Product product) {
        // The main picture always becomes the first slide; gallery is a single URL string that is
        // added as a second slide only when it is not empty.
        String imageURL = product.picture;
        addPictureToGallery(imageURL);
        if (!product.gallery.isEmpty()) addPictureToGallery(product.gallery);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Sets how long, in milliseconds, each slide stays before the slider auto-advances.
        mSliderLayout.setDuration(7000);
        mSliderLayout.addOnPageChangeListener(this);
        // The layout's bound PagerIndicator is set after the preset, so it shows the slide
        // position.
        mSliderLayout.setCustomIndicator(mPagerIndicator);
    }

    private void addPictureToGallery(String imageUrl) {
        // Each call adds one new slide; CenterInside scales the image to fit inside the slide
        // without cropping it.
        final ImageSliderView sliderView = new ImageSliderView(getActivity());
        sliderView.image(imageUrl).setScaleType(BaseSliderView.ScaleType.CenterInside);
        sliderView.setOnSliderClickListener(this);
        mSliderLayout.addSlider(sliderView);
    }

    @Override
    public void onSliderClick(BaseSliderView view) {

    }

    /**
     * This and the two callbacks below are required by ViewPagerEx.OnPageChangeListener and do
     * nothing in this class.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
