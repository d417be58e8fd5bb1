/*
 * Binds the GridView with id id_gv_product from the fragment's root view into gvCategory, failing
 * if it is absent or of another type. unbind nulls that field and the target, so a second call
 * throws IllegalStateException.
 */
package com.welromex.content.ui.saigontaste.newui.giftncoffee;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class GiftCoffeeFragment_ViewBinding implements Unbinder {
  private GiftCoffeeFragment target;

  @UiThread
  public GiftCoffeeFragment_ViewBinding(GiftCoffeeFragment target, View source) {
    this.target = target;

    target.gvCategory = Utils.findRequiredViewAsType(source, R.id.id_gv_product, "field 'gvCategory'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCoffeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvCategory = null;
  }
}
