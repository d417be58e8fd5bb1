/*
 * Fills the two @BindView fields of TraceFarmingDetailFragment from the inflated view when
 * ButterKnife.bind runs in onCreateView, and clears them again when unbind is called.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class TraceFarmingDetailFragment_ViewBinding implements Unbinder {
  private TraceFarmingDetailFragment target;

  @UiThread
  public TraceFarmingDetailFragment_ViewBinding(TraceFarmingDetailFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the view or has the wrong type, and the message names the
    // field.
    target.mFarmingStepRecyclerView = Utils.findRequiredViewAsType(source, R.id.farming_step_recyclerView, "field 'mFarmingStepRecyclerView'", RecyclerView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceFarmingDetailFragment target = this.target;
    // unbind works only once, because target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFarmingStepRecyclerView = null;
    target.mStatusTextView = null;
  }
}
