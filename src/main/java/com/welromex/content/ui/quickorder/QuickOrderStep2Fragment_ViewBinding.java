/*
 * Looks up the step-two views of QuickOrderStep2Fragment inside a root view and stores each one in
 * the matching field of the fragment. It also routes taps on the back and next buttons to backStep
 * and nextStep. The constructor must run on the UI thread once the layout holding these ids is in
 * place. unbind must run exactly once when those views are released: it nulls every field and
 * detaches both click listeners. The fields view7f090949 and view7f090825 keep the two clickable
 * views so that unbind can reach them.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class QuickOrderStep2Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private QuickOrderStep2Fragment target;

  private View view7f090949;

  private View view7f090825;

  @UiThread
  public QuickOrderStep2Fragment_ViewBinding(final QuickOrderStep2Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type,
    // and names the field in the message. A layout change therefore fails here, at bind time,
    // rather than later as a null field.
    target.mAmountLabel = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_label, "field 'mAmountLabel'", TextView.class);
    target.mTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mMyPointLabel = Utils.findRequiredViewAsType(source, R.id.my_point_label, "field 'mMyPointLabel'", TextView.class);
    target.mMyCounponsLabel = Utils.findRequiredViewAsType(source, R.id.my_coupons_label, "field 'mMyCounponsLabel'", TextView.class);
    target.mWantLabel = Utils.findRequiredViewAsType(source, R.id.want_to_label, "field 'mWantLabel'", TextView.class);
    target.mValueLabel = Utils.findRequiredViewAsType(source, R.id.value_label, "field 'mValueLabel'", TextView.class);
    target.mExpDateLabel = Utils.findRequiredViewAsType(source, R.id.exp_date_label, "field 'mExpDateLabel'", TextView.class);
    // The view is fetched as a plain View first so that it can be cast into the field and also
    // kept in view7f090949 for unbind.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view7f090949 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not call backStep twice. The anonymous class holds
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f090825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mCouponsListView = Utils.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mTotalPayTextView = Utils.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mAmountPayTextView = Utils.findRequiredViewAsType(source, R.id.amount_to_pay_textView, "field 'mAmountPayTextView'", TextView.class);
    target.mMyPointsTextView = Utils.findRequiredViewAsType(source, R.id.my_points_textView, "field 'mMyPointsTextView'", TextView.class);
    target.mWantToPayEditText = Utils.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mOriginalBillLabel = Utils.findRequiredViewAsType(source, R.id.original_bill_label, "field 'mOriginalBillLabel'", TextView.class);
    target.mOriginalBillTextView = Utils.findRequiredViewAsType(source, R.id.original_bill_textView, "field 'mOriginalBillTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickOrderStep2Fragment target = this.target;
    // A second call fails immediately instead of writing into a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds the old view tree after its views are
    // gone.
    target.mAmountLabel = null;
    target.mTotalPayLabel = null;
    target.mMyPointLabel = null;
    target.mMyCounponsLabel = null;
    target.mWantLabel = null;
    target.mValueLabel = null;
    target.mExpDateLabel = null;
    target.mBackButton = null;
    target.mNextButton = null;
    target.mCouponsListView = null;
    target.mTotalPayTextView = null;
    target.mAmountPayTextView = null;
    target.mMyPointsTextView = null;
    target.mWantToPayEditText = null;
    target.mOriginalBillLabel = null;
    target.mOriginalBillTextView = null;

    // Removing the listener drops the view's reference to the fragment, which was held through the
    // anonymous class.
    view7f090949.setOnClickListener(null);
    view7f090949 = null;
    view7f090825.setOnClickListener(null);
    view7f090825 = null;
  }
}
