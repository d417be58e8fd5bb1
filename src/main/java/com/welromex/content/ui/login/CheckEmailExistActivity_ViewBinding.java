/*
 * Connects CheckEmailExistActivity to its layout. The constructor finds email_editText and stores
 * it in the activity's field, and gives next_button a debouncing click listener that calls
 * nextTapped, so rapid repeated taps are ignored. The one-argument constructor uses the window's
 * decor view as its root, so it needs setContentView to have run first. unbind clears the field
 * and the listener.
 */
package com.welromex.content.ui.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class CheckEmailExistActivity_ViewBinding implements Unbinder {
  private CheckEmailExistActivity target;

  private View view7f0905a4;

  @UiThread
  public CheckEmailExistActivity_ViewBinding(CheckEmailExistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckEmailExistActivity_ViewBinding(final CheckEmailExistActivity target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_editText, "field 'emailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_button, "method 'nextTapped'");
    view7f0905a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckEmailExistActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;

    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
  }
}
