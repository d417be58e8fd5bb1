/*
 * Connects the views of StartUpFragment's inflated layout to its fields and handles membership
 * card clicks, using ButterKnife. The constructor looks up each view by id in source. It fails
 * with an exception naming the field or method if a required view is missing. It routes clicks on
 * the membership card view to openMembershipCard. unbind reverses every assignment and the click
 * listener, and may run only once per binding.
 */
package com.welromex.content.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.shared.LockableScrollView;
import com.welromex.nailsandspa.R;

public class StartUpFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings have already been cleared.
   */
  private StartUpFragment target;

  /**
   * Keeps the clicked view so unbind can remove the listener that refers to the fragment.
   */
  private View view7f090545;

  @UiThread
  public StartUpFragment_ViewBinding(final StartUpFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception if the id is not found in source.
    target.mLoyaltyView = Utils.findRequiredView(source, R.id.loyalty_view, "field 'mLoyaltyView'");
    target.mCustomerIdTextView = Utils.findRequiredViewAsType(source, R.id.customer_id_textView, "field 'mCustomerIdTextView'", TextView.class);
    target.mMyPointsTextView = Utils.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mMainScrollView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mMainScrollView'", LockableScrollView.class);
    target.mMyPointLabel = Utils.findRequiredViewAsType(source, R.id.my_point_label, "field 'mMyPointLabel'", TextView.class);
    target.mCustomerIdLabel = Utils.findRequiredViewAsType(source, R.id.customer_id_label, "field 'mCustomerIdLabel'", TextView.class);
    target.mCustomerId2dots = Utils.findRequiredViewAsType(source, R.id.customer_id_2dots, "field 'mCustomerId2dots'", TextView.class);
    target.mMyPoint2dots = Utils.findRequiredViewAsType(source, R.id.my_point_2dots, "field 'mMyPoint2dots'", TextView.class);
    target.mMemberCardImageView = Utils.findRequiredViewAsType(source, R.id.membership_card_imageView, "field 'mMemberCardImageView'", ImageView.class);
    target.mMCLabel = Utils.findRequiredViewAsType(source, R.id.membership_card_label, "field 'mMCLabel'", TextView.class);
    target.mStartUpView = Utils.findRequiredView(source, R.id.startup_view, "field 'mStartUpView'");
    target.mGalleryView = Utils.findRequiredView(source, R.id.gallery_view, "field 'mGalleryView'");
    view = Utils.findRequiredView(source, R.id.membership_card_view, "method 'openMembershipCard'");
    view7f090545 = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap opens the membership
    // card once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMembershipCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartUpFragment target = this.target;
    // A second unbind fails here rather than clearing fields that a newer binding may have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the fragment is never reachable from this binding once
    // unbinding starts.
    this.target = null;

    target.mLoyaltyView = null;
    target.mCustomerIdTextView = null;
    target.mMyPointsTextView = null;
    target.mMainScrollView = null;
    target.mMyPointLabel = null;
    target.mCustomerIdLabel = null;
    target.mCustomerId2dots = null;
    target.mMyPoint2dots = null;
    target.mMemberCardImageView = null;
    target.mMCLabel = null;
    target.mStartUpView = null;
    target.mGalleryView = null;

    // Removing the listener breaks the link from the view back to the fragment through the
    // anonymous click handler.
    view7f090545.setOnClickListener(null);
    view7f090545 = null;
  }
}
