/*
 * ButterKnife binding for ProductDetailBigDatatraceActivity: the constructor assigns nine view
 * fields by id and wires the two cart buttons and the close button to the activity's handlers. It
 * keeps its own references to those three buttons so unbind can detach their listeners after
 * nulling every field. findRequiredView and findRequiredViewAsType throw when an id is absent or
 * has the wrong type.
 */
package com.welromex.content.ui.bigdatatrace.product;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

public class ProductDetailBigDatatraceActivity_ViewBinding implements Unbinder {
  private ProductDetailBigDatatraceActivity target;

  /**
   * Held only so unbind can remove the click listeners it set.
   */
  private View addToCartImageButton;
  private View buyNowButton;
  private View closeButton;

  @UiThread
  public ProductDetailBigDatatraceActivity_ViewBinding(ProductDetailBigDatatraceActivity target) {
    // Searches the window's decor view, so it must run after setContentView, or the lookups find
    // no views and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailBigDatatraceActivity_ViewBinding(final ProductDetailBigDatatraceActivity target, View source) {
    this.target = target;

    target.cartBadgeView = Utils.findRequiredView(source, R.id.cart_badge_view, "field 'cartBadgeView'");
    target.cartBadgeTextView = Utils.findRequiredViewAsType(source, R.id.cart_badge_textView, "field 'cartBadgeTextView'", TextView.class);
    target.mSliderPromotionsView = Utils.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mSliderPromotionsView'", SliderLayout.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'nameTextView'", TextView.class);
    target.packingTextView = Utils.findRequiredViewAsType(source, R.id.packing_textView, "field 'packingTextView'", TextView.class);
    // This id comes from a different R class than the other views, matching the activity's
    // @BindView annotation.
    target.priceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'priceTextView'", TextView.class);
    target.priceOldTextView = Utils.findRequiredViewAsType(source, R.id.price_old_textView, "field 'priceOldTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.content_webView, "field 'webView'", WebView.class);
    View view;
    // Both cart buttons call addToMainCart with the clicked view, and that method tells them apart
    // by id.
    view = Utils.findRequiredView(source, R.id.add_to_cart_imageButton, "method 'addToMainCart'");
    addToCartImageButton = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addToMainCart(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_now_button, "method 'addToMainCart'");
    buyNowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addToMainCart(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'closeThis'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeThis();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailBigDatatraceActivity target = this.target;
    // Unbinding is one-shot: the target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartBadgeView = null;
    target.cartBadgeTextView = null;
    target.mSliderPromotionsView = null;
    target.mPagerIndicator = null;
    target.nameTextView = null;
    target.packingTextView = null;
    target.priceTextView = null;
    target.priceOldTextView = null;
    target.webView = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity, from views
    // that may outlive it.
    addToCartImageButton.setOnClickListener(null);
    addToCartImageButton = null;
    buyNowButton.setOnClickListener(null);
    buyNowButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
