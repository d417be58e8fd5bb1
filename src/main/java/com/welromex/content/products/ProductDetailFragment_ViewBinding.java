/*
 * Connects ProductDetailFragment's @BindView fields to views in an inflated layout, and is the
 * binding ButterKnife.bind uses for that fragment. The constructor looks up each id in the source
 * view and stores the result on the target; unbind clears those same fields and drops the target
 * so the views can be released. Both lists must name the same fields as the fragment's
 * annotations.
 */
package com.welromex.content.products;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  private ProductDetailFragment target;

  @UiThread
  public ProductDetailFragment_ViewBinding(ProductDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, with the field name in the message; mRatingHeaderView uses findRequiredView because
    // its field is a plain View.
    target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = Utils.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mRatingHeaderView = Utils.findRequiredView(source, R.id.rating_header_view, "field 'mRatingHeaderView'");
    target.mProductDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.product_description_label, "field 'mProductDescriptionLabel'", TextView.class);
    target.mDetailProductWebView = Utils.findRequiredViewAsType(source, R.id.detail_product_webView, "field 'mDetailProductWebView'", WebView.class);
    target.mKeySpecificationsLabel = Utils.findRequiredViewAsType(source, R.id.key_specifications_label, "field 'mKeySpecificationsLabel'", TextView.class);
    target.mWhatInBoxLabel = Utils.findRequiredViewAsType(source, R.id.what_in_box_label, "field 'mWhatInBoxLabel'", TextView.class);
    target.mWhatInBoxTextView = Utils.findRequiredViewAsType(source, R.id.what_in_box_textView, "field 'mWhatInBoxTextView'", TextView.class);
    target.mFeaturesLabel = Utils.findRequiredViewAsType(source, R.id.features_label, "field 'mFeaturesLabel'", TextView.class);
    target.mFeaturesTextView = Utils.findRequiredViewAsType(source, R.id.features_textView, "field 'mFeaturesTextView'", TextView.class);
    target.mWarrantyLabel = Utils.findRequiredViewAsType(source, R.id.warranty_information_label, "field 'mWarrantyLabel'", TextView.class);
    target.mWarrantyTextView = Utils.findRequiredViewAsType(source, R.id.warranty_information_textView, "field 'mWarrantyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views after their layout is gone; this
    // list must match the fields set in the constructor.
    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mRatingHeaderView = null;
    target.mProductDescriptionLabel = null;
    target.mDetailProductWebView = null;
    target.mKeySpecificationsLabel = null;
    target.mWhatInBoxLabel = null;
    target.mWhatInBoxTextView = null;
    target.mFeaturesLabel = null;
    target.mFeaturesTextView = null;
    target.mWarrantyLabel = null;
    target.mWarrantyTextView = null;
  }
}
