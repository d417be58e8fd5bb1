/*
 * Binds the two slider views of FullScreenGalleryActivityFragment from a root view and clears them
 * again on unbind. It follows the ButterKnife binding pattern.
 */
package com.welromex.content.ui.gallery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

public class FullScreenGalleryActivityFragment_ViewBinding implements Unbinder {
  private FullScreenGalleryActivityFragment target;

  @UiThread
  public FullScreenGalleryActivityFragment_ViewBinding(FullScreenGalleryActivityFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or has another
    // type. So both views are non-null after construction.
    target.mSliderLayout = Utils.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mSliderLayout'", SliderLayout.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenGalleryActivityFragment target = this.target;
    // Unbinding is allowed once. A second call throws, because the first call nulls the stored
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSliderLayout = null;
    target.mPagerIndicator = null;
  }
}
