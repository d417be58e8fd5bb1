/*
 * Binds SalesSpacesFragment's three labels, status view and table list to the views of its layout.
 * Clicks on the all, opened and free areas all go to filterTables through debounced listeners, and
 * unbind reverses every step. The constructor needs the inflated layout, and unbind may run only
 * once, since a second call throws.
 */
package com.welromex.content.ui.salesspace;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.ui.customview.StatusView;
import com.welromex.nailsandspa.R;

public class SalesSpacesFragment_ViewBinding implements Unbinder {
  private SalesSpacesFragment target;

  /**
   * Kept only so unbind can remove the click listener of each filter area.
   */
  private View view7f090bf1;

  private View view7f090bf5;

  private View view7f090bf3;

  @UiThread
  public SalesSpacesFragment_ViewBinding(final SalesSpacesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and its message names the field.
    target.mAllLabel = Utils.findRequiredViewAsType(source, R.id.all_label, "field 'mAllLabel'", TextView.class);
    target.mOpenedLabel = Utils.findRequiredViewAsType(source, R.id.opened_label, "field 'mOpenedLabel'", TextView.class);
    target.mFreeLabel = Utils.findRequiredViewAsType(source, R.id.free_label, "field 'mFreeLabel'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusView.class);
    target.mSalesPlacesRecyclerView = Utils.findRequiredViewAsType(source, R.id.sales_places_recyclerView, "field 'mSalesPlacesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_view, "method 'filterTables'");
    view7f090bf1 = view;
    // The same handler serves all three areas: filterTables receives the clicked view and so can
    // tell which filter was chosen. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterTables(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opened_view, "method 'filterTables'");
    view7f090bf5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterTables(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_view, "method 'filterTables'");
    view7f090bf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterTables(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesSpacesFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllLabel = null;
    target.mOpenedLabel = null;
    target.mFreeLabel = null;
    target.mStatusView = null;
    target.mSalesPlacesRecyclerView = null;

    // Listeners are removed so the views no longer hold the fragment.
    view7f090bf1.setOnClickListener(null);
    view7f090bf1 = null;
    view7f090bf5.setOnClickListener(null);
    view7f090bf5 = null;
    view7f090bf3.setOnClickListener(null);
    view7f090bf3 = null;
  }
}
