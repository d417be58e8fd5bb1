/*
 * Lets a user fill in and submit a new contract, or shows a read-only view of a Contract passed as
 * the "contract" intent extra. onCreate takes one of two paths. With a contract it fills the
 * fields from it and hides the submit button and terms row. Otherwise it asks the server for a
 * contract code and fills the cooperative fields from the application's user and company profile.
 * Both date pickers report to onDateSet, and the isStartDate flag, set just before each picker
 * opens, decides which date is stored. submitContract checks the input, posts the contract through
 * RetrofitAPI behind a progress dialog, and finishes with RESULT_OK on success.
 */
package com.welromex.content.ui.bigdatatrace.contract;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Contract;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contract creation for HTX, or details of an existing contract passed in the intent.
 */
public class CreateContractActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * ButterKnife.bind in onCreate fills these views, so no code may touch them before that call.
     */
    @BindView(R.id.contract_code_textView) TextView mCodeTextView;
    @BindView(R.id.htx_textView) TextView mHtxTextView;
    @BindView(R.id.code_htx_textView) TextView mHtxCodeTextView;
    @BindView(R.id.company_code_textView) TextView mCompanyCodeTextView;
    @BindView(R.id.name_textView) TextView mNameTextView;
    @BindView(R.id.start_textView) TextView mStartTextView;
    @BindView(R.id.end_textView) TextView mEndTextView;
    @BindView(R.id.value_textView) TextView mValueTextView;
    @BindView(R.id.contract_value_label) TextView mContractValueLabel;
    @BindView(R.id.privacy_checkBox) CheckBox mPrivacyCheckBox;
    @BindView(R.id.submit_contract_button) Button mSubmitButton;
    @BindView(R.id.privacy_view) View mPrivacyView;

    /**
     * Both dates start null; getContractCode sets mStartDate to today, and submitContract refuses
     * to send while either date is null.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * The value entered in chooseValue; 0.0 means no value was given, and it is sent to the server
     * as is.
     */
    private double mValue = 0.0;
    /**
     * Tells onDateSet which date to write. chooseStartDate sets it to true and chooseEndDate to
     * false, each right before its picker opens.
     */
    private boolean isStartDate = true;

    /**
     * showProgressDialog creates this on first use and reuses it for every later submission.
     */
    private ACProgressFlower mACProgressFlower;

    /**
     * Non-null only when the screen was opened with a "contract" extra, which switches it to
     * read-only details.
     */
    private Contract mContract = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contract);
        // Binding must come first, because showContractInfo, getContractCode and showHTXInfo below
        // all write to the bound views.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (getIntent() != null) {
                String title = getIntent().getStringExtra("title");

                // The "title" extra is placed after a fixed prefix in the action bar title; the
                // details path below replaces it with a different prefix.
                getSupportActionBar().setTitle(String.format("Ký %s", title));
            }
        }

        if (getIntent() != null) {
            mContract = getIntent().getExtras().getParcelable("contract");

            // An existing contract takes the details path and returns early, so no code is
            // requested and the create-mode start date is never set.
            if (mContract != null) {
                String title = getIntent().getStringExtra("title");
                getSupportActionBar().setTitle(String.format("Chi tiết %s", title));
                showContractInfo();
                return;
            }
        }

        // Create mode: the code request runs asynchronously, while the cooperative fields, which
        // do not depend on it, are filled at once.
        getContractCode();

        showHTXInfo();
    }

    /**
     * Fills every field from mContract, reusing showHTXInfo for the cooperative data, and hides
     * the submit button and terms row so this screen cannot submit.
     */
    private void showContractInfo() {
        mCodeTextView.setText(mContract.code);

        showHTXInfo();

        String start;

        // Server dates in yyyy-MM-dd form are shown as dd/MM/yyyy; if a date does not parse, the
        // raw string is shown instead of failing.
        try {
            start = Utils.formatDateString(mContract.start_date, "yyyy-MM-dd", "dd/MM/yyyy");
        }
        catch (Exception e) {
            start = mContract.start_date;
        }

        mStartTextView.setText(start);

        String end;

        try {
            end = Utils.formatDateString(mContract.end_date, "yyyy-MM-dd", "dd/MM/yyyy");
        }
        catch (Exception e) {
            end = mContract.end_date;
        }

        mEndTextView.setText(end);

        // A value of exactly "0" counts as undetermined and gets a placeholder text; any other
        // value is formatted and followed by the application's currency unit.
        if (mContract.contract_value.equalsIgnoreCase("0"))
            mValueTextView.setText("Chưa xác định");
        else
            mValueTextView.setText(mContract.getContractValueFormated() + " " + NailSpaApplication.getInstance().mCurrencyUnit);

        mSubmitButton.setVisibility(View.GONE);
        mPrivacyView.setVisibility(View.GONE);
    }

    /**
     * Asks the server for a new contract code. Each run, including retries, first resets the start
     * date to today and shows "..." in the code field, which submitContract treats like an empty
     * code.
     */
    private void getContractCode() {
        mStartDate = Calendar.getInstance().getTime();
        mStartTextView.setText(Utils.formatDateString(mStartDate, "dd-MM-yyyy"));
        mStartTextView.setTextColor(ContextCompat.getColor(this, com.welromex.pikup.R.color.textPrimary));

        mCodeTextView.setText("...");

        RetrofitAPI.getInstance(this).getContractCode().enqueue(new Callback<RetrofitAPI.ResponseCode>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.ResponseCode> call, @NonNull Response<RetrofitAPI.ResponseCode> response) {
                // The code is accepted only if the HTTP call succeeds, the body reports success
                // and the code is non-null; every other outcome, network failure included, goes to
                // getContractCodeError.
                if (response.isSuccessful() && response.body().success && response.body().code != null)
                    mCodeTextView.setText(response.body().code);
                else
                    getContractCodeError();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.ResponseCode> call, @NonNull Throwable t) {
                getContractCodeError();
            }
        });
    }

    /**
     * Clearing the field makes submitContract block. The yes/no dialog's confirm button calls
     * getContractCode again, so the user can retry as often as needed.
     */
    private void getContractCodeError() {
        mCodeTextView.setText("");
        Utils.showDialogYesNo(CreateContractActivity.this, "Lỗi tạo mã hợp đồng", "Không thể lấy mã hợp đồng từ máy chủ. Bạn có muốn thử lại không?",
                (dialog, which) -> getContractCode());
    }

    /**
     * Takes the cooperative name, business code and representative from the application's current
     * user; submitContract later sends the representative shown here as the contract name.
     */
    private void showHTXInfo() {
        mHtxTextView.setText(NailSpaApplication.getInstance().getUser_2().coop_name);
        mHtxCodeTextView.setText(NailSpaApplication.getInstance().getUser_2().coop_business_code);
        mNameTextView.setText(NailSpaApplication.getInstance().getUser_2().representative);
        mContractValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("contract_value"));

        String companyCode = NailSpaApplication.getInstance().getCompanyProfile().business_code;
        // A null company business code leaves the field with its layout text.
        if (companyCode != null)
            mCompanyCodeTextView.setText(companyCode);
    }

    /**
     * Checks start date, end date, the terms checkbox, then the contract code, in that order. The
     * first failure shows a dialog and stops, and a missing code also starts a new code request.
     */
    @OnClick(R.id.submit_contract_button)
    public void submitContract() {
        if (mStartDate == null) {
            Utils.showDialog(CreateContractActivity.this, "", "Vui lòng chọn ngày bắt đầu hợp động", null);
            return;
        }

        if (mEndDate == null) {
            Utils.showDialog(CreateContractActivity.this, "", "Vui lòng chọn ngày kết thúc hợp động", null);
            return;
        }

        if (!mPrivacyCheckBox.isChecked()) {
            Utils.showDialog(CreateContractActivity.this, "", "Bạn chưa đồng ý các điều khoản của hợp đồng. Vui xem các điều khoản của hợp đồng!", null);
            return;
        }

        // "..." means the request started by getContractCode has not answered yet; an empty field
        // means it failed.
        if (mCodeTextView.getText().toString().trim().isEmpty() || mCodeTextView.getText().toString().equalsIgnoreCase("...")) {
            Utils.showDialog(CreateContractActivity.this, "", "Không lấy được mã hợp đồng từ  máy chủ. Vui lòng thử lại!", null);
            getContractCode();
            return;
        }


        // The non-cancelable progress dialog covers the screen while the request runs; both the
        // success and error paths dismiss it.
        showProgressDialog();

        // Sends the user id, the displayed code, today's date, the representative name, the start
        // and end dates as yyyy-MM-dd, mValue, and a trailing 0.
        RetrofitAPI.getInstance(this).addContract(NailSpaApplication.getInstance().getUser_2().getId(), mCodeTextView.getText().toString(),
                Utils.formatDateString(Calendar.getInstance().getTime(), "yyyy-MM-dd"),   // Current date
                mNameTextView.getText().toString(), Utils.formatDateString(mStartDate, "yyyy-MM-dd"), Utils.formatDateString(mEndDate, "yyyy-MM-dd"),
                mValue, 0).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // The activity returns RESULT_OK and closes only after the user dismisses the
                // success dialog.
                if (response.isSuccessful() && response.body().success) {
                    dismissProgressDialog();
                    Utils.showDialog(CreateContractActivity.this, "Đăng ký hợp đồng thành công", "Vui lòng đợi chúng tôi xác nhận hợp đồng của bạn!",
                            (dialog, which) -> {
                        CreateContractActivity.this.setResult(RESULT_OK);
                        CreateContractActivity.this.finish();
                    });
                }
                else
                    addContractError();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                addContractError();
            }
        });
    }

    /**
     * Shared by the unsuccessful-response and network-failure paths; it shows the error dialog,
     * then hides the progress dialog.
     */
    final void addContractError() {
        Utils.showDialog(CreateContractActivity.this, "Lỗi tạo hợp đồng", "Có lỗi khi tạo hợp đồng của bạn, vui lòng thử lai sau!", null);
        dismissProgressDialog();
    }

    /**
     * Opens at the current start date, or today if none is set. Earlier days are blocked, and once
     * an end date exists, later days are too, so the start cannot follow the end.
     */
    @OnClick(R.id.start_textView)
    public void chooseStartDate() {
        Calendar initDate = Calendar.getInstance();
        if (mStartDate != null)
            initDate.setTime(mStartDate);
        else
            initDate.add(Calendar.DAY_OF_MONTH, 0);

        DatePickerDialog confirmDatePickerDialog = DatePickerDialog.newInstance(this, initDate.get(Calendar.YEAR),
                initDate.get(Calendar.MONTH), initDate.get(Calendar.DAY_OF_MONTH));

        confirmDatePickerDialog.setTitle("Chọn ngày bắt đầu");
        // Must be set before the picker shows, because onDateSet uses it to decide where the
        // chosen date goes.
        isStartDate = true;
        confirmDatePickerDialog.setMinDate(Calendar.getInstance());

		if (mEndDate != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(mEndDate);

			confirmDatePickerDialog.setMaxDate(c);
		}

        confirmDatePickerDialog.setCancelable(true);
        confirmDatePickerDialog.setCancelText("Đóng");
        confirmDatePickerDialog.setOkText("Chọn");
        confirmDatePickerDialog.show(getFragmentManager(), "choose_a_date");
    }

    /**
     * Opens at the current end date, or today if none is set. The minimum is the start date, or
     * now when there is none, so the end cannot come before the start.
     */
    @OnClick(R.id.end_textView)
    public void chooseEndDate() {
        Calendar initDate = Calendar.getInstance();
        if (mEndDate != null)
            initDate.setTime(mEndDate);
        else
            initDate.add(Calendar.DAY_OF_MONTH, 0);

        DatePickerDialog confirmDatePickerDialog = DatePickerDialog.newInstance(CreateContractActivity.this, initDate.get(Calendar.YEAR),
                initDate.get(Calendar.MONTH), initDate.get(Calendar.DAY_OF_MONTH));

        confirmDatePickerDialog.setTitle("Chọn ngày kết thúc");
        isStartDate = false;

        Calendar c = Calendar.getInstance();

        if (mStartDate != null)
            c.setTime(mStartDate);

        confirmDatePickerDialog.setMinDate(c);
        confirmDatePickerDialog.setCancelable(true);
        confirmDatePickerDialog.setCancelText("Đóng");
        confirmDatePickerDialog.setOkText("Chọn");
        confirmDatePickerDialog.show(getFragmentManager(), "choose_a_date");
    }

    /**
     * An empty or "0" entry resets mValue to 0.0 and shows the optional-entry hint; any other
     * entry is parsed and shown with the currency unit. The negative button leaves mValue as it
     * was.
     */
    @OnClick(R.id.value_textView)
    public void chooseValue() {
        new MaterialDialog.Builder(CreateContractActivity.this)
                .title(NailSpaApplication.getInstance().getStringTranslated("contract_value_title"))
                .content(NailSpaApplication.getInstance().getStringTranslated("contract_value_description"))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText("Xác nhận")
                .negativeText("Nhập sau")
                .onNegative((dialog, which) -> {

                })
                .input(null, null, false, (dialog, input) -> {
                    if (input.toString().trim().isEmpty() || input.toString().trim().equalsIgnoreCase("0")) {
                        mValue = 0.0;
                        mValueTextView.setText("Nhập giá trị (tùy chọn)");
                        mValueTextView.setBackgroundColor(ContextCompat.getColor(CreateContractActivity.this, com.welromex.pikup.R.color.textLightPrimary));
                    }
                    else {
                        // The input type is number-only, which keeps this parse to digit strings;
                        // a very long string parses to a large or infinite double rather than
                        // throwing.
                        mValue = Double.parseDouble(input.toString().trim());
                        mValueTextView.setText(Utils.formatNumber(mValue) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
                        mValueTextView.setTextColor(ContextCompat.getColor(CreateContractActivity.this, com.welromex.pikup.R.color.textPrimary));
                    }
                })
                .show();
    }

    /**
     * Shows the company profile's terms as HTML. The positive button ticks the checkbox that
     * submitContract requires; closing the dialog leaves the checkbox unchanged.
     */
    @OnClick(R.id.privacy_textView)
    public void viewPrivacy() {
        new MaterialDialog.Builder(CreateContractActivity.this)
                .title("Điều khoản hợp đồng")
                .content(Utils.fromHtml(NailSpaApplication.getInstance().getCompanyProfile().term))
                .positiveText("đồng ý")
                .negativeText("Đóng")
                .onPositive((dialog, which) -> mPrivacyCheckBox.setChecked(true))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from the current moment, so only year, month and day change and the time of day is
     * kept. Months are zero-based, as in Calendar: picking the 5th of March passes monthOfYear 2.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);

        if (isStartDate) {
            mStartDate = cal.getTime();
            mStartTextView.setText(Utils.formatDateString(mStartDate, "dd-MM-yyyy"));
            mStartTextView.setTextColor(ContextCompat.getColor(CreateContractActivity.this, com.welromex.pikup.R.color.textPrimary));
        }
        else {
            mEndDate = cal.getTime();
            mEndTextView.setText(Utils.formatDateString(mEndDate, "dd-MM-yyyy"));
            mEndTextView.setTextColor(ContextCompat.getColor(CreateContractActivity.this, com.welromex.pikup.R.color.textPrimary));
        }
    }

    /**
     * Builds the dialog on first use. It is shown only if it is not already visible and the
     * activity is not finishing, so repeated calls never stack dialogs.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(CreateContractActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();

            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing() && !isFinishing())
            mACProgressFlower.show();
    }

    /**
     * Does nothing while the activity is finishing; otherwise it hides the dialog if it exists and
     * is showing.
     */
    public void dismissProgressDialog() {
        if (isFinishing())
            return;

        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }

}
