/*
 * Connects LogInActivity's views and click handling through ButterKnife. The constructor finds
 * each required view by id, assigns it to the activity's field, and routes the register, sign-in
 * and forgot-password buttons to OnClickButton. unbind undoes this, clearing the fields and
 * listeners, and may run only once.
 */
package com.welromex.content.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class LogInActivity_ViewBinding implements Unbinder {
  private LogInActivity target;

  /**
   * Button views kept so unbind can detach their listeners.
   */
  private View view7f090510;

  private View view7f0907de;

  private View view7f0903ac;

  @UiThread
  public LogInActivity_ViewBinding(LogInActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInActivity_ViewBinding(final LogInActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'mEmailEditText'", AppCompatEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mPasswordEditText'", EditText.class);
    target.mSignInWithFacebook = Utils.findRequiredView(source, R.id.sign_in_facebook_view, "field 'mSignInWithFacebook'");
    view = Utils.findRequiredView(source, R.id.login_register_button, "field 'mRegisterButton' and method 'OnClickButton'");
    target.mRegisterButton = Utils.castView(view, R.id.login_register_button, "field 'mRegisterButton'", Button.class);
    view7f090510 = view;
    // Repeated taps in quick succession are dropped; all three buttons call the same
    // OnClickButton, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mLoginButton' and method 'OnClickButton'");
    target.mLoginButton = Utils.castView(view, R.id.sign_in_button, "field 'mLoginButton'", Button.class);
    view7f0907de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_password_button, "field 'mForgetPassButton' and method 'OnClickButton'");
    target.mForgetPassButton = Utils.castView(view, R.id.get_password_button, "field 'mForgetPassButton'", Button.class);
    view7f0903ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogInActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mSignInWithFacebook = null;
    target.mRegisterButton = null;
    target.mLoginButton = null;
    target.mForgetPassButton = null;

    // Detaching the listeners stops the views from keeping references back to the activity after
    // unbinding.
    view7f090510.setOnClickListener(null);
    view7f090510 = null;
    view7f0907de.setOnClickListener(null);
    view7f0907de = null;
    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
  }
}
