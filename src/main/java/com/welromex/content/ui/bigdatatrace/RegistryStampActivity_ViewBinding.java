/*
 * Connects the twelve views of RegistryStampActivity's layout to its fields and routes save-button
 * clicks to registryStamp, then undoes this on unbind. The constructor finds each view under a
 * root view, checks its type and assigns it to the activity. The save button has no field on the
 * activity, so it is kept only here, where unbind can remove its listener. unbind must run after
 * construction and at most once; it nulls each field and clears the listener.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class RegistryStampActivity_ViewBinding implements Unbinder
{
  /**
   * Cleared by unbind, which uses null to detect a repeated call.
   */
  private RegistryStampActivity target;

  private View saveButtonView;

  /**
   * Searches the whole window through its decor view, so setContentView must have run first.
   */
  @UiThread public RegistryStampActivity_ViewBinding( RegistryStampActivity activity )
  {
    this( activity, activity.getWindow()
        .getDecorView() );
  }

  @UiThread public RegistryStampActivity_ViewBinding( final RegistryStampActivity target,
                                                      View source )
  {
    this.target = target;

    View view;
    // A missing id or a view of another class throws, with the quoted field name in the message.
    target.mLandNameTextView =
        Utils.findRequiredViewAsType( source,
            R.id.name_textView,
            "field 'mLandNameTextView'",
            TextView.class );
    target.mCodeEditText =
        Utils.findRequiredViewAsType( source,
            R.id.title_editText,
            "field 'mCodeEditText'",
            AppCompatEditText.class );
    target.mDateEditText =
        Utils.findRequiredViewAsType( source,
            R.id.date_editText,
            "field 'mDateEditText'",
            AppCompatEditText.class );
    target.mNumTraceEditText =
        Utils.findRequiredViewAsType( source,
            R.id.num_trace_editText,
            "field 'mNumTraceEditText'",
            AppCompatEditText.class );
    target.mQuantityEditText =
        Utils.findRequiredViewAsType( source,
            R.id.quantity_editText,
            "field 'mQuantityEditText'",
            AppCompatEditText.class );
    target.mProductEditText =
        Utils.findRequiredViewAsType( source,
            R.id.products_editText,
            "field 'mProductEditText'",
            AppCompatEditText.class );
    target.mContractEditText =
        Utils.findRequiredViewAsType( source,
            R.id.contract_editText,
            "field 'mContractEditText'",
            AppCompatEditText.class );
    target.mUnitSpinner =
        Utils.findRequiredViewAsType( source,
            R.id.unit_spinner,
            "field 'mUnitSpinner'",
            Spinner.class );
    target.mDateHarvestEditText =
        Utils.findRequiredViewAsType( source,
            R.id.date_harvest_editText,
            "field 'mDateHarvestEditText'",
            AppCompatEditText.class );
    target.mPersonHarvestEditText =
        Utils.findRequiredViewAsType( source,
            R.id.person_harvest_editText,
            "field 'mPersonHarvestEditText'",
            AppCompatEditText.class );
    target.mQuantityHarvestEditText =
        Utils.findRequiredViewAsType( source,
            R.id.quantity_harvest_editText,
            "field 'mQuantityHarvestEditText'",
            AppCompatEditText.class );
    target.mCommentEditText =
        Utils.findRequiredViewAsType( source,
            R.id.comment_editText,
            "field 'mCommentEditText'",
            AppCompatEditText.class );
    // Only the method is bound for the save button; the activity has no field for it.
    view = Utils.findRequiredView( source,
        R.id.save_button,
        "method 'registryStamp'" );
    saveButtonView = view;
    // Debouncing drops a repeat tap that comes before the first is handled, so one quick double
    // tap sends one request.
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override public void doClick( View p0 )
      {
        target.registryStamp();
      }
    } );
  }

  @Override @CallSuper public void unbind()
  {
    RegistryStampActivity target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.mLandNameTextView = null;
    target.mCodeEditText = null;
    target.mDateEditText = null;
    target.mNumTraceEditText = null;
    target.mQuantityEditText = null;
    target.mProductEditText = null;
    target.mContractEditText = null;
    target.mUnitSpinner = null;
    target.mDateHarvestEditText = null;
    target.mPersonHarvestEditText = null;
    target.mQuantityHarvestEditText = null;
    target.mCommentEditText = null;

    // Clearing the listener releases the anonymous class that holds the activity.
    saveButtonView.setOnClickListener( null );
    saveButtonView = null;
  }
}
