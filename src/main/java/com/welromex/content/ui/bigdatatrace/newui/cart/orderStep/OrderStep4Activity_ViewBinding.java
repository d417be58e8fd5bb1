/*
 * Connects the activity's fields and click handlers to views found under a root view, and releases
 * them again in unbind. Three views send clicks to onClicked: the done button and the two change
 * links. unbind clears the fields and listeners, and calling it twice throws.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart.orderStep;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class OrderStep4Activity_ViewBinding implements Unbinder {
  private OrderStep4Activity target;

  private View doneButtonView;
  private View changeAddressView;
  private View changePaymentView;

  @UiThread
  public OrderStep4Activity_ViewBinding(OrderStep4Activity target) {
    // Looks up views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderStep4Activity_ViewBinding(final OrderStep4Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.done_button, "field 'nextButton' and method 'onClicked'");
    target.nextButton = Utils.castView(view, R.id.done_button, "field 'nextButton'", Button.class);
    doneButtonView = view;
    // The debouncing listener drops a click that comes while a previous one is still pending, so a
    // quick double tap on done sends the order once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'nameTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'phoneTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'addressTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'amountTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The change links have no field; each view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.change_address_textView, "method 'onClicked'");
    changeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_payment_textView, "method 'onClicked'");
    changePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStep4Activity target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextButton = null;
    target.nameTextView = null;
    target.phoneTextView = null;
    target.addressTextView = null;
    target.amountTextView = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // target.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    changeAddressView.setOnClickListener(null);
    changeAddressView = null;
    changePaymentView.setOnClickListener(null);
    changePaymentView = null;
  }
}
