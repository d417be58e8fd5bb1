/*
 * Wires the lottery screen's views to fields of a LotteryActivity and sends their clicks to its
 * handler methods through ButterKnife. The constructor looks up each view by id under a root view
 * and casts the ones stored in typed fields. It attaches a debouncing click listener that forwards
 * to focusPair, showOptions, countDownClick, submitLottery, numPadClick or moveClick. Each view
 * that gets a listener is also kept in a private field so unbind can detach it. unbind runs once,
 * when the views are no longer needed; it clears the activity's fields and listeners and throws if
 * called again.
 */
package com.welromex.content.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

public class LotteryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as released,
   * which is what makes a second unbind call throw.
   */
  private LotteryActivity target;

  /**
   * Each view-prefixed field keeps one view that was given a click listener, so unbind can set
   * that listener back to null; views bound only into activity fields without a handler are not
   * kept here.
   */
  private View view2131361944;

  private View view2131361946;

  private View view2131361948;

  private View view2131361950;

  private View view2131361952;

  private View view2131361954;

  private View view2131361956;

  private View view2131361964;

  private View view2131361966;

  private View view2131361967;

  private View view2131361940;

  private View view2131361970;

  private View view2131361972;

  private View view2131361930;

  private View view2131361927;

  private View view2131361938;

  private View view2131361934;

  private View view2131361921;

  private View view2131361936;

  private View view2131361932;

  private View view2131361918;

  private View view2131361925;

  private View view2131361920;

  private View view2131361923;

  private View view2131297700;

  /**
   * Uses the window's decor view as the lookup root, so the activity must already have its content
   * view set; otherwise every required lookup below finds nothing and throws.
   */
  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. findRequiredView throws IllegalStateException, quoting
   * the description string, when no view has the id, and castView throws when the view is not the
   * expected class. So one missing or mistyped view in the layout stops the whole binding partway,
   * leaving earlier fields already assigned.
   */
  @UiThread
  public LotteryActivity_ViewBinding(final LotteryActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so one instance can be cast into a field,
    // kept for unbinding and given a listener.
    View view;
    // All six numbered pair buttons and the red sixth button call focusPair with the clicked view,
    // so focusPair has to tell them apart from that view alone.
    view = Utils.findRequiredView(source, R.id.pair1_button, "field 'mPair1Button' and method 'focusPair'");
    target.mPair1Button = Utils.castView(view, R.id.pair1_button, "field 'mPair1Button'", Button.class);
    view2131361944 = view;
    // The anonymous listener captures the final target parameter and so keeps a reference to the
    // activity until unbind removes it. DebouncingOnClickListener ignores repeat clicks that
    // arrive before it re-enables itself, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair2_button, "field 'mPair2Button' and method 'focusPair'");
    target.mPair2Button = Utils.castView(view, R.id.pair2_button, "field 'mPair2Button'", Button.class);
    view2131361946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair3_button, "field 'mPair3Button' and method 'focusPair'");
    target.mPair3Button = Utils.castView(view, R.id.pair3_button, "field 'mPair3Button'", Button.class);
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair4_button, "field 'mPair4Button' and method 'focusPair'");
    target.mPair4Button = Utils.castView(view, R.id.pair4_button, "field 'mPair4Button'", Button.class);
    view2131361950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair5_button, "field 'mPair5Button' and method 'focusPair'");
    target.mPair5Button = Utils.castView(view, R.id.pair5_button, "field 'mPair5Button'", Button.class);
    view2131361952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair6_button, "field 'mPair6Button' and method 'focusPair'");
    target.mPair6Button = Utils.castView(view, R.id.pair6_button, "field 'mPair6Button'", Button.class);
    view2131361954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    // A separate view from mPair6Button, yet wired to the same focusPair handler as the other pair
    // buttons.
    view = Utils.findRequiredView(source, R.id.pair6_red_button, "field 'mPair6RedButton' and method 'focusPair'");
    target.mPair6RedButton = Utils.castView(view, R.id.pair6_red_button, "field 'mPair6RedButton'", Button.class);
    view2131361956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.focusPair(clicked);
      }
    });
    // These views have no click handler, so each is found and typed in one call and is not kept
    // for unbinding; mLotteryView, mPickLotteryView and mAdsHobbiesView stay untyped View
    // references.
    target.mAdsView = Utils.findRequiredViewAsType(source, R.id.ad_mob_view, "field 'mAdsView'", RelativeLayout.class);
    target.mLotteryView = Utils.findRequiredView(source, R.id.lottery_view, "field 'mLotteryView'");
    target.mPickLotteryView = Utils.findRequiredView(source, R.id.pick_lottery_view, "field 'mPickLotteryView'");
    target.mAdsHobbiesView = Utils.findRequiredView(source, R.id.ads_hobbies_view, "field 'mAdsHobbiesView'");
    // The news, your-choices and results buttons all call showOptions with the clicked view, so
    // that method chooses what to show by which button was pressed.
    view = Utils.findRequiredView(source, R.id.news_button, "field 'mNewsButton' and method 'showOptions'");
    target.mNewsButton = Utils.castView(view, R.id.news_button, "field 'mNewsButton'", Button.class);
    view2131361964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOptions(clicked);
      }
    });
    // The id comes from the cc.solart.turbo R class, not the app's own, so the layout must carry
    // that library's loading_view id or this lookup throws.
    target.mLoadingView = Utils.findRequiredView(source, cc.solart.turbo.R.id.loading_view, "field 'mLoadingView'");
    target.mAdsNativeView = Utils.findRequiredViewAsType(source, R.id.ads_native_view, "field 'mAdsNativeView'", RelativeLayout.class);
    target.mHobbiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.hobbies_recyclerView, "field 'mHobbiesRecyclerView'", RecyclerView.class);
    target.mHobbiesTextView = Utils.findRequiredViewAsType(source, R.id.hobbies_textView, "field 'mHobbiesTextView'", TextView.class);
    // Both countdown buttons call countDownClick with the clicked view, so the handler
    // distinguishes them by that argument.
    view = Utils.findRequiredView(source, R.id.count_down_button, "field 'mCountDownButton' and method 'countDownClick'");
    target.mCountDownButton = Utils.castView(view, R.id.count_down_button, "field 'mCountDownButton'", Button.class);
    view2131361966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.countDownClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_down2_button, "field 'mCountDown2Button' and method 'countDownClick'");
    target.mCountDown2Button = Utils.castView(view, R.id.count_down2_button, "field 'mCountDown2Button'", Button.class);
    view2131361967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.countDownClick(clicked);
      }
    });
    // Both sliders are required and typed as SliderLayout; a plain view under either id fails the
    // cast.
    target.mDirectAdsSlider = Utils.findRequiredViewAsType(source, R.id.direct_ads_sliderLayout, "field 'mDirectAdsSlider'", SliderLayout.class);
    target.mDirectAds2Slider = Utils.findRequiredViewAsType(source, R.id.direct_ads2_sliderLayout, "field 'mDirectAds2Slider'", SliderLayout.class);
    view = Utils.findRequiredView(source, R.id.your_choices_button, "field 'mYourChoicesButton' and method 'showOptions'");
    target.mYourChoicesButton = Utils.castView(view, R.id.your_choices_button, "field 'mYourChoicesButton'", Button.class);
    view2131361970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOptions(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.results_button, "field 'mResultsButton' and method 'showOptions'");
    target.mResultsButton = Utils.castView(view, R.id.results_button, "field 'mResultsButton'", Button.class);
    view2131361972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOptions(clicked);
      }
    });
    target.mCounterRatingView = Utils.findRequiredView(source, R.id.counter_rating_view, "field 'mCounterRatingView'");
    // From here on views are bound only for their click handlers: the description names a method
    // but no field, so no activity field is assigned and the view is reachable only through its
    // private field. submitLottery takes no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submitLottery'");
    view2131361930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitLottery();
      }
    });
    // The ten number pad buttons b0 to b9 all call numPadClick with the clicked view, so the
    // handler must read the digit from that view rather than from a separate callback per key.
    view = Utils.findRequiredView(source, R.id.b0_button, "method 'numPadClick'");
    view2131361927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b1_button, "method 'numPadClick'");
    view2131361938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b2_button, "method 'numPadClick'");
    view2131361934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b3_button, "method 'numPadClick'");
    view2131361921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b4_button, "method 'numPadClick'");
    view2131361936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b5_button, "method 'numPadClick'");
    view2131361932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b6_button, "method 'numPadClick'");
    view2131361918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b7_button, "method 'numPadClick'");
    view2131361925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b8_button, "method 'numPadClick'");
    view2131361920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b9_button, "method 'numPadClick'");
    view2131361923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numPadClick(clicked);
      }
    });
    // The clear and next buttons share moveClick, which receives the clicked view to tell the two
    // actions apart.
    view = Utils.findRequiredView(source, R.id.clear_button, "method 'moveClick'");
    view2131361940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.moveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'moveClick'");
    view2131297700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.moveClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPair1Button = null;
    target.mPair2Button = null;
    target.mPair3Button = null;
    target.mPair4Button = null;
    target.mPair5Button = null;
    target.mPair6Button = null;
    target.mPair6RedButton = null;
    target.mAdsView = null;
    target.mLotteryView = null;
    target.mPickLotteryView = null;
    target.mAdsHobbiesView = null;
    target.mNewsButton = null;
    target.mLoadingView = null;
    target.mAdsNativeView = null;
    target.mHobbiesRecyclerView = null;
    target.mHobbiesTextView = null;
    target.mCountDownButton = null;
    target.mCountDown2Button = null;
    target.mDirectAdsSlider = null;
    target.mDirectAds2Slider = null;
    target.mYourChoicesButton = null;
    target.mResultsButton = null;
    target.mCounterRatingView = null;

    // Removing the listener matters beyond nulling the field: otherwise the view keeps a listener
    // whose captured target still references the activity.
    view2131361944.setOnClickListener(null);
    view2131361944 = null;
    view2131361946.setOnClickListener(null);
    view2131361946 = null;
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
    view2131361950.setOnClickListener(null);
    view2131361950 = null;
    view2131361952.setOnClickListener(null);
    view2131361952 = null;
    view2131361954.setOnClickListener(null);
    view2131361954 = null;
    view2131361956.setOnClickListener(null);
    view2131361956 = null;
    view2131361964.setOnClickListener(null);
    view2131361964 = null;
    view2131361966.setOnClickListener(null);
    view2131361966 = null;
    view2131361967.setOnClickListener(null);
    view2131361967 = null;
    view2131361970.setOnClickListener(null);
    view2131361970 = null;
    view2131361972.setOnClickListener(null);
    view2131361972 = null;
    view2131361930.setOnClickListener(null);
    view2131361930 = null;
    view2131361927.setOnClickListener(null);
    view2131361927 = null;
    view2131361938.setOnClickListener(null);
    view2131361938 = null;
    view2131361934.setOnClickListener(null);
    view2131361934 = null;
    view2131361921.setOnClickListener(null);
    view2131361921 = null;
    view2131361936.setOnClickListener(null);
    view2131361936 = null;
    view2131361932.setOnClickListener(null);
    view2131361932 = null;
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361925.setOnClickListener(null);
    view2131361925 = null;
    view2131361920.setOnClickListener(null);
    view2131361920 = null;
    view2131361923.setOnClickListener(null);
    view2131361923 = null;
    view2131361940.setOnClickListener(null);
    view2131361940 = null;
    view2131297700.setOnClickListener(null);
    view2131297700 = null;
  }
}
