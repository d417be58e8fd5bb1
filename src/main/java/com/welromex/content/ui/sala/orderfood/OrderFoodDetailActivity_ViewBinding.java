/*
 * Puts three views from an OrderFoodDetailActivity layout into the activity's fields, and later
 * clears them. The one-argument constructor searches the window's decor view. Each lookup fails at
 * once if its id is missing or the view has the wrong type. After unbind, the fields are null
 * again.
 */
package com.welromex.content.ui.sala.orderfood;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class OrderFoodDetailActivity_ViewBinding implements Unbinder {
  private OrderFoodDetailActivity target;

  @UiThread
  public OrderFoodDetailActivity_ViewBinding(OrderFoodDetailActivity target) {
    // The whole window is the search root, so the three ids can be anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderFoodDetailActivity_ViewBinding(OrderFoodDetailActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The name field is looked up under the id text_textView, not under a name-based id.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_textView, "field 'nameTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFoodDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are. A second unbind call finds null and throws
    // instead of silently doing nothing.
    this.target = null;

    target.imageView = null;
    target.nameTextView = null;
    target.webView = null;
  }
}
