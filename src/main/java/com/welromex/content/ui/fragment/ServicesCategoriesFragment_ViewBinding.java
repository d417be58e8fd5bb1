/*
 * Fills ServicesCategoriesFragment's multi-level list and loading indicator fields with views
 * found by ID in the inflated layout, and clears them again in unbind, which may run only once.
 */
package com.welromex.content.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import pl.melraro.multilevellistview.MultiLevelListView;

public class ServicesCategoriesFragment_ViewBinding implements Unbinder {
  private ServicesCategoriesFragment target;

  @UiThread
  public ServicesCategoriesFragment_ViewBinding(ServicesCategoriesFragment target,
      View source) {
    this.target = target;

    // A required lookup: a missing view, or one of the wrong type, fails at bind time with a
    // message naming the field.
    target.mServicesListView = Utils.findRequiredViewAsType(source, R.id.services_listView, "field 'mServicesListView'", MultiLevelListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'mLoadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesCategoriesFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServicesListView = null;
    target.mLoadingView = null;
  }
}
