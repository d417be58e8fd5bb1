/*
 * Connects the views of RegisterAccessActivity's layout to the activity's fields and sends
 * save-button clicks to its save method, then undoes all of it on unbind. The constructor looks up
 * each view under a root view, checks and casts it to the field's type, and stores it on the
 * activity. The save button is also kept here, so its listener can still be removed later. The
 * constructor must run before unbind, and unbind may run only once; it clears the activity
 * reference, nulls each bound field and drops the click listener.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.nailsandspa.R;

public class RegisterAccessActivity_ViewBinding implements Unbinder
{
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private RegisterAccessActivity target;

  /**
   * Save button kept apart from the activity's field, so unbind can still remove its listener
   * after mSaveButton has been nulled.
   */
  private View saveButtonView;

  /**
   * Uses the window's decor view as the root, so each id is searched in the whole activity window;
   * the content view must already be set, or the lookups below find nothing and throw.
   */
  @UiThread public RegisterAccessActivity_ViewBinding( RegisterAccessActivity activity )
  {
    this( activity,
        activity.getWindow().getDecorView() );
  }

  @UiThread public RegisterAccessActivity_ViewBinding( final RegisterAccessActivity target,
                                                       View source )
  {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.mLandNameTextView = Utils.findRequiredViewAsType( source,
        R.id.land_name_textView,
        "field 'mLandNameTextView'",
        TextView.class );
    target.mCodeTextView = Utils.findRequiredViewAsType( source,
        R.id.verify_code_textView,
        "field 'mCodeTextView'",
        TextView.class );
    target.mProductLabel = Utils.findRequiredViewAsType( source,
        R.id.product_label,
        "field 'mProductLabel'",
        TextInputLayout.class );
    target.mProductAutoComplete =
        Utils.findRequiredViewAsType( source,
            R.id.product_autoComplete,
            "field 'mProductAutoComplete'",
            InstantAutoComplete.class );
    target.mContractLabel =
        Utils.findRequiredViewAsType( source,
            R.id.contract_label,
            "field 'mContractLabel'",
            TextInputLayout.class );
    target.mContractAutoComplete =
        Utils.findRequiredViewAsType( source,
            R.id.contract_editText,
            "field 'mContractAutoComplete'",
            InstantAutoComplete.class );
    target.mProcedureLable =
        Utils.findRequiredViewAsType( source,
            R.id.procedure_label,
            "field 'mProcedureLable'",
            TextInputLayout.class );
    target.mProcedureAutoComplete =
        Utils.findRequiredViewAsType( source,
            R.id.procedure_autoComplete,
            "field 'mProcedureAutoComplete'",
            InstantAutoComplete.class );
    target.mAmountLabel =
        Utils.findRequiredViewAsType( source,
            R.id.amount_label,
            "field 'mAmountLabel'",
            TextInputLayout.class );
    target.mAmountEditText = Utils.findRequiredViewAsType( source,
        R.id.amount_editText,
        "field 'mAmountEditText'",
        EditText.class );
    target.mDateLabel = Utils.findRequiredViewAsType( source,
        R.id.date_label,
        "field 'mDateLabel'",
        TextInputLayout.class );
    target.mDateEditText =
        Utils.findRequiredViewAsType( source,
            R.id.date_editText,
            "field 'mDateEditText'",
            EditText.class );
    target.mHarvestLabel =
        Utils.findRequiredViewAsType( source,
            R.id.harvest_date_label,
            "field 'mHarvestLabel'",
            TextInputLayout.class );
    target.mHarvestEditText =
        Utils.findRequiredViewAsType( source,
            R.id.harvest_date_editText,
            "field 'mHarvestEditText'",
            EditText.class );
    target.mQuantityLabel =
        Utils.findRequiredViewAsType( source,
            R.id.quantity_label,
            "field 'mQuantityLabel'",
            TextInputLayout.class );
    target.mQuantityEditText = Utils.findRequiredViewAsType( source,
        R.id.quantity_editText,
        "field 'mQuantityEditText'",
        EditText.class );
    target.mUnitSpinner = Utils.findRequiredViewAsType( source,
        R.id.unit_spinner,
        "field 'mUnitSpinner'",
        Spinner.class );
    target.mFocusEditText =
        Utils.findRequiredViewAsType( source,
            R.id.focus_editText,
            "field 'mFocusEditText'",
            EditText.class );
    // The save button is found once and then serves both the mSaveButton field and the click
    // handler, which is why the description names both.
    view = Utils.findRequiredView( source,
        R.id.save_button,
        "field 'mSaveButton' and method 'save'" );
    target.mSaveButton = Utils.castView( view,
        R.id.save_button,
        "field 'mSaveButton'",
        Button.class );
    saveButtonView = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so a fast double tap calls save once.
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override public void doClick( View p0 )
      {
        target.save();
      }
    } );
  }

  @Override @CallSuper public void unbind()
  {
    RegisterAccessActivity target = this.target;
    // A second unbind finds target already null and fails, instead of touching views that were
    // already released.
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    // Nulling the fields lets the views be freed even if the activity object lives on.
    target.mLandNameTextView = null;
    target.mCodeTextView = null;
    target.mProductLabel = null;
    target.mProductAutoComplete = null;
    target.mContractLabel = null;
    target.mContractAutoComplete = null;
    target.mProcedureLable = null;
    target.mProcedureAutoComplete = null;
    target.mAmountLabel = null;
    target.mAmountEditText = null;
    target.mDateLabel = null;
    target.mDateEditText = null;
    target.mHarvestLabel = null;
    target.mHarvestEditText = null;
    target.mQuantityLabel = null;
    target.mQuantityEditText = null;
    target.mUnitSpinner = null;
    target.mFocusEditText = null;
    target.mSaveButton = null;

    // Removing the listener drops the anonymous class that holds the activity, so the button no
    // longer keeps the activity reachable.
    saveButtonView.setOnClickListener( null );
    saveButtonView = null;
  }
}
