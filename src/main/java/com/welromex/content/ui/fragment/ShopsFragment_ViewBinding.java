/*
 * Binds ShopsFragment's list view to the view with id findus_listView in the given root, failing
 * if it is missing or not a ListView; unbind clears that field, and a second unbind throws because
 * the target is already gone.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ShopsFragment_ViewBinding implements Unbinder {
  private ShopsFragment target;

  @UiThread
  public ShopsFragment_ViewBinding(ShopsFragment target, View source) {
    this.target = target;

    target.mFindUsListView = Utils.findRequiredViewAsType(source, R.id.findus_listView, "field 'mFindUsListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindUsListView = null;
  }
}
