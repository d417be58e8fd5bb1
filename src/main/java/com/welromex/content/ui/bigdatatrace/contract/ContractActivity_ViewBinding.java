/*
 * Assigns ContractActivity's two bound views from a root view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root, so setContentView must run
 * before ButterKnife.bind creates this binder.
 */
package com.welromex.content.ui.bigdatatrace.contract;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.content.ui.customview.StatusView;
import com.welromex.nailsandspa.R;

public class ContractActivity_ViewBinding implements Unbinder {
  private ContractActivity target;

  @UiThread
  public ContractActivity_ViewBinding(ContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractActivity_ViewBinding(ContractActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mContractRecyclerView = Utils.findRequiredViewAsType(source, R.id.contract_recyclerView, "field 'mContractRecyclerView'", RecyclerView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContractRecyclerView = null;
    target.mStatusView = null;
  }
}
