/*
 * Binds the widgets of a ReservationRestaurantActivity layout to the activity's fields and wires
 * five debounced click handlers (date, time, adults, children, reserve) to the activity's matching
 * methods. Every lookup is a required one, so a missing id or a wrong widget type fails at bind
 * time rather than later as a null field. The constructor must run once after the layout is in
 * place. unbind must then run at most once: it clears every field and detaches the five listeners,
 * and a second call throws.
 */
package com.welromex.content.ui.reservation.restaurant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ReservationRestaurantActivity_ViewBinding implements Unbinder {
	/**
	 * Activity whose fields are filled; becoming null in unbind is what marks the bindings as
	 * cleared.
	 */
	private ReservationRestaurantActivity target;

	/**
	 * This and the next four fields keep the views that received click listeners, so unbind can
	 * detach exactly those listeners.
	 */
	private View view7f09028a;

	private View view7f09089a;

	private View view7f09009a;

	private View view7f09019a;

	private View view7f090701;

	@UiThread
	public ReservationRestaurantActivity_ViewBinding(ReservationRestaurantActivity target) {
		// Uses the window's decor view as the search root, so the activity's content view must
		// already be set or the required lookups fail.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ReservationRestaurantActivity_ViewBinding(final ReservationRestaurantActivity target,
			View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
		// quoted field description is what appears in that error.
		target.mShopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mShopNameTextView'", TextView.class);
		target.mShopAddressTextView = Utils.findRequiredViewAsType(source, R.id.address_textView, "field 'mShopAddressTextView'", TextView.class);
		target.mShopWorkingHoursTextView = Utils.findRequiredViewAsType(source, R.id.working_hour_textView, "field 'mShopWorkingHoursTextView'", TextView.class);
		target.mCallButton = Utils.findRequiredViewAsType(source, R.id.call_button, "field 'mCallButton'", Button.class);
		target.mEmailButton = Utils.findRequiredViewAsType(source, R.id.email_button, "field 'mEmailButton'", Button.class);
		target.mDetailsLabel = Utils.findRequiredViewAsType(source, R.id.details_label, "field 'mDetailsLabel'", TextView.class);
		// A plain findRequiredView is enough because mDateView is typed as View; the same view is
		// also kept in view7f09028a so its listener can be removed later.
		view = Utils.findRequiredView(source, R.id.date_view, "field 'mDateView' and method 'chooseDate'");
		target.mDateView = view;
		view7f09028a = view;
		// The debouncing listener drops a click that follows another too closely, so a double tap
		// does not call chooseDate twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseDate();
			}
		});
		target.mDateImageView = Utils.findRequiredViewAsType(source, R.id.date_imageView, "field 'mDateImageView'", ImageView.class);
		target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date_textView, "field 'mDateTextView'", TextView.class);
		// Same pattern as the date row: bind the container, remember it, and route its clicks to
		// chooseTime.
		view = Utils.findRequiredView(source, R.id.time_view, "field 'mTimeView' and method 'chooseTime'");
		target.mTimeView = view;
		view7f09089a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseTime();
			}
		});
		target.mTimeImageView = Utils.findRequiredViewAsType(source, R.id.time_imageView, "field 'mTimeImageView'", ImageView.class);
		target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
		// Adults and children rows repeat the pattern, calling chooseAdults and chooseChildren
		// respectively.
		view = Utils.findRequiredView(source, R.id.adults_view, "field 'mAdultsView' and method 'chooseAdults'");
		target.mAdultsView = view;
		view7f09009a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseAdults();
			}
		});
		target.mAdultsImageView = Utils.findRequiredViewAsType(source, R.id.adults_imageView, "field 'mAdultsImageView'", ImageView.class);
		target.mAdultsTextView = Utils.findRequiredViewAsType(source, R.id.adults_textView, "field 'mAdultsTextView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.children_view, "field 'mChildrenView' and method 'chooseChildren'");
		target.mChildrenView = view;
		view7f09019a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseChildren();
			}
		});
		target.mChilddrenImageView = Utils.findRequiredViewAsType(source, R.id.child_imageView, "field 'mChilddrenImageView'", ImageView.class);
		target.mChilddrenTextView = Utils.findRequiredViewAsType(source, R.id.child_textView, "field 'mChilddrenTextView'", TextView.class);
		target.mNoteEditText = Utils.findRequiredViewAsType(source, R.id.note_editText, "field 'mNoteEditText'", EditText.class);
		target.mInfoLabel = Utils.findRequiredViewAsType(source, R.id.info_label, "field 'mInfoLabel'", TextView.class);
		// Name, phone and email containers are bound without listeners, so unbind only nulls these
		// fields and has nothing to detach.
		target.mNameView = Utils.findRequiredView(source, R.id.name_view, "field 'mNameView'");
		target.mNameImageView = Utils.findRequiredViewAsType(source, R.id.name_imageView, "field 'mNameImageView'", ImageView.class);
		target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameEditText'", EditText.class);
		target.mGenderSpinner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'mGenderSpinner'", Spinner.class);
		target.mPhoneView = Utils.findRequiredView(source, R.id.phone_view, "field 'mPhoneView'");
		target.mPhoneImageView = Utils.findRequiredViewAsType(source, R.id.phone_imageView, "field 'mPhoneImageView'", ImageView.class);
		target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_textView, "field 'mPhoneEditText'", EditText.class);
		target.mEmailView = Utils.findRequiredView(source, R.id.email_view, "field 'mEmailView'");
		target.mEmailImageView = Utils.findRequiredViewAsType(source, R.id.email_imageView, "field 'mEmailImageView'", ImageView.class);
		target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_textView, "field 'mEmailEditText'", EditText.class);
		// The description names both the field and submitReserve, so a lookup failure reports both
		// usages of this id.
		view = Utils.findRequiredView(source, R.id.reserve_button, "field 'mReserveButton' and method 'submitReserve'");
		// castView checks that the found view is a Button for the typed field, while the untyped
		// view is what gets stored for listener removal.
		target.mReserveButton = Utils.castView(view, R.id.reserve_button, "field 'mReserveButton'", Button.class);
		view7f090701 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.submitReserve();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ReservationRestaurantActivity target = this.target;
		// Reading target into a local and failing on null makes a second unbind an error instead
		// of a silent no-op.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every field lets the activity drop its view references; the order among these
		// assignments does not matter.
		target.mShopNameTextView = null;
		target.mShopAddressTextView = null;
		target.mShopWorkingHoursTextView = null;
		target.mCallButton = null;
		target.mEmailButton = null;
		target.mDetailsLabel = null;
		target.mDateView = null;
		target.mDateImageView = null;
		target.mDateTextView = null;
		target.mTimeView = null;
		target.mTimeImageView = null;
		target.mTimeTextView = null;
		target.mAdultsView = null;
		target.mAdultsImageView = null;
		target.mAdultsTextView = null;
		target.mChildrenView = null;
		target.mChilddrenImageView = null;
		target.mChilddrenTextView = null;
		target.mNoteEditText = null;
		target.mInfoLabel = null;
		target.mNameView = null;
		target.mNameImageView = null;
		target.mNameEditText = null;
		target.mGenderSpinner = null;
		target.mPhoneView = null;
		target.mPhoneImageView = null;
		target.mPhoneEditText = null;
		target.mEmailView = null;
		target.mEmailImageView = null;
		target.mEmailEditText = null;
		target.mReserveButton = null;

		// Listeners are removed because each anonymous listener captures target, and a view still
		// holding one would keep the activity reachable.
		view7f09028a.setOnClickListener(null);
		view7f09028a = null;
		view7f09089a.setOnClickListener(null);
		view7f09089a = null;
		view7f09009a.setOnClickListener(null);
		view7f09009a = null;
		view7f09019a.setOnClickListener(null);
		view7f09019a = null;
		view7f090701.setOnClickListener(null);
		view7f090701 = null;
	}
}
