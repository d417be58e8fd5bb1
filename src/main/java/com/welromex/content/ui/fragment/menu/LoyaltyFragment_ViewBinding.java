/*
 * Copies the fragment's five annotated views out of the inflated layout into its fields: the
 * coupon list, pay field, total text, total label and user info view. It nulls them again on
 * unbind. findRequiredViewAsType throws if an id is missing from the layout or its view has a
 * different type, so a layout change surfaces at bind time.
 */
package com.welromex.content.ui.fragment.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.nailsandspa.R;

public class LoyaltyFragment_ViewBinding implements Unbinder {
  private LoyaltyFragment target;

  @UiThread
  public LoyaltyFragment_ViewBinding(LoyaltyFragment target, View source) {
    this.target = target;

    target.mCouponsListView = Utils.findRequiredViewAsType(source, R.id.my_coupons_listView, "field 'mCouponsListView'", ListView.class);
    target.mWantToPayEditText = Utils.findRequiredViewAsType(source, R.id.i_want_to_pay_editText, "field 'mWantToPayEditText'", EditText.class);
    target.mTotalPayTextView = Utils.findRequiredViewAsType(source, R.id.total_pay_point_textView, "field 'mTotalPayTextView'", TextView.class);
    target.mTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.total_payable_label, "field 'mTotalPayLabel'", TextView.class);
    target.mUserInfoView = Utils.findRequiredViewAsType(source, R.id.user_info_view, "field 'mUserInfoView'", UserInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the detached views be released while the fragment instance lives on.
    target.mCouponsListView = null;
    target.mWantToPayEditText = null;
    target.mTotalPayTextView = null;
    target.mTotalPayLabel = null;
    target.mUserInfoView = null;
  }
}
