/*
 * Binds every @BindView field of RegisterByPhoneActivity to its view by id and sets them all back
 * to null on unbind.
 */
package com.welromex.content.ui.saigontaste.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

/**
 * Holds the activity until unbind. A null target marks the bindings as already cleared.
 */
public class RegisterByPhoneActivity_ViewBinding implements Unbinder {
  private RegisterByPhoneActivity target;

  @UiThread
  public RegisterByPhoneActivity_ViewBinding(RegisterByPhoneActivity target) {
    // Looks views up from the window's decor view, so it must run after setContentView has built
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByPhoneActivity_ViewBinding(RegisterByPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has a different type. The
    // text names the field in that error.
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", TextView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtFullname = Utils.findRequiredViewAsType(source, R.id.edt_fullname, "field 'edtFullname'", EditText.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'edtPassword'", EditText.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_terms_policy, "field 'tvPolicy'", TextView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register_id, "field 'btnRegister'", TextView.class);
    target.driverButton = Utils.findRequiredViewAsType(source, R.id.driver_button, "field 'driverButton'", Button.class);
    target.customerButton = Utils.findRequiredViewAsType(source, R.id.customer_button, "field 'customerButton'", Button.class);
    // driverView is bound as a plain View, so no type check is made.
    target.driverView = Utils.findRequiredView(source, R.id.driver_view, "field 'driverView'");
    target.driverInfoLabel = Utils.findRequiredViewAsType(source, R.id.driver_info_label, "field 'driverInfoLabel'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTextView'", TextView.class);
    target.modelTextView = Utils.findRequiredViewAsType(source, R.id.edt_model, "field 'modelTextView'", EditText.class);
    target.plateTextView = Utils.findRequiredViewAsType(source, R.id.edt_plate, "field 'plateTextView'", EditText.class);
    target.capacityTextView = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'capacityTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterByPhoneActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views.
    target.edtPhoneNumber = null;
    target.edtEmail = null;
    target.edtFullname = null;
    target.tvBirthday = null;
    target.tvGender = null;
    target.edtPassword = null;
    target.tvPolicy = null;
    target.btnRegister = null;
    target.driverButton = null;
    target.customerButton = null;
    target.driverView = null;
    target.driverInfoLabel = null;
    target.typeTextView = null;
    target.modelTextView = null;
    target.plateTextView = null;
    target.capacityTextView = null;
  }
}
