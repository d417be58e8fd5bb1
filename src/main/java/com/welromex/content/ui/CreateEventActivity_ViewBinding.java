/*
 * Binds the activity's annotated view fields by looking up each id under a root view and casting
 * it to the field's type, and wires the create button to call createEvent. The one-argument
 * constructor uses the activity's decor view as that root. unbind reverses the work by clearing
 * every bound field and the button's click listener. It works once per binding, because a second
 * call finds the target already cleared and throws.
 */
package com.welromex.content.ui;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class CreateEventActivity_ViewBinding implements Unbinder {
	/**
	 * Set from construction until unbind; null afterwards marks the binding as cleared.
	 */
	private CreateEventActivity target;

	/**
	 * Kept apart from the target's field so unbind can still detach the listener after that field
	 * is nulled.
	 */
	private View createButtonView;

	@UiThread
	public CreateEventActivity_ViewBinding(CreateEventActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CreateEventActivity_ViewBinding(final CreateEventActivity target, View source) {
		this.target = target;

		target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'mNameLabel'", TextInputLayout.class);
		target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_editText, "field 'mNameEditText'", AppCompatEditText.class);
		target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
		target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", AppCompatEditText.class);
		// The create button is looked up once and serves as both the bound field and the click
		// source, which is why its lookup message names both.
		View view = Utils.findRequiredView(source, R.id.create_button, "field 'mCreateButton' and method 'createEvent'");
		target.mCreateButton = Utils.castView(view, R.id.create_button, "field 'mCreateButton'", ActionProcessButton.class);
		createButtonView = view;
		// DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
		// double tap calls createEvent once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.createEvent();
			}
		});
		target.mPlaceLabel = Utils.findRequiredViewAsType(source, R.id.place_label, "field 'mPlaceLabel'", TextInputLayout.class);
		target.mPlaceEditText = Utils.findRequiredViewAsType(source, R.id.place_editText, "field 'mPlaceEditText'", AppCompatEditText.class);
		target.mFromDateLabel = Utils.findRequiredViewAsType(source, R.id.from_date_label, "field 'mFromDateLabel'", TextInputLayout.class);
		target.mFromDateEditText = Utils.findRequiredViewAsType(source, R.id.from_date_editText, "field 'mFromDateEditText'", AppCompatEditText.class);
		target.mToDateLabel = Utils.findRequiredViewAsType(source, R.id.to_date_label, "field 'mToDateLabel'", TextInputLayout.class);
		target.mToDateEditText = Utils.findRequiredViewAsType(source, R.id.to_date_editText, "field 'mToDateEditText'", AppCompatEditText.class);
		target.mAreaSpinner = Utils.findRequiredViewAsType(source, R.id.area_spinner, "field 'mAreaSpinner'", Spinner.class);
		target.mObjectSpinner = Utils.findRequiredViewAsType(source, R.id.object_spinner, "field 'mObjectSpinner'", Spinner.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CreateEventActivity target = this.target;
		// A second unbind fails fast instead of clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mNameLabel = null;
		target.mNameEditText = null;
		target.mDescriptionLabel = null;
		target.mDescriptionEditText = null;
		target.mCreateButton = null;
		target.mPlaceLabel = null;
		target.mPlaceEditText = null;
		target.mFromDateLabel = null;
		target.mFromDateEditText = null;
		target.mToDateLabel = null;
		target.mToDateEditText = null;
		target.mAreaSpinner = null;
		target.mObjectSpinner = null;

		// Removing the listener drops its reference to the target, so a cleared binding no longer
		// calls createEvent.
		createButtonView.setOnClickListener(null);
		createButtonView = null;
	}
}
