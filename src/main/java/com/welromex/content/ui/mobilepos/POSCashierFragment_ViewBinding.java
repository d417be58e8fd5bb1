/*
 * Binds a POSCashierFragment's views and clicks. The constructor finds each required view in the
 * source layout and stores it in the fragment's fields. It also sends debounced clicks on the back
 * and next images to backStep and nextStep. unbind clears those fields and detaches both
 * listeners, and it works only once: a second call throws IllegalStateException.
 */
package com.welromex.content.ui.mobilepos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class POSCashierFragment_ViewBinding implements Unbinder {
  private POSCashierFragment target;

  /**
   * Holds the back image so unbind can remove its click listener.
   */
  private View view7f090937;

  /**
   * Holds the next image so unbind can remove its click listener.
   */
  private View view7f090b70;

  @UiThread
  public POSCashierFragment_ViewBinding(final POSCashierFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and the method, and is used in the error raised when the
    // view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.back_imageView, "field 'mBackImageView' and method 'backStep'");
    target.mBackImageView = Utils.castView(view, R.id.back_imageView, "field 'mBackImageView'", ImageView.class);
    view7f090937 = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap runs
    // backStep only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    target.mBackTextView = Utils.findRequiredViewAsType(source, R.id.back_textView, "field 'mBackTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_imageView, "field 'mNextImageView' and method 'nextStep'");
    target.mNextImageView = Utils.castView(view, R.id.next_imageView, "field 'mNextImageView'", ImageView.class);
    view7f090b70 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.next_textView, "field 'mNextTextView'", TextView.class);
    target.mNavigatorView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mNavigatorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    POSCashierFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing the views makes any later unbind fail the check above
    // instead of running twice.
    this.target = null;

    target.mBackImageView = null;
    target.mBackTextView = null;
    target.mNextImageView = null;
    target.mNextTextView = null;
    target.mNavigatorView = null;

    view7f090937.setOnClickListener(null);
    view7f090937 = null;
    view7f090b70.setOnClickListener(null);
    view7f090b70 = null;
  }
}
