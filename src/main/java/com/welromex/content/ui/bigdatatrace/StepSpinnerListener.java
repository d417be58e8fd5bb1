/*
 * Reacts to a new choice in the activity's step spinner and decides whether that step's data may
 * be loaded. It first updates the skip flag and skip button for the chosen step. It then loads the
 * step, asks whether to discard unsaved edits, or refuses the step. On refusal or cancel, the
 * saved previous state is put back and the spinner is reset to mPriviousStep.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.AdapterView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.nailsandspa.NailSpaApplication;

class StepSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UpdateHistoryFarmingActivity activity;

    StepSpinnerListener(UpdateHistoryFarmingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This check also ends the loop started by restorePrevious: e.g. previous step 2, user
        // picks 4 and is refused, setSelection(2) fires this method again with position 2 and it
        // returns here.
        if (activity.mPriviousStep == position)
            return;
        LandRegistered.Step step = (LandRegistered.Step) activity.mStepsSpinner.getAdapter().getItem(position);
        // Captured before the fields change so a refused or cancelled selection can undo them
        // exactly.
        final boolean prevSkipped = activity.iSkipped;
        final int prevSkipVisibility = activity.mSkipButton.getVisibility();
        activity.iSkipped = step.is_skip == 1;
        activity.mSkipButton.setVisibility(activity.iSkipped ? View.GONE : View.VISIBLE);
        // A step that fails isLessThanDay is never loaded; its dialog button only restores the
        // previous selection.
        if (!step.isLessThanDay()) {
            Utils.showDialog(activity,
                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("less_than_day_farming"),
                    (dialog, which) -> restorePrevious(prevSkipped, prevSkipVisibility) );
            return;
        } else if (activity.isEdited){
            Utils.showDialogYesNo(activity, NailSpaApplication.getInstance().getStringTranslated("change_discard_confirm"),
                    NailSpaApplication.getInstance().getStringTranslated("change_not_update"),
                    (dialog, which) -> activity.loadArableData(position),
                    (dialog, which) -> restorePrevious(prevSkipped, prevSkipVisibility)) ;
            return;
        }
        activity.loadArableData(position);

    }

    private void restorePrevious(boolean prevSkipped, int prevSkipVisibility) {
        activity.iSkipped = prevSkipped;
        activity.mSkipButton.setVisibility(prevSkipVisibility);
        activity.mStepsSpinner.setSelection(activity.mPriviousStep);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
