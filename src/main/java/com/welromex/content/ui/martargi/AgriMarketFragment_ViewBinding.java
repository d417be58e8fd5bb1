/*
 * Links an AgriMarketFragment to the views of its inflated layout. The constructor looks up each
 * id in the source view and writes the result into the matching fragment field, and unbind nulls
 * those same fields.
 */
package com.welromex.content.ui.martargi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

public class AgriMarketFragment_ViewBinding implements Unbinder {
  private AgriMarketFragment target;

  @UiThread
  public AgriMarketFragment_ViewBinding(AgriMarketFragment target, View source) {
    this.target = target;

    // A required lookup fails with an error carrying the quoted field description when the layout
    // lacks that id; the typed variants also check the view's class.
    target.mSalesView = Utils.findRequiredView(source, R.id.sales_view, "field 'mSalesView'");
    target.mSalesSliderLayout = Utils.findRequiredViewAsType(source, R.id.sales_sliderLayout, "field 'mSalesSliderLayout'", SliderLayout.class);
    target.mSalesIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mSalesIndicator'", PagerIndicator.class);
    target.mCategoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recyclerView, "field 'mCategoriesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgriMarketFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSalesView = null;
    target.mSalesSliderLayout = null;
    target.mSalesIndicator = null;
    target.mCategoriesRecyclerView = null;
  }
}
