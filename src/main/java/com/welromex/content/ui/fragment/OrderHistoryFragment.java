/*
 * Shows the signed-in user's orders as an expandable list, with a status filter spinner and,
 * inside each order, a horizontal step timeline whose next step opens a status-update dialog.
 * onViewCreated loads the spinner labels (from the server, or a built-in list on any failure) and
 * sets up the list, while onResume fetches the orders through Retrofit. A load fills
 * mAllOrderList, the master copy, and mOrderList, the rows the adapter shows, with the same Cart
 * objects, and rebuilds mOrderStatus, which maps a status id to its label. Choosing a spinner
 * entry copies a subset of the master list into the shown list. Tapping a timeline step sets
 * mCurrentCart and opens UpdateOrderStatusFragment; updateStatus then sends the chosen status and
 * writes it into that shared Cart, so both lists see the change.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.TimesSpinnerArrayAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.HistoryShipperActivity;
import com.welromex.content.ui.bigdatatrace.OrderShipperDetailActivity;
import com.welromex.content.ui.popup.UpdateOrderStatusFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryFragment extends Fragment {
    /**
     * Tag under which the update dialog is added, so repeated taps find and reuse the dialog
     * already present rather than adding a second one.
     */
    private static final String TAG_UPDATE = "update";
    @BindView(R.id.filter_spinner)
    Spinner mFilterSpinner;
    @BindView(R.id.order_recyclerView)
    RecyclerView mOrderRecyclerView;
    @BindView(R.id.status_textView)
    TextView mStatusTextView;
    @BindView(R.id.filter_label)
    TextView mFilterLabel;
    @BindView(R.id.history_label)
    TextView mHistoryLabel;
    @BindView(R.id.maps_label)
    TextView mMapsLabel;
    /**
     * Order whose timeline step was tapped last; StatusOrderAdapter sets it before opening the
     * dialog, and updateStatus dereferences it, so it must be set before updateStatus runs.
     */
    CartData.Cart mCurrentCart;
    private OnFragmentInteractionListener mListener;
    /**
     * Rows shown by OrdersAdapter: either all of mAllOrderList or the subset matching the spinner,
     * holding the same Cart objects rather than copies.
     */
    private List<CartData.Cart> mOrderList = new ArrayList<>();
    /**
     * Every order from the last successful load; the filter and showHistory both read from this
     * list, never from the filtered one.
     */
    private List<CartData.Cart> mAllOrderList = new ArrayList<>();
    /**
     * Spinner index 0 means no filter and index k matches status id k - 1; the list is kept after
     * the views are destroyed, so a recreated view reuses it.
     */
    private List<String> mStatusList; // [All, Pending, Processing, Delivering, Delivered, Canceled, Completed, Returned]
    /**
     * Filled from the server's order_status array by position, so the label at index i belongs to
     * status id i; get returns null for an id with no entry.
     */
    private HashMap<Integer, String> mOrderStatus = new HashMap<>();
    /**
     * True for 500 ms after an expand or collapse tap, so taps arriving during the animation are
     * dropped.
     */
    private boolean isProcressing = false;
    /**
     * Built on the first showProgressDialog call and reused by every later one.
     */
    private ACProgressFlower mACProgressFlower = null;

    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    public static OrderHistoryFragment newInstance() {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        return fragment;
    }

    /**
     * The host must implement OnFragmentInteractionListener; any other context makes attaching
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Labels are set first, then the spinner is filled asynchronously, and the layout manager is
     * installed; the adapter itself is only attached once orders arrive.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFilterLabel.setText(NailSpaApplication.getInstance().getStringTranslated("filter_by"));
        mHistoryLabel.setText(NailSpaApplication.getInstance().getStringTranslated("history"));
        mMapsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("show_maps"));
        getStatusOrder();
        initFieldRecyclerView();
    }

    /**
     * Stores this fragment in the host's field so the host can reach it, for example to call
     * getListOrderByUser.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).mOrderHistoryFragment = this;
        }
    }

    /**
     * Orders are reloaded on every resume, so statuses changed from another screen show up when
     * the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getListOrderByUser();
    }

    /**
     * Forwards only while attached, because onDetach clears mListener.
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
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Collects the orders with status 5 from the full list, whatever the spinner shows, and passes
     * them to the history screen as the "carts" extra.
     */
    @OnClick(R.id.history_label)
    public void showHistory() {
        List<CartData.Cart> list = new ArrayList<>();
        for (CartData.Cart c : mAllOrderList) {
            if (c.status == 5) {
                list.add(c);
            }
        }
        Intent intent = new Intent(getActivity(), HistoryShipperActivity.class);
        intent.putParcelableArrayListExtra("carts", (ArrayList<? extends Parcelable>) list);
        startActivity(intent);
    }

    /**
     * Assumes the host is Main2Activity and hands the request to its shipper fragment.
     */
    @OnClick(R.id.maps_label)
    public void showMaps() {
        ((Main2Activity) getActivity()).mOrderShipperFragment.showMaps();
    }

    /**
     * The label list is fetched from the server only once; later view creations build the spinner
     * straight from the cached list.
     */
    private void getStatusOrder() {
        if (mStatusList != null && !mStatusList.isEmpty()) {
            initFilterStatus(mStatusList);
        } else {
            RetrofitAPI.getInstance(getActivity()).getOrderStatus().enqueue(new Callback<RetrofitAPI.ResponseStringList>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.ResponseStringList> call,
                                       @NonNull Response<RetrofitAPI.ResponseStringList> response) {
                    // The HTTP result, the body's success flag and a non-null data list are all
                    // required; any other outcome, like a network failure, falls back to the
                    // built-in labels.
                    if (response.isSuccessful() && response.body().success &&
                            response.body().data != null) {
                        initFilterStatus(response.body().data);
                    } else {
                        initFilterStatus(null);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.ResponseStringList> call, @NonNull Throwable t) {
                    initFilterStatus(null);
                }
            });
        }
    }

    /**
     * Stores the labels, builds the spinner adapter from them and installs the selection listener
     * that drives filterByStatus.
     */
    private void initFilterStatus(List<String> data) {
        mStatusList = data;
        // Fallback of eight labels, the first meaning all orders, used when the server gave
        // nothing.
        if (mStatusList == null) {
            mStatusList = new ArrayList<>();
            mStatusList.add("Tất cả");
            mStatusList.add("Đang chờ");
            mStatusList.add("Đang xử lý");
            mStatusList.add("Đang giao");
            mStatusList.add("Đã giao");
            mStatusList.add("Hủy đơn hàng");
            mStatusList.add("Hoàn thành");
            mStatusList.add("Trả hàng");
        }
        // The list is stored before this check, so even when the view is gone the next
        // getStatusOrder reuses it instead of asking the server again.
        if (getActivity() == null) return;
        final TimesSpinnerArrayAdapter timesSpinnerArrayAdapter = new TimesSpinnerArrayAdapter(getActivity(),
                R.layout.list_item_spinner, mStatusList.toArray(new CharSequence[mStatusList.size()]));
        timesSpinnerArrayAdapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown);
        // Records position 0 as handled, so the spinner's initial callback for position 0 does not
        // trigger a filter.
        timesSpinnerArrayAdapter.setSelection(0);
        mFilterSpinner.setAdapter(timesSpinnerArrayAdapter);
        mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter remembers the last handled position; a callback for the same
                // position is ignored, and only a real change refilters the list.
                if (timesSpinnerArrayAdapter.getSelection() != position) {
                    filterByStatus(position);
                }
                timesSpinnerArrayAdapter.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Maps a spinner position to a status id by subtracting one: position 0 gives -1 and restores
     * every order, while position 3 gives 2 and keeps only orders whose status is 2.
     */
    private void filterByStatus(int pos) {
        int position = pos - 1;
        // Nothing has been loaded yet, and the list adapter may not exist, so there is nothing to
        // filter.
        if (mOrderList.isEmpty() && mAllOrderList.isEmpty()) return;
        if (position == -1) {
            mOrderList.clear();
            mOrderList.addAll(mAllOrderList);
        } else {
            mOrderList.clear();
            for (CartData.Cart order : mAllOrderList) {
                if (order.status == position) {
                    mOrderList.add(order);
                }
            }
        }
        // The adapter reads mOrderList directly, so a full refresh is enough after refilling it in
        // place.
        mOrderRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces both lists with empty ones; a one-column vertical staggered grid lays the orders
     * out as a simple list.
     */
    private void initFieldRecyclerView() {
        mOrderList = new ArrayList<>();
        mAllOrderList = new ArrayList<>();
        mOrderRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mOrderRecyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * Public so that the host can force a refresh; the result arrives asynchronously and replaces
     * both lists.
     */
    public void getListOrderByUser() {
        // With no signed-in user, both lists are emptied and the adapter, if one exists, is told
        // to redraw.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            mOrderList.clear();
            mAllOrderList.clear();
            if (mOrderRecyclerView.getAdapter() != null) {
                mOrderRecyclerView.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        RetrofitAPI.getInstance(getActivity()).getListOrderByUser(NailSpaApplication.getInstance()
                .getUser_2().getId(), APIs.getApplicationId(getActivity())).enqueue(new Callback<CartData>() {
            @Override
            public void onResponse(@NonNull Call<CartData> call, @NonNull Response<CartData> response) {
                // Requires success and at least one order; an empty data list is treated like an
                // error and shows the empty-state text.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    // Labels are stored under their index, so the status with id 3 gets
                    // order_status[3]; put overwrites labels left from an earlier load.
                    int i = 0;
                    for (String status : response.body().order_status) {
                        mOrderStatus.put(i, status);
                        i++;
                    }
                    mOrderList.clear();
                    mAllOrderList.clear();
                    // Both lists receive the same Cart references, so a status written into one
                    // Cart is visible through either list.
                    for (CartData.Cart cart : response.body().data) {
                        mOrderList.add(cart);
                        mAllOrderList.add(cart);
                    }
                    // A fresh adapter on each load also resets the expanded row to none.
                    mOrderRecyclerView.setAdapter(new OrdersAdapter());
                    // If the spinner was on another entry, moving it back to 0 fires the listener
                    // and filterByStatus(0) restores all orders, matching the lists just filled.
                    mFilterSpinner.setSelection(0);
                    mStatusTextView.setVisibility(View.GONE);
                    mOrderRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyOrderList();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData> call, @NonNull Throwable t) {
                emptyOrderList();
            }
        });
    }

    /**
     * Only swaps visibility; both lists keep whatever they held before.
     */
    private void emptyOrderList() {
        mStatusTextView.setVisibility(View.VISIBLE);
        mOrderRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Sends statusId for mCurrentCart; a null fileName selects the plain update call, otherwise
     * the call that also carries fileName and message. The progress dialog stays up until the
     * response or failure arrives.
     */
    public void updateStatus(final int statusId, final String fileName, final String message) {
        showProgressDialog();
        Call<RetrofitAPI.Response> call;
        if (fileName == null) {
            call = RetrofitAPI.getInstance(getActivity()).updateStatusOrder(mCurrentCart.id, statusId);
        } else {
            call = RetrofitAPI.getInstance(getActivity()).updateStatusOrderByReason(mCurrentCart.id, statusId, fileName, message);
        }
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    // Changing the shared Cart in place updates both lists, so a redraw shows the
                    // new badge and timeline without reloading.
                    mCurrentCart.status = statusId;
                    mOrderRecyclerView.getAdapter().notifyDataSetChanged();
                    Utils.showDialog(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                            "Cập nhật thành công. Cảm ơn!", (dialogInterface, i) -> {
                                // Runs when the success dialog's button is pressed; only a move to
                                // status 2 opens the detail screen for that order.
                                if (statusId == 2) {
                                    Intent intent = new Intent(getActivity(), OrderShipperDetailActivity.class);
                                    intent.putExtra("cart_data", mCurrentCart);
                                    startActivity(intent);
                                }
                            });
                } else {
                    updateOrderStatusError();
                }
                // Dismissed after the result dialog is shown, on both the success path and the
                // error path.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                updateOrderStatusError();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows the same retry message for a failed HTTP result, a false success flag and a network
     * failure.
     */
    final void updateOrderStatusError() {
        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                "Không thể cập nhật trạng thái. Vui lòng thử lại!", null);
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until dismissProgressDialog runs.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        // Showing only when hidden lets overlapping calls share one visible dialog.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Checks both creation and visibility, so calling it before any dialog exists does nothing.
     */
    final void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * Draws the five-step timeline of a single order and makes only the step right after the
     * current one tappable.
     */
    private class StatusOrderAdapter extends RecyclerView.Adapter<StatusOrderHolders> {
        private List<String> status;
        private CartData.Cart cart;

        public StatusOrderAdapter(List<String> status, CartData.Cart cart) {
            this.status = status;
            this.cart = cart;
        }

        @NonNull
        @Override
        public StatusOrderHolders onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_order_status, null);
            return new StatusOrderHolders(view);
        }

        /**
         * Each step gets a left and a right connector; hiding the left one on the first step and
         * the right one on the last keeps the line running only between steps.
         */
        @Override
        public void onBindViewHolder(@NonNull StatusOrderHolders statusOrderHolders, int position) {
            if (position == 0) {
                statusOrderHolders.start_line_view.setVisibility(View.INVISIBLE);
            } else {
                statusOrderHolders.start_line_view.setVisibility(View.VISIBLE);
            }
            if (position == status.size() - 1) {
                statusOrderHolders.end_line_view.setVisibility(View.INVISIBLE);
            } else {
                statusOrderHolders.end_line_view.setVisibility(View.VISIBLE);
            }
            statusOrderHolders.name_textView.setText(status.get(position));
            // Built on every bind but attached only to the next step below, so steps that are done
            // or further ahead ignore taps.
            View.OnClickListener listener = view -> {
                // Looks up the dialog through the activity's platform FragmentManager by tag and
                // creates a new one only when none is found.
                UpdateOrderStatusFragment updateOrderStatusFragment = (UpdateOrderStatusFragment)
                        outerFragment().getActivity().getFragmentManager().findFragmentByTag(TAG_UPDATE);
                if (updateOrderStatusFragment == null) {
                    updateOrderStatusFragment = UpdateOrderStatusFragment.newInstance();
                }
                // mCurrentCart is set here so that updateStatus later acts on this order.
                outerFragment().mCurrentCart = cart;
                updateOrderStatusFragment.mOrderHistoryFragment = outerFragment();
                updateOrderStatusFragment.mCurrentStatus = outerFragment().mOrderStatus.get(outerFragment().mCurrentCart.status);
                // Picks the status or statuses the dialog offers from the current one: 0 offers 1,
                // 1 offers 2, 3 offers 5, 4 offers 6, and 5 and 6 offer themselves again.
                switch (outerFragment().mCurrentCart.status) {
                    case 0:
                    case 1://Đang chờ/ĐANG XỬ LÝ - (Order)
                        updateOrderStatusFragment.mNextStatus = outerFragment().mOrderStatus.get(outerFragment().mCurrentCart.status + 1);
                        updateOrderStatusFragment.mNextStatusId = outerFragment().mCurrentCart.status + 1;
                        break;
                    // Status 2 offers two outcomes: 3 as the main choice and 4 as the second
                    // choice.
                    case 2://Đang Ship - (Shipping)
                        updateOrderStatusFragment.mNext2Status = outerFragment().mOrderStatus.get(4);
                        updateOrderStatusFragment.mNext2StatusId = 4;
                        updateOrderStatusFragment.mNextStatus = outerFragment().mOrderStatus.get(outerFragment().mCurrentCart.status + 1);
                        updateOrderStatusFragment.mNextStatusId = outerFragment().mCurrentCart.status + 1;
                        break;
                    case 3://Đã Ship - (Shipped)
                        updateOrderStatusFragment.mNextStatus = outerFragment().mOrderStatus.get(5);
                        updateOrderStatusFragment.mNextStatusId = 5;
                        break;
                    case 4://Lỗi Ship - (Shipped Error)
                        updateOrderStatusFragment.mNextStatus = outerFragment().mOrderStatus.get(6);
                        updateOrderStatusFragment.mNextStatusId = 6;
                        break;
                    case 5://Đã Hoàn thành - (Completed)
                        updateOrderStatusFragment.mNextStatus = outerFragment().mOrderStatus.get(5);
                        updateOrderStatusFragment.mNextStatusId = 5;
                        break;
                    case 6://Lỗi - COMPLETED ERROR
                        updateOrderStatusFragment.mNextStatus = outerFragment().mOrderStatus.get(6);
                        updateOrderStatusFragment.mNextStatusId = 6;
                        break;
                }
                // Shown only if not already added, so a second tap while the dialog is open does
                // nothing.
                if (!updateOrderStatusFragment.isAdded()) {
                    updateOrderStatusFragment.show(outerFragment().getActivity().getFragmentManager(), TAG_UPDATE);
                }
            };

            // Đang giao => hiện tai Đã giao và Lỗi
            // Đã giao => hiện tại Hoàn thành
            // Đang xử lý   => hiện tại Đang giao
            // Đang chờ => hiện tại Đang xử lý
            int position2 = cart.status == 4 ? 3 : (cart.status == 5 || cart.status == 6 ? 4 : cart.status);
            // position2 is the timeline index of the current status: statuses 0 to 3 map to
            // themselves, 4 maps to 3, and 5 or 6 map to 4. For status 2, steps 0 to 2 get the
            // success icon and step 3 the ship icon plus the listener; for status 5, all five
            // steps show success and none is tappable.
            if (position <= position2) {
                statusOrderHolders.status_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_success);
            } else if (position == position2 + 1) {
                statusOrderHolders.status_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_ship);
                statusOrderHolders.itemView.setOnClickListener(listener);
            } else {
                // Steps beyond the next one are left without an icon.
                statusOrderHolders.status_imageView.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return status.size();
        }

        //this is the functions that gets you the outer fragment object
        private OrderHistoryFragment outerFragment() {
            return OrderHistoryFragment.this;
        }
    }

    /**
     * Holds one timeline step's views; the icon is tinted when the holder is created, which needs
     * the fragment to be attached to an activity.
     */
    class StatusOrderHolders extends RecyclerView.ViewHolder {
        TextView name_textView;
        View start_line_view;
        View end_line_view;
        ImageView status_imageView;

        StatusOrderHolders(@NonNull View itemView) {
            super(itemView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            start_line_view = itemView.findViewById(R.id.start_line_view);
            end_line_view = itemView.findViewById(R.id.end_line_view);
            status_imageView = (ImageView) itemView.findViewById(R.id.status_imageView);
            status_imageView.setColorFilter(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.colorPrimaryDarkTwo));
        }
    }

    /**
     * Lists the orders from mOrderList and lets at most one row be expanded at a time.
     */
    class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrdersHolders> {
        /**
         * Adapter position of the expanded row, or -1 when every row is collapsed.
         */
        int mExpandedPosition = -1;

        @NonNull
        @Override
        public OrdersHolders onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_order_history, null);
            return new OrdersHolders(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrdersHolders ordersHolders, int position) {
            final CartData.Cart cart = mOrderList.get(position);
            ordersHolders.code_textView.setText(String.format(Locale.getDefault(), "#%s", String.valueOf(cart.order_code)));
            // Uses the parsed delivery_time when it is non-empty, otherwise the order date; this
            // date feeds both the formatted text and the relative age.
            Date dt = cart.delivery_time != null && !cart.delivery_time.isEmpty() ? Utils.getDate(cart.delivery_time, "yyyy-MM-dd HH:mm:ss") : cart.getOrderDate();
            // The bracketed date appears whenever delivery_time is non-null, so an empty
            // delivery_time shows the order date in brackets.
            ordersHolders.name_textView.setText(cart.delivery_time == null ? "" : "(" + Utils.formatDateString(dt, "HH:mm dd/MM/yyyy") + ")");
            // The relative-time view counts from this moment in milliseconds.
            ordersHolders.ago_textView.setReferenceTime(dt.getTime());
            // Shows null as text when the status id has no label in mOrderStatus.
            ordersHolders.status_textView.setText(mOrderStatus.get(cart.status));
            ordersHolders.address_textView.setText(NailSpaApplication.getInstance().getStringTranslated("address_from") + ": " + cart.receive_address);
            ordersHolders.to_address_textView.setText(NailSpaApplication.getInstance().getStringTranslated("address_to") + ": " + cart.delivery_address);
            ordersHolders.phone_textView.setText(cart.delivery_phone);
            // The amount is formatted, followed by the app's currency unit in bold, and the HTML
            // is rendered into the text.
            ordersHolders.amount_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "Tiền thu người nhận: <b>%s %s</b>",
                    Utils.formatNumber(cart.getAmount()), NailSpaApplication.getInstance().mCurrencyUnit)));

            // Statuses 0 to 2 get the in-progress colour, 3 and 5 the active colour, and 4 and 6
            // the error colour.
            switch (cart.status) {
                case 0:
                case 1:
                case 2:
                    ordersHolders.status_textView.setBackgroundColor(ContextCompat.getColor(
                            getActivity(), com.welromex.pikup.R.color.status_done));
                    break;
                case 3:
                case 5:
                    ordersHolders.status_textView.setBackgroundColor(ContextCompat.getColor(
                            getActivity(), com.welromex.pikup.R.color.status_active));
                    break;
                case 4:
                case 6:
                    ordersHolders.status_textView.setBackgroundColor(ContextCompat.getColor(
                            getActivity(), com.welromex.pikup.R.color.status_error));
                    break;
            }

            // Each bind installs its own horizontal layout manager on the inner list.
            CustomLinearLayoutManager layoutManager2 = new CustomLinearLayoutManager(getActivity(),
                    RecyclerView.HORIZONTAL, false);
            ordersHolders.statusRecyclerView.setLayoutManager(layoutManager2);
            ordersHolders.statusRecyclerView.setHasFixedSize(true);
            // Builds the timeline labels: orders in an error state (4 or 6) follow the steps 0, 1,
            // 2, 4, 6, and every other order follows 0, 1, 2, 3, 5.
            List<String> listStatus = new ArrayList<>();
            if (cart.status == 4 || cart.status == 6) {
                listStatus.add(mOrderStatus.get(0));
                listStatus.add(mOrderStatus.get(1));
                listStatus.add(mOrderStatus.get(2));
                listStatus.add(mOrderStatus.get(4));
                listStatus.add(mOrderStatus.get(6));
            } else {
                listStatus.add(mOrderStatus.get(0));
                listStatus.add(mOrderStatus.get(1));
                listStatus.add(mOrderStatus.get(2));
                listStatus.add(mOrderStatus.get(3));
                listStatus.add(mOrderStatus.get(5));
            }
            StatusOrderAdapter statusOrderAdapter = new StatusOrderAdapter(listStatus, cart);
            ordersHolders.statusRecyclerView.setAdapter(statusOrderAdapter);
            // For statuses above 3 the current step is the last one, so the inner list scrolls to
            // index 4. Posting waits until the list has been laid out.
            if (cart.status > 3) {
                // Đối với status > 3 sẽ hiển thị scroll sang phải để thấy được hiển thị cuối
                ordersHolders.statusRecyclerView.post(() -> ordersHolders.statusRecyclerView.smoothScrollToPosition(4));
            }

            // Fixed at bind time; the notifyItemChanged calls below rebind the rows, which
            // refreshes this value.
            final boolean isExpanded = position == mExpandedPosition;
            ordersHolders.expand_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            ordersHolders.itemView.setActivated(isExpanded);
            // Shared by the row and its button, so tapping either one toggles the row.
            View.OnClickListener listener = v -> {
                // Drops taps while the previous toggle is still running.
                if (outerFragment().isProcressing) return;
                outerFragment().isProcressing = true; // Prevent multi click
                // Redraws the previously expanded row so that it collapses.
                if (mExpandedPosition > -1) {
                    notifyItemChanged(mExpandedPosition);
                }
                // Tapping an expanded row sets -1, which collapses it; tapping row 5 while row 2
                // is open redraws row 2, sets 5, then redraws row 5 expanded.
                mExpandedPosition = isExpanded ? -1 : position;
                // Starting the transition before the redraws animates the change in height.
                TransitionManager.beginDelayedTransition(outerFragment().mOrderRecyclerView);
                if (mExpandedPosition > -1) {
                    notifyItemChanged(mExpandedPosition);
                }

                // Accepts taps again after 500 ms, which covers the transition.
                new Handler().postDelayed(() -> {
                    outerFragment().isProcressing = false;
                }, 500);

                // The last row is scrolled into view after 350 ms, once it has grown, so its new
                // content is not hidden below the screen.
                if (position == outerFragment().mOrderList.size() - 1) {
                    new Handler().postDelayed(() -> {
                        outerFragment().mOrderRecyclerView.smoothScrollToPosition(position);
                    }, 350);
                }
            };
            ordersHolders.itemView.setOnClickListener(listener);
            ordersHolders.collapseButton.setOnClickListener(listener);
            ordersHolders.collapseButton.setImageDrawable(ContextCompat
                    .getDrawable(getActivity(), isExpanded ? R.drawable.ic_expand_less_black_24dp
                            : R.drawable.ic_expand_more_black_24dp));
            // Dials the recipient's phone, asking for the CALL_PHONE permission first if it has
            // not been granted.
            ordersHolders.call_view.setOnClickListener(view -> {
                if (ActivityCompat.checkSelfPermission(outerFragment().getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The call is made only in the granted callback; if permission is refused
                    // nothing happens.
                    Nammu.askForPermission(outerFragment().getActivity(), Manifest.permission.CALL_PHONE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            DeviceUtil.callPhone(outerFragment().getActivity(), cart.delivery_phone);
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });

                } else {
                    DeviceUtil.callPhone(outerFragment().getActivity(), cart.delivery_phone);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOrderList.size();
        }

        /**
         * The position itself serves as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        //this is the functions that gets you the outer fragment object
        private OrderHistoryFragment outerFragment() {
            return OrderHistoryFragment.this;
        }

        /**
         * Looks up every row view once, when the holder is created, so binding does not search the
         * layout again.
         */
        class OrdersHolders extends RecyclerView.ViewHolder {
            TextView name_textView;
            TextView code_textView;
            TextView address_textView;
            TextView to_address_textView;
            TextView status_textView;
            TextView phone_textView;
            TextView amount_textView;
            View expand_view;
            ImageButton collapseButton;
            RecyclerView statusRecyclerView;
            RelativeTimeTextView ago_textView;
            View call_view;

            OrdersHolders(@NonNull View itemView) {
                super(itemView);
                this.name_textView = (TextView) itemView.findViewById(R.id.name_textView);
                this.code_textView = (TextView) itemView.findViewById(R.id.code_textView);
                this.address_textView = (TextView) itemView.findViewById(R.id.address_textView);
                this.to_address_textView = (TextView) itemView.findViewById(R.id.to_address_textView);
                this.status_textView = (TextView) itemView.findViewById(R.id.status_textView);
                this.phone_textView = (TextView) itemView.findViewById(R.id.phone_textView);
                this.amount_textView = (TextView) itemView.findViewById(R.id.amount_textView);
                this.expand_view = itemView.findViewById(R.id.expand_view);
                this.collapseButton = (ImageButton) itemView.findViewById(R.id.collapseButton);
                this.statusRecyclerView = (RecyclerView) itemView.findViewById(R.id.status_recyclerView);
                ago_textView = (RelativeTimeTextView) itemView.findViewById(R.id.ago_textView);
                call_view = itemView.findViewById(R.id.call_view);
            }
        }
    }
}
