/*
 * Wires the views of a HomeSaigonTasteFragment layout into the fragment's fields, routes clicks on
 * seven of those views to the fragment's methods, and undoes all of it in unbind. The constructor
 * looks up each id under the given root view and casts it to the field's type. For each clickable
 * view it keeps the view in a private field of this binding and attaches a debouncing listener
 * that calls back into the captured fragment. unbind may run at most once after the constructor.
 * It nulls the fragment's view fields and detaches each listener it attached, so the fragment
 * holds no views once its layout is gone.
 */
package com.welromex.content.ui.saigontaste.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.welromex.nailsandspa.R;

public class HomeSaigonTasteFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeSaigonTasteFragment target;

  /**
   * Each *ClickView field keeps a view that got a click listener so unbind can detach exactly
   * those listeners; these belong to the binding, not the fragment.
   */
  private View signInClickView;

  private View signUpClickView;

  private View customerClickView;

  private View memberCardClickView;

  private View languageClickView;

  private View language2ClickView;

  private View loginImageClickView;

  @UiThread
  public HomeSaigonTasteFragment_ViewBinding(final HomeSaigonTasteFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if the id is missing under source, ButterKnife throws with the
    // quoted description, so the layout and the fragment's fields must stay in step.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLoginView = Utils.findRequiredView(source, R.id.login_view, "field 'mLoginView'");
    target.mWelcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcome_textView, "field 'mWelcomeTextView'", TextView.class);
    // The view is fetched once untyped so the same instance serves both the typed field and the
    // click binding below.
    view = Utils.findRequiredView(source, R.id.sign_in_textView, "field 'mSignInTextView' and method 'moveSignIn'");
    target.mSignInTextView = Utils.castView(view, R.id.sign_in_textView, "field 'mSignInTextView'", TextView.class);
    signInClickView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls moveSignIn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveSignIn(p0);
      }
    });
    target.mOrTextView = Utils.findRequiredViewAsType(source, R.id.or_textView, "field 'mOrTextView'", TextView.class);
    // Sign-up shares the moveSignIn handler with sign-in; the fragment receives the tapped view as
    // p0 and so can tell which one was pressed.
    view = Utils.findRequiredView(source, R.id.sign_up_textView, "field 'mSignUpTextView' and method 'moveSignIn'");
    target.mSignUpTextView = Utils.castView(view, R.id.sign_up_textView, "field 'mSignUpTextView'", TextView.class);
    signUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveSignIn(p0);
      }
    });
    target.mSignInHintTextView = Utils.findRequiredViewAsType(source, R.id.sign_in_hint_textView, "field 'mSignInHintTextView'", TextView.class);
    // The customer area is bound as a plain View with no cast, and its click opens the profile
    // without passing the view along.
    view = Utils.findRequiredView(source, R.id.customer_view, "field 'mCustomerView' and method 'moveToProfile'");
    target.mCustomerView = view;
    customerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToProfile();
      }
    });
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mPointTextView = Utils.findRequiredViewAsType(source, R.id.total_point_textView, "field 'mPointTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_card_imageView, "field 'mCardImageView' and method 'viewMemberCard'");
    target.mCardImageView = Utils.castView(view, R.id.member_card_imageView, "field 'mCardImageView'", ImageView.class);
    memberCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMemberCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_imageView, "field 'mLanguageImageView' and method 'clickLanguageList'");
    target.mLanguageImageView = Utils.castView(view, R.id.language_imageView, "field 'mLanguageImageView'", ImageView.class);
    languageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLanguageList();
      }
    });
    // Both language icons open the same language list.
    view = Utils.findRequiredView(source, R.id.language2_imageView, "field 'mLanguage2ImageView' and method 'clickLanguageList'");
    target.mLanguage2ImageView = Utils.castView(view, R.id.language2_imageView, "field 'mLanguage2ImageView'", ImageView.class);
    language2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLanguageList();
      }
    });
    target.mPromotionView = Utils.findRequiredView(source, R.id.promotion_view, "field 'mPromotionView'");
    target.mSliderPromotionsView = Utils.findRequiredViewAsType(source, R.id.pictures_sliderLayout, "field 'mSliderPromotionsView'", SliderLayout.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.mBrandRecyclerView = Utils.findRequiredViewAsType(source, R.id.brands_recyclerView, "field 'mBrandRecyclerView'", RecyclerView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    // The login image has no field in the fragment; it is looked up only to attach the moveSignIn
    // listener and is kept in loginImageClickView for unbind.
    view = Utils.findRequiredView(source, R.id.login_imageView, "method 'moveSignIn'");
    loginImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveSignIn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSaigonTasteFragment target = this.target;
    // Clearing target before anything else makes a second unbind throw here rather than touch
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment outlive its view hierarchy without keeping those views
    // reachable.
    target.mScrollView = null;
    target.mLoginView = null;
    target.mWelcomeTextView = null;
    target.mSignInTextView = null;
    target.mOrTextView = null;
    target.mSignUpTextView = null;
    target.mSignInHintTextView = null;
    target.mCustomerView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mCustomerIdTextView = null;
    target.mPointTextView = null;
    target.mCardImageView = null;
    target.mLanguageImageView = null;
    target.mLanguage2ImageView = null;
    target.mPromotionView = null;
    target.mSliderPromotionsView = null;
    target.mPagerIndicator = null;
    target.mBrandRecyclerView = null;
    target.mPbLoading = null;

    // Each anonymous listener captures the fragment, so detaching them stops a late click after
    // unbind from calling into it.
    signInClickView.setOnClickListener(null);
    signInClickView = null;
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;
    customerClickView.setOnClickListener(null);
    customerClickView = null;
    memberCardClickView.setOnClickListener(null);
    memberCardClickView = null;
    languageClickView.setOnClickListener(null);
    languageClickView = null;
    language2ClickView.setOnClickListener(null);
    language2ClickView = null;
    loginImageClickView.setOnClickListener(null);
    loginImageClickView = null;
  }
}
