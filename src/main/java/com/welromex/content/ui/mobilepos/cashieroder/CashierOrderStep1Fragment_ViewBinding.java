/*
 * Wires the views of CashierOrderStep1Fragment from its inflated layout into the fragment's fields
 * and routes taps on the total text view to showSelectedItemOnly. The constructor does the
 * binding, and unbind reverses it exactly once, clearing the fragment's fields and the click
 * listener.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class CashierOrderStep1Fragment_ViewBinding implements Unbinder {
  private CashierOrderStep1Fragment target;

  /**
   * Kept so unbind can remove the click listener from the same view the constructor attached it
   * to.
   */
  private View totalSelectedView;

  @UiThread
  public CashierOrderStep1Fragment_ViewBinding(final CashierOrderStep1Fragment target,
      View source) {
    this.target = target;

    target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.total_selected_textView, "field 'mTotalTextView' and method 'showSelectedItemOnly'");
    target.mTotalTextView = Utils.castView(view, R.id.total_selected_textView, "field 'mTotalTextView'", TextView.class);
    totalSelectedView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not run showSelectedItemOnly twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectedItemOnly();
      }
    });
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.currency_label, "field 'mCurrencyLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierOrderStep1Fragment target = this.target;
    // A second unbind call fails here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductsRecyclerView = null;
    target.mTotalTextView = null;
    target.mAmountTextView = null;
    target.mCurrencyLabel = null;

    totalSelectedView.setOnClickListener(null);
    totalSelectedView = null;
  }
}
