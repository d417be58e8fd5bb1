/*
 * Binds the views of the TransportFragment layout to the fragment's fields and connects five
 * clickable views to its handlers, using Butter Knife's helpers. There is no convenience
 * constructor, so the caller supplies the root view to search, usually the view the fragment
 * inflated. Two of the clickable views are also stored as fields on the fragment. The other three
 * are bound only for their click handlers and are held just in this class. unbind clears the
 * fields, then detaches every stored listener, and throws if it is called again.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.nailsandspa.R;

public class TransportFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null after unbind, which is how a repeated unbind is detected.
   */
  private TransportFragment target;

  /**
   * The reverse, current and target views have no field on the fragment, so this class holds the
   * only reference that unbind can use to remove their listeners.
   */
  private View reverseClickView;

  private View currentClickView;

  private View targetClickView;

  private View bookNowClickView;

  private View cancelClickView;

  @UiThread
  public TransportFragment_ViewBinding(final TransportFragment target, View source) {
    this.target = target;

    View view;
    // Both address fields must be InstantAutoComplete views; a plain EditText with this id fails
    // the type check.
    target.mCurrentAddressEditText = Utils.findRequiredViewAsType(source, R.id.current_address, "field 'mCurrentAddressEditText'", InstantAutoComplete.class);
    target.mTargetAddressEditText = Utils.findRequiredViewAsType(source, R.id.target_address, "field 'mTargetAddressEditText'", InstantAutoComplete.class);
    target.mTargetImageView = Utils.findRequiredViewAsType(source, R.id.target_imageView, "field 'mTargetImageView'", ImageView.class);
    target.mBookNowView = Utils.findRequiredViewAsType(source, R.id.book_now_view, "field 'mBookNowView'", ViewGroup.class);
    target.mFeeShipTextView = Utils.findRequiredViewAsType(source, R.id.fee_ship_textView, "field 'mFeeShipTextView'", TextView.class);
    // The book-now button is both stored on the fragment and wired to bookTransport, so it gets a
    // field assignment and a listener from one lookup.
    view = Utils.findRequiredView(source, R.id.book_now_button, "field 'mBookNowButton' and method 'bookTransport'");
    target.mBookNowButton = Utils.castView(view, R.id.book_now_button, "field 'mBookNowButton'", Button.class);
    bookNowClickView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, which keeps a double tap from booking twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookTransport();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'cancelTarget'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelTarget();
      }
    });
    target.mFeeShipLabel = Utils.findRequiredViewAsType(source, R.id.fee_ship_label, "field 'mFeeShipLabel'", TextView.class);
    target.mCenterImageView = Utils.findRequiredViewAsType(source, R.id.center_imageView, "field 'mCenterImageView'", ImageView.class);
    target.mCurrentProgressBar = Utils.findRequiredViewAsType(source, R.id.current_progressBar, "field 'mCurrentProgressBar'", ProgressBar.class);
    target.mTargetProgressBar = Utils.findRequiredViewAsType(source, R.id.target_progressBar, "field 'mTargetProgressBar'", ProgressBar.class);
    // The description names only a method, because this view is needed just for its click handler.
    view = Utils.findRequiredView(source, R.id.reverse_view, "method 'reverseClick'");
    reverseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.current_view, "method 'moveToCurrentLocation'");
    currentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToCurrentLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_view, "method 'targetViewClick'");
    targetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.targetViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportFragment target = this.target;
    // A second unbind throws here; the target reference is cleared before the fields so the guard
    // holds even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's fields are nulled here; the three handler-only views never had fields.
    target.mCurrentAddressEditText = null;
    target.mTargetAddressEditText = null;
    target.mTargetImageView = null;
    target.mBookNowView = null;
    target.mFeeShipTextView = null;
    target.mBookNowButton = null;
    target.mCancelButton = null;
    target.mFeeShipLabel = null;
    target.mCenterImageView = null;
    target.mCurrentProgressBar = null;
    target.mTargetProgressBar = null;

    // The listeners are anonymous classes that capture the fragment, so removing them lets the
    // views stop referencing it.
    bookNowClickView.setOnClickListener(null);
    bookNowClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    reverseClickView.setOnClickListener(null);
    reverseClickView = null;
    currentClickView.setOnClickListener(null);
    currentClickView = null;
    targetClickView.setOnClickListener(null);
    targetClickView = null;
  }
}
