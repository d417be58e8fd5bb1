/*
 * Connects Step2Fragment to its layout in ButterKnife's binding style: the constructor looks up
 * the Next button and the date list by id, stores them in the fragment's fields, and sends clicks
 * on the button to nextStep through a listener that ignores rapid repeated taps. unbind undoes
 * this, clearing the fields and the click listener.
 */
package com.welromex.content.ui.reservation.steps;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class Step2Fragment_ViewBinding implements Unbinder {
  private Step2Fragment target;

  /**
   * Keeps the Next button so unbind can remove its click listener.
   */
  private View view2131297700;

  @UiThread
  public Step2Fragment_ViewBinding(final Step2Fragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view2131297700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mDateTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.datetime_recyclerView, "field 'mDateTimeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Step2Fragment target = this.target;
    // A second unbind call fails, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mDateTimeRecyclerView = null;

    view2131297700.setOnClickListener(null);
    view2131297700 = null;
  }
}
