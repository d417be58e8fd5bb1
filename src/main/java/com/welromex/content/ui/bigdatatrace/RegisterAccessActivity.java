/*
 * Fills in and submits a product registration for the land already held in the application object.
 * onCreate binds the views, shows the land, sets up the unit list and date fields, and starts
 * loading the product and contract choices. Picking a product resets the procedure, pre-fills
 * quantity, unit and harvest date, and loads that product's procedures. The selection listeners
 * keep mProduct, mContract and mProcedure in step with the boxes, and save checks them and the
 * dates before posting everything as a multipart form. A success shows the server's message and
 * closes with RESULT_OK; a failure enables saving again.
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Contract;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.content.ui.bigdatatrace.object.Procedure;
import com.welromex.content.ui.bigdatatrace.object.ProductLand;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Calendar;
import java.util.Locale;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the land kept in NailSpaApplication.mLand for traceability: the product planted, its
 * contract and farming procedure, the stamps wanted, the planting and harvest dates and the planted
 * quantity.
 */
public class RegisterAccessActivity extends AppCompatActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; none of these can be used before that call.
     */
    @BindView(R.id.land_name_textView) TextView mLandNameTextView;
    @BindView(R.id.verify_code_textView) TextView mCodeTextView;
    @BindView(R.id.product_label) TextInputLayout mProductLabel;
    @BindView(R.id.product_autoComplete) InstantAutoComplete mProductAutoComplete;
    @BindView(R.id.contract_label) TextInputLayout mContractLabel;
    @BindView(R.id.contract_editText) InstantAutoComplete mContractAutoComplete;
    @BindView(R.id.procedure_label) TextInputLayout mProcedureLable;
    @BindView(R.id.procedure_autoComplete) InstantAutoComplete mProcedureAutoComplete;
    @BindView(R.id.amount_label) TextInputLayout mAmountLabel;
    @BindView(R.id.amount_editText) EditText mAmountEditText;
    @BindView(R.id.date_label) TextInputLayout mDateLabel;
    @BindView(R.id.date_editText) EditText mDateEditText;
    @BindView(R.id.harvest_date_label) TextInputLayout mHarvestLabel;
    @BindView(R.id.harvest_date_editText) EditText mHarvestEditText;
    @BindView(R.id.quantity_label) TextInputLayout mQuantityLabel;
    @BindView(R.id.quantity_editText) EditText mQuantityEditText;
    @BindView(R.id.unit_spinner) Spinner mUnitSpinner;
    @BindView(R.id.focus_editText) EditText mFocusEditText;
    @BindView(R.id.save_button) Button mSaveButton;

    // Positions are the unit values sent, as in RegistryStampActivity.
    private static final String[] UNITS = {"---", "kg", "tấn", "ml", "lít", "gr"};

    /**
     * The choices below are set only by picking from a list (or, for mProcedure, by a single-entry
     * procedure list); typed text alone leaves them unchanged.
     */
    private Land mLand;
    private ProductLand mProduct;
    /**
     * Optional: save sends an empty contract code when none was picked.
     */
    private Contract mContract;
    private Procedure mProcedure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_access);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The land is read from the application object, not the intent; with none there is nothing
        // to register, so the screen closes.
        mLand = NailSpaApplication.getInstance().mLand;
        if (mLand == null) {
            finish();
            return;
        }
        mLandNameTextView.setText(mLand.name);
        mCodeTextView.setText(mLand.code);

        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(this, R.layout.default_spinner_item_padding_5dp, UNITS);
        unitAdapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
        mUnitSpinner.setAdapter(unitAdapter);

        // The planting date starts at today; neither date field takes focus, so a tap opens the
        // picker instead of the keyboard.
        mDateEditText.setText(Utils.getDateTimeNowWithFormat("dd/MM/yyyy"));
        mDateEditText.setFocusable(false);
        mDateEditText.setOnClickListener(v -> pickDate(mDateEditText));
        mHarvestEditText.setFocusable(false);
        mHarvestEditText.setOnClickListener(v -> pickDate(mHarvestEditText));

        // Procedures depend on the product, so the old choice and its text are cleared before the
        // new list loads.
        mProductAutoComplete.setOnItemClickListener((parent, view, position, id) -> {
            mProduct = (ProductLand) parent.getItemAtPosition(position);
            mProcedure = null;
            mProcedureAutoComplete.setText("", false);
            // Quantity and unit start from the product's estimate; a unit beyond the UNITS list
            // leaves the spinner where it is.
            mQuantityEditText.setText(String.valueOf(mProduct.estimate_quantity));
            if (mProduct.estimate_unit < UNITS.length)
                mUnitSpinner.setSelection(mProduct.estimate_unit);
            // Recomputes the harvest from the current planting date and this product.
            showHarvestDate();
            loadProcedures();
        });
        mContractAutoComplete.setOnItemClickListener((parent, view, position, id) ->
                mContract = (Contract) parent.getItemAtPosition(position));
        mProcedureAutoComplete.setOnItemClickListener((parent, view, position, id) ->
                mProcedure = (Procedure) parent.getItemAtPosition(position));

        // Both lists load in parallel; until they arrive, the boxes offer no choices.
        loadProducts();
        loadContracts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadProducts() {
        RetrofitAPI.getInstance(this).getMstProductList().enqueue(new Callback<ProductLand.Response>() {
            @Override
            public void onResponse(@NonNull Call<ProductLand.Response> call, @NonNull Response<ProductLand.Response> response) {
                // A failed or empty reply leaves the product box without choices and shows no
                // message.
                if (!isFinishing() && response.isSuccessful() && response.body() != null && response.body().data != null)
                    mProductAutoComplete.setAdapter(new ArrayAdapter<>(RegisterAccessActivity.this,
                            android.R.layout.simple_dropdown_item_1line, response.body().data));
            }

            @Override
            public void onFailure(@NonNull Call<ProductLand.Response> call, @NonNull Throwable t) {
            }
        });
    }

    private void loadContracts() {
        // Only the contracts of the signed-in user are offered.
        RetrofitAPI.getInstance(this).getContractByUser(NailSpaApplication.getInstance().getUser_2().getId())
                .enqueue(new Callback<Contract.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<Contract.Response> call, @NonNull Response<Contract.Response> response) {
                        if (!isFinishing() && response.isSuccessful() && response.body() != null && response.body().data != null)
                            mContractAutoComplete.setAdapter(new ArrayAdapter<>(RegisterAccessActivity.this,
                                    android.R.layout.simple_dropdown_item_1line, response.body().data));
                    }

                    @Override
                    public void onFailure(@NonNull Call<Contract.Response> call, @NonNull Throwable t) {
                    }
                });
    }

    private void loadProcedures() {
        // Queries the procedures of the product chosen when the call starts.
        RetrofitAPI.getInstance(this).getProcessArableByProduct(mProduct.id).enqueue(new Callback<Procedure.Response>() {
            @Override
            public void onResponse(@NonNull Call<Procedure.Response> call, @NonNull Response<Procedure.Response> response) {
                if (isFinishing() || !response.isSuccessful() || response.body() == null || response.body().data == null)
                    return;
                mProcedureAutoComplete.setAdapter(new ArrayAdapter<>(RegisterAccessActivity.this,
                        android.R.layout.simple_dropdown_item_1line, response.body().data));
                // A lone procedure is selected automatically; setText with false fills the box
                // without filtering or opening the dropdown.
                if (response.body().data.size() == 1) {
                    mProcedure = response.body().data.get(0);
                    mProcedureAutoComplete.setText(mProcedure.toString(), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Procedure.Response> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * The expected harvest is the planting date plus the product's days of cultivation.
     */
    private void showHarvestDate() {
        if (mProduct == null)
            return;
        // A planting date that cannot be read leaves the calendar at today, and the harvest is
        // counted from there.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Utils.getDate(mDateEditText.getText().toString(), "dd/MM/yyyy"));
        } catch (Exception ignore) {
        }
        // For example, day 10 of a 31-day month plus 30 days of cultivation lands on day 9 of the
        // next month; Calendar rolls months and years over.
        calendar.add(Calendar.DAY_OF_MONTH, mProduct.days_of_cultivation);
        mHarvestEditText.setText(Utils.formatDateString(calendar.getTime(), "dd/MM/yyyy"));
    }

    private void pickDate(EditText editText) {
        // The picker opens on the date already in the field, or on today when that text cannot be
        // read.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Utils.getDate(editText.getText().toString(), "dd/MM/yyyy"));
        } catch (Exception ignore) {
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            // The picker's month counts from 0, so day 5 with month 2 is written 05/03 followed by
            // the year.
            editText.setText(String.format(Locale.getDefault(), "%02d/%02d/%d", day, month + 1, year));
            // A new planting date moves the harvest date; picking the harvest date by hand changes
            // only that field.
            if (editText == mDateEditText)
                showHarvestDate();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Converts the shown dd/MM/yyyy text to the yyyy/MM/dd form sent, e.g. 25/12 of year Y becomes
     * Y/12/25; a parse error marks the field and returns null, which stops save.
     */
    private String serverDate(EditText editText) {
        try {
            return Utils.formatDateString(editText.getText().toString().trim(), "dd/MM/yyyy", "yyyy/MM/dd");
        } catch (Exception e) {
            editText.setError("Ngày không hợp lệ");
            return null;
        }
    }

    /**
     * Checks every field before returning, so all problems are marked at once.
     */
    public void save() {
        boolean isValid = true;
        if (mProduct == null) {
            mProductAutoComplete.setError("Chọn sản phẩm");
            isValid = false;
        }
        if (mProcedure == null) {
            mProcedureAutoComplete.setError("Chọn quy trình canh tác");
            isValid = false;
        }
        if (mQuantityEditText.getText().toString().trim().isEmpty()) {
            mQuantityEditText.setError("Nhập sản lượng");
            isValid = false;
        }
        // Both dates are converted even after an earlier error, so each bad date gets its own
        // mark.
        String plantingDate = serverDate(mDateEditText);
        String harvestDate = serverDate(mHarvestEditText);
        if (!isValid || plantingDate == null || harvestDate == null)
            return;

        // Values go as text form parts; stamp_amount and planting_quantity are sent as typed after
        // trimming, only the quantity must be non-empty, and planting_unit is the spinner
        // position.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()))
                .addFormDataPart("land_id", String.valueOf(mLand.id))
                .addFormDataPart("mst_product_id", String.valueOf(mProduct.id))
                .addFormDataPart("process_arable_id", String.valueOf(mProcedure.id))
                .addFormDataPart("contract_code", mContract == null ? "" : mContract.code)
                .addFormDataPart("stamp_amount", mAmountEditText.getText().toString().trim())
                .addFormDataPart("planting_date", plantingDate)
                .addFormDataPart("estimate_harvest", harvestDate)
                .addFormDataPart("planting_quantity", mQuantityEditText.getText().toString().trim())
                .addFormDataPart("planting_unit", String.valueOf(mUnitSpinner.getSelectedItemPosition()))
                .build();
        // Disabled so a second tap cannot send the form twice while the request runs; only
        // saveError turns it back on.
        mSaveButton.setEnabled(false);
        RetrofitAPI.getInstance(this).addEditProductRegistration(body).enqueue(new Callback<RetrofitAPI.ResponseCode>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.ResponseCode> call, @NonNull Response<RetrofitAPI.ResponseCode> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    // Shows the code returned by the server, when present, behind the closing
                    // dialog.
                    if (response.body().code != null)
                        mCodeTextView.setText(response.body().code);
                    // Tells the caller a registration was saved; the dialog then closes the
                    // screen.
                    setResult(RESULT_OK);
                    Utils.showDialog(RegisterAccessActivity.this, NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                            response.body().message, (dialog, which) -> finish());
                } else {
                    // Passes the server's message when the body has one; saveError falls back to
                    // the generic retry text.
                    saveError(response.body() == null ? null : response.body().message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.ResponseCode> call, @NonNull Throwable t) {
                saveError(null);
            }
        });
    }

    private void saveError(String message) {
        // Re-enables saving so the user can correct fields and submit again; the dialog does
        // nothing when closed.
        mSaveButton.setEnabled(true);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), message == null
                ? NailSpaApplication.getInstance().getStringTranslated("please_try_again") : message, null);
    }
}
