/*
 * ButterKnife binding for Step4Fragment. It finds the next button, the rooms grid and the loading
 * spinner, assigns them to the fragment's fields and sends next_button clicks to nextStep. unbind
 * clears all three fields and the click listener, and it may run only once.
 */
package com.welromex.content.ui.reservation.steps;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class Step4Fragment_ViewBinding implements Unbinder {
  private Step4Fragment target;

  private View nextButtonView;

  @UiThread
  public Step4Fragment_ViewBinding(final Step4Fragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    // Kept so unbind can detach the listener set below.
    nextButtonView = view;
    // Rapid repeat taps are merged, so nextStep runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mRoomsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rooms_recyclerView, "field 'mRoomsRecyclerView'", RecyclerView.class);
    // Throws if the spinner id is missing or the view is not a ProgressBar.
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, cc.solart.turbo.R.id.loading_progress, "field 'mLoadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Step4Fragment target = this.target;
    // Guards against a double unbind, since the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mRoomsRecyclerView = null;
    target.mLoadingProgressBar = null;

    // Removing the listener releases its reference to the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
