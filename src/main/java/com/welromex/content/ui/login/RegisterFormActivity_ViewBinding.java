/*
 * Attaches the registration form's views to RegisterFormActivity's fields and routes taps on the
 * register button to verifyAndCreateUser, with unbind undoing both. The constructor looks up each
 * view by id under a root view and assigns it to the matching field, failing if any view is absent
 * or of the wrong type. The binding keeps the activity and the button so unbind can clear the
 * fields and remove the listener. Both steps are meant for the UI thread, and unbind works only
 * once.
 */
package com.welromex.content.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class RegisterFormActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and a null value is how unbind detects a second call.
   */
  private RegisterFormActivity target;

  /**
   * Kept only so unbind can remove the click listener it set on the register button.
   */
  private View view7f0906df;

  @UiThread
  public RegisterFormActivity_ViewBinding(RegisterFormActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterFormActivity_ViewBinding(final RegisterFormActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view cannot be cast, and the quoted text
    // names the field in that error.
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.full_name_editText, "field 'mNameEditText'", EditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_editText, "field 'mEmailEditText'", EditText.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_editText, "field 'mPhoneEditText'", EditText.class);
    target.mProvinceEditText = Utils.findRequiredViewAsType(source, R.id.province_editText, "field 'mProvinceEditText'", EditText.class);
    target.mNameInvalidTextView = Utils.findRequiredViewAsType(source, R.id.invalid_name_textView, "field 'mNameInvalidTextView'", TextView.class);
    target.mEmailInvalidTextView = Utils.findRequiredViewAsType(source, R.id.invalid_email_textView, "field 'mEmailInvalidTextView'", TextView.class);
    target.mPhoneInvalidTextView = Utils.findRequiredViewAsType(source, R.id.invalid_phone_textView, "field 'mPhoneInvalidTextView'", TextView.class);
    target.mCartIdInvalidTextView = Utils.findRequiredViewAsType(source, R.id.invalid_cart_id_textView, "field 'mCartIdInvalidTextView'", TextView.class);
    target.mNameInvalidView = Utils.findRequiredViewAsType(source, R.id.invalid_name_panel, "field 'mNameInvalidView'", LinearLayout.class);
    target.mEmailInvalidView = Utils.findRequiredViewAsType(source, R.id.invalid_email_panel, "field 'mEmailInvalidView'", LinearLayout.class);
    target.mPhoneInvalidView = Utils.findRequiredViewAsType(source, R.id.invalid_phone_panel, "field 'mPhoneInvalidView'", LinearLayout.class);
    target.mCartIdInvalidView = Utils.findRequiredViewAsType(source, R.id.invalid_cart_id_panel, "field 'mCartIdInvalidView'", LinearLayout.class);
    target.mGroupLabel = Utils.findRequiredViewAsType(source, R.id.group_label, "field 'mGroupLabel'", TextView.class);
    target.mGroupSpinner = Utils.findRequiredViewAsType(source, R.id.group_spinner, "field 'mGroupSpinner'", Spinner.class);
    target.mGroupErrorView = Utils.findRequiredViewAsType(source, R.id.group_panel, "field 'mGroupErrorView'", LinearLayout.class);
    target.mGroupInvalidTextView = Utils.findRequiredViewAsType(source, R.id.error_group_textView, "field 'mGroupInvalidTextView'", TextView.class);
    target.mCountryLabel = Utils.findRequiredViewAsType(source, R.id.country_textInput, "field 'mCountryLabel'", TextInputLayout.class);
    target.mCountryEditText = Utils.findRequiredViewAsType(source, R.id.country_editText, "field 'mCountryEditText'", EditText.class);
    target.mPassportLabel = Utils.findRequiredViewAsType(source, R.id.passport_textInput, "field 'mPassportLabel'", TextInputLayout.class);
    target.mPassportEditText = Utils.findRequiredViewAsType(source, R.id.passport_editText, "field 'mPassportEditText'", EditText.class);
    // The button is fetched once as a plain View because the same instance both fills
    // mRegisterButton and gets the click listener.
    view = Utils.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'verifyAndCreateUser'");
    target.mRegisterButton = Utils.castView(view, R.id.register_button, "field 'mRegisterButton'", Button.class);
    view7f0906df = view;
    // The debouncing listener ignores a second click that comes before the first has been handled,
    // so a quick double tap gives one verifyAndCreateUser call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyAndCreateUser(p0);
      }
    });
    // If one of these later lookups throws, the fields above and the button listener stay set,
    // because nothing is rolled back.
    target.mEmailLabel = Utils.findRequiredViewAsType(source, R.id.email_textInput, "field 'mEmailLabel'", TextInputLayout.class);
    target.mPhoneLabel = Utils.findRequiredViewAsType(source, R.id.phone_textInput, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.full_name_textInput, "field 'mNameLabel'", TextInputLayout.class);
    target.mProvinceLabel = Utils.findRequiredViewAsType(source, R.id.province_textInput, "field 'mProvinceLabel'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFormActivity target = this.target;
    // The activity is copied to a local before this.target is cleared so its fields can still be
    // reset, and a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views that may outlive their window.
    target.mNameEditText = null;
    target.mEmailEditText = null;
    target.mPhoneEditText = null;
    target.mProvinceEditText = null;
    target.mNameInvalidTextView = null;
    target.mEmailInvalidTextView = null;
    target.mPhoneInvalidTextView = null;
    target.mCartIdInvalidTextView = null;
    target.mNameInvalidView = null;
    target.mEmailInvalidView = null;
    target.mPhoneInvalidView = null;
    target.mCartIdInvalidView = null;
    target.mGroupLabel = null;
    target.mGroupSpinner = null;
    target.mGroupErrorView = null;
    target.mGroupInvalidTextView = null;
    target.mCountryLabel = null;
    target.mCountryEditText = null;
    target.mPassportLabel = null;
    target.mPassportEditText = null;
    target.mRegisterButton = null;
    target.mEmailLabel = null;
    target.mPhoneLabel = null;
    target.mNameLabel = null;
    target.mProvinceLabel = null;

    // The anonymous listener captures target, so removing it cuts the button's link back to the
    // activity.
    view7f0906df.setOnClickListener(null);
    view7f0906df = null;
  }
}
