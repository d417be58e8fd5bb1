/*
 * Shows the services marked as quick deals in a list and lets the user buy or sell one by swiping
 * its row. onActivityCreated copies the quick-deal services from the application-wide list, builds
 * the adapter, and installs a SwipeDetector as the touch listener. The item-click listener reads
 * the direction the detector recorded: right-to-left sells and other directions buy. Both post to
 * the server through RetrofitAPI, and on a successful reply the shared user's credit, debit and
 * item totals and the UserInfoView are updated. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.QuickDealServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.SwipeDetector;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickDealFragment extends Fragment {

    /**
     * Set from the host context in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Services shown by the adapter; click positions index into this list. It is rebuilt in
     * onActivityCreated and set to null in onDetach.
     */
    private List<Service> mServiceList = new ArrayList<>();

    @BindView(R.id.service_listView)
    ListView servicesListView;

    @BindView(R.id.user_info_view)
    UserInfoView userInfoView;

    private QuickDealServicesAdapter servicesAdapter;

    private StartUpFragment mStartUpFragment;

    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;

    public QuickDealFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the start-up fragment is supplied separately through setStartUpFragment.
     */
    public static QuickDealFragment newInstance() {
        return new QuickDealFragment();
    }


    // Container Activity must implement this interface
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once with a RuntimeException if the host does not implement the listener
        // interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_deal, container, false);
        // Fills the @BindView fields, which onActivityCreated and the network callbacks rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rebuilt on each call, so a recreated view starts from the application's current
        // services.
        mServiceList = new ArrayList<>();
        for (Service s : NailSpaApplication.getInstance().getServices()) {
            if (s.isQuickDeal()) {
                try {
                    // A clone is added for each quick-deal service; if cloning fails, that service
                    // is left out and only its stack trace is printed.
                    mServiceList.add((Service) s.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no quick-deal services, the list gets no adapter and no listeners.
        if (mServiceList != null && !mServiceList.isEmpty()) {
            servicesListView.setOnItemClickListener((adapterView, view, i, l) -> {
                // Only rows whose parent ID is non-zero open the details screen.
                if (mServiceList.get(i).getParentID() != 0) {
                    if (mServiceList != null && i < mServiceList.size())
                        showServiceDetail(mServiceList.get(i));
                }
            });

            servicesAdapter = new QuickDealServicesAdapter(getActivity(), mServiceList);

            servicesListView.setAdapter(servicesAdapter);

            // The detector is both the list's touch listener and the source the click listener
            // queries, so it records the gesture before the click for that touch is handled.
            SwipeDetector swipeDetector = new SwipeDetector();

            swipeDetector.setStartUpFragment(mStartUpFragment);

            AdapterView.OnItemClickListener onItemClickListener = (adapterView, view, i, l) -> {

                // A tap without a detected swipe does nothing in this listener.
                if (swipeDetector.swipeDetected()) {

                    mServiceList.get(i).setShowQuickDeal(true);

                    if (swipeDetector.getAction() == SwipeDetector.Action.RL) {
                        // swipe to left

                        if (NailSpaApplication.getInstance().getUser_2().getTotalItems() <= 0) {
                            // Selling needs at least one item; with zero or fewer, a translated
                            // message filled with the items label is shown and no request is sent.
                            Toast.makeText(getActivity(), String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("your_items_is_not_enough_to_sell")
                                    , NailSpaApplication.getInstance().getItemsString()), Toast.LENGTH_SHORT).show();
                        } else {

                            // Marks the row as a sale and redraws the list at once; the server
                            // call runs asynchronously, so the redraw does not wait for its
                            // result.
                            mServiceList.get(i).setAddGold(false);
                            sellGold(mServiceList.get(i));
                            servicesAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Buying needs a balance of at least the sell price: a balance of 40
                        // against a price of 50 shows the not-enough-points toast and sends
                        // nothing, while a balance of 50 goes on to buy.
                        if (NailSpaApplication.getInstance().getUser_2().getBalance() < mServiceList.get(i).getSell()) {
                            Toast.makeText(getActivity(), String.format(Locale.getDefault(),
                                    NailSpaApplication.getInstance().getStringTranslated("your_points_is_not_enough_to_buy")
                                    , NailSpaApplication.getInstance().getPointsString()), Toast.LENGTH_SHORT).show();
                        } else {
                            // swipe to right
                            mServiceList.get(i).setAddGold(true);
                            buyGold(mServiceList.get(i));
                            servicesAdapter.notifyDataSetChanged();
                        }

                    }

                }
            };

            servicesListView.setOnTouchListener(swipeDetector);
            servicesListView.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Read only once, in onActivityCreated, when it is handed to the swipe detector, so a later
     * call does not reach an existing detector.
     */
    public void setStartUpFragment(StartUpFragment startUpFragment) {
        mStartUpFragment = startUpFragment;
    }

    /**
     * The service is passed to ServiceDetailsActivity as a Gson JSON string under the key
     * service_json.
     */
    private void showServiceDetail(Service service) {
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        intent.putExtra("service_json", new Gson().toJson(service));
        startActivity(intent);
    }


    /**
     * Reaches the host only while attached, because mListener is null after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mServiceList = null;
    }

    private void buyGold(Service service) {
        // Builds a one-item cart keyed by service ID at the sell price. With id 7, sell 12.5 and
        // unit 2 this gives {"7":{"price":"12.500000","amount":1,"unit":2}}; Locale.US keeps the
        // decimal separator a point in every device locale.
        String itemJson = String.format(Locale.US, "{\"%d\":{\"price\":\"%f\",\"amount\":1,\"unit\":%d}}", service.getId(), service.getSell(), service.getUnitCount());

        showProgressDialog();

        MultipartBody.Builder body = new MultipartBody.Builder();

        body.setType(MultipartBody.FORM);


        // The user's ID is sent as cashier, user_id, customer and issuer alike.
        String customer = String.valueOf(NailSpaApplication.getInstance().getUser_2().getId());


        body.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        body.addFormDataPart("cashier", customer);
        body.addFormDataPart("current_user_id", NailSpaApplication.getInstance().getUser_2().getCustomerId());
        body.addFormDataPart("coupon_ids", "");
        // The bill value and the amount to use are both the sell price, with nothing left to pay,
        // matching the balance check made before this call.
        body.addFormDataPart("original_bill_value", String.valueOf(service.getSell()));
        body.addFormDataPart("i_want_to_use", String.valueOf(service.getSell()));
        body.addFormDataPart("amount_to_pay", "0");
        body.addFormDataPart("itemJson", itemJson);
        body.addFormDataPart("user_id", customer);
        body.addFormDataPart("customer", customer);
        body.addFormDataPart("issuer", customer);

        RetrofitAPI.getInstance(getActivity()).proceedCashier(body.build()).enqueue(new Callback<CartData.BillResponse>() {

            @Override
            public void onResponse(@NonNull Call<CartData.BillResponse> call, @NonNull Response<CartData.BillResponse> response) {

                // Shared user totals and the header view change only when the server reports
                // success; any other reply only closes the progress dialog.
                if (response.isSuccessful() && response.body().success) {

                    // Credit, debit and item count are copied to the shared user, while the points
                    // shown come from the response's getBalance.
                    NailSpaApplication.getInstance().getUser_2().setCredit(response.body().total_credit);
                    NailSpaApplication.getInstance().getUser_2().setDebit(response.body().total_debit);
                    NailSpaApplication.getInstance().getUser_2().setTotalItems(response.body().total_items);

                    //Update user information.
                    userInfoView.setPointsValue(Utils.formatNumber(response.body().getBalance()), true);
                    userInfoView.setItemsValue(Utils.formatNumber(response.body().total_items), true);
                }

                // Runs whether or not the reply reported success, so the non-cancelable dialog is
                // closed once a reply arrives.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<CartData.BillResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void sellGold(Service service) {
        // Same one-item cart shape as buyGold, but priced at the buy value, which is also sent as
        // the amount.
        String itemJson = String.format(Locale.US, "{\"%d\":{\"price\":\"%f\",\"amount\":1,\"unit\":%d}}", service.getId(), service.getBuy(), service.getUnitCount());
        // Unlike buyGold, this does not open the progress dialog; dismissProgressDialog in the
        // callbacks only closes one that is already showing.
        RetrofitAPI.getInstance(getActivity()).proceedSellItems(APIs.getApplicationId(getActivity()), NailSpaApplication.getInstance().getUser_2().getId() + "", service.getBuy(), itemJson)
                .enqueue(new Callback<CartData.BillResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CartData.BillResponse> call, @NonNull Response<CartData.BillResponse> response) {
                        if (response.isSuccessful() && response.body().success) {
                            // On success, the application's selected services are reset before the
                            // user totals are copied.
                            NailSpaApplication.getInstance().restartSelectedServices();

                            NailSpaApplication.getInstance().getUser_2().setCredit(response.body().total_credit);
                            NailSpaApplication.getInstance().getUser_2().setDebit(response.body().total_debit);
                            NailSpaApplication.getInstance().getUser_2().setTotalItems(response.body().total_items);

                            //Update user information.
                            userInfoView.setPointsValue(Utils.formatNumber(response.body().getBalance()), true);
                            userInfoView.setItemsValue(Utils.formatNumber(response.body().total_items), true);
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<CartData.BillResponse> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    public void showProgressDialog() {
        // Built once with translated please-wait text and made non-cancelable, so the user cannot
        // dismiss it while a request runs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        // The isShowing check lets repeated calls leave an already visible dialog alone.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
