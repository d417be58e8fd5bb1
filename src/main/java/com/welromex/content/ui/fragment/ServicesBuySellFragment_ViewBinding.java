/*
 * Connects ServicesBuySellFragment's four view fields to views found by ID in the inflated layout,
 * and sends clicks on the date text view to changeDate through a debouncing listener. unbind
 * clears those fields and the click listener, and may run only once.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.shared.WrapContentListView;
import com.welromex.nailsandspa.R;

public class ServicesBuySellFragment_ViewBinding implements Unbinder {
  private ServicesBuySellFragment target;

  /**
   * Keeps the date view so unbind can remove its click listener.
   */
  private View view2131296904;

  @UiThread
  public ServicesBuySellFragment_ViewBinding(final ServicesBuySellFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; a missing view fails with a message
    // naming both.
    view = Utils.findRequiredView(source, R.id.date_textView, "field 'mDateTextView' and method 'changeDate'");
    target.mDateTextView = Utils.castView(view, R.id.date_textView, "field 'mDateTextView'", TextView.class);
    view2131296904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeDate();
      }
    });
    target.mTimesSpinner = Utils.findRequiredViewAsType(source, R.id.times_spinner, "field 'mTimesSpinner'", Spinner.class);
    target.mApplyFromTextView = Utils.findRequiredViewAsType(source, R.id.apply_from_textView, "field 'mApplyFromTextView'", TextView.class);
    target.mServicesListView = Utils.findRequiredViewAsType(source, R.id.service_listView, "field 'mServicesListView'", WrapContentListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesBuySellFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTextView = null;
    target.mTimesSpinner = null;
    target.mApplyFromTextView = null;
    target.mServicesListView = null;

    view2131296904.setOnClickListener(null);
    view2131296904 = null;
  }
}
