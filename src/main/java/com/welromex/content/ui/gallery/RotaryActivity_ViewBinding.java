/*
 * Binds RotaryActivity's mCarouselRecyclerView to the view with id list_vertical, looked up under
 * the window's decor view unless another root is given, and clears that field again on unbind.
 */
package com.welromex.content.ui.gallery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class RotaryActivity_ViewBinding implements Unbinder {
  private RotaryActivity target;

  @UiThread
  public RotaryActivity_ViewBinding(RotaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RotaryActivity_ViewBinding(RotaryActivity target, View source) {
    this.target = target;

    target.mCarouselRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_vertical, "field 'mCarouselRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RotaryActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarouselRecyclerView = null;
  }
}
