/*
 * Copies the fragment's two annotated views out of the inflated layout into its fields, and clears
 * them again on unbind. findRequiredViewAsType throws if an id is missing or its view has another
 * type.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SupplierFragment_ViewBinding implements Unbinder {
  private SupplierFragment target;

  @UiThread
  public SupplierFragment_ViewBinding(SupplierFragment target, View source) {
    this.target = target;

    target.mAVLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.mSupplierListView = Utils.findRequiredViewAsType(source, R.id.supplier_listView, "field 'mSupplierListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierFragment target = this.target;
    // target is nulled on the first unbind, so any second call fails here instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAVLoadingIndicatorView = null;
    target.mSupplierListView = null;
  }
}
