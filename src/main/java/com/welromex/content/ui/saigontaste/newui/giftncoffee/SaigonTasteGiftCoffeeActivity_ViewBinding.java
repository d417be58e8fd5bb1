/*
 * Looks up the activity's pager, tab strip, two total labels and purchase button by id and stores
 * them in its fields. Each lookup fails with the quoted field name if the view is missing or of
 * another type. The one-argument constructor searches the window's decor view, while the
 * two-argument one accepts any root view. unbind clears every bound field and the stored target,
 * so it can run only once.
 */
package com.welromex.content.ui.saigontaste.newui.giftncoffee;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.welromex.nailsandspa.R;

public class SaigonTasteGiftCoffeeActivity_ViewBinding implements Unbinder {
  private SaigonTasteGiftCoffeeActivity target;

  @UiThread
  public SaigonTasteGiftCoffeeActivity_ViewBinding(SaigonTasteGiftCoffeeActivity target) {
    // The decor view is the window's top view, so every id placed by setContentView lies beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaigonTasteGiftCoffeeActivity_ViewBinding(SaigonTasteGiftCoffeeActivity target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smartTabLayout, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.tvTotalPrices = Utils.findRequiredViewAsType(source, R.id.id_tv_total_prices, "field 'tvTotalPrices'", TextView.class);
    target.tvQty = Utils.findRequiredViewAsType(source, R.id.id_tv_qty, "field 'tvQty'", TextView.class);
    target.btnPurchase = Utils.findRequiredViewAsType(source, R.id.id_btn_purchase, "field 'btnPurchase'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaigonTasteGiftCoffeeActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail at once instead of nulling
    // fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSmartTabLayout = null;
    target.tvTotalPrices = null;
    target.tvQty = null;
    target.btnPurchase = null;
  }
}
