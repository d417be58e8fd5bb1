/*
 * Shows a list of services with buy and sell prices for one date and one "times" value, with a
 * date picker dialog and a times spinner to change either. The list starts from the application's
 * cached services, and the first service carries the apply date, total times and applied-from time
 * that fill the date label, the spinner and the apply-from label. Picking a date calls
 * loadBuySellServicesTime with times "0", whose success path rebuilds the spinner from the total
 * in the response. Picking a spinner entry reloads the current date with that value. A successful
 * response clears and refills mServiceList in place and then notifies the adapter.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.BuySellPricesAdapter;
import com.welromex.content.adapter.TimesSpinnerArrayAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.WrapContentListView;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own date-set listener, so the picker opened in showDatePicker reports the chosen day
 * back to onDateSet.
 */
public class ServicesBuySellFragment extends Fragment implements DatePickerDialog.OnDateSetListener  {
    /**
     * Host activity, set in onAttach and cleared in onDetach, which is why onButtonPressed checks
     * it for null.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.service_listView) WrapContentListView mServicesListView;
    @BindView(R.id.date_textView) TextView mDateTextView;
    @BindView(R.id.times_spinner) Spinner mTimesSpinner;
    @BindView(R.id.apply_from_textView) TextView mApplyFromTextView;

    private ACProgressFlower mACProgressFlower;
    /**
     * Backs the list adapter, and its first item's apply date, total times and applied-from values
     * drive the date, spinner and apply-from views; null or empty means there is nothing to show.
     */
    private List<Service> mServiceList;
    private BuySellPricesAdapter mBuySellPricesAdapter;

    /**
     * Tag under which the picker is added to the activity's fragment manager, so onResume can find
     * it again.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";

    /**
     * Spinner entries, counting down from the total times to 1.
     */
    private CharSequence[] mTimes;
    private TimesSpinnerArrayAdapter mTimesSpinnerArrayAdapter;
    /**
     * Times value of the last shown data, put back into the spinner when a reload fails.
     */
    private String mCurrentTimes;
    /**
     * Date whose prices are shown; refreshDateTimes falls back to today when no service supplied
     * one.
     */
    private Date mCurrentDate;

    public ServicesBuySellFragment() {
    }

