/*
 * Binds the twelve views of one table row in the sales-places grid to the fields of a
 * SalesSpacesFragment.TablesHolder and later releases them. ButterKnife.bind(holder, view) reaches
 * this class by its name; the constructor then looks up each view by id in the row layout.
 * findRequiredView and findRequiredViewAsType throw if an id is absent or has the wrong type.
 * unbind() nulls the same twelve fields so that the holder no longer keeps the views.
 */
package com.welromex.content.ui.salesspace;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.nailsandspa.R;

public class SalesSpacesFragment$TablesHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; it is set to null by unbind(), and that null is how a second
   * unbind is detected.
   */
  private SalesSpacesFragment.TablesHolder target;

  /**
   * Each lookup searches source, the root view of one inflated row. The string argument only names
   * the field in the exception message.
   */
  @UiThread
  public SalesSpacesFragment$TablesHolder_ViewBinding(SalesSpacesFragment.TablesHolder target,
      View source) {
    this.target = target;

    target.status_textView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'status_textView'", TextView.class);
    target.name_textView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'name_textView'", TextView.class);
    target.cashier_view = Utils.findRequiredView(source, R.id.cashier_view, "field 'cashier_view'");
    target.view_order_view = Utils.findRequiredView(source, R.id.view_order_view, "field 'view_order_view'");
    target.add_item = Utils.findRequiredView(source, R.id.add_item, "field 'add_item'");
    target.running_view = Utils.findRequiredView(source, R.id.running_view, "field 'running_view'");
    target.add_view = Utils.findRequiredView(source, R.id.add_view, "field 'add_view'");
    target.payment_label = Utils.findRequiredViewAsType(source, R.id.payment_label, "field 'payment_label'", TextView.class);
    target.view_order_label = Utils.findRequiredViewAsType(source, R.id.view_order_label, "field 'view_order_label'", TextView.class);
    target.add_item_label = Utils.findRequiredViewAsType(source, R.id.add_item_label, "field 'add_item_label'", TextView.class);
    target.more_imageView = Utils.findRequiredViewAsType(source, R.id.more_imageView, "field 'more_imageView'", ImageView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'timeTextView'", RelativeTimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesSpacesFragment.TablesHolder target = this.target;
    // A second call would find no target and fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_textView = null;
    target.name_textView = null;
    target.cashier_view = null;
    target.view_order_view = null;
    target.add_item = null;
    target.running_view = null;
    target.add_view = null;
    target.payment_label = null;
    target.view_order_label = null;
    target.add_item_label = null;
    target.more_imageView = null;
    target.timeTextView = null;
  }
}
