/*
 * Sets SliderActivity's mRecyclerView to the view with id pictures_listView, searching the
 * window's decor view when no source view is given, and clears that field again in unbind.
 */
package com.welromex.content.ui.gallery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class SliderActivity_ViewBinding implements Unbinder {
  private SliderActivity target;

  @UiThread
  public SliderActivity_ViewBinding(SliderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SliderActivity_ViewBinding(SliderActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pictures_listView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SliderActivity target = this.target;
    // unbind works once: it nulls target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
