/*
 * Connects a ScanBuyMainActivity to the views of its layout. The constructor looks up each
 * required view by id and stores it in the activity's fields, cast where a specific type is
 * needed. It also attaches debounced click listeners that call back into the activity. Views that
 * carry a listener are also kept in this object's own fields so that unbind can detach them later.
 * unbind may run once after construction: it clears the activity's fields and listeners, and a
 * second call throws.
 */
package com.welromex.content.ui.scanbuy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ScanBuyMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private ScanBuyMainActivity target;

  /**
   * Holds only views that get a click listener, so unbind can remove each one; for fab and header
   * these fields are the only references, since the activity has no field for them.
   */
  private View dimViewRef;
  private View flashToggleButtonRef;
  private View swapCameraRef;
  private View dimFullViewRef;
  private View restartButtonRef;
  private View paymentButtonRef;
  private View fabRef;
  private View headerViewRef;

  @UiThread
  public ScanBuyMainActivity_ViewBinding(ScanBuyMainActivity target) {
    // Searches from the window's decor view, so any id in the activity's window hierarchy can be
    // found; the content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanBuyMainActivity_ViewBinding(final ScanBuyMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this description string is used only in
    // that exception's message.
    view = Utils.findRequiredView(source, R.id.dim_view, "field 'mDimView' and method 'dimeViewClick'");
    target.mDimView = view;
    dimViewRef = view;
    // The debouncing listener drops further clicks until its reset runs on the main thread, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dimeViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_toggle_button, "field 'mFlashToggleButton' and method 'toggleFlash'");
    // castView throws if the found view is not a Button, naming the field in the message.
    target.mFlashToggleButton = Utils.castView(view, R.id.flash_toggle_button, "field 'mFlashToggleButton'", Button.class);
    flashToggleButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    view = Utils.findRequiredView(source, R.id.swap_camera_button, "field 'mSwapCamera' and method 'swapCamera'");
    target.mSwapCamera = Utils.castView(view, R.id.swap_camera_button, "field 'mSwapCamera'", Button.class);
    swapCameraRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapCamera();
      }
    });
    // Views with no click handler are found and cast in one call and are not kept here, because
    // unbind has no listener to remove from them.
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentFrame'", ViewGroup.class);
    target.mStatusImageView = Utils.findRequiredViewAsType(source, R.id.status_imageView, "field 'mStatusImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dim_full_view, "field 'mDimFullView' and method 'dimFullViewTapped'");
    target.mDimFullView = view;
    dimFullViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dimFullViewTapped();
      }
    });
    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recyclerView, "field 'mProductRecyclerView'", RecyclerView.class);
    target.mSelectedTextView = Utils.findRequiredViewAsType(source, R.id.selected_textView, "field 'mSelectedTextView'", TextView.class);
    target.mTapToSeeTextView = Utils.findRequiredViewAsType(source, R.id.tap_to_see_textView, "field 'mTapToSeeTextView'", TextView.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_label, "field 'mAmountLabel'", TextView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restart_button, "field 'mRestartButton' and method 'restart'");
    target.mRestartButton = Utils.castView(view, R.id.restart_button, "field 'mRestartButton'", Button.class);
    restartButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restart();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_button, "field 'mPaymentButton' and method 'payment'");
    target.mPaymentButton = Utils.castView(view, R.id.payment_button, "field 'mPaymentButton'", Button.class);
    paymentButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payment();
      }
    });
    // fab and header get only a handler, with no activity field, so the view is kept only in this
    // binding.
    view = Utils.findRequiredView(source, R.id.fab, "method 'showBottomSheet'");
    fabRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBottomSheet();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_view, "method 'headerTapped'");
    headerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headerTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBuyMainActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDimView = null;
    target.mFlashToggleButton = null;
    target.mSwapCamera = null;
    target.mContentFrame = null;
    target.mStatusImageView = null;
    target.mDimFullView = null;
    target.mProductRecyclerView = null;
    target.mSelectedTextView = null;
    target.mTapToSeeTextView = null;
    target.mAmountLabel = null;
    target.mAmountTextView = null;
    target.mRestartButton = null;
    target.mPaymentButton = null;

    // Removing each listener stops the views from holding anonymous listeners that reference the
    // activity after unbinding.
    dimViewRef.setOnClickListener(null);
    dimViewRef = null;
    flashToggleButtonRef.setOnClickListener(null);
    flashToggleButtonRef = null;
    swapCameraRef.setOnClickListener(null);
    swapCameraRef = null;
    dimFullViewRef.setOnClickListener(null);
    dimFullViewRef = null;
    restartButtonRef.setOnClickListener(null);
    restartButtonRef = null;
    paymentButtonRef.setOnClickListener(null);
    paymentButtonRef = null;
    fabRef.setOnClickListener(null);
    fabRef = null;
    headerViewRef.setOnClickListener(null);
    headerViewRef = null;
  }
}
