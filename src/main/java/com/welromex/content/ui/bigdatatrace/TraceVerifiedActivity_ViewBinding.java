/*
 * Binds the views of the TraceVerifiedActivity layout to the activity's fields and connects four
 * clickable views to its handlers, using Butter Knife's helpers. The constructor looks up each
 * view by id, and these lookups throw if a required view is missing or has the wrong type. It also
 * keeps its own reference to each view that got a click listener. unbind reverses the work: it
 * clears the target's fields, then detaches the stored listeners, and it may run only once per
 * binding.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.shared.observablescrollview.SlidingTabLayout;
import com.welromex.nailsandspa.R;

public class TraceVerifiedActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind; the null check on it is what turns a second unbind
   * into an exception.
   */
  private TraceVerifiedActivity target;

  /**
   * Each click view is held here as well as in the target's field, because unbind nulls the
   * target's fields before it detaches listeners and needs this separate reference to do so.
   */
  private View buyNowClickView;

  private View removeClickView;

  private View addClickView;

  private View cartClickView;

  @UiThread
  public TraceVerifiedActivity_ViewBinding(TraceVerifiedActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TraceVerifiedActivity_ViewBinding(final TraceVerifiedActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is missing,
    // naming both the field and the handler that depend on this id.
    view = Utils.findRequiredView(source, R.id.buy_now_button, "field 'mBuyNowButton' and method 'addToMainCart'");
    target.mBuyNowButton = Utils.castView(view, R.id.buy_now_button, "field 'mBuyNowButton'", Button.class);
    buyNowClickView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous debounced
    // click has been handled, so a quick double tap reaches addToMainCart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three handlers, this one receives the clicked view.
        target.addToMainCart(p0);
      }
    });
    target.mHeaderView = Utils.findRequiredView(source, R.id.header, "field 'mHeaderView'");
    target.mToolbarView = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.trace_pager, "field 'mPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.remove_button, "field 'mRemoveButton' and method 'removeOne'");
    target.mRemoveButton = Utils.castView(view, R.id.remove_button, "field 'mRemoveButton'", Button.class);
    removeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'addOne'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", Button.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOne();
      }
    });
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mTotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.total_selected_textView, "field 'mTotalAmountTextView'", TextView.class);
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_imageView, "field 'mLikeImageView'", ImageView.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.share_imageView, "field 'mShareImageView'", ImageView.class);
    target.mBuyView = Utils.findRequiredView(source, R.id.buy_view, "field 'mBuyView'");
    // The cart view is bound as a plain View, so no cast check is made before it is stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.cart_view, "field 'mCartView' and method 'moveToMainCart'");
    target.mCartView = view;
    cartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToMainCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceVerifiedActivity target = this.target;
    // Calling unbind twice fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyNowButton = null;
    target.mHeaderView = null;
    target.mToolbarView = null;
    target.mPager = null;
    target.mSlidingTabLayout = null;
    target.mRemoveButton = null;
    target.mAddButton = null;
    target.mAmountTextView = null;
    target.mTotalAmountTextView = null;
    target.mLikeImageView = null;
    target.mShareImageView = null;
    target.mBuyView = null;
    target.mCartView = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable after unbind.
    buyNowClickView.setOnClickListener(null);
    buyNowClickView = null;
    removeClickView.setOnClickListener(null);
    removeClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    cartClickView.setOnClickListener(null);
    cartClickView = null;
  }
}
