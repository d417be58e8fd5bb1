/*
 * Binds the views of a QuickOrderStep21Fragment from a source view hierarchy into the fragment's
 * fields, and wires four clickable views to its backStep, nextStep and mapClick methods. The
 * constructor does all of the lookups and listener setup in one pass. The four clicked views are
 * also kept in this class's own fields, so that unbind can later detach exactly the listeners the
 * constructor attached. unbind clears the fragment fields and those listeners, and it may run only
 * once.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.shared.NoEmotionsEditText;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.nailsandspa.R;

public class QuickOrderStep21Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private QuickOrderStep21Fragment target;

  /**
   * These four click-wired views are kept only so unbind can remove their listeners; the two map
   * buttons have no field on the fragment, so these are the only references to them.
   */
  private View view7f090117;

  private View view7f0905a4;

  private View view7f090523;

  private View view7f090526;

  /**
   * Must run on the UI thread, and source must already contain every id looked up below.
   */
  @UiThread
  public QuickOrderStep21Fragment_ViewBinding(final QuickOrderStep21Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is missing or the view has
    // another type, so a layout lacking any of these views cannot be bound at all.
    target.mSendToLabel = Utils.findRequiredViewAsType(source, R.id.delivery_label, "field 'mSendToLabel'", TextView.class);
    target.mSendFromLabel = Utils.findRequiredViewAsType(source, R.id.receive_title_label, "field 'mSendFromLabel'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_textView, "field 'mDistanceTextView'", TextView.class);
    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.address_label, "field 'mAddressLabel'", TextInputLayout.class);
    target.mFromAddressLabel = Utils.findRequiredViewAsType(source, R.id.receive_label, "field 'mFromAddressLabel'", TextInputLayout.class);
    target.mPhoneLabel = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mTimeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'mTimeLabel'", TextInputLayout.class);
    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextInputLayout.class);
    target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mAddressEditText = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'mAddressEditText'", AppCompatAutoCompleteTextView.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneEditText'", AppCompatEditText.class);
    target.mTimeEditText = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeEditText'", AppCompatEditText.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameEditText'", AppCompatEditText.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_textView, "field 'mDescriptionEditText'", NoEmotionsEditText.class);
    target.mReceiveEditText = Utils.findRequiredViewAsType(source, R.id.receive_address_textView, "field 'mReceiveEditText'", InstantAutoComplete.class);
    // Back and next need both a field and a click listener, so the view is found once, cast for
    // the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backStep'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", Button.class);
    view7f090117 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not run
    // backStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f0905a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mFocusEditText = Utils.findRequiredViewAsType(source, R.id.focus_editText, "field 'mFocusEditText'", EditText.class);
    // Neither map button gets a field, and both route to the same mapClick, which receives the
    // clicked view so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.map_button, "method 'mapClick'");
    view7f090523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_receive_button, "method 'mapClick'");
    view7f090526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before any field, so a repeated call throws IllegalStateException
    // instead of running again.
    QuickOrderStep21Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without holding
    // references to these views.
    target.mSendToLabel = null;
    target.mSendFromLabel = null;
    target.mDistanceTextView = null;
    target.mAddressLabel = null;
    target.mFromAddressLabel = null;
    target.mPhoneLabel = null;
    target.mTimeLabel = null;
    target.mNameLabel = null;
    target.mDescriptionLabel = null;
    target.mAddressEditText = null;
    target.mPhoneEditText = null;
    target.mTimeEditText = null;
    target.mNameEditText = null;
    target.mDescriptionEditText = null;
    target.mReceiveEditText = null;
    target.mBackButton = null;
    target.mNextButton = null;
    target.mFocusEditText = null;

    // Each anonymous listener captures target, so removing the listeners drops the views'
    // references back to the fragment.
    view7f090117.setOnClickListener(null);
    view7f090117 = null;
    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
    view7f090523.setOnClickListener(null);
    view7f090523 = null;
    view7f090526.setOnClickListener(null);
    view7f090526 = null;
  }
}
