/*
 * Connects ProductsFragment's view fields to the inflated layout and sends taps on the four tab
 * views to changedGroup. The constructor finds each required view by id, and the description
 * string names the field that needs it if lookup fails. It keeps the four clickable views so that
 * unbind can remove their listeners. unbind sets every bound field to null and may be called only
 * once per binding.
 */
package com.welromex.content.ui.bigdatatrace.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ProductsFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null then marks the bindings as already released.
   */
  private ProductsFragment target;

  /**
   * The four tab views are kept only so that unbind can remove their click listeners.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;

  @UiThread
  public ProductsFragment_ViewBinding(final ProductsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sortView = Utils.findRequiredView(source, R.id.sort_view, "field 'sortView'");
    // The description names both the field and the method, so a failed lookup shows everything
    // that depends on this view.
    view = Utils.findRequiredView(source, R.id.trending_view, "field 'trendingView' and method 'changedGroup'");
    target.trendingView = view;
    viewSource = view;
    // Each tab gets a debouncing listener from ButterKnife, which ignores further taps that arrive
    // before the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changedGroup(clicked);
      }
    });
    target.trendingTextView = Utils.findRequiredViewAsType(source, R.id.trending_textView, "field 'trendingTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.news_view, "field 'newsView' and method 'changedGroup'");
    target.newsView = view;
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changedGroup(clicked);
      }
    });
    target.newsTextView = Utils.findRequiredViewAsType(source, R.id.news_textView, "field 'newsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selling_view, "field 'sellingView' and method 'changedGroup'");
    target.sellingView = view;
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changedGroup(clicked);
      }
    });
    target.sellingTextView = Utils.findRequiredViewAsType(source, R.id.selling_textView, "field 'sellingTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.price_view, "field 'priceView' and method 'changedGroup'");
    target.priceView = view;
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changedGroup(clicked);
      }
    });
    // This id comes from a different R class than the others, the same one the fragment's
    // annotation uses.
    target.priceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'priceTextView'", TextView.class);
    target.ascendingImageView = Utils.findRequiredViewAsType(source, R.id.ascending_imageView, "field 'ascendingImageView'", ImageView.class);
    target.descendingImageView = Utils.findRequiredViewAsType(source, R.id.descending_imageView, "field 'descendingImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsFragment target = this.target;
    // A second call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest lets the check above reject any later call.
    this.target = null;

    target.recyclerView = null;
    target.sortView = null;
    target.trendingView = null;
    target.trendingTextView = null;
    target.newsView = null;
    target.newsTextView = null;
    target.sellingView = null;
    target.sellingTextView = null;
    target.priceView = null;
    target.priceTextView = null;
    target.ascendingImageView = null;
    target.descendingImageView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
