/*
 * Connects SaigonTastePurchaseActivity's annotated view fields to views from its layout and
 * releases them again. The constructor looks up each id in the source view, checks its type and
 * assigns it to the matching field. unbind nulls the same fields and may be called only once.
 */
package com.welromex.content.ui.saigontaste.newui.booking;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.content.Utilities.ExpandableListView;
import com.welromex.nailsandspa.R;

public class SaigonTastePurchaseActivity_ViewBinding implements Unbinder {
  private SaigonTastePurchaseActivity target;

  @UiThread
  public SaigonTastePurchaseActivity_ViewBinding(SaigonTastePurchaseActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaigonTastePurchaseActivity_ViewBinding(SaigonTastePurchaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.mLvOrder = Utils.findRequiredViewAsType(source, R.id.id_lv_order, "field 'mLvOrder'", ExpandableListView.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    target.edtReceiverName = Utils.findRequiredViewAsType(source, R.id.edt_receiver_name, "field 'edtReceiverName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.tvDeliveryDate = Utils.findRequiredViewAsType(source, R.id.edt_delivery_date, "field 'tvDeliveryDate'", TextView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.edt_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.edtOrderNote = Utils.findRequiredViewAsType(source, R.id.edt_order_note, "field 'edtOrderNote'", EditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount_id, "field 'tvAmount'", TextView.class);
    target.btnAddMoreProduct = Utils.findRequiredViewAsType(source, R.id.btn_add_more_id, "field 'btnAddMoreProduct'", Button.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy_id, "field 'btnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaigonTastePurchaseActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvOrder = null;
    target.edtAddress = null;
    target.edtReceiverName = null;
    target.edtPhone = null;
    target.tvDeliveryDate = null;
    target.tvDeliveryTime = null;
    target.edtOrderNote = null;
    target.tvAmount = null;
    target.btnAddMoreProduct = null;
    target.btnBuy = null;
  }
}
