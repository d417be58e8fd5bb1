/*
 * Connects a Step5Fragment's layout to its fields and click handlers, and later releases them. The
 * constructor looks up each view by id under the given root and stores it in the matching fragment
 * field. A required view that is missing, or of the wrong type, raises an exception naming the
 * field. Five clickable views get debouncing listeners: the done button calls addReservation, and
 * four edit icons all call editClick with the clicked view. unbind reverses this once, clearing
 * every field and listener, and throws if called again.
 */
package com.welromex.content.ui.reservation.steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class Step5Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private Step5Fragment target;

  /**
   * The done button, kept so unbind can detach the listener attached to it in the constructor.
   */
  private View view7f0902e4;

  /**
   * The edit-services icon, kept so unbind can remove its click listener.
   */
  private View view7f090300;

  /**
   * The edit-date icon, kept so unbind can remove its click listener.
   */
  private View view7f0902fb;

  /**
   * The edit-branch icon, kept so unbind can remove its click listener.
   */
  private View view7f0902f9;

  /**
   * The edit-room icon, kept so unbind can remove its click listener.
   */
  private View view7f0902ff;

  /**
   * Must run on the UI thread, after the fragment's layout has been inflated into source. Every
   * lookup is required, so a layout missing any of these ids fails here rather than leaving a null
   * field.
   */
  @UiThread
  public Step5Fragment_ViewBinding(final Step5Fragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up, cast into the field, stored
    // for unbind, then given its listener.
    View view;
    // The description string is used only in the exception message, so a missing view names both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'addReservation'");
    // castView throws if the found view is not a Button, so the field is never set to a view of
    // the wrong type.
    target.mDoneButton = Utils.castView(view, R.id.done_button, "field 'mDoneButton'", Button.class);
    view7f0902e4 = view;
    // DebouncingOnClickListener merges rapid repeat taps, so addReservation is not started twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReservation();
      }
    });
    // Container views are bound as plain View without a cast; the fragment can only use them as
    // View, for example to show or hide a section.
    target.mServicesView = Utils.findRequiredView(source, R.id.services_view, "field 'mServicesView'");
    target.mServicesLabel = Utils.findRequiredViewAsType(source, R.id.services_title_textView, "field 'mServicesLabel'", TextView.class);
    target.mEmptyServicesLabel = Utils.findRequiredViewAsType(source, R.id.empty_textView, "field 'mEmptyServicesLabel'", TextView.class);
    target.mServicesListView = Utils.findRequiredView(source, R.id.services_list_view, "field 'mServicesListView'");
    target.mServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.services_recyclerView, "field 'mServiceRecyclerView'", RecyclerView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'mAmountTextView'", TextView.class);
    target.mDateTimeView = Utils.findRequiredView(source, R.id.datetime_view, "field 'mDateTimeView'");
    target.mDateTimeLabel = Utils.findRequiredViewAsType(source, R.id.datetime_title_textView, "field 'mDateTimeLabel'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date_textView, "field 'mDateTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
    target.mTimeNoteLabel = Utils.findRequiredViewAsType(source, R.id.time_description_textView, "field 'mTimeNoteLabel'", TextView.class);
    target.mBranchView = Utils.findRequiredView(source, R.id.branch_view, "field 'mBranchView'");
    target.mShopLabel = Utils.findRequiredViewAsType(source, R.id.shop_textView, "field 'mShopLabel'", TextView.class);
    target.mShopImageView = Utils.findRequiredViewAsType(source, R.id.shop_imageView, "field 'mShopImageView'", ImageView.class);
    target.mShopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mShopNameTextView'", TextView.class);
    target.mShopAddessTextView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'mShopAddessTextView'", TextView.class);
    target.mWorkingHourTextView = Utils.findRequiredViewAsType(source, R.id.working_hour_textView, "field 'mWorkingHourTextView'", TextView.class);
    target.mRoomView = Utils.findRequiredView(source, R.id.room_view, "field 'mRoomView'");
    target.mRoomLabel = Utils.findRequiredViewAsType(source, R.id.room_textView, "field 'mRoomLabel'", TextView.class);
    target.mRoomImageView = Utils.findRequiredViewAsType(source, R.id.room_imageView, "field 'mRoomImageView'", ImageView.class);
    target.mRoomNameTextView = Utils.findRequiredViewAsType(source, R.id.room_name_textView, "field 'mRoomNameTextView'", TextView.class);
    target.mRoomDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.room_description_textView, "field 'mRoomDescriptionTextView'", TextView.class);
    target.mRoomStatusTextView = Utils.findRequiredViewAsType(source, R.id.room_status, "field 'mRoomStatusTextView'", TextView.class);
    target.mRoomInfoView = Utils.findRequiredView(source, R.id.room_info_view, "field 'mRoomInfoView'");
    target.mSurchargeTextView = Utils.findRequiredViewAsType(source, R.id.surcharge_textView, "field 'mSurchargeTextView'", TextView.class);
    target.mPeopleView = Utils.findRequiredView(source, R.id.people_view, "field 'mPeopleView'");
    // The adult and child inputs are bound twice: once as the TextInputLayout wrapper and once as
    // the inner EditText that holds the typed value.
    target.mAdultsLabel = Utils.findRequiredViewAsType(source, R.id.adults_label, "field 'mAdultsLabel'", TextInputLayout.class);
    target.mChillsLabel = Utils.findRequiredViewAsType(source, R.id.chills_label, "field 'mChillsLabel'", TextInputLayout.class);
    target.mAdultsEditText = Utils.findRequiredViewAsType(source, R.id.adults_editText, "field 'mAdultsEditText'", EditText.class);
    target.mChillsEditText = Utils.findRequiredViewAsType(source, R.id.chills_editText, "field 'mChillsEditText'", EditText.class);
    target.mNoteLabel = Utils.findRequiredViewAsType(source, R.id.note_textView, "field 'mNoteLabel'", TextView.class);
    target.mNoteDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.reservation_note_textView, "field 'mNoteDescriptionTextView'", TextView.class);
    target.mNoteEditText = Utils.findRequiredViewAsType(source, R.id.note_editText, "field 'mNoteEditText'", EditText.class);
    // The four edit icons share the editClick handler and pass the clicked view p0, so editClick
    // must tell them apart from that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.edit_services_imageView, "field 'mEditServicesImageView' and method 'editClick'");
    target.mEditServicesImageView = Utils.castView(view, R.id.edit_services_imageView, "field 'mEditServicesImageView'", ImageView.class);
    view7f090300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_date_imageView, "field 'mEditDateImageView' and method 'editClick'");
    target.mEditDateImageView = Utils.castView(view, R.id.edit_date_imageView, "field 'mEditDateImageView'", ImageView.class);
    view7f0902fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_branch_imageView, "field 'mEditBranchImageView' and method 'editClick'");
    target.mEditBranchImageView = Utils.castView(view, R.id.edit_branch_imageView, "field 'mEditBranchImageView'", ImageView.class);
    view7f0902f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_room_imageView, "field 'mEditRoomImageView' and method 'editClick'");
    target.mEditRoomImageView = Utils.castView(view, R.id.edit_room_imageView, "field 'mEditRoomImageView'", ImageView.class);
    view7f0902ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick(p0);
      }
    });
  }

  /**
   * Clears every fragment field and detaches every listener, so the fragment does not keep the old
   * view hierarchy alive. Subclasses that override it must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    Step5Fragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work starts, so even if a later step throws, a retry still
    // reports the bindings as cleared.
    this.target = null;

    // Nulling the fields lets the destroyed views be garbage-collected while the fragment itself
    // lives on.
    target.mDoneButton = null;
    target.mServicesView = null;
    target.mServicesLabel = null;
    target.mEmptyServicesLabel = null;
    target.mServicesListView = null;
    target.mServiceRecyclerView = null;
    target.mAmountTextView = null;
    target.mDateTimeView = null;
    target.mDateTimeLabel = null;
    target.mDateTextView = null;
    target.mTimeTextView = null;
    target.mTimeNoteLabel = null;
    target.mBranchView = null;
    target.mShopLabel = null;
    target.mShopImageView = null;
    target.mShopNameTextView = null;
    target.mShopAddessTextView = null;
    target.mWorkingHourTextView = null;
    target.mRoomView = null;
    target.mRoomLabel = null;
    target.mRoomImageView = null;
    target.mRoomNameTextView = null;
    target.mRoomDescriptionTextView = null;
    target.mRoomStatusTextView = null;
    target.mRoomInfoView = null;
    target.mSurchargeTextView = null;
    target.mPeopleView = null;
    target.mAdultsLabel = null;
    target.mChillsLabel = null;
    target.mAdultsEditText = null;
    target.mChillsEditText = null;
    target.mNoteLabel = null;
    target.mNoteDescriptionTextView = null;
    target.mNoteEditText = null;
    target.mEditServicesImageView = null;
    target.mEditDateImageView = null;
    target.mEditBranchImageView = null;
    target.mEditRoomImageView = null;

    // The anonymous listeners hold the fragment, so removing them breaks the reference from the
    // views back to the fragment; the stored views are then dropped.
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    view7f0902fb.setOnClickListener(null);
    view7f0902fb = null;
    view7f0902f9.setOnClickListener(null);
    view7f0902f9 = null;
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
  }
}
