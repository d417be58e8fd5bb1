/*
 * Screen for a single product handed over through NailSpaApplication.mProduct, showing its picture
 * in a slider, its name, packing, price with currency unit, and HTML content in a WebView. If no
 * product is set it finishes at once, and onDestroy clears the shared field, so a caller must set
 * the product before each launch. Both cart buttons add the product to the application cart; buy
 * now also opens the cart screen for a result, and any returning result closes this screen.
 */
package com.welromex.content.ui.bigdatatrace.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.overview.ImageSliderView;
import com.welromex.content.ui.bigdatatrace.newui.cart.CartProductMainActivity;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

public class ProductDetailBigDatatraceActivity extends AppCompatActivity {
    @BindView(R.id.cart_badge_view)
    View cartBadgeView;
    @BindView(R.id.cart_badge_textView)
    TextView cartBadgeTextView;

    @BindView(R.id.pictures_sliderLayout)
    SliderLayout mSliderPromotionsView;
    @BindView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @BindView(R.id.name_textView)
    TextView nameTextView;
    @BindView(R.id.packing_textView)
    TextView packingTextView;
    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView priceTextView;
    @BindView(R.id.price_old_textView)
    TextView priceOldTextView;
    @BindView(R.id.content_webView)
    WebView webView;


    /**
     * Copied from the singleton in onCreate, so the click handlers still use this product while
     * the screen is open.
     */
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_big_datatrace);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (NailSpaApplication.getInstance().mProduct != null) {
            product = NailSpaApplication.getInstance().mProduct;
            this.showProductDetail();
        } else {
            // With no product the screen finishes before showProductDetail, so none of the views
            // are filled.
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the shared field means a later instance finds no product unless a caller sets
        // one again.
        NailSpaApplication.getInstance().mProduct = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result closes this screen, whatever its request or result code, so
        // returning from the cart also leaves the detail view.
        this.finish();
    }

    @OnClick({R.id.add_to_cart_imageButton, R.id.buy_now_button})
    public void addToMainCart(View view) {
        // Both buttons add the product; only buy now goes on to open the cart.
        NailSpaApplication.getInstance().addProductToCart(product);

        if (view.getId() == R.id.buy_now_button) {
            Intent intent = new Intent(this, CartProductMainActivity.class);

            // Request code 11 is not checked in onActivityResult.
            this.startActivityForResult(intent, 11);
        }
    }

    @OnClick(R.id.close_button)
    public void closeThis() {
        this.finish();
    }

    private void showProductDetail() {
        this.showPicture();
        nameTextView.setText(product.getName());
        packingTextView.setText(product.packing);
        // The application's currency unit is appended directly after the formatted number, with no
        // separator between them.
        priceTextView.setText(Utils.formatNumber(product.getPrice()) + NailSpaApplication.getInstance().mCurrencyUnit);
        // The old-price line is always cleared, since this screen sets no previous price.
        priceOldTextView.setText("");
        // Content that is null or empty leaves the WebView unloaded.
        if (product.getContent() != null && !product.getContent().isEmpty()) {
            final String mimeType = "text/html; charset=utf-8";
            final String encoding = "utf-8";
            // The prepended style caps every image at the view's width and keeps its aspect ratio,
            // so wide pictures in the content do not force sideways scrolling.
            String html = "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + product.getContent();
            // A null base URL loads the string as UTF-8 HTML with no origin for resolving relative
            // links.
            webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
        }
    }
    /**
     * The slider gets exactly one slide, the product picture, cropped to fill.
     */
    private void showPicture() {
        ImageSliderView sliderView = new ImageSliderView(this);

        sliderView.image(product.getPicture()).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        mSliderPromotionsView.addSlider(sliderView);

        this.setupSlider();
    }
    /**
     * Styling matches the category fragment's slider, but this screen never starts auto-cycling.
     */
    private void setupSlider() {
        mSliderPromotionsView.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        mSliderPromotionsView.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderPromotionsView.setCustomAnimation(new DescriptionAnimation());
        mSliderPromotionsView.setDuration(6000);
        mSliderPromotionsView.setCustomIndicator(mPagerIndicator);
        mPagerIndicator.setVisibility(View.VISIBLE);
    }
}
