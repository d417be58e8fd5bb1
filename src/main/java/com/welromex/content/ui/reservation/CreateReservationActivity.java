/*
 * Runs a multi-step flow for booking a reservation and sends it to the server at the end.
 * initStepList builds the step list from the company profile's reservation steps, or from five
 * fixed steps when the profile has none, and shows it as a horizontal row of indicators. nextStep
 * moves one step forward or back, or jumps to a given step, and swaps in the fragment for that
 * step on a back stack whose entries are named by step tag; steps with no fragment are skipped.
 * The user's choices live in public index and list fields that the getters turn into the selected
 * shop, date and room, and createReservation posts them as a multipart form and finishes with a
 * result on success.
 */
package com.welromex.content.ui.reservation;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Staff;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.ui.loyalty.SelectStaffFragment;
import com.welromex.content.ui.reservation.steps.ReservationServicesFragment;
import com.welromex.content.ui.reservation.steps.ReservationStaffFragment;
import com.welromex.content.ui.reservation.steps.Step1Fragment;
import com.welromex.content.ui.reservation.steps.Step2Fragment;
import com.welromex.content.ui.reservation.steps.Step3Fragment;
import com.welromex.content.ui.reservation.steps.Step4Fragment;
import com.welromex.content.ui.reservation.steps.Step5Fragment;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for every step fragment; all of these interfaces are met by the single
 * onFragmentInteraction(Uri) method below.
 */
