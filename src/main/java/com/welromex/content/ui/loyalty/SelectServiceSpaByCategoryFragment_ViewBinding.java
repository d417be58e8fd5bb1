/*
 * Looks up the fragment's products RecyclerView in the inflated view and reads a column count from
 * integer resources when constructed. Unbind drops the target and clears the view field, and
 * throws if it is called a second time.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class SelectServiceSpaByCategoryFragment_ViewBinding implements Unbinder {
  private SelectServiceSpaByCategoryFragment target;

  @UiThread
  public SelectServiceSpaByCategoryFragment_ViewBinding(SelectServiceSpaByCategoryFragment target,
      View source) {
    this.target = target;
    target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_rv, "field 'mProductsRecyclerView'", RecyclerView.class);
    // The column count is copied as a plain int, so unbind leaves it alone and only clears the
    // view reference.
    target.mColumns = source.getContext().getResources().getInteger(R.integer.experiences_columns);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectServiceSpaByCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductsRecyclerView = null;
  }
}