    public static ServicesBuySellFragment newInstance() {
        return new ServicesBuySellFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at attach time, so a host that cannot receive interactions is caught at once
            // rather than at the first callback.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_services_buy_sell, container, false);
        // Must run before any view field is used, since it fills the @BindView fields.
        ButterKnife.bind(this, view);

        // Keeps a non-empty list handed in through setServiceList before the view was built;
        // otherwise the application's cached services are used.
        if(mServiceList == null || mServiceList.isEmpty())
            mServiceList = NailSpaApplication.getInstance().getServices();

        // Only rows whose service has a non-zero parent ID open the detail screen.
        mServicesListView.setOnItemClickListener((adapterView, view1, i, l) -> {
            if(mServiceList.get(i).getParentID() != 0 && mServiceList != null && i < mServiceList.size())
                showServiceDetail(mServiceList.get(i));
        });

        mBuySellPricesAdapter = new BuySellPricesAdapter(getActivity(), mServiceList);
        mServicesListView.setAdapter(mBuySellPricesAdapter);

        // Runs after the adapter is set; it reads the first service for the date and the times
        // total.
        initTimesSpinner();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Takes effect only if called before onCreateView, which keeps a non-empty list given here.
     */
    public void setServiceList(List<Service> serviceList) {
        this.mServiceList = serviceList;
    }

    private void showServiceDetail(Service service) {
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        // The detail activity receives the service as a JSON string under the key service_json.
        intent.putExtra("service_json", new Gson().toJson(service));
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume(){
        super.onResume();

        // A picker still showing after the activity is recreated keeps a listener on the old
        // fragment, so it is found by tag and pointed back at this instance.
        DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager()
                .findFragmentByTag(TAG_DATE_PICKER);
        if(dpd !=null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so 1 is added, and "00" pads to two digits:
        // monthOfYear 0 and dayOfMonth 5 give "01" and "05".
        NumberFormat f = new DecimalFormat("00");
        String date = year + "/" + (f.format(monthOfYear +1)) + "/" + f.format(dayOfMonth);
        // Passing times "0" makes the success path rebuild the spinner from the total times in the
        // response.
        loadBuySellServicesTime(Utils.getDate(date, "yyyy/MM/dd"), "0");
    }

    private void initTimesSpinner(){
        // Stays 0 when there are no services, which leaves the spinner with no entries.
        int totalTimes = 0;
        if(mServiceList != null && !mServiceList.isEmpty()) {
            mCurrentDate = Utils.getDate(mServiceList.get(0).getApplyDate(), "yyyy-MM-dd");
            totalTimes = mServiceList.get(0).getTotalTimes();
        }

        mTimes = new CharSequence[totalTimes];
        // Entries count down: a total of 3 gives "3", "2", "1", so position 0 holds the highest
        // value.
        for (int i = 0; i < mTimes.length; i++) {
            mTimes[i] = (totalTimes - i) + "";
        }

        mTimesSpinnerArrayAdapter = new TimesSpinnerArrayAdapter(getActivity(),
                R.layout.list_item_spinner, mTimes);
        mTimesSpinnerArrayAdapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown);
        // The adapter's own selection mark records the last chosen position; it starts at 0 to
        // match the spinner's first selection.
        mTimesSpinnerArrayAdapter.setSelection(0);
        mTimesSpinner.setAdapter(mTimesSpinnerArrayAdapter);

        mTimesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A spinner also reports selections made while it is being set up or set in code;
                // comparing with the stored position starts a load only when the position differs
                // from the last one recorded.
                if(mTimesSpinnerArrayAdapter.getSelection() != position)
                    loadBuySellServicesTime(mCurrentDate, mTimesSpinner.getSelectedItem().toString());
                mTimesSpinnerArrayAdapter.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Highest times value, which is the spinner's first entry.
        mCurrentTimes = totalTimes+"";
        // Passes null so the spinner stays on position 0 while the date and apply-from labels are
        // filled.
        refreshDateTimes(null);
    }

    /**
     * Replaces the adapter instead of updating it, so the spinner resets to position 0 with
     * totalTimes entries; the selection listener from initTimesSpinner stays on the spinner and
     * reads the new adapter through the field.
     */
    private void changeItemTimesSpinner(int totalTimes){
        mTimes = new CharSequence[totalTimes];
        for (int i = 0; i < mTimes.length; i++) {
            mTimes[i] = (totalTimes - i) + "";
        }

        mTimesSpinnerArrayAdapter = new TimesSpinnerArrayAdapter(getActivity(),
                R.layout.list_item_spinner, mTimes);
        mTimesSpinnerArrayAdapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown);
        mTimesSpinnerArrayAdapter.setSelection(0);
        mTimesSpinner.setAdapter(mTimesSpinnerArrayAdapter);
    }

    private void refreshDateTimes(String times){
        if(mCurrentDate == null){
            Calendar now = Calendar.getInstance();
            mCurrentDate = now.getTime();
        }
        // Shown as dd/MM/yyyy, while loadBuySellServicesTime sends the server yyyy-MM-dd.
        String MM = (String) DateFormat.format("MM", mCurrentDate);
        String year = (String) DateFormat.format("yyyy", mCurrentDate);
        String dd = (String) DateFormat.format("dd", mCurrentDate);

        mDateTextView.setText(String.format("%s/%s/%s", dd, MM, year));
        if(mServiceList != null && !mServiceList.isEmpty()){
            // Keeps the first five characters of the applied-from value, e.g. "08:30" from
            // "08:30:00"; a null or empty value shows "00:00".
            String apply_from = (mServiceList.get(0).getAppliedFrom() != null &&
                    !mServiceList.get(0).getAppliedFrom().isEmpty()) ?
                    mServiceList.get(0).getAppliedFrom().substring(0, 5) : "00:00";
            mApplyFromTextView.setText(apply_from);

            if(times != null && !times.isEmpty()){
                // Finds the value in the descending list: with entries "5" to "1", times "2" is at
                // position 3.
                int selectPosition = mTimesSpinnerArrayAdapter.getPosition(""+times);
                // Marks the adapter before moving the spinner, so the selection callback sees a
                // matching position and does not start another load.
                mTimesSpinnerArrayAdapter.setSelection(selectPosition);
                mTimesSpinner.setSelection(selectPosition);
            }
        } else
            Toast.makeText(getActivity(), String.format(Locale.getDefault(),
                    NailSpaApplication.getInstance().getStringTranslated("no_x_to_display"),
                    NailSpaApplication.getInstance().getServicesName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancellable progress dialog, requests prices for selectDate and times, and on
     * success refills the list and moves mCurrentDate to selectDate; on failure or empty data it
     * restores the last times value and shows a sorry dialog.
     */
    private void loadBuySellServicesTime(final Date selectDate, final String times){
        showProgressDialog();
        final String MM = (String) DateFormat.format("MM", selectDate);
        String year = (String) DateFormat.format("yyyy", selectDate);
        String dd = (String) DateFormat.format("dd", selectDate);
        RetrofitAPI.getInstance(getActivity()).getBuySellServiceByTime(
                APIs.getApplicationId(getActivity()),
                times, String.format("%s-%s-%s", year, MM, dd), "0"
        ).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call,
                                   @NonNull Response<ServicesResponse> response) {
             // An empty data list is handled like a failure, so the shown list is kept instead of
             // being cleared.
             if(response.isSuccessful() && response.body().success
                     && response.body().data != null && !response.body().data.isEmpty()){
                 // Refills the same list object rather than replacing it, since mServiceList is
                 // the list the adapter was built with.
                 mServiceList.clear();
                 for(Service service : response.body().data)
                     mServiceList.add(service);

                 mBuySellPricesAdapter.notifyDataSetChanged();
                 mCurrentDate = selectDate;

                 int totalTimes = response.body().times;
                 // The response's date and times are stored on the first service, where
                 // initTimesSpinner reads them.
                 mServiceList.get(0).setApplyDate(response.body().date);
                 mServiceList.get(0).setTotalTimes(response.body().times);

                 // Times "0" comes from a date change, so labels refresh with no spinner position
                 // and the spinner is rebuilt for the new total; any other value came from the
                 // spinner, which keeps its entries and is moved to that value.
                 if(times.equalsIgnoreCase("0")) {
                     refreshDateTimes(null);
                     changeItemTimesSpinner(totalTimes);
                     mCurrentTimes = totalTimes + "";
                 } else {
                     mCurrentTimes = times;
                     refreshDateTimes(times);
                 }

             } else {
                 // Moves the spinner back to the last loaded times value, since the chosen one was
                 // not loaded.
                 refreshDateTimes(mCurrentTimes);
                 Utils.showDialog(getActivity(), NailSpaApplication.getInstance().
                                 getStringTranslated("sorry"),
                         NailSpaApplication.getInstance().getStringTranslated(
                                 "data_do_not_exist"), null);
             }
            dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
             dismissProgressDialog();
             refreshDateTimes(mCurrentTimes);
             Utils.showDialog(getActivity(),
                     NailSpaApplication.getInstance().getStringTranslated("sorry"),
                     NailSpaApplication.getInstance().getStringTranslated("data_do_not_exist"),
                     null);
            }
            });
    }

    @OnClick(R.id.date_textView)
    public void changeDate(){
        showDatePicker();
    }

    /**
     * Show DatePicker
     */
    private void showDatePicker(){
        // The picker expects a zero-based month
        int mm = Integer.parseInt(DateFormat.format("MM", mCurrentDate).toString()) - 1;
        int yy = Integer.parseInt(DateFormat.format("yyyy", mCurrentDate).toString());
        int dd = Integer.parseInt(DateFormat.format("dd", mCurrentDate).toString());
        DatePickerDialog dpd = DatePickerDialog.newInstance(ServicesBuySellFragment.this,
                yy, mm, dd);
        dpd.setTitle(NailSpaApplication.getInstance().
                getStringTranslated("selected_Date_price_list"));
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 0);
        // Days after today cannot be picked.
        dpd.setMaxDate(maxDate);
        // Shown through the activity's framework fragment manager under TAG_DATE_PICKER, where
        // onResume looks for it.
        dpd.show(getActivity().getFragmentManager(), TAG_DATE_PICKER);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void showProgressDialog(){
        // Built once and reused; it cannot be cancelled by the user, so only dismissProgressDialog
        // closes it.
        if(mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading_"))
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // A load started while the dialog is already up reuses the visible dialog.
        if(!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog(){
        // Does nothing if no load has shown the dialog yet.
        if(mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }
}
