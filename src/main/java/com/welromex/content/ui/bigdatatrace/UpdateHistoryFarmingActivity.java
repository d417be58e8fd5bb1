/*
 * Shows and edits the farming record of one step of a registered land, fetched from the server
 * each time a step is opened. loadArableData works out canEdit for the step and requests its
 * ArableStep, and showArableStep copies that record into the form and the three media lists.
 * Typing, date picks, unit or cooperative picks and new media all go through setEdited, which
 * enables the save button only for an editable step. save writes the form back into mArableStep.
 * When new media are present it asks for the accounts permission, and otherwise it posts the form
 * at once. save, skip and delImgArable read mArableStep, so each depends on a load having
 * succeeded first.
 */
package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.adapter.VideosPickerAdapter;
import com.welromex.content.adapter.VoiceRecordPickerAdapter;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.content.youtube.UploadService;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Farming diary of one step of a registered land: the step is picked in the spinner, its record is
 * loaded from the server and can be edited (texts, photos, videos, voice records, harvest). New
 * media go up through UploadService; a text-only change is posted at once.
 * Extras: "land" (LandRegistered), "steps" (its steps) and "position" (the step to open).
 */
public class UpdateHistoryFarmingActivity extends AppCompatActivity {
    /**
     * These request codes pick the branch in onActivityResult, and any other code is passed on to
     * EasyImage.
     */
    private static final int REQUEST_VIDEO = 21;
    private static final int REQUEST_ACCOUNT = 22;
    /**
     * Preference key for the account name picked in chooseAccount; it is read in onCreate and
     * rewritten after each successful pick.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";

    @BindView(R.id.steps_spinner) Spinner mStepsSpinner;
    @BindView(R.id.skip_button) Button mSkipButton;
    @BindView(R.id.save_button) Button mSaveButton;
    @BindView(R.id.name_textView) TextView mNameTextView;
    @BindView(R.id.unit_spinner) Spinner mUnitSpinner;
    @BindView(R.id.description_editText) EditText mDescriptionEditText;
    @BindView(R.id.people_ditText) EditText mPeopleEditText;
    @BindView(R.id.date_editText) EditText mDateEditText;
    @BindView(R.id.icon_imageView) ImageView mIconImageView;
    @BindView(R.id.photos_recyclerView) RecyclerView mPhotosRecyclerView;
    @BindView(R.id.voices_recyclerView) RecyclerView mVoicesRecyclerView;
    @BindView(R.id.videos_recyclerView) RecyclerView mVideosRecyclerView;
    @BindView(R.id.description_label) TextInputLayout mDescriptionLabel;
    @BindView(R.id.people_label) TextInputLayout mPeopleLabel;
    @BindView(R.id.date_label) TextInputLayout mDateLabel;
    @BindView(R.id.photos_label) TextView mPhotosLabel;
    @BindView(R.id.voice_label) TextView mVoicesLabel;
    @BindView(R.id.videos_label) TextView mVideosLabel;
    @BindView(R.id.farming_label) TextView mFarmingLabel;
    @BindView(R.id.fertilizer_view) ViewGroup mFerPesView;
    @BindView(R.id.fertilizer_view2) ViewGroup mFertilizerView;
    @BindView(R.id.fertilizer_name_label) TextView mFertilizerNameLabel;
    @BindView(R.id.fertilizer_amount_label) TextView mFertilizerAmoutLabel;
    @BindView(R.id.fertilizer_unit_label) TextView mFertilizerUnitLabel;
    @BindView(R.id.fertilizer_label) TextView mFertilizerLabel;
    @BindView(R.id.fertilizer_list_view) LinearLayout mFertilizerListView;
    @BindView(R.id.pesticide_view) ViewGroup mPesticideView;
    @BindView(R.id.pesticide_name_label) TextView mPesticideNameLabel;
    @BindView(R.id.pesticide_amount_label) TextView mPesticideAmoutLabel;
    @BindView(R.id.pesticide_unit_label) TextView mPesticideUnitLabel;
    @BindView(R.id.pesticide_label) TextView mPesticideLabel;
    @BindView(R.id.pesticide_list_view) LinearLayout mPesticideListView;
    @BindView(R.id.quarantine_time_label) TextInputLayout mQuarantineLabel;
    @BindView(R.id.quarantine_time_editText) EditText mQuarantineEditText;
    @BindView(R.id.harvest_view) ViewGroup mHarvestView;
    @BindView(R.id.harvest_label) TextView mHarvestTitleLabel;
    @BindView(R.id.htx_textInput) TextInputLayout mHTXLabel;
    @BindView(R.id.quantity_label) TextInputLayout mQuantityLabel;
    @BindView(R.id.quantity_editText) EditText mQuantityEditText;
    @BindView(R.id.htx_editText) InstantAutoComplete mHTXAutoComplete;
    @BindView(R.id.focus_editText) EditText mForcusEdiText;

    /**
     * Record of the step now shown; it stays null until the first successful load, and save and
     * skip return early while it is null.
     */
    ArableStep mArableStep;
    /**
     * Set by setEdited and cleared at the end of showArableStep, so it reflects changes made since
     * the current step was loaded.
     */
    boolean isEdited = false;
    boolean iSkipped = false;
    /**
     * Recomputed for every step in loadArableData; it gates saving, the pickers, the date dialog
     * and whether the form fields are enabled.
     */
    public boolean canEdit = false;
    public boolean isPlaying = false;
    public boolean isRecording = false;
    /**
     * Position last passed to loadArableData, or -1 before the first load.
     */
    int mPriviousStep = -1;
    String mChosenAccountName;
    /**
     * These three lists are handed by reference to the adapters in onCreate, so they are only
     * cleared and added to, never replaced. When canEdit is true the last element is a placeholder
     * built with the no-argument constructor, and new items are inserted at size() - 1 so the
     * placeholder stays last.
     */
    ArrayList<PhotoPicker> mPhotoList = new ArrayList<>();
    ArrayList<VideoPicker> mVideosList = new ArrayList<>();
    ArrayList<VoiceRecordPicker> mVoiceList = new ArrayList<>();

