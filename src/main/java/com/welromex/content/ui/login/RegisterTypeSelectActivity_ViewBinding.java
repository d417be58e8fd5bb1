/*
 * Attaches RegisterTypeSelectActivity's three labels and sets click listeners on its farmer and
 * shipper views. Both views call the same moveToRegister method, which tells them apart by view
 * id. unbind clears the labels and both listeners, and may run only once.
 */
package com.welromex.content.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class RegisterTypeSelectActivity_ViewBinding implements Unbinder {
  private RegisterTypeSelectActivity target;

  /**
   * These two view references are kept only so unbind can detach their listeners.
   */
  private View view2131297113;

  private View view2131298238;

  @UiThread
  public RegisterTypeSelectActivity_ViewBinding(RegisterTypeSelectActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterTypeSelectActivity_ViewBinding(final RegisterTypeSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHelloLabel = Utils.findRequiredViewAsType(source, R.id.hello_label, "field 'mHelloLabel'", TextView.class);
    target.mIMShipperLabel = Utils.findRequiredViewAsType(source, R.id.im_shipper_label, "field 'mIMShipperLabel'", TextView.class);
    target.mIMFarmerLabel = Utils.findRequiredViewAsType(source, R.id.im_farmer_label, "field 'mIMFarmerLabel'", TextView.class);
    // Both views forward to moveToRegister with the tapped view as p0, and the choice of sign-up
    // type is made there from p0's id.
    view = Utils.findRequiredView(source, R.id.farmer_view, "method 'moveToRegister'");
    view2131297113 = view;
    // Debouncing drops a second tap that comes before the first is handled, so a double tap starts
    // RegisterActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipper_view, "method 'moveToRegister'");
    view2131298238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToRegister(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterTypeSelectActivity target = this.target;
    // The activity is read into a local before the field is cleared, and calling unbind a second
    // time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelloLabel = null;
    target.mIMShipperLabel = null;
    target.mIMFarmerLabel = null;

    // Removing the listeners releases the anonymous classes' hold on the activity.
    view2131297113.setOnClickListener(null);
    view2131297113 = null;
    view2131298238.setOnClickListener(null);
    view2131298238 = null;
  }
}
