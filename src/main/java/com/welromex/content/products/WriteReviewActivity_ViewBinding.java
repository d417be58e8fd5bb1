/*
 * Binds and clears WriteReviewActivity's view fields. A constructor looks up each view by id in a
 * source view and assigns it straight into the activity's fields, and unbind sets those fields
 * back to null. Each binding can be unbound only once, because the second call finds target
 * already cleared and throws.
 */
package com.welromex.content.products;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class WriteReviewActivity_ViewBinding implements Unbinder {
  private WriteReviewActivity target;

  @UiThread
  public WriteReviewActivity_ViewBinding(WriteReviewActivity target) {
    // The window's decor view holds the whole content set by setContentView, so every bound id can
    // be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteReviewActivity_ViewBinding(WriteReviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, and the quoted field
    // name goes into that error message.
    target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = Utils.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mRatingHeaderView = Utils.findRequiredView(source, R.id.rating_header_view, "field 'mRatingHeaderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteReviewActivity target = this.target;
    // This guard makes a repeated unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the activity's fields are released.
    this.target = null;

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mRatingHeaderView = null;
  }
}
