/*
 * Keeps a list of promotions, each an image address with a link, and shows their images in a
 * slider that fills this layout. Callers add entries with addPromotions, which refuses any entry
 * whose image address is not a valid URL, and then call start to build the slides. start reads the
 * list as it stands at that moment, so promotions added later appear only if start runs again, and
 * each call adds slides for the whole list again.
 */
package com.welromex.sharedresource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.welromex.content.products.overview.ImageSliderView;

import java.util.ArrayList;
import java.util.List;

public class PromotionView extends LinearLayout {

  private List<Promotion> promotionList = new ArrayList<>();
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

    // The slider is sized to fill this view in both width and height.
    RelativeLayout.LayoutParams layoutParamsForSlider = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    );

    addView(sliderLayout, layoutParamsForSlider);
  }

  public boolean addPromotions(String imageUrl, String url) {

    // An invalid image address returns false and stores nothing, while url is stored as given with
    // no check at all.
    if (!URLUtil.isValidUrl(imageUrl)) {
      return false;
    }

    Promotion promotion = new Promotion();
    promotion.url = url;
    promotion.imageUrl = imageUrl;

    promotionList.add(promotion);

    return true;

  }

  public void start() {

    // Add one slide per promotion
    for (Promotion promotion : promotionList) {
      ImageSliderView slider = new ImageSliderView(getContext());
      // The image is scaled to cover the whole slide, and any edges that do not fit are cropped.
      slider.image(promotion.imageUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop);
      sliderLayout.addSlider(slider);
    }


  }

  public static class Promotion {
    public String imageUrl;
    public String url;
  }
}
