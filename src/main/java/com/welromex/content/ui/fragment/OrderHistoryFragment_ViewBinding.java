/*
 * Connects the order-history fragment's fields to views found under a source view, and routes
 * clicks on two views to its showHistory and showMaps methods. The constructor fills every field
 * and sets both listeners. unbind reverses that work and may run only once per binding.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is set to null, the binding counts as cleared, and a second unbind
   * call is rejected.
   */
  private OrderHistoryFragment target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners later.
   */
  private View view2131297250;

  private View view2131297138;

  @UiThread
  public OrderHistoryFragment_ViewBinding(final OrderHistoryFragment target, View source) {
    this.target = target;

    View view;
    // This throws if the id is missing or the view has another type; the quoted text names the
    // field in that error.
    target.mFilterLabel = Utils.findRequiredViewAsType(source, R.id.filter_label, "field 'mFilterLabel'", TextView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mFilterSpinner = Utils.findRequiredViewAsType(source, R.id.filter_spinner, "field 'mFilterSpinner'", Spinner.class);
    target.mHistoryLabel = Utils.findRequiredViewAsType(source, R.id.history_label, "field 'mHistoryLabel'", TextView.class);
    target.mMapsLabel = Utils.findRequiredViewAsType(source, R.id.maps_label, "field 'mMapsLabel'", TextView.class);
    target.mOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_recyclerView, "field 'mOrderRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.history_view, "method 'showHistory'");
    view2131297250 = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled, so a rapid double tap calls showHistory only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.maps_view, "method 'showMaps'");
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMaps();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // Clearing target first makes any later call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterLabel = null;
    target.mStatusTextView = null;
    target.mFilterSpinner = null;
    target.mHistoryLabel = null;
    target.mMapsLabel = null;
    target.mOrderRecyclerView = null;

    // The listeners are removed so these views stop calling into a fragment whose views are gone.
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
