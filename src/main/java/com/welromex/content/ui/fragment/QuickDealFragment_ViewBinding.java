/*
 * Connects QuickDealFragment's list and user-info views to its fields by id inside the given root,
 * and clears them on unbind. A missing id or a wrong view type throws during construction.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.nailsandspa.R;

public class QuickDealFragment_ViewBinding implements Unbinder {
  private QuickDealFragment target;

  @UiThread
  public QuickDealFragment_ViewBinding(QuickDealFragment target, View source) {
    this.target = target;

    target.servicesListView = Utils.findRequiredViewAsType(source, R.id.service_listView, "field 'servicesListView'", ListView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info_view, "field 'userInfoView'", UserInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickDealFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servicesListView = null;
    target.userInfoView = null;
  }
}