public class CreateReservationActivity extends AppCompatActivity implements Step1Fragment.OnFragmentInteractionListener
        , Step2Fragment.OnFragmentInteractionListener
        , Step3Fragment.OnFragmentInteractionListener
        , Step4Fragment.OnFragmentInteractionListener
        , Step5Fragment.OnFragmentInteractionListener
        , ReservationServicesFragment.OnFragmentInteractionListener
        , ReservationStaffFragment.OnFragmentInteractionListener
        , SelectStaffFragment.OnFragmentInteractionListener {
    /**
     * Each step's tag is used both as the fragment tag and as the back-stack entry name, so a
     * step's fragment can be found again for reuse and popped back to by name.
     */
    private static String TAG_STEP_PEOPLE = "step_people";
    private static String TAG_STEP_SERVICES = "step_services";
    private static String TAG_STEP_DATE = "step_date";
    private static String TAG_STEP_ROOM = "step_room";
    private static String TAG_STEP_SHOP = "step_shop";
    private static String TAG_STEP_SUMMARY = "step_summary";

    private ACProgressFlower mACProgressFlower;

    /**
     * Index into mRooms; -1 means no room chosen, and getRoom then returns null.
     */
    public int mCurrentSelectedRoom = -1;
    public List<Table> mRooms = new ArrayList<>();

    /**
     * Index into mDateTimes; -1 means no date chosen, and getDateTime then returns null.
     */
    public int mCurrentDateSelected = -1;
    public List<Step2Fragment.DateTime> mDateTimes = new ArrayList<>();

    /**
     * Index into the application-wide shop list, not into mStaffs; -1 means no shop chosen.
     */
    public int mCurrentShopSelected = -1;
    public List<Staff> mStaffs = new ArrayList<>();

    public List<Service> mServices;

    public Step1Fragment mStep1Fragment;

    /**
     * Minutes added to the chosen start time to get the to_time sent by createReservation.
     */
    public int mTotalMinutes = 0;
    public float mAmount;
    /**
     * Step number (1-based) at which each kind of step was last shown; each stays 0 until nextStep
     * first shows that kind.
     */
    public int mServicesIndex = 0, mDateIndex = 0, mBranchIndex = 0, mRoomIndex = 0;

    /**
     * Steps shown in the indicator row, in order; entry i has step number i + 1 and its title is
     * also mTitles.get(i).
     */
    private List<StepReservation> mReservationSteps;
    @BindView(R.id.step_recyclerView)
    RecyclerView mStepRecyclerView;

    /**
     * Set once the services step has been shown and never cleared; while true, leaving from the
     * first step asks for confirmation.
     */
    private boolean isEdited = false;
    /**
     * True when the step list came from the company profile, which makes nextStep pick fragments
     * by type_name instead of by position.
     */
    private boolean isStepServer = false;
    public boolean isSelectPeople = false;
    /**
     * 1-based number of the step on screen; 0 until onCreate's first nextStep call.
     */
    private int mCurrentStep = 0;

    /**
     * Name of what is being created, used in the toolbar title and in the error messages of
     * createReservation.
     */
    public String mTitle;
    public List<String> mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reservation);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getIntent() != null & getIntent().getStringExtra("title") != null) {
            mTitle = getIntent().getStringExtra("title");
        } else {
            mTitle = getString(R.string.reservation);
        }
        // The translated "create_x" text is a format string whose placeholder receives mTitle.
        toolbar.setTitle(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x"), mTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Utils.applySkinFromServer(this, toolbar, null);

        // initStepList must run first, because nextStep reads mReservationSteps and the adapter;
        // nextStep(false) then moves mCurrentStep from 0 to 1 and shows the first step.
        initStepList();
        nextStep(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it steps back through the flow
        // rather than closing the screen at once.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the first step shown (the only entry on the back stack, which is also the case
        // when the steps before it have no fragment) leaves the screen, asking first only after
        // the services step has been reached. From any later step it goes back one step instead.
        if (mCurrentStep == 1 || getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            if (isEdited) {
                Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("do_you_want_to_discard_create_reservation"), (dialog, which) -> finish());
            } else {
                finish();
            }
        } else {
            nextStep(true);
        }
    }

    /**
     * Fills mTitles and mReservationSteps in parallel and attaches the indicator adapter; it is
     * called once, from onCreate.
     */
    private void initStepList() {
        mTitles = new ArrayList<>();
        mReservationSteps = new ArrayList<>();
        List<StepReservation> reservation_step = NailSpaApplication.getInstance().getCompanyProfile().reservation_step;
        if (reservation_step != null && !reservation_step.isEmpty()) {
            isStepServer = true;
            int currentStep = 1;
            for (StepReservation stepReservation : reservation_step) {
                // An "Adults and Child" step gets no screen: it only sets isSelectPeople and is
                // left out of the numbering, so the profile list [Adults and Child, Shop, Service]
                // gives Shop step 1 and Service step 2.
                if (stepReservation.type_name.equalsIgnoreCase("Adults and Child")) {
                    isSelectPeople = true;
                } else {
                    String title = getTitleByNameSpace(stepReservation.name);
                    mTitles.add(title);
                    stepReservation.step = currentStep;
                    stepReservation.titleString = title;
                    mReservationSteps.add(stepReservation);
                    currentStep++;
                }
            }
        } else {
            // With no steps in the profile, a fixed order is used: branch, services, date and
            // time, room, summary.
            String branch = NailSpaApplication.getInstance().getStringTranslated("branch");
            mTitles.add(getTitleByNameSpace(branch));
            String services = NailSpaApplication.getInstance().getStringTranslated("services");
            mTitles.add(getTitleByNameSpace(services));
            String date_time = NailSpaApplication.getInstance().getStringTranslated("date_time");
            mTitles.add(getTitleByNameSpace(date_time));
            String room = NailSpaApplication.getInstance().getStringTranslated("room");
            mTitles.add(getTitleByNameSpace(room));
            String summary = NailSpaApplication.getInstance().getStringTranslated("summary");
            // The summary title is the plain translated word, without the "select" prefix the
            // other titles get.
            mTitles.add(summary);

            // Each fixed step carries a drawable id, so the adapter uses that icon and never calls
            // getDefaultIcon; type_name stays unset on these objects.
            mReservationSteps.add(new StepReservation(1, branch, R.drawable.ic_step_shop, mTitles.get(0)));
            mReservationSteps.add(new StepReservation(2, services, R.drawable.ic_step_services, mTitles.get(1)));
            mReservationSteps.add(new StepReservation(3, date_time, R.drawable.ic_step_date, mTitles.get(2)));
            mReservationSteps.add(new StepReservation(4, room, R.drawable.ic_step_room, mTitles.get(3)));
            mReservationSteps.add(new StepReservation(5, summary, R.drawable.ic_step_summary, mTitles.get(4)));
        }
        // Horizontal, not reversed; the adapter is created after the lists are filled, since
        // getItemCount reads mReservationSteps.
        RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mStepRecyclerView.setLayoutManager(layoutManager);
        mStepRecyclerView.setHasFixedSize(true);
        mStepRecyclerView.setAdapter(new StepReserviationAdapter());
    }

    /**
     * Joins the translated "select" word with the parsed translation of the given name, for
     * example "Select" and "Services" give "Select Services".
     */
    private String getTitleByNameSpace(String nameSpace) {
        return String.format(Locale.getDefault(), "%s %s", NailSpaApplication.getInstance().getStringTranslated("select"), NailSpaApplication.getInstance().getStringTranslatedParse(nameSpace));
    }

    /**
     * mCurrentStep is 1-based and mTitles 0-based, so index mCurrentStep is the title of the step
     * after the current one; on step 1 it reads mTitles.get(1), the second step's title.
     */
    public String getNextTitleButton() {
        return String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("next"), mTitles.get(mCurrentStep));
    }

    /**
     * Returns null when the index is -1 or past the end of the application's shop list; otherwise
     * the entry is cast to Shop.
     */
    public Shop getShopSelected() {
        return mCurrentShopSelected >= 0 && mCurrentShopSelected < NailSpaApplication.getInstance().getShops().size() ? (Shop) NailSpaApplication.getInstance().getShops().get(mCurrentShopSelected) : null;
    }

    public Step2Fragment.DateTime getDateTime() {
        return mCurrentDateSelected >= 0 && mCurrentDateSelected < mDateTimes.size() ? mDateTimes.get(mCurrentDateSelected) : null;
    }

    public Table getRoom() {
        return mCurrentSelectedRoom >= 0 && mCurrentSelectedRoom < mRooms.size() ? mRooms.get(mCurrentSelectedRoom) : null;
    }

    public void nextStep(boolean back) {
        nextStep(back, 0);
    }

    /**
     * Moves to another step. When specific is above 0 it jumps straight to that step number
     * without custom animations, and back only decides whether the back stack is popped. Otherwise
     * back moves one step down and forward one step up, each with its own slide animations.
     */
    public void nextStep(boolean back, int specific) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (specific > 0) {
            mCurrentStep = specific;
        } else {
            if (back) {
                mCurrentStep--;
                // The four animations are enter, exit, pop-enter and pop-exit, so an entry added
                // while going back slides in from the left, and popping it later reverses that.
                transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right, com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left);
            } else {
                mCurrentStep++;
                transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left, com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right);
            }
        }
        Fragment fragment = null;
        String tag = "";
        // Server steps are looked up by their type_name; a type not listed here leaves fragment
        // null and the step is skipped below.
        if (isStepServer) {
            switch (mReservationSteps.get(mCurrentStep - 1).type_name) {
                // These steps are never added to mReservationSteps by initStepList, so this case
                // leaves the fragment null.
                case "Adults and Child":
                    break;
                case "Service":
                    tag = TAG_STEP_SERVICES;
                    // A fragment already known to the manager under this tag is reused, which
                    // keeps the choices it holds when the user returns to the step.
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step1Fragment.newInstance();
                    }
                    // Reaching the services step counts as an edit, so from now on leaving from
                    // the first step asks before discarding.
                    isEdited = true;
                    // Records that the services step sits at this step number for this list, which
                    // differs between server and fixed lists.
                    mServicesIndex = mCurrentStep;
                    break;
                case "Date Time":
                    tag = TAG_STEP_DATE;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step2Fragment.newInstance();
                    }
                    mDateIndex = mCurrentStep;
                    break;
                case "Sales Places":
                    tag = TAG_STEP_ROOM;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step4Fragment.newInstance();
                    }
                    mRoomIndex = mCurrentStep;
                    break;
                case "Summary":
                    tag = TAG_STEP_SUMMARY;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step5Fragment.newInstance();
                    }
                    break;
                case "Shop":
                    tag = TAG_STEP_SHOP;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step3Fragment.newInstance();
                    }
                    mBranchIndex = mCurrentStep;
                    break;
            }

        } else {
            // The fixed list is matched by position: 1 shop, 2 services, 3 date and time, 4 room,
            // 5 summary.
            switch (mCurrentStep) {
                case 1:
                    tag = TAG_STEP_SHOP;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step3Fragment.newInstance();
                    }
                    mBranchIndex = mCurrentStep;
                    break;
                case 2:
                    tag = TAG_STEP_SERVICES;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step1Fragment.newInstance();
                    }
                    isEdited = true;
                    mServicesIndex = mCurrentStep;
                    break;
                case 3:
                    tag = TAG_STEP_DATE;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step2Fragment.newInstance();
                    }
                    mDateIndex = mCurrentStep;
                    break;
                case 4:
                    tag = TAG_STEP_ROOM;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step4Fragment.newInstance();
                    }
                    mRoomIndex = mCurrentStep;
                    break;
                case 5:
                    tag = TAG_STEP_SUMMARY;
                    fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Step5Fragment.newInstance();
                    }
                    break;
            }
        }
        // No fragment matched this step, for example an unknown type_name, so the step is skipped
        // by moving on in the same direction, turning around at either end of the list. This
        // recurses until a step with a fragment is reached.
        if (fragment == null) {
            nextStep(back ? mCurrentStep > 1 : mCurrentStep >= mReservationSteps.size());
            return;
        }
        // The toolbar shows the current step's title, replacing the "create_x" title set in
        // onCreate.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mReservationSteps.get(mCurrentStep - 1).titleString);
        }
        if (back) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // With flags 0, entries above the one named by tag are popped and that entry stays on
            // top; the call returns false when no entry has that name, and the fragment is then
            // added as a new entry instead.
            boolean popupResult = fragmentManager.popBackStackImmediate(tag, 0);
            fragmentManager.executePendingTransactions();
            if (!popupResult) {
                transaction.replace(com.welromex.pikup.R.id.content_view, fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            }
        } else {
            // Each forward move adds one back-stack entry, so the entry count grows with the steps
            // taken; onBackPressed relies on that count.
            transaction.replace(com.welromex.pikup.R.id.content_view, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
        // Redraws the indicator row so that its colours follow the new mCurrentStep.
        if (mStepRecyclerView.getAdapter() != null) {
            mStepRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sends the reservation with the current selections and shows a progress dialog until the
     * server answers. It requires a chosen date and a valid shop index, since both are read
     * without a null check; the room is optional.
     */
    public void createReservation(String message, List<Service> services) {
        showProgressDialog();

        // The type part is always 3; subject is a fixed text and message is the caller's text.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()))
                .addFormDataPart("subject", "Sent from Android")
                .addFormDataPart("message", message)
                .addFormDataPart("type", String.valueOf(3));

        Step2Fragment.DateTime dateTime = getDateTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime.date);
        // The date is formatted with Locale.US so the digits and separators do not depend on the
        // device language.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateTime.date);
        builder.addFormDataPart("reserve_date", date);
        Log.d("date", date);

        // Hour and minute come from the same chosen date, for example 14:05 becomes "14:05".
        String fromTime = String.format(Locale.US, "%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        builder.addFormDataPart("from_time", fromTime);
        Log.d("fromTime", fromTime);
        // The end time is the start plus mTotalMinutes: 14:05 plus 75 minutes gives "15:20". Only
        // hour and minute are sent, so 23:30 plus 60 gives "00:30" while reserve_date keeps the
        // start day.
        calendar.add(Calendar.MINUTE, mTotalMinutes);
        String toTime = String.format(Locale.US, "%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        builder.addFormDataPart("to_time", toTime);
        Log.d("toTime", toTime);

        // Uses the shop index directly, so it must be within the application's shop list.
        String shopId = String.valueOf(((Shop) NailSpaApplication.getInstance().getShops().get(mCurrentShopSelected)).getId());
        builder.addFormDataPart("shop_id", shopId);
        Log.d("shop_id", shopId);

        // sales_places_id is sent only when a room is selected.
        if (getRoom() != null) {
            String roomId = String.valueOf(getRoom().id);
            builder.addFormDataPart("sales_places_id", roomId);
            Log.d("roomId", roomId);
        }

        // Builds a JSON object by hand, with one entry per service whose selected count is above
        // 0, keyed by service id.
        if (services != null && !services.isEmpty()) {
            StringBuilder itemJsonBuilder = new StringBuilder("{");
            for (Service service : services) {
                if (service.getCountSelected() > 0) {
                    // Service 7 chosen twice with price 10 gives
                    // "7":{"price":"10","amount":2,...}; the price text comes from
                    // Utils.formatFloat. receptionist_id and staff_id fall back to 0 when no staff
                    // is set on the service.
                    itemJsonBuilder.append(String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d,\"receptionist_id\":%d,\"staff_id\":%d},",
                            service.getId(), Utils.formatFloat(service.getValue(true)), service.getCountSelected(), service.getUnitCount(), service.consultantStaff != null ? service.consultantStaff.getId() : 0, service.techStaff != null ? service.techStaff.getId() : 0));
                }
            }
            // Length above 1 means at least one entry was written, so the trailing comma is cut
            // before the brace is closed.
            if (itemJsonBuilder.length() > 1) {
                itemJsonBuilder = new StringBuilder(itemJsonBuilder.substring(0, itemJsonBuilder.length() - 1));
            }
            // When no service has a count above 0, the part is sent as "{}".
            itemJsonBuilder.append("}");
            builder.addFormDataPart("itemJson", itemJsonBuilder.toString());
            Log.d("itemJson", itemJsonBuilder.toString());
            // order_bill_id is sent as "0", and only when the services list is not empty.
            builder.addFormDataPart("order_bill_id", "0");
        }

        RetrofitAPI.getInstance(this).addReservationResponse(builder.build()).enqueue(new Callback<AddReservationResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddReservationResponse> call, @NonNull Response<AddReservationResponse> response) {
                // Success needs both a successful HTTP status and the success flag in the body.
                if (response.isSuccessful() && response.body().success) {
                    AddReservationResponse.DataNotify dataNotify = response.body().dataNotify;
                    // Asks the server to send the mail and notification for the new reservation;
                    // the result of this call is ignored, and it does not hold up the dialog.
                    RetrofitAPI.getInstance(CreateReservationActivity.this).sendMailAndNotificationAfterAddReservation(dataNotify.app_id, dataNotify.message_id, dataNotify.user_id, dataNotify.type, dataNotify.shop_id).enqueue(new Callback<RetrofitAPI.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        }
                    });
                    // Confirming the dialog puts "success" on this activity's own intent, returns
                    // that intent with RESULT_OK and closes the screen.
                    Utils.showDialog(CreateReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("congratulations"), NailSpaApplication.getInstance().getStringTranslated("reservation_created_to_confirm"), (dialog, which) -> {
                        getIntent().putExtra("success", true);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    });
                } else if (response.body() != null && response.body().errors != null && !response.body().errors.isEmpty()) {
                    // The server's error text is translated and then used as a format string, with
                    // mTitle as its argument.
                    Utils.showDialog(CreateReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslatedParse(response.body().errors), mTitle), null);
                } else {
                    Utils.showDialog(CreateReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), mTitle), null);
                }
                // The progress dialog is dismissed after whichever result dialog was shown.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<AddReservationResponse> call, @NonNull Throwable t) {
                Utils.showDialog(CreateReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), mTitle), null);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Single method for every step listener interface; it does nothing.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Builds the dialog once and reuses it; it cannot be cancelled by the user and is shown only
     * when it is not already visible. Any exception while building or showing it is caught and
     * ignored, so the request goes on without the dialog.
     */
    public void showProgressDialog() {
        try {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if showProgressDialog never built the dialog.
     */
    public void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * Shows one indicator per entry of mReservationSteps, reading the activity's fields directly,
     * so notifyDataSetChanged is enough to refresh it.
     */
    private class StepReserviationAdapter extends RecyclerView.Adapter<StepReservationHolder> {
        @NonNull
        @Override
        public StepReservationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The item view is inflated without a parent, so its root layout parameters are not
            // taken from the RecyclerView.
            return new StepReservationHolder(LayoutInflater.from(CreateReservationActivity.this).inflate(R.layout.list_item_step_reservation, null));
        }

        @Override
        public void onBindViewHolder(@NonNull StepReservationHolder holder, int position) {
            StepReservation stepReservation = mReservationSteps.get(position);
            holder.name_textView.setText(stepReservation.name);

            // Icon order: a local drawable id, then the step's icon URL loaded by Picasso with the
            // default icon on error, then the default icon.
            if (stepReservation.drawableId > 0) {
                holder.icon_imageView.setImageResource(stepReservation.drawableId);
            } else if (stepReservation.icon != null && !stepReservation.icon.isEmpty()) {
                Picasso.get().load(stepReservation.icon).fit().centerInside().error(stepReservation.getDefaultIcon()).into(holder.icon_imageView);
            } else {
                holder.icon_imageView.setImageResource(stepReservation.getDefaultIcon());
            }

            // The connector before the first item and the connector after the last item are
            // hidden; with a single step, only the first rule applies.
            if (position == 0) {
                holder.start_line_view.setVisibility(View.INVISIBLE);
                holder.end_line_view.setVisibility(View.VISIBLE);
            } else if (position == mReservationSteps.size() - 1) {
                holder.start_line_view.setVisibility(View.VISIBLE);
                holder.end_line_view.setVisibility(View.INVISIBLE);
            } else {
                holder.start_line_view.setVisibility(View.VISIBLE);
                holder.end_line_view.setVisibility(View.VISIBLE);
            }

            // position is 0-based and mCurrentStep 1-based, so on step 2 positions 0 and 1 (steps
            // 1 and 2) keep the skin colour and positions from 2 on get the action-button colour.
            int color = NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor();
            if (position >= mCurrentStep) {
                color = ContextCompat.getColor(CreateReservationActivity.this, R.color.actionButton);
            }
            holder.start_line_view.setBackgroundColor(color);
            holder.end_line_view.setBackgroundColor(color);
            holder.icon_imageView.setColorFilter(color);
        }

        @Override
        public int getItemCount() {
            return mReservationSteps.size();
        }
    }

    private class StepReservationHolder extends RecyclerView.ViewHolder {
        public TextView name_textView;
        public ImageView icon_imageView;
        public View start_line_view;
        public View end_line_view;


        public StepReservationHolder(@NonNull View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.name_textView);
            icon_imageView = itemView.findViewById(R.id.icon_imageView);
            start_line_view = itemView.findViewById(R.id.start_line_view);
            end_line_view = itemView.findViewById(R.id.end_line_view);
        }
    }

    /**
     * One reservation step, whose fields are mapped by Gson from the company profile's
     * reservation_step entries, or built by the constructor for the fixed list.
     */
    public class StepReservation {
        @SerializedName("id")
        public String id;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("type")
        public String type;
        @SerializedName("type_name")
        public String type_name;
        @SerializedName("name")
        public String name;
        @SerializedName("active")
        public String active;
        @SerializedName("icon")
        public String icon;
        @SerializedName("ordinal")
        public String ordinal;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        /**
         * Filled locally rather than from the server: step is the 1-based number set by
         * initStepList, and drawableId stays -1 for server steps so the adapter uses the icon URL
         * or the default icon.
         */
        public int step, drawableId = -1;
        public String titleString;

        /**
         * Used for the fixed step list; this sets name, not type_name.
         */
        public StepReservation(int step, String name, int drawableId, String titleString) {
            this.step = step;
            this.name = name;
            this.drawableId = drawableId;
            this.titleString = titleString;
        }

        /**
         * Maps the step type to a local icon: "Service" and "Branch" break out to the shop icon,
         * and any type not listed gets the summary icon.
         */
        public int getDefaultIcon() {
            switch (type_name) {
                case "Sales Places":
                    return R.drawable.ic_step_room;
                case "Date Time":
                    return R.drawable.ic_step_date;
                case "Summary":
                    return R.drawable.ic_step_summary;
                case "Service":
                case "Branch":
                    break;
                default:
                    return R.drawable.ic_step_summary;
            }
            return R.drawable.ic_step_shop;
        }
    }
}
