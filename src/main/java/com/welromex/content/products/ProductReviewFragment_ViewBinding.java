/*
 * Connects ProductReviewFragment's view fields to views in its inflated layout and routes taps on
 * the write-review button to the fragment's writeReview. The constructor looks up every view by id
 * and fails if one is missing or has the wrong type. It also keeps the button so that unbind can
 * detach its listener. unbind nulls all the fields and may be called only once; a second call
 * throws IllegalStateException.
 */
package com.welromex.content.products;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.nailsandspa.R;

import io.techery.properratingbar.ProperRatingBar;

public class ProductReviewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  private ProductReviewFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View mWriteReviewView;

  @UiThread
  public ProductReviewFragment_ViewBinding(final ProductReviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when the id is absent from the
    // layout or the view is not of the given class.
    target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mProductNameTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mOldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_textView, "field 'mOldPriceTextView'", TextView.class);
    target.mDiscountPercentTextView = Utils.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
    target.mHeaderTotalRatingTextView = Utils.findRequiredViewAsType(source, R.id.total_rating_textView, "field 'mHeaderTotalRatingTextView'", TextView.class);
    target.mHeaderRatingView = Utils.findRequiredViewAsType(source, R.id.rating_view, "field 'mHeaderRatingView'", ProperRatingBar.class);
    // Found once as a plain View, then cast for the field and reused as the click target, so the
    // field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.write_review_button, "field 'mWriteReView' and method 'writeReview'");
    target.mWriteReView = Utils.castView(view, R.id.write_review_button, "field 'mWriteReView'", ActionProcessButton.class);
    mWriteReviewView = view;
    // The debouncing listener collapses rapid repeated taps into a single writeReview call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeReview();
      }
    });
    target.mReviewListView = Utils.findRequiredViewAsType(source, R.id.review_listView, "field 'mReviewListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReviewFragment target = this.target;
    // Guards against a second unbind, since target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductNameTextView = null;
    target.mPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mDiscountPercentTextView = null;
    target.mHeaderTotalRatingTextView = null;
    target.mHeaderRatingView = null;
    target.mWriteReView = null;
    target.mReviewListView = null;

    // Removing the listener drops the anonymous class that still references the fragment.
    mWriteReviewView.setOnClickListener(null);
    mWriteReviewView = null;
  }
}
