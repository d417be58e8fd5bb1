/*
 * Shows the registration record of the land held in the application object and lets the user
 * request a batch of stamps for a harvest quantity. onCreate reads the land and two intent extras:
 * the number of stamps already made and the amount each stamp covers. showLandInfo then fills the
 * read-only fields, sets up the unit spinner and attaches a watcher that caps the harvest
 * quantity. The save button calls registryStamp, which checks the input, shows a progress dialog
 * and posts the request; the response either closes the screen after a success dialog or goes to
 * registryError. mLand, mQuantity, mTotalTem and mKyPerTem are shared between these steps and are
 * set only in onCreate and showLandInfo.
 */
package com.welromex.content.ui.bigdatatrace;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistryStampActivity extends AppCompatActivity implements
    DatePickerDialog.OnDateSetListener
{
  @BindView( R.id.name_textView ) TextView mLandNameTextView;
  @BindView( R.id.title_editText ) AppCompatEditText mCodeEditText;
  @BindView( R.id.date_editText ) AppCompatEditText mDateEditText;
  @BindView( R.id.num_trace_editText ) AppCompatEditText mNumTraceEditText;
  @BindView( R.id.quantity_editText ) AppCompatEditText mQuantityEditText;
  @BindView( R.id.products_editText ) AppCompatEditText mProductEditText;
  @BindView( R.id.contract_editText ) AppCompatEditText mContractEditText;
  @BindView( R.id.unit_spinner ) Spinner mUnitSpinner;
  @BindView( R.id.date_harvest_editText ) AppCompatEditText mDateHarvestEditText;
  @BindView( R.id.person_harvest_editText ) AppCompatEditText mPersonHarvestEditText;
  @BindView( R.id.quantity_harvest_editText ) AppCompatEditText mQuantityHarvestEditText;
  @BindView( R.id.comment_editText ) AppCompatEditText mCommentEditText;

  /**
   * Fragment tag used when the date picker is shown.
   */
  private static final String TAG_DATE_PICKER = "DatePickerDialog";

  /**
   * Land currently selected in the application; if it is null at creation, no field is filled and
   * registryStamp refuses to send.
   */
  private Land mLand;
  private ACProgressFlower mACProgressFlower;
  /**
   * mQuantity is the planted quantity from the registration and mKyPerTem the amount covered by
   * one stamp; the 1.0 default keeps the quantity check from dividing by zero when no extra is
   * given.
   */
  private double mQuantity = 0, mKyPerTem = 1.0;
  /**
   * Number of stamps already generated for this land, read from the TOTAL_TEM extra.
   */
  private int mTotalTem = 0;

  /**
   * Intent extra keys read in onCreate, as an int stamp count and a double amount per stamp.
   */
  public static final String TOTAL_TEM = "total_tem";
  public static final String KG_PER_TEM = "kg_per_tem";

  @Override protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_registry_stamp );
    ButterKnife.bind( this );

    Toolbar toolbar = findViewById( R.id.toolbar );
    setSupportActionBar( toolbar );
    Utils.applySkinFromServer( this, toolbar, null );
    if ( getSupportActionBar() != null )
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled( true );
      getSupportActionBar().setDisplayShowHomeEnabled( true );
    }

    // Returning here leaves the form empty and the extras unread; registryStamp checks mLand again
    // before sending.
    mLand = NailSpaApplication.getInstance().mLand;
    if(mLand == null) return;

    // total tem
    if ( getIntent() != null )
    {
      // Missing extras fall back to zero stamps and one unit per stamp.
      mTotalTem = getIntent().getIntExtra( TOTAL_TEM, 0 );
      mKyPerTem = getIntent().getDoubleExtra( KG_PER_TEM, 1 );
    }

    showLandInfo();
  }

  @Override public boolean onOptionsItemSelected( MenuItem item )
  {
    switch ( item.getItemId() )
    {
      // The toolbar's up arrow just closes this screen.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected( item );
  }

  private void showLandInfo()
  {
    mLandNameTextView.setText( mLand.name );
    mCodeEditText.setText( mLand.data.btProductRegistration.code_verify );
    mDateEditText.setText( mLand.data.btProductRegistration.registration_date );
    mNumTraceEditText.setText( String.valueOf( mLand.data.btProductRegistration.number_reg ) );
    mQuantityEditText.setText( mLand.data.btProductRegistration.planting_quantity + " "
        + mLand.data.btProductRegistration.planting_unit_string );
    mProductEditText.setText( mLand.data.btProductRegistration.getName() );
    mContractEditText.setText( mLand.data.btProductRegistration.contract_code );

    // mat hang
    mQuantity = Double.parseDouble( mLand.data.btProductRegistration.planting_quantity );
    // registryStamp sends the spinner position, not the text, as the unit, so the order of this
    // array decides which number goes out; position 0 is the placeholder.
    String[] units = { "---", "kg", "tấn", "ml", "lít", "gr" };
    ArrayAdapter<String> typeAdapter = new ArrayAdapter<>( this,
        R.layout.default_spinner_item_padding_5dp, units );
    typeAdapter.setDropDownViewResource( R.layout.default_spinner_dropdown_item );
    mUnitSpinner.setAdapter( typeAdapter );
    // Posting runs the selection on a later pass of the UI thread, after the spinner has its
    // adapter. The registration's unit is matched without regard to case; on a match the spinner
    // moves there and is locked, otherwise it stays on the placeholder at position 0 and stays
    // editable.
    mUnitSpinner.post( ( ) -> {
      int i = 0;
      for ( String unit : units )
      {
        if ( unit.toLowerCase()
            .equalsIgnoreCase( mLand.data.btProductRegistration.planting_unit_string ) )
        {
          mUnitSpinner.setSelection( i );
          mUnitSpinner.setEnabled( false );
          break;
        }
        i++;
      }
    } );

    // ngay thu
    mDateHarvestEditText.setText( Utils.getDateTimeNowWithFormat( "dd/MM/yyyy" ) );
    mDateHarvestEditText.setEnabled( false );

    // sl thu
    mQuantityHarvestEditText.addTextChangedListener( new TextWatcher()
    {
      @Override public void onTextChanged( CharSequence s, int start, int before, int count )
      {
        // Text that is not a number, including an empty field, makes parseDouble throw and is
        // ignored here.
        try
        {
          Double mQuantityNow = Double.parseDouble( mQuantityHarvestEditText.getText()
              .toString() ) + mTotalTem * mKyPerTem;
          if ( mQuantityNow > mQuantity )
          {
            Double quantityAllow = mQuantity - mTotalTem * mKyPerTem;
            Utils.showDialog( RegistryStampActivity.this,
                "Vượt mức sản lượng dự kiến",
                String.format(
                    "Bạn đã sinh %d tem. Bạn chỉ được sinh tối đa %d tem mới, cho %d Kg.",
                    mTotalTem, (int) ( mQuantity / mKyPerTem - mTotalTem ), (long) Math.floor(
                        quantityAllow ) ),
                null );
            // Setting the text fires this watcher again; the new value is at most the limit, so the
            // check is not true a second time and the loop stops.
            mQuantityHarvestEditText.setText( String.valueOf( (long) Math.floor( quantityAllow ) ) );
          }
        } catch ( Exception e )
        {
          e.printStackTrace();
        }
      }

      @Override public void beforeTextChanged( CharSequence s, int start, int count, int after )
      {

      }

      @Override public void afterTextChanged( Editable s )
      {

      }
    } );
  }

  /**
   * Checks both the quantity and the date before returning, so each bad field gets its error at
   * once; nothing is sent while either is wrong or no land is loaded.
   */
  @OnClick( R.id.save_button ) public void registryStamp()
  {
    boolean isValid = true;
    // quantity
    if ( mQuantityHarvestEditText.getText().toString().trim().isEmpty() )
    {
      mQuantityHarvestEditText.setError( "Nhập sản lượng dự định thu hoạch" );
      isValid = false;
    }
    // date
    String dateHarvest = "";
    // The shown date is converted from day/month/year to year/month/day for the request; if the
    // conversion throws, dateHarvest stays empty and the date field gets the error below.
    try
    {
      dateHarvest = Utils.formatDateString( mDateHarvestEditText.getText().toString().trim(),
          "dd/MM/yyyy", "yyyy/MM/dd" );
    } catch ( Exception ignore )
    {
    }
    if ( dateHarvest.isEmpty() )
    {
      mDateHarvestEditText.setError( "Ngày không hợp lệ" );
      isValid = false;
    }

    if ( !isValid || mLand == null )
    {
      return;
    }

    // show progress
    showProgressDialog();
    // registry
    RetrofitAPI.getInstance( RegistryStampActivity.this )
        .regGenerateStamp( mLand.data.btProductRegistration.id,
            mQuantityHarvestEditText.getText().toString(), mUnitSpinner.getSelectedItemPosition(),
            dateHarvest, mCommentEditText.getText().toString(),
            mPersonHarvestEditText.getText().toString() )
        .enqueue( new Callback<RetrofitAPI.Response>()
        {
          @Override public void onResponse( @NonNull Call<RetrofitAPI.Response> call,
                                            @NonNull Response<RetrofitAPI.Response> reponse )
          {
            // Success needs both an HTTP success and the body's success flag; only then is the
            // server's message shown, with the dialog's listener finishing the activity.
            if ( reponse.isSuccessful() )
            {
              if ( reponse.body().success )
              {
                dismissProgressDialog();
                // show message congratulation
                Utils.showDialog( RegistryStampActivity.this,
                    NailSpaApplication.getInstance().getStringTranslated( "congratulations" ),
                    reponse.body().message, ( dialog, which ) -> finish() );
              } else
              {
                // The server's message is shown when present; otherwise registryError falls back
                // to the translated retry text.
                if ( reponse.body() != null && reponse.body().message != null )
                {
                  registryError( reponse.body().message );
                } else
                {
                  registryError( null );
                }
              }
            } else
            {
              registryError( null );
            }
          }

          @Override public void onFailure( @NonNull Call<RetrofitAPI.Response> call,
                                           @NonNull Throwable t )
          {
            // Network or parsing failures end the same way as a rejected request.
            registryError( null );
          }
        } );
  }

  /**
   * Shared end of each failed attempt: hides the progress dialog, then shows the given message, or
   * a generic retry message when it is null.
   */
  final void registryError( String message )
  {
    dismissProgressDialog();
    Utils.showDialog( RegistryStampActivity.this,
        NailSpaApplication.getInstance().getStringTranslated( "sorry" ), message == null
            ? NailSpaApplication.getInstance().getStringTranslated( "please_try_again" )
            : message, null );
  }

  /**
   * Opens the date picker at the given date, or at today when it is null; the picked date comes
   * back through onDateSet.
   */
  private void showDatePicker( Date date )
  {
    Calendar calendar = Calendar.getInstance();
    if ( date != null )
    {
      calendar.setTime( date );
    }
    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance( this,
        calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ),
        calendar.get( Calendar.DAY_OF_MONTH ) );
    datePickerDialog.setCancelText( R.string.cancel );
    datePickerDialog.setTitle(
        NailSpaApplication.getInstance().getStringTranslated( "execution_date" ) );
    datePickerDialog.setCancelable( true );
    Calendar now = Calendar.getInstance();
    if ( !mDateHarvestEditText.getText().toString().trim().isEmpty() )
    {
      now.setTime( Utils.getDate( mDateHarvestEditText.getText().toString().trim(), "dd/MM/yyyy" ) );
    }

    datePickerDialog.show( getFragmentManager(), TAG_DATE_PICKER );
  }

  /**
   * The picker gives a zero-based month, so it is incremented before formatting: day 5 of month 0
   * is shown as 05/01 followed by the year. Focus then moves to the quantity field.
   */
  @Override public void onDateSet( DatePickerDialog view, int year, int monthOfYear, int dayOfMonth )
  {
    mDateHarvestEditText.setText(
        String.format( Locale.getDefault(), "%02d/%02d/%d", dayOfMonth, ++monthOfYear, year ) );
    mQuantityHarvestEditText.requestFocus();
  }

  /**
   * Builds the dialog once and reuses it; the isShowing check stops a second call from showing it
   * twice, and nothing is shown while the activity is finishing.
   */
  public void showProgressDialog()
  {
    if ( !isFinishing() )
    {
      if ( mACProgressFlower == null )
      {
        // 100: clockwise direction
        mACProgressFlower = new ACProgressFlower.Builder( this ).direction( 100 )
            .themeColor( Color.WHITE )
            .text(
                NailSpaApplication.getInstance().getStringTranslated( "please_wait" ) + "..." )
            .textSize( (int) getResources().getDimension( R.dimen.progress_dialog_text_size ) )
            .fadeColor( Color.DKGRAY )
            .build();
        // Not cancellable, so it cannot be dismissed while the request is still running.
        mACProgressFlower.setCancelable( false );
      }

      if ( !mACProgressFlower.isShowing() )
      {
        mACProgressFlower.show();
      }
    }
  }

  /**
   * Does nothing when the dialog was never built or the activity is finishing.
   */
  public void dismissProgressDialog()
  {
    if ( !isFinishing() )
    {
      if ( mACProgressFlower != null )
      {
        mACProgressFlower.dismiss();
      }
    }
  }
}
