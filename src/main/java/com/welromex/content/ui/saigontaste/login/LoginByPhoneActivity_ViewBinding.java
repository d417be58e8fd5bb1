/*
 * Connects LoginByPhoneActivity's annotated fields to its layout views and routes login-button
 * clicks to loginTapped; unbind undoes both. Views are looked up in the given source, by default
 * the window's decor view, and a missing or wrongly typed view throws during binding.
 */
package com.welromex.content.ui.saigontaste.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
    private LoginByPhoneActivity target;

    /**
     * Kept so unbind can detach the click listener from the same button.
     */
    private View view7f090153;

    @UiThread
    public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginByPhoneActivity_ViewBinding(final LoginByPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_phone_number, "field 'edtPhoneNumber'", TextView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'edtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login_id, "field 'btnLogin' and method 'loginTapped'");
        target.btnLogin = Utils.castView(view, R.id.btn_login_id, "field 'btnLogin'", Button.class);
        view7f090153 = view;
        // The debouncing listener drops rapid repeat clicks, so one quick double tap does not
        // start two sign-in requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginTapped();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByPhoneActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPhoneNumber = null;
        target.edtPassword = null;
        target.btnLogin = null;

        view7f090153.setOnClickListener(null);
        view7f090153 = null;
    }
}
