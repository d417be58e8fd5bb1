/*
 * Shows one reservation to a manager and lets them confirm or cancel it while it is still waiting.
 * onCreate binds the views, sets translated labels and tints the icons, then takes the reservation
 * either as a parcel from the "content" extra or by id from "content_id" through requestContent.
 * Both paths store it in the shared reservation field and end in updateUI. onClick sends the
 * chosen status to the server, and on success it hands the id and new status back to the caller
 * through setResult and closes. One lazily built progress dialog is shared by both network calls.
 */
package com.welromex.content.ui.reservation.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationDetailManagementActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built on the first showProgressDialog call and reused for every later request, so its text
     * and colours are set only once.
     */
    private ACProgressFlower mACProgressFlower;

    /**
     * Container for the confirm and cancel buttons; updateUI hides it for any status other than 2.
     */
    private View layoutAction;
    private TextView tvStatus, tvDate, tvTime, tvAdult, tvChildren, tvNote, tvFullName, tvPhone, tvEmail;

    /**
     * Filled either from the intent parcel or from the detail response, then read by updateUI and
     * onClick.
     */
    private Reservation reservation;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation_detail_management);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.reservation_manager);
        }
        TextView tvTitleReservationDetail = findViewById(R.id.tv_title_reservation_detail);
        TextView tvTitleInfoContact = findViewById(R.id.tv_title_info_contact);
        TextView tvTitleStatus = findViewById(R.id.tv_title_status);
        TextView tvTitleDate = findViewById(R.id.tv_title_date);
        TextView tvTitleTime = findViewById(R.id.tv_title_time);
        TextView tvTitleAdult = findViewById(R.id.tv_title_adult);
        TextView tvTitleChildren = findViewById(R.id.tv_title_children);
        TextView tvTitleNote = findViewById(R.id.tv_title_note);
        TextView tvTitleFullName = findViewById(R.id.tv_title_full_name);
        TextView tvTitlePhone = findViewById(R.id.tv_title_phone);
        TextView tvTitleEmail = findViewById(R.id.tv_title_email);
        tvStatus = findViewById(R.id.tv_status);
        tvDate = findViewById(R.id.tv_date);
        tvTime = findViewById(R.id.tv_time);
        tvAdult = findViewById(R.id.tv_adult);
        tvChildren = findViewById(R.id.tv_children);
        tvNote = findViewById(R.id.tv_note);
        tvFullName = findViewById(R.id.tv_full_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);
        ImageView ivStatus = findViewById(R.id.iv_status);
        ImageView ivDate = findViewById(R.id.iv_date);
        ImageView ivTime = findViewById(R.id.iv_time);
        ImageView ivAdult = findViewById(R.id.iv_adult);
        ImageView ivChildren = findViewById(R.id.iv_children);
        ImageView ivNote = findViewById(R.id.iv_note);
        ImageView ivFullName = findViewById(R.id.iv_full_name);
        ImageView ivPhone = findViewById(R.id.iv_phone);
        ImageView ivEmail = findViewById(R.id.iv_email);
        Button bConfirm = findViewById(R.id.b_confirm);
        Button bCancel = findViewById(R.id.b_cancel);
        layoutAction = findViewById(R.id.layout_action);

        // Labels are looked up by key in the application's translated strings instead of being
        // taken from the layout resources.
        tvTitleReservationDetail.setText(NailSpaApplication.getInstance().getStringTranslated("rerservation_details"));
        tvTitleInfoContact.setText(NailSpaApplication.getInstance().getStringTranslated("information_and_contact"));
        tvTitleStatus.setText(NailSpaApplication.getInstance().getStringTranslated("status"));
        tvTitleDate.setText(NailSpaApplication.getInstance().getStringTranslated("date"));
        tvTitleTime.setText(NailSpaApplication.getInstance().getStringTranslated("time"));
        tvTitleAdult.setText(NailSpaApplication.getInstance().getStringTranslated("adults"));
        tvTitleChildren.setText(NailSpaApplication.getInstance().getStringTranslated("children"));
        tvTitleNote.setText(NailSpaApplication.getInstance().getStringTranslated("note"));
        tvTitleFullName.setText(NailSpaApplication.getInstance().getStringTranslated("full_name"));
        tvTitlePhone.setText(NailSpaApplication.getInstance().getStringTranslated("phone"));
        tvTitleEmail.setText(NailSpaApplication.getInstance().getStringTranslated("email"));
        bConfirm.setText(NailSpaApplication.getInstance().getStringTranslated("confirm"));
        bCancel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));

        // A single skin colour tints every row icon so the icons match the skin applied to the
        // toolbar.
        int iconColor = NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor();
        ivStatus.setColorFilter(iconColor);
        ivDate.setColorFilter(iconColor);
        ivTime.setColorFilter(iconColor);
        ivAdult.setColorFilter(iconColor);
        ivChildren.setColorFilter(iconColor);
        ivNote.setColorFilter(iconColor);
        ivFullName.setColorFilter(iconColor);
        ivPhone.setColorFilter(iconColor);
        ivEmail.setColorFilter(iconColor);

        bConfirm.setOnClickListener(this);
        bCancel.setOnClickListener(this);

        // A full "content" parcel takes priority over "content_id", because it can be shown
        // without a network call. getIntExtra returns -1 when the id extra holds no int, and -1 is
        // treated as invalid, so the screen closes. With neither extra the screen also closes
        // without showing anything.
        if (getIntent().hasExtra("content")) {
            reservation = getIntent().getParcelableExtra("content");
            updateUI();
        } else if (getIntent().hasExtra("content_id")) {
            int id = getIntent().getIntExtra("content_id", -1);
            if (id == -1) {
                finish();
            } else {
                requestContent(id);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the reservation by id while a blocking dialog is shown. A reply that is not usable
     * closes the screen without a message, and a network failure shows a toast and then closes.
     */
    private void requestContent(int id) {
        showProgressDialog();

        Call<Reservation.ResponseDetail> call = RetrofitAPI.getInstance(this).getDetailReservation(id);
        call.enqueue(new Callback<Reservation.ResponseDetail>() {
            @Override
            public void onResponse(Call<Reservation.ResponseDetail> call, Response<Reservation.ResponseDetail> response) {
                dismissProgressDialog();
                // The body must exist, report success and carry data; otherwise updateUI would
                // have no reservation to read.
                if (response.body() != null && response.body().success && response.body().data != null) {
                    reservation = response.body().data;
                    updateUI();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Reservation.ResponseDetail> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                Toast.makeText(ReservationDetailManagementActivity.this, "Cannot request", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * Maps the status code to a translated label: 0 cancelled, 1 confirmed, 2 waiting, 3 done. -1
     * and any other code leave the label empty.
     */
    private void updateUI() {
        String status = "";
        switch (reservation.reservation_status) {
            case -1:
                break;
            case 0:
                status = NailSpaApplication.getInstance().getStringTranslated("cancelled");
                break;
            case 1:
                status = NailSpaApplication.getInstance().getStringTranslated("confirmed");
                break;
            case 2:
                status = NailSpaApplication.getInstance().getStringTranslated("waiting");
                break;
            case 3:
                status = NailSpaApplication.getInstance().getStringTranslated("done");
                break;
        }
        tvStatus.setText(status);
        tvDate.setText(reservation.getReserveDate());
        // Only the first five characters of the start time are shown, so a value such as
        // "09:30:00" appears as "09:30".
        tvTime.setText(reservation.getFromTime().substring(0, 5));
        tvAdult.setText(String.valueOf(reservation.adults));
        tvChildren.setText(String.valueOf(reservation.children));
        tvNote.setText(reservation.getMessage());
        tvFullName.setText(reservation.mName);
        // Phone and email fall back to an empty string when null; the name is passed as it is.
        tvPhone.setText(reservation.mPhone != null ? reservation.mPhone : "");
        tvEmail.setText(reservation.mEmail != null ? reservation.mEmail : "");
        // Confirm/cancel actions are only offered while the reservation is waiting
        if (reservation.reservation_status != 2) {
            layoutAction.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tapped button to the status to send: confirm gives 1, cancel gives 0. Clicks from
     * any other view return before any request is made.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int status;
        switch (id) {
            case R.id.b_confirm:
                status = 1;
                break;
            case R.id.b_cancel:
                status = 0;
                break;
            default:
                return;
        }

        showProgressDialog();
        // This copy is captured by the callback, which stores it locally and reports it back to
        // the list screen.
        int finalStatus = status;
        RetrofitAPI.getInstance(this).confirmReservation(reservation.getId(), finalStatus).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                dismissProgressDialog();
                // The callback may arrive after the activity is gone; returning here avoids
                // calling setResult and finish on a destroyed activity.
                if (isDestroyed())
                    return;

                // On success the new status goes into the result intent with RESULT_OK, so the
                // list screen can update that row in place instead of reloading. If the body is
                // missing or unsuccessful, the dialog closes, the screen stays open and no message
                // is shown.
                if (response.body() != null && response.body().success) {
                    reservation.reservation_status = finalStatus;
                    Intent data = new Intent();
                    data.putExtra("id", reservation.getId());
                    data.putExtra("reservation_status", finalStatus);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                // After a network failure the screen stays open, so the user can tap the button
                // again.
                Toast.makeText(ReservationDetailManagementActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds the dialog once and makes it non-cancelable, so the user cannot dismiss it while a
     * request is running. It is not shown again if it is already visible or the activity is
     * finishing.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing() && !isFinishing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise it closes the dialog only if it
     * exists and is showing.
     */
    public void dismissProgressDialog() {
        if (isFinishing())
            return;
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
