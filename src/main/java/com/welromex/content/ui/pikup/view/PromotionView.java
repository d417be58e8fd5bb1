/*
 * Shows promotion pictures as slides in a slider that fills this layout. Both constructors build
 * the slider once through init. Each addPromotions call appends one center-cropped image slide per
 * promotion after any slides already added, so calling it twice shows the same pictures twice.
 */
package com.welromex.content.ui.pikup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.products.overview.ImageSliderView;

import java.util.List;

public class PromotionView extends LinearLayout {
    private SliderLayout sliderLayout;

    public PromotionView(Context context) {
        super(context);
        init();
    }

    public PromotionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        sliderLayout = new SliderLayout(getContext());
        // The slider is sized to match the parent in both directions, so the slides take up the
        // whole view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(sliderLayout, params);
    }

    /**
     * Slides follow the order of the list. An empty list adds nothing, and a null list throws
     * because the loop dereferences it.
     */
    public void addPromotions(List<PromotionResponse.Promotion> promotions) {
        for (PromotionResponse.Promotion promotion : promotions) {
            ImageSliderView sliderView = new ImageSliderView(getContext());
            sliderView.image(promotion.picture)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderLayout.addSlider(sliderView);
        }
    }
}
