/*
 * Binds the reservation list screen's views into fields of ListReservationActivity and wires a
 * click on the empty-state label to addFirstReservation. The constructor looks up every view once
 * and fails at once if any is missing, and unbind reverses it by clearing those fields and the
 * listener. Each instance supports one unbind, and a second call throws.
 */
package com.welromex.content.ui.reservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ListReservationActivity_ViewBinding implements Unbinder {
  private ListReservationActivity target;

  /**
   * Holds on to the label view so unbind can still detach its click listener after the activity's
   * own field has been nulled.
   */
  private View emptyReservationLabelView;

  @UiThread
  public ListReservationActivity_ViewBinding(ListReservationActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListReservationActivity_ViewBinding(final ListReservationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type, so layout mismatches surface at bind time.
    target.mReservationListView = Utils.findRequiredViewAsType(source, R.id.reservation_listView, "field 'mReservationListView'", SwipeMenuListView.class);
    target.mEmptyReservationView = Utils.findRequiredViewAsType(source, R.id.empty_reservation_view, "field 'mEmptyReservationView'", LinearLayout.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel' and method 'addFirstReservation'");
    target.mEmptyReserationLabel = Utils.castView(view, R.id.empty_reservation_textView, "field 'mEmptyReserationLabel'", TextView.class);
    emptyReservationLabelView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls
    // addFirstReservation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addFirstReservation(clicked);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListReservationActivity target = this.target;
    // Because target is nulled just below, this check is what makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReservationListView = null;
    target.mEmptyReservationView = null;
    target.mEmptyReserationLabel = null;
    target.mLoadingView = null;
    target.mContentView = null;

    // Clearing the listener drops the anonymous class's reference to the activity held by the
    // view.
    emptyReservationLabelView.setOnClickListener(null);
    emptyReservationLabelView = null;
  }
}
