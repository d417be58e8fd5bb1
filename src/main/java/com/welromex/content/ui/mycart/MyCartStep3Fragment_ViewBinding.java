/*
 * Binds a MyCartStep3Fragment's views from a source view into its fields and sets up the back
 * button's click, then undoes both. The constructor looks up each view by id and throws if a view
 * is absent or of the wrong type. unbind clears those fields and the listener, and may run only
 * once per binding.
 */
package com.welromex.content.ui.mycart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class MyCartStep3Fragment_ViewBinding implements Unbinder {
  private MyCartStep3Fragment target;

  /**
   * Keeps the back button so unbind can remove its listener without looking the view up again.
   */
  private View view7f090117;

  @UiThread
  public MyCartStep3Fragment_ViewBinding(final MyCartStep3Fragment target, View source) {
    this.target = target;

    View view;
    target.mTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.total_pay_label, "field 'mTotalPayLabel'", TextView.class);
    target.mAmountPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mDetailBillListView = Utils.findRequiredViewAsType(source, R.id.detail_bill_listView, "field 'mDetailBillListView'", ListView.class);
    target.mTotalPayTextView = Utils.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.qr_code_imageView, "field 'mQRCodeImageView'", ImageView.class);
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total_textView, "field 'mTotalTextView'", TextView.class);
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    // The view is fetched once and then cast, so the same instance fills mBackButton and receives
    // the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view7f090117 = view;
    // The debouncing listener filters rapid repeated clicks before calling backStep.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backStep();
      }
    });
    target.mProductsLabel = Utils.findRequiredViewAsType(source, R.id.products_label, "field 'mProductsLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCartStep3Fragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalPayLabel = null;
    target.mAmountPayTextView = null;
    target.mDetailBillListView = null;
    target.mTotalPayTextView = null;
    target.mQRCodeImageView = null;
    target.mTotalTextView = null;
    target.mAmountLabel = null;
    target.mBackButton = null;
    target.mProductsLabel = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view7f090117.setOnClickListener(null);
    view7f090117 = null;
  }
}
