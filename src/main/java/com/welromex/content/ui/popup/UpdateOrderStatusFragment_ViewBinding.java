/*
 * Connects UpdateOrderStatusFragment's annotated fields to views in the inflated dialog layout and
 * routes the update and cancel buttons to updateStatus and dismissDialog. The constructor looks up
 * each view by id and fails with a message naming the field if one is missing or of the wrong
 * type. The two button views are kept so that unbind can detach their listeners. unbind nulls
 * every bound field and may run only once.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class UpdateOrderStatusFragment_ViewBinding implements Unbinder {
  private UpdateOrderStatusFragment target;

  /**
   * Held only so that unbind can remove the update button's click listener.
   */
  private View view2131298702;

  private View view2131296617;

  @UiThread
  public UpdateOrderStatusFragment_ViewBinding(final UpdateOrderStatusFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleTextView'", TextView.class);
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'mStatusTextView'", TextView.class);
    target.mChooseView = Utils.findRequiredView(source, R.id.choose_view, "field 'mChooseView'");
    target.mChoose1RadioButton = Utils.findRequiredViewAsType(source, R.id.status_1_radioButton, "field 'mChoose1RadioButton'", RadioButton.class);
    target.mChoose2RadioButton = Utils.findRequiredViewAsType(source, R.id.status_2_radioButton, "field 'mChoose2RadioButton'", RadioButton.class);
    target.mChooseGroupButton = Utils.findRequiredViewAsType(source, R.id.choose_radioGroup, "field 'mChooseGroupButton'", RadioGroup.class);
    // The update button is both bound to a field and given a click handler, so a single lookup
    // serves both and its description names both.
    view = Utils.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'updateStatus'");
    target.mUpdateButton = Utils.castView(view, R.id.update_button, "field 'mUpdateButton'", Button.class);
    view2131298702 = view;
    // The debouncing listener drops clicks that follow another too quickly, so a double tap does
    // not send the update twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'dismissDialog'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
    target.mReasonView = Utils.findRequiredView(source, R.id.reason_view, "field 'mReasonView'");
    target.mReasonSpinner = Utils.findRequiredViewAsType(source, R.id.reason_spinner, "field 'mReasonSpinner'", Spinner.class);
    target.mReasonEditText = Utils.findRequiredViewAsType(source, R.id.reason_editText, "field 'mReasonEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateOrderStatusFragment target = this.target;
    // A second call finds target already null and throws, so unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mStatusTextView = null;
    target.mChooseView = null;
    target.mChoose1RadioButton = null;
    target.mChoose2RadioButton = null;
    target.mChooseGroupButton = null;
    target.mUpdateButton = null;
    target.mCancelButton = null;
    target.mReasonView = null;
    target.mReasonSpinner = null;
    target.mReasonEditText = null;

    // Removing the listeners stops the buttons from calling into the fragment after its fields
    // have been cleared.
    view2131298702.setOnClickListener(null);
    view2131298702 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
  }
}
