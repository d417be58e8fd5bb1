/*
 * ButterKnife binding for Step3Fragment. The constructor finds the required views, assigns them to
 * the fragment's fields and sends next_button clicks to nextStep. unbind clears those fields and
 * the click listener, and it may run only once.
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

public class Step3Fragment_ViewBinding implements Unbinder {
  private Step3Fragment target;

  private View nextButtonView;

  @UiThread
  public Step3Fragment_ViewBinding(final Step3Fragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string goes into that error
    // message.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    // Kept so unbind can remove the listener it sets.
    nextButtonView = view;
    // The debouncing listener merges rapid repeat taps into a single nextStep call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mShopsRecyclerView = Utils.findRequiredViewAsType(source, R.id.shops_recyclerView, "field 'mShopsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Step3Fragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mShopsRecyclerView = null;

    // Removing the listener releases the anonymous class's hold on the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
