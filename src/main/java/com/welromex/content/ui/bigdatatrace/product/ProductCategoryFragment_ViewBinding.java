/*
 * ButterKnife binding for ProductCategoryFragment: the constructor looks up the slider, the pager
 * indicator and the category grid by id in the given root view and assigns them to the fragment's
 * fields. findRequiredViewAsType throws when an id is absent or its view has the wrong type.
 * unbind nulls the same three fields.
 */
package com.welromex.content.ui.bigdatatrace.product;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

public class ProductCategoryFragment_ViewBinding implements Unbinder {
    private ProductCategoryFragment target;

    @UiThread
    public ProductCategoryFragment_ViewBinding(ProductCategoryFragment target, View source) {
        this.target = target;

        target.mSliderPromotionsView = Utils.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mSliderPromotionsView'", SliderLayout.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductCategoryFragment target = this.target;
        // Unbinding is one-shot: the target is cleared before its fields are nulled, so a second
        // call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSliderPromotionsView = null;
        target.mPagerIndicator = null;
        target.recyclerView = null;
    }
}
