/*
 * Wires an UpdateHistoryFarmingActivity to its layout. The constructor looks up each required view
 * under a root view, stores it in a field of the activity, and attaches click handlers that call
 * the activity's save and skip methods. unbind reverses this by clearing every one of those fields
 * and detaching both click listeners, so the activity stops holding its views. The binder keeps
 * three pieces of state: the target and the two clickable views. unbind may run only once; a
 * second call fails because the target has already been cleared.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.nailsandspa.R;

public class UpdateHistoryFarmingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private UpdateHistoryFarmingActivity target;

  /**
   * Kept so unbind can remove the listener attached here, separately from the activity's own
   * button field, which unbind also nulls.
   */
  private View saveButtonView;
  private View skipButtonView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups fail.
   */
  @UiThread
  public UpdateHistoryFarmingActivity_ViewBinding(UpdateHistoryFarmingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id below. An id that is not found, or is found with a
   * different view type, makes the lookup throw with the quoted field name in its message, so the
   * layout must contain all of them.
   */
  @UiThread
  public UpdateHistoryFarmingActivity_ViewBinding(final UpdateHistoryFarmingActivity target,
      View source) {
    this.target = target;

    // Reused for both buttons. Each button is looked up once as a plain View, so the same object
    // can be cast into the field, remembered for unbind and given a listener.
    View view;
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mStepsSpinner = Utils.findRequiredViewAsType(source, R.id.steps_spinner, "field 'mStepsSpinner'", Spinner.class);
    target.mUnitSpinner = Utils.findRequiredViewAsType(source, R.id.unit_spinner, "field 'mUnitSpinner'", Spinner.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_editText, "field 'mDescriptionEditText'", EditText.class);
    // The layout id spelled people_ditText is used exactly as it stands; the id here and in the
    // layout must match.
    target.mPeopleEditText = Utils.findRequiredViewAsType(source, R.id.people_ditText, "field 'mPeopleEditText'", EditText.class);
    target.mDateEditText = Utils.findRequiredViewAsType(source, R.id.date_editText, "field 'mDateEditText'", EditText.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.icon_imageView, "field 'mIconImageView'", ImageView.class);
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recyclerView, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mVoicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.voices_recyclerView, "field 'mVoicesRecyclerView'", RecyclerView.class);
    target.mVideosRecyclerView = Utils.findRequiredViewAsType(source, R.id.videos_recyclerView, "field 'mVideosRecyclerView'", RecyclerView.class);
    target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description_label, "field 'mDescriptionLabel'", TextInputLayout.class);
    target.mPeopleLabel = Utils.findRequiredViewAsType(source, R.id.people_label, "field 'mPeopleLabel'", TextInputLayout.class);
    target.mDateLabel = Utils.findRequiredViewAsType(source, R.id.date_label, "field 'mDateLabel'", TextInputLayout.class);
    target.mPhotosLabel = Utils.findRequiredViewAsType(source, R.id.photos_label, "field 'mPhotosLabel'", TextView.class);
    target.mVoicesLabel = Utils.findRequiredViewAsType(source, R.id.voice_label, "field 'mVoicesLabel'", TextView.class);
    target.mVideosLabel = Utils.findRequiredViewAsType(source, R.id.videos_label, "field 'mVideosLabel'", TextView.class);
    target.mFarmingLabel = Utils.findRequiredViewAsType(source, R.id.farming_label, "field 'mFarmingLabel'", TextView.class);
    // These are two different containers: fertilizer_view goes into mFerPesView and
    // fertilizer_view2 into mFertilizerView, so the field names do not follow the ids.
    target.mFerPesView = Utils.findRequiredViewAsType(source, R.id.fertilizer_view, "field 'mFerPesView'", ViewGroup.class);
    target.mFertilizerView = Utils.findRequiredViewAsType(source, R.id.fertilizer_view2, "field 'mFertilizerView'", ViewGroup.class);
    target.mFertilizerNameLabel = Utils.findRequiredViewAsType(source, R.id.fertilizer_name_label, "field 'mFertilizerNameLabel'", TextView.class);
    target.mFertilizerAmoutLabel = Utils.findRequiredViewAsType(source, R.id.fertilizer_amount_label, "field 'mFertilizerAmoutLabel'", TextView.class);
    target.mFertilizerUnitLabel = Utils.findRequiredViewAsType(source, R.id.fertilizer_unit_label, "field 'mFertilizerUnitLabel'", TextView.class);
    target.mFertilizerLabel = Utils.findRequiredViewAsType(source, R.id.fertilizer_label, "field 'mFertilizerLabel'", TextView.class);
    target.mFertilizerListView = Utils.findRequiredViewAsType(source, R.id.fertilizer_list_view, "field 'mFertilizerListView'", LinearLayout.class);
    target.mPesticideView = Utils.findRequiredViewAsType(source, R.id.pesticide_view, "field 'mPesticideView'", ViewGroup.class);
    target.mPesticideNameLabel = Utils.findRequiredViewAsType(source, R.id.pesticide_name_label, "field 'mPesticideNameLabel'", TextView.class);
    target.mPesticideAmoutLabel = Utils.findRequiredViewAsType(source, R.id.pesticide_amount_label, "field 'mPesticideAmoutLabel'", TextView.class);
    target.mPesticideUnitLabel = Utils.findRequiredViewAsType(source, R.id.pesticide_unit_label, "field 'mPesticideUnitLabel'", TextView.class);
    target.mPesticideLabel = Utils.findRequiredViewAsType(source, R.id.pesticide_label, "field 'mPesticideLabel'", TextView.class);
    target.mPesticideListView = Utils.findRequiredViewAsType(source, R.id.pesticide_list_view, "field 'mPesticideListView'", LinearLayout.class);
    target.mQuarantineLabel = Utils.findRequiredViewAsType(source, R.id.quarantine_time_label, "field 'mQuarantineLabel'", TextInputLayout.class);
    target.mQuarantineEditText = Utils.findRequiredViewAsType(source, R.id.quarantine_time_editText, "field 'mQuarantineEditText'", EditText.class);
    target.mHarvestView = Utils.findRequiredViewAsType(source, R.id.harvest_view, "field 'mHarvestView'", ViewGroup.class);
    target.mHarvestTitleLabel = Utils.findRequiredViewAsType(source, R.id.harvest_label, "field 'mHarvestTitleLabel'", TextView.class);
    // htx_textInput is bound as a TextInputLayout, while htx_editText below is bound separately as
    // the InstantAutoComplete.
    target.mHTXLabel = Utils.findRequiredViewAsType(source, R.id.htx_textInput, "field 'mHTXLabel'", TextInputLayout.class);
    target.mQuantityLabel = Utils.findRequiredViewAsType(source, R.id.quantity_label, "field 'mQuantityLabel'", TextInputLayout.class);
    target.mQuantityEditText = Utils.findRequiredViewAsType(source, R.id.quantity_editText, "field 'mQuantityEditText'", EditText.class);
    target.mHTXAutoComplete = Utils.findRequiredViewAsType(source, R.id.htx_editText, "field 'mHTXAutoComplete'", InstantAutoComplete.class);
    target.mForcusEdiText = Utils.findRequiredViewAsType(source, R.id.focus_editText, "field 'mForcusEdiText'", EditText.class);
    // The description names both the field and the method, so a missing save_button is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'save'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
    saveButtonView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before its re-enable step runs
    // on the main thread, so a quick double tap normally triggers save only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The callback uses the final constructor parameter, not the field, so it would still
        // reach the activity after unbind nulls this.target. Removing the listener in unbind is
        // what stops it.
        target.save();
      }
    });
    // Same pattern as the save button: one lookup feeds the field, the stored view for unbind, and
    // the listener that calls skip.
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'skip'");
    target.mSkipButton = Utils.castView(view, R.id.skip_button, "field 'mSkipButton'", Button.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's fields can still be reached
    // below.
    UpdateHistoryFarmingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mStepsSpinner = null;
    target.mUnitSpinner = null;
    target.mDescriptionEditText = null;
    target.mPeopleEditText = null;
    target.mDateEditText = null;
    target.mIconImageView = null;
    target.mPhotosRecyclerView = null;
    target.mVoicesRecyclerView = null;
    target.mVideosRecyclerView = null;
    target.mDescriptionLabel = null;
    target.mPeopleLabel = null;
    target.mDateLabel = null;
    target.mPhotosLabel = null;
    target.mVoicesLabel = null;
    target.mVideosLabel = null;
    target.mFarmingLabel = null;
    target.mFerPesView = null;
    target.mFertilizerView = null;
    target.mFertilizerNameLabel = null;
    target.mFertilizerAmoutLabel = null;
    target.mFertilizerUnitLabel = null;
    target.mFertilizerLabel = null;
    target.mFertilizerListView = null;
    target.mPesticideView = null;
    target.mPesticideNameLabel = null;
    target.mPesticideAmoutLabel = null;
    target.mPesticideUnitLabel = null;
    target.mPesticideLabel = null;
    target.mPesticideListView = null;
    target.mQuarantineLabel = null;
    target.mQuarantineEditText = null;
    target.mHarvestView = null;
    target.mHarvestTitleLabel = null;
    target.mHTXLabel = null;
    target.mQuantityLabel = null;
    target.mQuantityEditText = null;
    target.mHTXAutoComplete = null;
    target.mForcusEdiText = null;
    target.mSaveButton = null;
    target.mSkipButton = null;

    // Listeners are removed through the saved views rather than through mSaveButton and
    // mSkipButton, which were nulled just above.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