    private LandRegistered mLand;
    private ArrayList<LandRegistered.Step> mSteps;
    /**
     * Seeded from the loaded record and changed only by picking a cooperative from the dropdown;
     * save writes it back for harvest steps only.
     */
    private int mCooperativeId;
    private ACProgressFlower mACProgressFlower;
    private MediaPlayer mMediaPlayer;
    private MediaRecorder mMediaRecorder;
    /**
     * Output file of the recording in progress; each recording gets a new file.
     */
    private File mRecordFile;
    private PhotosPickerAdapter mPhotosAdapter;
    private VideosPickerAdapter mVideosAdapter;
    private VoiceRecordPickerAdapter mVoicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_history_farming);
        // Binding has to follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a land or with no steps the screen closes at once; the rest of onCreate and
        // every later method assume both are present.
        mLand = getIntent().getParcelableExtra("land");
        mSteps = getIntent().getParcelableArrayListExtra("steps");
        if (mLand == null || mSteps == null || mSteps.isEmpty()) {
            finish();
            return;
        }
        // Stays null until an account has been picked at least once.
        mChosenAccountName = Utils.getSharedPreferences(this).getString(PREF_ACCOUNT_NAME, null);
        mNameTextView.setText(mLand.name);

        mPhotosAdapter = new PhotosPickerAdapter(this, mPhotoList);
        mPhotosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosRecyclerView.setAdapter(mPhotosAdapter);
        mVideosAdapter = new VideosPickerAdapter(this, mVideosList);
        mVideosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideosRecyclerView.setAdapter(mVideosAdapter);
        mVoicesAdapter = new VoiceRecordPickerAdapter(this, mVoiceList);
        // Voice records are listed vertically, while photos and videos scroll horizontally.
        mVoicesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mVoicesRecyclerView.setAdapter(mVoicesAdapter);

        // A change counts as an edit only while one of these four fields has focus, which
        // separates typing from setText calls made while none of them is focused.
        TextWatcher editWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (mDescriptionEditText.hasFocus() || mPeopleEditText.hasFocus() || mQuantityEditText.hasFocus()
                        || mQuarantineEditText.hasFocus())
                    setEdited();
            }
        };
        mDescriptionEditText.addTextChangedListener(editWatcher);
        mPeopleEditText.addTextChangedListener(editWatcher);
        mQuantityEditText.addTextChangedListener(editWatcher);
        mQuarantineEditText.addTextChangedListener(editWatcher);
        // The date field cannot take focus, so no keyboard opens; a tap opens the date dialog, and
        // that dialog calls setEdited itself because the watcher above ignores unfocused fields.
        mDateEditText.setFocusable(false);
        mDateEditText.setOnClickListener(v -> showDatePicker());
        // Picking an item stores its id; typing text without picking leaves mCooperativeId
        // unchanged.
        mHTXAutoComplete.setOnItemClickListener((parent, view, position, id) -> {
            mCooperativeId = ((Cooperative) parent.getItemAtPosition(position)).id;
            setEdited();
        });
        // setAdapter and setSelection in showArableStep can fire this listener, so a selection
        // equal to the record's stored unit does not count as an edit; the null check covers
        // selections made before any record has loaded.
        mUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mArableStep != null && position != mArableStep.getUnit())
                    setEdited();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Clamps the requested position into the step list: with 5 steps an extra of 9 gives
        // min(9, 4) = 4, and -2 gives 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), mSteps.size() - 1));
        mStepsSpinner.setAdapter(new StepSpinnerAdapter(this, mSteps));
        // The selection is set before the step listener is attached, so the first load comes only
        // from the explicit loadArableData call below.
        mStepsSpinner.setSelection(position, false);
        loadArableData(position);
        mStepsSpinner.setOnItemSelectedListener(new StepSpinnerListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the player and, if a recording is running, the recorder, so neither is left
        // holding audio after the screen closes.
        stopPlayVoice();
        if (isRecording) {
            mMediaRecorder.release();
            isRecording = false;
        }
        super.onDestroy();
    }

    private void setEdited() {
        isEdited = true;
        // The button follows canEdit, so edits on a skipped, locked or excluded step never enable
        // saving.
        mSaveButton.setEnabled(canEdit);
    }

    /**
     * Loads the record of the step at the given spinner position and shows it.
     */
    void loadArableData(int position) {
        mPriviousStep = position;
        final LandRegistered.Step step = mSteps.get(position);
        // A step with is_skip == 1 was skipped, which makes it read-only and hides the skip
        // button.
        iSkipped = step.is_skip == 1;
        // Builds a "landId-step" key, for example land 12 and step 3 give "12-3"; a step whose key
        // equals the application's mUploadingArableStep is shown read-only.
        String uploading = String.format(Locale.getDefault(), "%s-%s", mLand.id, step.step);
        canEdit = !iSkipped && step.status != LandRegistered.Step.STATUS_LOCKED
                && !uploading.equals(NailSpaApplication.getInstance().mUploadingArableStep);
        mSkipButton.setVisibility(iSkipped ? View.GONE : View.VISIBLE);
        // Without an icon URL the image view is left as it was, so it can still show the icon of
        // the step shown before.
        if (step.step_icon != null && !step.step_icon.isEmpty())
            Picasso.get().load(step.step_icon).fit().centerInside().into(mIconImageView);

        // The progress dialog stays up until either callback dismisses it.
        showProgressDialog();
        RetrofitAPI.getInstance(this).arableStep(NailSpaApplication.getInstance().getUser_2().getId(), mLand.id, step.step, step.oridinal)
                .enqueue(new Callback<ArableStep.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<ArableStep.Response> call, @NonNull Response<ArableStep.Response> response) {
                        dismissProgressDialog();
                        // The body must be present, report success and carry data; otherwise a
                        // dialog is shown and mArableStep keeps its previous value.
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            mArableStep = response.body().data;
                            // Missing land_id and step are filled from the request, because save,
                            // skip and delImgArable send both values to the server.
                            if (mArableStep.land_id == null) mArableStep.land_id = mLand.id;
                            if (mArableStep.step == null) mArableStep.step = step.step;
                            showArableStep();
                        } else {
                            Utils.showDialogCanNotGetData(UpdateHistoryFarmingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArableStep.Response> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                        Utils.showDialogCanNotGetData(UpdateHistoryFarmingActivity.this, null);
                    }
                });
    }

    private void showArableStep() {
        mDescriptionEditText.setText(mArableStep.description);
        mPeopleEditText.setText(mArableStep.execution_person);
        mDateEditText.setText(mArableStep.getExecutionDate());
        mQuarantineEditText.setText(mArableStep.quarantineTime);
        mQuantityEditText.setText(mArableStep.quantity);
        // Every form field is enabled or disabled to match canEdit for this step.
        for (View field : new View[]{mDescriptionEditText, mPeopleEditText, mDateEditText, mQuarantineEditText,
                mQuantityEditText, mHTXAutoComplete, mUnitSpinner})
            field.setEnabled(canEdit);
        // The button text differs on the harvest step and is set only when the button is visible.
        if (mSkipButton.getVisibility() == View.VISIBLE)
            mSkipButton.setText(mArableStep.is_harvest == 1 ? "Hoàn tất canh tác" : "Bỏ qua");

        // A missing unit list becomes an empty one, which leaves the spinner empty and skips the
        // selection below.
        List<String> units = mArableStep.unitList == null ? new ArrayList<>() : mArableStep.unitList;
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(this, R.layout.default_spinner_item_padding_5dp, units);
        unitAdapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
        mUnitSpinner.setAdapter(unitAdapter);
        // The stored unit is selected only when it is a valid index, for example unit 2 with two
        // units is skipped and the spinner keeps its default.
        if (mArableStep.getUnit() < units.size())
            mUnitSpinner.setSelection(mArableStep.getUnit());

        // fertilizers and pesticides
        mFertilizerListView.removeAllViews();
        // Both lists are emptied before rows are added, so switching steps does not pile up rows
        // from earlier steps.
        mPesticideListView.removeAllViews();
        if (mArableStep.listPesFer != null) {
            for (ArableStep.ListPesFer item : mArableStep.listPesFer) {
                // The unit index is looked up in the step's unit list, and an index outside it
                // gives an empty cell, for example 5 with three units or -1.
                String unit = item.unit >= 0 && item.unit < units.size() ? units.get(item.unit) : "";
                // Rows with is_fertilizer == 1 go to the fertilizer list and every other row goes
                // to the pesticide list.
                addPesFerRow(item.is_fertilizer == 1 ? mFertilizerListView : mPesticideListView, item.name, item.quantity, unit);
            }
        }
        // Each section is shown only when it has at least one row, and the outer view only when
        // either list does.
        mFertilizerView.setVisibility(mFertilizerListView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        mPesticideView.setVisibility(mPesticideListView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        mFerPesView.setVisibility(mFertilizerListView.getChildCount() + mPesticideListView.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // harvest
        mCooperativeId = mArableStep.cooperative_id;
        // The harvest fields appear only on a step with is_harvest == 1.
        mHarvestView.setVisibility(mArableStep.is_harvest == 1 ? View.VISIBLE : View.GONE);
        // The cooperative list is fetched only for harvest steps; this call comes after
        // mCooperativeId is set because the response matches items against it.
        if (mArableStep.is_harvest == 1)
            loadCooperatives();

        // media
        mPhotoList.clear();
        // Server items are rebuilt from their URLs each time, so earlier local picks that were not
        // saved are dropped when a step reloads.
        if (mArableStep.image_list != null)
            for (String url : mArableStep.image_list) mPhotoList.add(new PhotoPicker(url));
        mVideosList.clear();
        if (mArableStep.videos != null)
            for (String url : mArableStep.videos) mVideosList.add(new VideoPicker(url));
        mVoiceList.clear();
        if (mArableStep.recording != null)
            for (String url : mArableStep.recording) {
                VoiceRecordPicker voice = new VoiceRecordPicker(url);
                // Server recordings also get a Uri parsed from their URL, so playVoiceRecord can
                // use getUri for them as it does for local ones.
                voice.setUri(Uri.parse(url));
                mVoiceList.add(voice);
            }
        // The add placeholders are appended last and only for an editable step.
        if (canEdit) {
            mPhotoList.add(new PhotoPicker());
            mVideosList.add(new VideoPicker());
            mVoiceList.add(new VoiceRecordPicker());
        }
        mPhotosAdapter.setEdit(canEdit);
        mVideosAdapter.setEdit(canEdit);
        mVoicesAdapter.setEdit(canEdit);
        mPhotosAdapter.notifyDataSetChanged();
        mVideosAdapter.notifyDataSetChanged();
        mVoicesAdapter.notifyDataSetChanged();

        // Filling the form does not count as an edit, so the edit state is reset after all fields
        // and lists are set.
        isEdited = false;
        mSaveButton.setEnabled(false);
    }

    /**
     * Each cell has zero width and weight 1, so name, quantity and unit take equal thirds and the
     * columns line up across rows.
     */
    private void addPesFerRow(LinearLayout list, String name, String quantity, String unit) {
        LinearLayout row = new LinearLayout(this);
        for (String text : new String[]{name, quantity, unit}) {
            TextView cell = new TextView(this);
            cell.setText(text);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        list.addView(row);
    }

    private void loadCooperatives() {
        // No progress dialog is shown here, and a failed request only leaves the field without
        // suggestions.
        RetrofitAPI.getInstance(this).getCooperativeList().enqueue(new Callback<Cooperative.Response>() {
            @Override
            public void onResponse(@NonNull Call<Cooperative.Response> call, @NonNull Response<Cooperative.Response> response) {
                // Nothing is touched once the screen is finishing or the response carries no data.
                if (isFinishing() || !response.isSuccessful() || response.body() == null || response.body().data == null)
                    return;
                mHTXAutoComplete.setAdapter(new ArrayAdapter<>(UpdateHistoryFarmingActivity.this,
                        android.R.layout.simple_dropdown_item_1line, response.body().data));
                // The text is set only for a cooperative whose id matches; passing false to
                // setText keeps the dropdown from filtering and opening.
                for (Cooperative cooperative : response.body().data)
                    if (cooperative.id == mCooperativeId)
                        mHTXAutoComplete.setText(cooperative.toString(), false);
            }

            @Override
            public void onFailure(@NonNull Call<Cooperative.Response> call, @NonNull Throwable t) {
            }
        });
    }

    private void showDatePicker() {
        // The date dialog opens only for an editable step.
        if (!canEdit)
            return;
        Calendar calendar = Calendar.getInstance();
        try {
            // The dialog starts on the date already in the field; empty or unparsable text leaves
            // the calendar at today.
            calendar.setTime(Utils.getDate(mDateEditText.getText().toString(), "dd/MM/yyyy"));
        } catch (Exception ignore) {
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            // DatePicker months start at 0, so month + 1 is written, and a month of 0 becomes "01"
            // with zero padding.
            mDateEditText.setText(String.format(Locale.getDefault(), "%02d/%02d/%d", day, month + 1, year));
            setEdited();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean hasNewMedia() {
        // A photo or video counts as new when it is not the placeholder and has a Uri; a voice
        // record counts as new when it has no URL, since only server records are built with one.
        for (PhotoPicker photo : mPhotoList) if (!photo.isAdd() && photo.getUri() != null) return true;
        for (VideoPicker video : mVideosList) if (!video.isAdd() && video.getUri() != null) return true;
        for (VoiceRecordPicker voice : mVoiceList) if (!voice.isAdd() && voice.url == null) return true;
        return false;
    }

    public void save() {
        // Nothing is saved before a record has loaded or for a read-only step.
        if (mArableStep == null || !canEdit)
            return;
        // An empty or blank date stops the save and marks the field with an error.
        if (mDateEditText.getText().toString().trim().isEmpty()) {
            mDateEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_enter_date"));
            return;
        }
        // The form is copied into mArableStep before branching, so the upload path and the direct
        // post both send the same values.
        mArableStep.description = mDescriptionEditText.getText().toString();
        mArableStep.execution_person = mPeopleEditText.getText().toString();
        mArableStep.execution_date = mDateEditText.getText().toString();
        mArableStep.quarantineTime = mQuarantineEditText.getText().toString();
        // Quantity and cooperative belong to harvest steps only, so other steps keep the values
        // they loaded with.
        if (mArableStep.is_harvest == 1) {
            mArableStep.quantity = mQuantityEditText.getText().toString();
            mArableStep.cooperative_id = mCooperativeId;
        }
        // The unit is stored as the text of the spinner index; -1 means nothing is selected and
        // leaves the stored unit unchanged.
        if (mUnitSpinner.getSelectedItemPosition() >= 0)
            mArableStep.setUnit(String.valueOf(mUnitSpinner.getSelectedItemPosition()));

        // With new media the work goes to UploadPermissionCallback after the accounts permission
        // request, and nothing is posted from here.
        if (hasNewMedia()) {
            Nammu.askForPermission(this, Manifest.permission.GET_ACCOUNTS, new UploadPermissionCallback(this));
            return;
        }
        // A change without new media is posted right away as the multipart form built by
        // UploadService.arableStepForm.
        showProgressDialog();
        RetrofitAPI.getInstance(this).arableStepPost(NailSpaApplication.getInstance().getUser_2().getId(),
                mArableStep.land_id, mArableStep.step, UploadService.arableStepForm(mArableStep).build())
                .enqueue(new UpdateFarmingHistoryCallback(this));
    }

    /**
     * Skips the current step; on the harvest step it completes the farming of the land instead.
     */
    public void skip() {
        // Nothing happens before a record has loaded.
        if (mArableStep == null)
            return;
        // On the harvest step, once confirmed, the land's product registration is finished instead
        // of the step being skipped.
        if (mArableStep.is_harvest == 1) {
            Utils.showDialogYesNo(this, "", "Bạn có chắc muốn hoàn tất canh tác ruộng này?", (dialog, which) ->
                    RetrofitAPI.getInstance(this).finishProductReg(mArableStep.product_registration_id)
                            .enqueue(new CompleteFarmingCallback(this)));
            return;
        }
        // Other steps, once confirmed, post the usual step form with an extra is_skip field set to
        // "1".
        Utils.showDialogYesNo(this, "", "Bạn có chắc muốn bỏ qua bước canh tác này?", (dialog, which) -> {
            MultipartBody.Builder form = UploadService.arableStepForm(mArableStep);
            form.addFormDataPart("is_skip", "1");
            RetrofitAPI.getInstance(this).arableStepPost(NailSpaApplication.getInstance().getUser_2().getId(),
                    mArableStep.land_id, mArableStep.step, form.build()).enqueue(new SkipFarmingStepCallback(this));
        });
    }

    /**
     * Closes the progress dialog and shows a dialog asking the user to try again.
     */
    void updateArableError() {
        dismissProgressDialog();
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    /**
     * Removes an uploaded photo or voice record ("image" / "recording") of the step on the server.
     */
    public void delImgArable(String url, String type) {
        // The request names the media item by land, step, type and URL, so it needs a loaded
        // mArableStep.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("land_id", mArableStep.land_id)
                .addFormDataPart("step", mArableStep.step)
                .addFormDataPart("type", type)
                .addFormDataPart("url", url)
                .build();
        RetrofitAPI.getInstance(this).delImgArable(body).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // Only failures are reported; on success nothing on screen changes here.
                if (!response.isSuccessful() || response.body() == null || !response.body().success)
                    Toast.makeText(UpdateHistoryFarmingActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("please_try_again"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Toast.makeText(UpdateHistoryFarmingActivity.this,
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void chooseAccount() {
        // The picker lists only "com.google" accounts, and its result comes back to
        // onActivityResult under REQUEST_ACCOUNT.
        startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null), REQUEST_ACCOUNT);
    }

    public void openChooserWithGallery() {
        // The photo chooser opens only for an editable step; the picked files arrive in
        // onActivityResult through EasyImage.
        if (canEdit)
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("choose_photo"), 0);
    }

    public void recordVideo() {
        if (!canEdit)
            return;
        // The system camera is opened for video once the camera permission is granted, and a
        // refusal does nothing.
        Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
            }

            @Override
            public void permissionRefused() {
            }
        });
    }

    public void viewVideo(VideoPicker picker, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A local video is opened with read permission granted to the viewer, and any other video
        // is opened by its YouTube URL.
        if (picker.getUri() != null) {
            intent.setDataAndType(picker.getUri(), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setData(Uri.parse(picker.getUrlYoutube()));
        }
        startActivity(intent);
    }

    public void toggleRecordVoice() {
        // A second call stops the recording in progress.
        if (isRecording) {
            isRecording = false;
            try {
                // stop throws a RuntimeException when nothing was recorded; the empty file is then
                // deleted and no item is added.
                mMediaRecorder.stop();
                // The new record goes in just before the add placeholder.
                mVoiceList.add(mVoiceList.size() - 1, new VoiceRecordPicker(Uri.fromFile(mRecordFile)));
                setEdited();
            } catch (RuntimeException e) {
                // stopped before any sound was recorded
                mRecordFile.delete();
            }
            // The recorder is released whether or not stop succeeded.
            mMediaRecorder.release();
            mMediaRecorder = null;
            mVoicesAdapter.notifyDataSetChanged();
            return;
        }
        // The first call asks for the microphone permission and starts a new recording.
        Nammu.askForPermission(this, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                // Any playback is stopped before recording starts.
                stopPlayVoice();
                // The time in milliseconds makes each file name in the external cache directory
                // different.
                mRecordFile = new File(getExternalCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
                try {
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    // isRecording becomes true only after start succeeds; a failure releases the
                    // recorder and refreshes the list.
                    isRecording = true;
                } catch (Exception e) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    mVoicesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void permissionRefused() {
                mVoicesAdapter.notifyDataSetChanged();
            }
        });
    }

    public void playVoiceRecord(VoiceRecordPicker picker) {
        // Only one player exists at a time, since any earlier one is released first.
        stopPlayVoice();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this, picker.getUri());
            // Preparing runs in the background and playback starts once it is ready; on completion
            // the player is released and the list refreshed.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.setOnCompletionListener(mp -> {
                stopPlayVoice();
                mVoicesAdapter.notifyDataSetChanged();
            });
            mMediaPlayer.prepareAsync();
            // isPlaying is set as soon as preparing begins, before any sound plays.
            isPlaying = true;
        } catch (Exception e) {
            // A source that cannot be set up releases the player and shows a short message.
            stopPlayVoice();
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_play_this_record"), Toast.LENGTH_SHORT).show();
        }
    }

    public void stopPlayVoice() {
        // Releases the player only if one exists, and always clears isPlaying.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT) {
            // A picked account is stored and kept in preferences, then save runs again with the
            // same form.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
                mChosenAccountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                Utils.getSharedPreferences(this).edit().putString(PREF_ACCOUNT_NAME, mChosenAccountName).apply();
                save();
            }
            return;
        }
        if (requestCode == REQUEST_VIDEO) {
            // The captured video is inserted before the add placeholder and marks the step as
            // edited.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                mVideosList.add(mVideosList.size() - 1, new VideoPicker(data.getData()));
                mVideosAdapter.notifyDataSetChanged();
                setEdited();
            }
            return;
        }
        // Every other request code is handed to EasyImage, which inserts each picked photo before
        // the add placeholder.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                for (File file : imageFiles)
                    mPhotoList.add(mPhotoList.size() - 1, new PhotoPicker(Uri.fromFile(file)));
                mPhotosAdapter.notifyDataSetChanged();
                setEdited();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to Nammu lets the callbacks given to askForPermission run.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showProgressDialog() {
        // The dialog is built once and reused, cannot be cancelled, and is not shown while the
        // screen is finishing or already showing.
        if (isFinishing())
            return;
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this).direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    public void dismissProgressDialog() {
        // Dismissing is skipped once the screen is finishing or if the dialog was never built.
        if (!isFinishing() && mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }
}
