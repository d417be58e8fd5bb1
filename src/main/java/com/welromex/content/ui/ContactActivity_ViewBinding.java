/*
 * Binds and unbinds the four TextInputLayout hint labels of ContactActivity. Each lookup is
 * required, so a missing id or a wrong view type fails at bind time, and the error message carries
 * the field's name. unbind clears the same four fields and may be called only once.
 */
package com.welromex.content.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // The decor view is the root of the activity's window, so ids anywhere in the content layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    target.mYourNameLabel = Utils.findRequiredViewAsType(source, R.id.your_name_label, "field 'mYourNameLabel'", TextInputLayout.class);
    target.mYourEmailLabel = Utils.findRequiredViewAsType(source, R.id.your_email_label, "field 'mYourEmailLabel'", TextInputLayout.class);
    target.mYourPhoneLabel = Utils.findRequiredViewAsType(source, R.id.your_phone_label, "field 'mYourPhoneLabel'", TextInputLayout.class);
    target.mMessageLabel = Utils.findRequiredViewAsType(source, R.id.your_message_label, "field 'mMessageLabel'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // target was set to null by the first unbind, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYourNameLabel = null;
    target.mYourEmailLabel = null;
    target.mYourPhoneLabel = null;
    target.mMessageLabel = null;
  }
}
