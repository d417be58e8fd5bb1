/*
 * The order id travels in the arguments bundle, so it survives recreation. Each time the view is
 * created the order is fetched again and its items fill the list. A status line reads please-wait
 * while loading, disappears on success and becomes a tap-to-retry message on any failure.
 */
package com.welromex.content.ui.salesspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Read-only view of a table's order: its items and total, loaded with getCartDataByOrderID.
 */
public class SalesViewOrderFragment extends Fragment {
    private int mOrderId;
    private TextView mStatusTextView, mAmountTextView;
    private ListView mItemsListView;

    /**
     * Use this rather than the constructor, because onCreate reads the id back from the arguments
     * under order_id.
     */
    public static SalesViewOrderFragment newInstance(int orderId) {
        SalesViewOrderFragment fragment = new SalesViewOrderFragment();
        Bundle args = new Bundle();
        args.putInt("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mOrderId stays 0, and that id is requested as is.
        if (getArguments() != null) {
            mOrderId = getArguments().getInt("order_id");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_view_order, container, false);
        mStatusTextView = view.findViewById(R.id.view_order_status_textView);
        mAmountTextView = view.findViewById(R.id.view_order_amount_textView);
        mItemsListView = view.findViewById(R.id.view_order_items_listView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetching here rather than in onCreate means the text views exist when the reply arrives,
        // and a view recreated from the back stack loads fresh data.
        getOrder();
    }

    private void getOrder() {
        // Made visible again so that a retry after an error shows the wait text.
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...");
        RetrofitAPI.getInstance(getActivity()).getCartDataByOrderID(mOrderId).enqueue(new Callback<CartData.Cart.Response>() {
            @Override
            public void onResponse(@NonNull Call<CartData.Cart.Response> call, @NonNull Response<CartData.Cart.Response> response) {
                // The reply can arrive after the fragment has left its activity; then nothing is
                // touched.
                if (getActivity() == null) return;
                // Only a successful HTTP reply with success set, data present and a non-null item
                // list counts. Anything else, including an empty body, shows the retry message.
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().data != null && response.body().data.items != null) {
                    CartData.Cart cart = response.body().data;
                    mStatusTextView.setVisibility(View.GONE);
                    mItemsListView.setAdapter(new OrderMapsFragment.ItemsAdapter(cart.items, getActivity()));
                    // Shows the translated amount label, ": ", Utils.formatNumber of the cart
                    // total and the app's currency unit.
                    mAmountTextView.setText(NailSpaApplication.getInstance().getStringTranslated("amount") + ": "
                            + Utils.formatNumber(cart.amount) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData.Cart.Response> call, @NonNull Throwable t) {
                if (getActivity() != null) showError();
            }
        });
    }

    private void showError() {
        mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("please_try_again"));
        // Tapping the message repeats the whole request. After a later success the listener stays
        // set, but the view is then hidden.
        mStatusTextView.setOnClickListener(v -> getOrder());
    }
}
