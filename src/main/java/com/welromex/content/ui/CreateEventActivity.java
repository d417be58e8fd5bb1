/*
 * Screen for creating a new event or editing an existing one. When the intent extras carry a
 * parcelable "event", its values prefill the form and the button and title switch to update mode.
 * On start it loads the area and object lists from the server into two spinners, and a failed or
 * empty load shows a dialog that closes the screen. The date fields open a shared date picker on
 * focus, and the picked day is written back as yyyy-MM-dd into the field that opened it. The
 * button validates name and description, then posts a multipart form and reports the outcome
 * through the progress button.
 */
package com.welromex.content.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.AreaEvent;
import com.welromex.content.object.EventList;
import com.welromex.content.object.ObjectEvent;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own date-set listener, so every picker it opens reports back through
 * onDateSet.
 */
public class CreateEventActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

	@BindView(R.id.name_label) TextInputLayout mNameLabel;
	@BindView(R.id.name_editText) AppCompatEditText mNameEditText;
	@BindView(R.id.description_label) TextInputLayout mDescriptionLabel;
	@BindView(R.id.description_editText) AppCompatEditText mDescriptionEditText;
	@BindView(R.id.create_button) ActionProcessButton mCreateButton;
	@BindView(R.id.place_label) TextInputLayout mPlaceLabel;
	@BindView(R.id.place_editText) AppCompatEditText mPlaceEditText;
	@BindView(R.id.from_date_label) TextInputLayout mFromDateLabel;
	@BindView(R.id.from_date_editText) AppCompatEditText mFromDateEditText;
	@BindView(R.id.to_date_label) TextInputLayout mToDateLabel;
	@BindView(R.id.to_date_editText) AppCompatEditText mToDateEditText;
	@BindView(R.id.area_spinner) Spinner mAreaSpinner;
	@BindView(R.id.object_spinner) Spinner mObjectSpinner;
	/**
	 * Filled by the list responses and read by spinner position in createEvent; while either list
	 * is still null, submission does nothing.
	 */
	private List<AreaEvent> mAreaEvent;
	private List<ObjectEvent> mObjectEvent;
	private String mName = "";
	/**
	 * The event being edited, or null in create mode; it decides the request id, the button text
	 * and what happens after success.
	 */
	private EventList.Event mEvent;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_event);
		ButterKnife.bind(this);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Utils.applySkinFromServer(this, toolbar, null);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			if (getIntent() != null && getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").isEmpty()) {
				mName = getIntent().getStringExtra("title");
				mName = NailSpaApplication.getInstance().getStringTranslatedParse("event");
			} else {
				mName = NailSpaApplication.getInstance().getStringTranslatedParse("event");
			}
		}
		// Endless mode shows an indeterminate animation instead of a percentage while progress is
		// set between the idle and complete values.
		mCreateButton.setMode(ActionProcessButton.Mode.ENDLESS);
		translate();
		// Edit mode is chosen only by whether this extra is present.
		mEvent = getIntent().getExtras().getParcelable("event");
		//Detect event is created or not
		if (mEvent != null) {
			showEventDetail();
			mCreateButton.setText(NailSpaApplication.getInstance().getStringTranslated("update"));
			if (getSupportActionBar() != null) {
				// edit_x is a format string, and the translated event name fills its placeholder.
				getSupportActionBar().setTitle(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("edit_x"), mName));
			}
		}
		// Both lists load at the same time, and their callbacks may arrive in either order.
		getAreaList();
		getListObject();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void translate() {
		mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("name"));
		mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("description"));
		mToDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("to_date"));
		mFromDateLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("from_date"));
		mPlaceLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("place"));

		//Set event click editText to show dialog date time.
		mFromDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Only gaining focus opens the picker; a non-empty field is parsed as yyyy-MM-dd so
			// the picker starts on its current value, otherwise on today.
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!mFromDateEditText.getText().toString().trim().isEmpty()) {
						showDatePicker(true, Utils.getDate(mFromDateEditText.getText().toString(), "yyyy-MM-dd"));
					} else {
						showDatePicker(true, null);
					}
				}
			}
		});
		mToDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!mToDateEditText.getText().toString().trim().isEmpty()) {
						showDatePicker(false, Utils.getDate(mToDateEditText.getText().toString(), "yyyy-MM-dd"));
					} else {
						showDatePicker(false, null);
					}
				}
			}
		});
	}

	//Get list area
	private void getAreaList() {
		// Areas are requested for the logged-in user's id; Retrofit delivers the callback on the
		// main thread, so views are touched directly.
		RetrofitAPI.getInstance(this).getListArea(NailSpaApplication.getInstance().getUser_2().getId())
				.enqueue(new Callback<AreaEvent.Response>() {
					@Override public void onResponse(Call<AreaEvent.Response> call, Response<AreaEvent.Response> response) {
						// A body with success false is handled like an HTTP error, and both end in
						// the dialog that closes the screen.
						if (response.isSuccessful() && response.body().success) {
							if (response.body().data != null && !response.body().data.isEmpty()) {
								ArrayAdapter<AreaEvent> arrayAdapter = new ArrayAdapter<>(CreateEventActivity.this,
										R.layout.default_spinner_item_padding_5dp, response.body().data);
								mAreaEvent = response.body().data;
								arrayAdapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
								mAreaSpinner.setAdapter(arrayAdapter);
								// Posted so the selection runs after the spinner has taken the new
								// adapter. In edit mode the first area whose id equals the event's
								// area_id is selected; with no match the spinner keeps its own
								// selection.
								mAreaSpinner.post(new Runnable() {
									@Override public void run() {
										if (mEvent != null) {
											for (int i = 0; i < mAreaEvent.size(); i++) {
												if (mAreaEvent.get(i).id == mEvent.area_id) {
													mAreaSpinner.setSelection(i);
													return;
												}
											}
										} else {
											mAreaSpinner.setSelection(0);
										}
									}
								});
							} else {
								getAreaEmptyOrNull();// Area is empty
							}
						} else {
							getAreaEmptyOrNull();
						}
					}

					@Override public void onFailure(Call<AreaEvent.Response> call, Throwable t) {
						getAreaEmptyOrNull();
					}
				});
	}

	//Get list object
	private void getListObject() {
		// Same flow as getAreaList, filling the object spinner and matching on object_id instead
		// of area_id.
		RetrofitAPI.getInstance(this).getListObject(NailSpaApplication.getInstance().getUser_2().getId())
				.enqueue(new Callback<ObjectEvent.Response>() {
					@Override public void onResponse(Call<ObjectEvent.Response> call, Response<ObjectEvent.Response> response) {
						if (response.isSuccessful() && response.body().success) {
							if (response.body().data != null && !response.body().data.isEmpty()) {
								ArrayAdapter<ObjectEvent> objectArrayAdapter = new ArrayAdapter<>(CreateEventActivity.this,
										R.layout.default_spinner_item_padding_5dp, response.body().data);
								mObjectEvent = response.body().data;
								objectArrayAdapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
								mObjectSpinner.setAdapter(objectArrayAdapter);
								mObjectSpinner.post(new Runnable() {
									@Override public void run() {
										if (mEvent != null) {
											for (int i = 0; i < mObjectEvent.size(); i++) {
												if (mObjectEvent.get(i).id == mEvent.object_id) {
													mObjectSpinner.setSelection(i);
													return;
												}
											}
										} else {
											mObjectSpinner.setSelection(0);
										}
									}
								});
							} else {
								getAreaEmptyOrNull();// Object is empty
							}
						} else {
							getAreaEmptyOrNull();
						}
					}

					@Override public void onFailure(Call<ObjectEvent.Response> call, Throwable t) {
						getAreaEmptyOrNull();
					}
				});
	}

	/**
	 * Shared failure path for both list requests; its button finishes the activity, because
	 * createEvent sends nothing unless both lists are loaded.
	 */
	private void getAreaEmptyOrNull() {
		Utils.showDialog(CreateEventActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
				"Your object is empty.",
				new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
	}

	/**
	 * Copies the stored values into the text fields; the dates are shown as stored, and the focus
	 * handlers later parse them as yyyy-MM-dd.
	 */
	private void showEventDetail() {
		mNameEditText.setText(mEvent.name);
		mDescriptionEditText.setText(mEvent.description);
		mPlaceEditText.setText(mEvent.place);
		mFromDateEditText.setText(mEvent.from_date);
		mToDateEditText.setText(mEvent.to_date);
	}

	/**
	 * Only name and description are required. Place and both dates may stay empty and are then
	 * left out of the request. The area and object lists must already be loaded, otherwise
	 * nothing is sent.
	 */
	@OnClick(R.id.create_button) public void createEvent() {
		// Both checks run before deciding, so each empty field gets its own error message in the
		// same tap.
		boolean isOK = true;
		if (mNameEditText.getText().toString().trim().isEmpty()) {
			mNameEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_name"));
			isOK = false;
		}
		if (mDescriptionEditText.getText().toString().trim().isEmpty()) {
			mDescriptionEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_description"));
			isOK = false;
		}
		// Ids come from the selected spinner positions; for example, area position 2 sends
		// mAreaEvent.get(2).id.
		if (isOK && mAreaEvent != null && mObjectEvent != null) {
			// -1 marks a new event, and createNewEvent then leaves the id part out.
			createNewEvent(mEvent == null ? -1 : mEvent.id, mNameEditText.getText().toString(),
					mDescriptionEditText.getText().toString(), mPlaceEditText.getText().toString(),
					mFromDateEditText.getText().toString(), mToDateEditText.getText().toString(),
					mAreaEvent.get(mAreaSpinner.getSelectedItemPosition()).id,
					mObjectEvent.get(mObjectSpinner.getSelectedItemPosition()).id);
		}
	}

	public void createNewEvent(int id, String name, String description, String place, String fromTime,
							   String toTime, int area_id, int object_id) {
		// Progress 1 starts the busy animation while the request runs.
		mCreateButton.setProgress(1);
		if (mEvent != null) {
			mCreateButton.setText(NailSpaApplication.getInstance().getStringTranslated("updating"));
		}
		mNameEditText.setEnabled(false);
		mDescriptionEditText.setEnabled(false);
		mPlaceEditText.setEnabled(true);
		mFromDateEditText.setEnabled(true);
		mToDateEditText.setEnabled(true);
		// App id, user id, name, description, area id and object id are always sent; id, both
		// dates and place only when present.
		MultipartBody.Builder body = new MultipartBody.Builder();
		body.setType(MultipartBody.FORM);
		body.addFormDataPart("app_id", APIs.getApplicationId(this));
		body.addFormDataPart("current_user_id", NailSpaApplication.getInstance().getUser_2().getId() + "");
		body.addFormDataPart("name", name);
		body.addFormDataPart("description", description);
		if (id != -1) {
			body.addFormDataPart("id", id + "");
		}
		if (!fromTime.isEmpty()) {
			body.addFormDataPart("from_date", fromTime);
		}
		if (!toTime.isEmpty()) {
			body.addFormDataPart("to_date", toTime);
		}
		if (!place.isEmpty()) {
			body.addFormDataPart("place", place);
		}
		body.addFormDataPart("area_id", String.valueOf(area_id));
		body.addFormDataPart("object_id", String.valueOf(object_id));

		MultipartBody requestBody = body.build();
		// Create and update use the same addEvent endpoint; the id part is the only difference
		// between them.
		Call<RetrofitAPI.Response> request = RetrofitAPI.getInstance(this).addEvent(requestBody);
		request.enqueue(new Callback<RetrofitAPI.Response>() {
			@Override public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
				// A 2xx response whose body says success false counts as a failure, the same as an
				// HTTP or network error.
				if (response.isSuccessful() && response.body().success) {
					createSuccess();
				} else {
					createError();
				}
			}

			@Override public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
				createError();
			}
		});

	}

	private void createSuccess() {
		// 100 shows the button's completed state.
		mCreateButton.setProgress(100);
		if (mEvent == null) {
			// In create mode the user chooses between resetting the form for another event and
			// leaving; both choices set RESULT_OK. In edit mode the screen closes at once.
			Utils.showDialogYesNo(CreateEventActivity.this, NailSpaApplication.getInstance().getStringTranslated("successfully"),
					String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("new_event_created"), mName),
					new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialogInterface, int i) {
							//Reset the form to create another event
							mNameEditText.setText("");
							mDescriptionEditText.setText("");
							mPlaceEditText.setText("");
							mFromDateEditText.setText("");
							mToDateEditText.setText("");
							// Back to idle so the button can run another request.
							mCreateButton.setProgress(0);
							mNameEditText.setEnabled(true);
							mDescriptionEditText.setEnabled(true);
							mPlaceEditText.setEnabled(true);
							mFromDateEditText.setEnabled(true);
							mToDateEditText.setEnabled(true);
							setResult(Activity.RESULT_OK);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialogInterface, int i) {
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void createError() {
		// -1 shows the error state for 2000 ms; after that the button returns to idle and the
		// fields are re-enabled so the user can retry.
		mCreateButton.setProgress(-1);
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				mCreateButton.setProgress(0);
				mNameEditText.setEnabled(true);
				mDescriptionEditText.setEnabled(true);
				mPlaceEditText.setEnabled(true);
				mFromDateEditText.setEnabled(true);
				mToDateEditText.setEnabled(true);
			}
		}, 2000);
	}

	private static final String TAG_DATE_PICKER = "DatePickerDialog";
	/**
	 * One picker serves both date fields; this flag records which field opened it so onDateSet
	 * writes to the right one.
	 */
	private boolean mCurrentSelectFromDate = true;

	private void showDatePicker(boolean isFromDate, Date date) {
		String title = isFromDate ? NailSpaApplication.getInstance().getStringTranslated("from_date") :
				NailSpaApplication.getInstance().getStringTranslated("to_date");
		// Starts on today unless a date is passed, which also turns the title into its edit form.
		Calendar now = Calendar.getInstance();
		if (date != null) {
			now.setTime(date);
			title = String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("edit_x"), title);
		}
		DatePickerDialog dpd = DatePickerDialog.newInstance(
				this,
				now.get(Calendar.YEAR),
				now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH)
		);
		dpd.setCancelText(R.string.cancel);
		dpd.setTitle(title);
		dpd.setCancelable(true);
		// The earliest selectable day is the from date when one is set, otherwise today. This
		// holds for both pickers, so the to date can't precede the from date and an existing from
		// date can only move later.
		Calendar mCalendar = Calendar.getInstance();
		if (!mFromDateEditText.getText().toString().trim().isEmpty()) {
			mCalendar.setTime(Utils.getDate(mFromDateEditText.getText().toString().trim(), "yyyy-MM-dd"));
		}
		dpd.setMinDate(mCalendar);
		mCurrentSelectFromDate = isFromDate;
		dpd.show(getFragmentManager(), TAG_DATE_PICKER);
	}

	@Override public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based and is shifted by one; for example, monthOfYear 0 with
		// dayOfMonth 5 gives the suffix -01-05.
		String date = String.format(Locale.getDefault(), "%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
		if (mCurrentSelectFromDate) {
			mFromDateEditText.setText(date);
		} else {
			mToDateEditText.setText(date);
		}
	}
}
