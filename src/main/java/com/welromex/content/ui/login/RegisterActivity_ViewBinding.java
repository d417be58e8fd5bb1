/*
 * Binds RegisterActivity's email, phone and password fields and its re-password layout from a view
 * tree, and sends debounced clicks on the register button to target.verifyAndCreateUser. The
 * constructor fills the target's fields; unbind empties them again and may run only once.
 */
package com.welromex.content.ui.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f0906df;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_register_editText, "field 'mEmailEditText'", EditText.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_register_editText, "field 'mPhoneEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_register_editText, "field 'mPasswordEditText'", EditText.class);
    target.mRePasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.re_password_register_textInputLayout, "field 'mRePasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'verifyAndCreateUser'");
    // Kept in a field so that unbind can detach the click listener later.
    view7f0906df = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyAndCreateUser(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPhoneEditText = null;
    target.mPasswordEditText = null;
    target.mRePasswordTextInputLayout = null;

    // Clearing the listener also drops the anonymous listener's reference to the target.
    view7f0906df.setOnClickListener(null);
    view7f0906df = null;
  }
}
