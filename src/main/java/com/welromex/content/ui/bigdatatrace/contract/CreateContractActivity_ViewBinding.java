/*
 * Connects CreateContractActivity to its layout. Each bound field is looked up by id in a root
 * view and cast to its type, and the five clickable views get listeners that call the matching
 * activity method. The one-argument constructor uses the activity window's decor view as that
 * root. unbind undoes all of this by clearing the activity's fields and the listeners, and it may
 * run only once.
 */
package com.welromex.content.ui.bigdatatrace.contract;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

/**
 * The target and the five clickable views are kept so that unbind can clear the fields and remove
 * the listeners.
 */
public class CreateContractActivity_ViewBinding implements Unbinder {
  private CreateContractActivity target;

  private View viewStart;
  private View viewEnd;
  private View viewValue;
  private View viewSubmit;
  private View viewPrivacy;

  @UiThread
  public CreateContractActivity_ViewBinding(CreateContractActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateContractActivity_ViewBinding(CreateContractActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted description
    // names the field in that error.
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.contract_code_textView, "field 'mCodeTextView'", TextView.class);
    target.mHtxTextView = Utils.findRequiredViewAsType(source, R.id.htx_textView, "field 'mHtxTextView'", TextView.class);
    target.mHtxCodeTextView = Utils.findRequiredViewAsType(source, R.id.code_htx_textView, "field 'mHtxCodeTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_textView, "field 'mStartTextView' and method 'chooseStartDate'");
    target.mStartTextView = Utils.castView(view, R.id.start_textView, "field 'mStartTextView'", TextView.class);
    viewStart = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // pickers or send two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_textView, "field 'mEndTextView' and method 'chooseEndDate'");
    target.mEndTextView = Utils.castView(view, R.id.end_textView, "field 'mEndTextView'", TextView.class);
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.value_textView, "field 'mValueTextView' and method 'chooseValue'");
    target.mValueTextView = Utils.castView(view, R.id.value_textView, "field 'mValueTextView'", TextView.class);
    viewValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseValue();
      }
    });
    target.mContractValueLabel = Utils.findRequiredViewAsType(source, R.id.contract_value_label, "field 'mContractValueLabel'", TextView.class);
    target.mCompanyCodeTextView = Utils.findRequiredViewAsType(source, R.id.company_code_textView, "field 'mCompanyCodeTextView'", TextView.class);
    target.mPrivacyView = Utils.findRequiredView(source, R.id.privacy_view, "field 'mPrivacyView'");
    view = Utils.findRequiredView(source, R.id.submit_contract_button, "field 'mSubmitButton' and method 'submitContract'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_contract_button, "field 'mSubmitButton'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitContract();
      }
    });
    target.mPrivacyCheckBox = Utils.findRequiredViewAsType(source, R.id.privacy_checkBox, "field 'mPrivacyCheckBox'", CheckBox.class);
    // The terms text has no field, only a click handler, so it is kept here just so unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.privacy_textView, "method 'viewPrivacy'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateContractActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeTextView = null;
    target.mHtxTextView = null;
    target.mHtxCodeTextView = null;
    target.mNameTextView = null;
    target.mStartTextView = null;
    target.mEndTextView = null;
    target.mValueTextView = null;
    target.mContractValueLabel = null;
    target.mCompanyCodeTextView = null;
    target.mPrivacyView = null;
    target.mSubmitButton = null;
    target.mPrivacyCheckBox = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewValue.setOnClickListener(null);
    viewValue = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
