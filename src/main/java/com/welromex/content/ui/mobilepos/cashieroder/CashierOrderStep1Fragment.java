/*
 * Shows the service catalogue for a point-of-sale order as a vertical list of categories, each
 * holding a horizontal list of child services whose selected counts the cashier raises or lowers.
 * onActivityCreated takes the quick order from the host POSActivity and fetches services; the
 * reply, or the quick order's existing list, fills mServices, and then initWidgets builds the
 * outer adapter and the totals. Each bind of a category row creates a child adapter and appends it
 * to mOrderServicesChildAdapters. While one item is being edited, mSelectingServiceId names that
 * item and mCurrentAdapter holds its adapter's index. The two notifyDataSetChanged methods use
 * this shared state to collapse the previous edit controls, and updateTotalView writes the running
 * amount back into the quick order.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.ui.mobilepos.POSActivity;
import com.welromex.content.ui.quickorder.QuickOrder;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CashierOrderStep1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CashierOrderStep1Fragment extends Fragment {

    /**
     * Outer list of categories; its layout manager and adapter are set only in initWidgets, after
     * the services call returns or fails.
     */
    @BindView(R.id.products_recyclerView)
    RecyclerView mProductsRecyclerView;

    /**
     * Shows the selected item count, using the "x_item" text below two and "x_items" from two up.
     */
    @BindView(R.id.total_selected_textView)
    TextView mTotalTextView;

    @BindView(R.id.currency_label)
    TextView mCurrencyLabel;

    @BindView(R.id.amount_textView)
    TextView mAmountTextView;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while detached.
     */
    private OnFragmentInteractionListener mListener;

    public CashierOrderStep1Fragment() {
        // Required empty public constructor
    }

    /**
     * Order shared with the host activity; its services list and amount are read and written here,
     * so it must be set in onActivityCreated before initWidgets or updateTotalView run.
     */
    private QuickOrder mQuickOrder;
    /**
     * Id of the child service whose up/down controls are showing; 0 means none. A click on another
     * item moves it, and the no-argument notifyDataSetChanged resets it.
     */
    public int mSelectingServiceId = 0;
    /**
     * Index into mOrderServicesChildAdapters of the child adapter holding the item being edited,
     * or -1 for none.
     */
    public int mCurrentAdapter = -1;
    /**
     * Grows by one each time a category row is bound and is never cleared, so a stored index stays
     * valid; a row bound again gets a new adapter at a new index.
     */
    public List<OrderServicesChildAdapter> mOrderServicesChildAdapters;
    /**
     * True while the list shows only categories with selected children; toggled by
     * showSelectedItemOnly and read by the outer adapter when it binds a row.
     */
    public boolean mShowingOnlySelected = false;

    /**
     * Top-level categories from the last server response, or the quick order's own list when it held
     * services already, used to restore the full list.
     */
    List<Service> mServicesAll;
    /**
     * List the outer adapter displays; after initWidgets it is the same object as the quick
     * order's services, so the filter toggle's clear and refill also change that list.
     */
    List<Service> mServices;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CashierOrderStep1Fragment.
     */
    public static CashierOrderStep1Fragment newInstance() {
        CashierOrderStep1Fragment fragment = new CashierOrderStep1Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOrderServicesChildAdapters = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cashier_order_step1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts at zero items and zero amount until updateTotalView runs after the services load.
        mTotalTextView.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("x_item"), 0));
        mCurrencyLabel.setText(NailSpaApplication.getInstance().mCurrencyUnit);
        mAmountTextView.setText("0");
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails at attach with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs a POSActivity host. The order may already hold services from an earlier
        // visit, and that list then takes the place of the fetched one.
        mQuickOrder = ((POSActivity) getActivity()).getQuickOder();

        mServices = mQuickOrder.services ;
        getServices();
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

    @OnClick(R.id.show_selected_items_layout)
    public void showSelectedItemOnly() {
        // Toggling the filter also drops any item's open edit controls.
        mSelectingServiceId = 0;

        if (mShowingOnlySelected) {
            // Restoring works because mServicesAll is always a separate list from mServices, so
            // clearing mServices does not empty the source.
            mServices.clear();
            for (Service service :
                    mServicesAll) {
                mServices.add(service);
            }
            mShowingOnlySelected = false;
        } else {
            // Keeps a category when at least one child has a count above zero; the break stops the
            // same category being added twice. Example: categories A (children counts 0 and 2) and
            // B (0 and 0) leave only A.
            mServices.clear();
            for (Service service :
                    mServicesAll) {
                for (Service categoriesChild :
                        service.getChilds()) {

                    if (categoriesChild.getCountSelected() > 0) {
                        mServices.add(service);
                        break;
                    }
                }
            }
            mShowingOnlySelected = true;
        }
        // The outer adapter holds this same list object, so a full refresh is enough; the rebind
        // creates fresh child adapters filtered by mShowingOnlySelected.
        mProductsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void getServices() {
        showProgressDialog();
        // Base URL for the app plus fixed path segments and the current user's id.
        String url = APIs.getApiWithApplicationId(getActivity(), "getServices/");
        url += "/0/null/0/-1/" + NailSpaApplication.getInstance().getUser_2().getId();
        RetrofitAPI.getInstance(getActivity()).getServicesWithUrl(url).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                // Reset on every reply, so a failed or empty reply leaves an empty list rather
                // than null for the loops below.
                mServicesAll = new ArrayList<>();
                if (response.isSuccessful() && response.body().success) {
                    if (response.body().data != null
                            && !response.body().data.isEmpty()
                            && !response.body().data.isEmpty()) {
                        for (Service service : response.body().data) {
                            // Only top-level entries (parent id 0) are kept; their children are
                            // reached through getChilds.
                            if (service.getParentID() == 0)
                                mServicesAll.add(service);
                        }
                    }
                }
                // Built only when the quick order held no services. Otherwise the reused list is
                // kept, and mServicesAll is taken from it so selected counts are preserved.
                if (mServices == null) {
                    mServices = new ArrayList<>();
                    for (Service service :
                            mServicesAll) {
                        if (service.getParentID() == 0) {
                            mServices.add(service);
                        }
                    }
                } else {
                    mServicesAll = new ArrayList<>(mServices);
                }
                // Runs for empty or unsuccessful replies too, so the screen and totals are always
                // built.
                initWidgets();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                // The dialog's button moves a CreateReservationActivity host to its next step with
                // false; any other host just closes the dialog.
                Utils.showDialog(getActivity(),
                        "",
                        NailSpaApplication.getInstance().getStringTranslatedParse("Does not have any items"),
                        (dialog, which) -> {
                            if (getActivity() instanceof CreateReservationActivity)
                                ((CreateReservationActivity) getActivity()).nextStep(false);
                        }
                );
                dismissProgressDialog();
                // Empty lists let initWidgets and updateTotalView iterate without null checks.
                mServices = new ArrayList<>();
                mServicesAll = new ArrayList<>();
                initWidgets();
            }
        });
    }

    final void initWidgets() {
        mProductsRecyclerView.setHasFixedSize(true);

        // One vertical column, so categories stack one under another.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        mProductsRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        OderServicesAdapter mOderServicesAdapter = new OderServicesAdapter(getActivity(), mServices);
        mProductsRecyclerView.setAdapter(mOderServicesAdapter);

        // Any scroll state change collapses the item being edited through the fragment's
        // notifyDataSetChanged, not the adapter's.
        mProductsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView mRecyclerView, int newState) {
                super.onScrollStateChanged(mRecyclerView, newState);

                notifyDataSetChanged();
            }
        });

        // Totals reflect counts already held in a reused list.
        updateTotalView();

        // Stores the list in the order the first time, so a later onActivityCreated reuses it with
        // its selected counts.
        if (mQuickOrder.services == null) mQuickOrder.services = mServices;
    }

    public void showProgressDialog() {
        // Any exception while building or showing the dialog is ignored, so loading goes on
        // without it.
        try {
            // Built once and reused; it cannot be cancelled, so the user waits for the reply.
            if (acProgressFlower == null) {
                acProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(android.graphics.Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(android.graphics.Color.DKGRAY).build();
                acProgressFlower.setCancelable(false);
            }
            if (!acProgressFlower.isShowing())
                acProgressFlower.show();
        } catch (Exception e) {

        }
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never built.
        if (acProgressFlower != null) {
            acProgressFlower.dismiss();
        }
    }

    private ACProgressFlower acProgressFlower;

    /**
     * Outer row holding a category name and a horizontal child list; it watches touches on that
     * child list and clicks on the name.
     */
    class OrderServicesHolders extends RecyclerView.ViewHolder
            implements RecyclerView.OnItemTouchListener, View.OnClickListener {

        TextView category_name_textView;
        RecyclerView child_recyclerView;

        OrderServicesHolders(View view) {
            super(view);

            category_name_textView = view.findViewById(R.id.category_name_textView);
            child_recyclerView = view.findViewById(R.id.child_recyclerView);

            child_recyclerView.addOnItemTouchListener(this);

            category_name_textView.setOnClickListener(this);
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            //Touch Listener for Outer Recyclerview
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN) {

                // A down on empty space in the child list (no item under the finger) collapses any
                // open controls and returns true, intercepting the gesture. Downs over an item and
                // all other actions return false.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    if (mSelectingServiceId != 0) {
                        notifyDataSetChanged();
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.category_name_textView:
                    // Tapping a category name collapses the item being edited.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Child item row that changes its service's count on click, makes it the item being edited,
     * refreshes its own adapter and tells the fragment which adapter is current.
     */
    class OrderServicesChildHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OrderServicesChildAdapter mOrderServicesChildAdapter;

        public ImageView mThumbnailImageView;
        public TextView mNameTextView;
        public TextView mPriceTextView;

        View mSelectedView;
        TextView mCountSelectedTextView;
        Button mUpButton;
        Button mDownButton;

        public TextView mItemsTextView;
        View mItemsView;

        private List<Service> mServices;
        private int mIndex;

        /**
         * index is the owning adapter's slot in mOrderServicesChildAdapters.
         */
        OrderServicesChildHolders(View view, List<Service> services, OrderServicesChildAdapter parentAdapter, int index) {
            super(view);
            view.setOnClickListener(this);
            mOrderServicesChildAdapter = parentAdapter;
            mIndex = index;

            mThumbnailImageView = view.findViewById(R.id.thumbnail_imageView);
            mNameTextView = view.findViewById(R.id.name_textView);
            mPriceTextView = view.findViewById(com.welromex.pikup.R.id.price_textView);

            mSelectedView = view.findViewById(R.id.selected_view);
            mCountSelectedTextView = view.findViewById(R.id.count_textView);
            mUpButton = view.findViewById(R.id.up_button);
            mDownButton = view.findViewById(R.id.down_button);

            mItemsTextView = view.findViewById(R.id.items_textView);
            mItemsView = view.findViewById(R.id.items_view);

            mServices = services;

            mUpButton.setOnClickListener(this);
            mDownButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A position outside the list, such as -1 while the row is detached, skips the count
            // change but still triggers the refreshes.
            int position = getAdapterPosition();
            if (position >= 0 && position < mServices.size()) {
                // The count changes only when the item is already being edited or its count is
                // zero. Example: tapping an item with count 3 that is not being edited only
                // selects it, showing its up/down buttons; tapping one with count 0 raises it to 1
                // and selects it.
                if (mSelectingServiceId == mServices.get(position).getId()
                        || mServices.get(position).getCountSelected() == 0) {
                    switch (view.getId()) {
                        case R.id.up_button:
                            mServices.get(position).upCountSelected();
                            break;
                        case R.id.down_button:
                            mServices.get(position).downCountSelected();
                            break;
                        default:
                            // A tap on the row itself, outside the buttons, counts as up.
                            mServices.get(position).upCountSelected();
                    }
                }
                mSelectingServiceId = mServices.get(position).getId();
            }
            mOrderServicesChildAdapter.notifyDataSetChanged();
            // Passing this row's adapter index lets the fragment refresh the previously current
            // adapter, so its item drops the edit controls, and then update the totals.
            notifyDataSetChanged(mIndex);
        }
    }

    /**
     * One adapter per bound category row, over that category's children or, when filtered, only
     * its selected ones.
     */
    private class OrderServicesChildAdapter extends RecyclerView.Adapter<OrderServicesChildHolders> {
        private Context mContext;
        private List<Service> mServices;
        private int mIndex;

        OrderServicesChildAdapter(Context context, List<Service> services, int index) {
            mServices = services;
            mContext = context;
            mIndex = index;
        }

        @NonNull
        @Override
        public OrderServicesChildHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_oder_services_child, null);
            return new OrderServicesChildHolders(layoutView, mServices, this, mIndex);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderServicesChildHolders holder, int position) {
            Service service = mServices.get(position);

            // An empty picture path falls back to the launcher icon.
            if (!service.getPicture().isEmpty()) {
                Picasso.get()
                        .load(service.getPicture())
                        .fit()
                        .centerInside()
                        .into(holder.mThumbnailImageView);
            } else {
                Picasso.get()
                        .load(com.welromex.pikup.R.mipmap.ic_launcher)
                        .fit()
                        .centerInside()
                        .into(holder.mThumbnailImageView);
            }

            holder.mNameTextView.setText(service.getName());
            // Uses getValue(true), the same value updateTotalView multiplies by the count.
            holder.mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(service.getValue(true)), NailSpaApplication.getInstance().mCurrencyUnit));

            // Three states: the item being edited with a count shows the count and up/down
            // buttons, other selected items show only a count badge, and zero-count items show
            // neither.
            if (service.getCountSelected() > 0) {
                if (service.getId() == mSelectingServiceId) {
                    holder.mItemsView.setVisibility(View.GONE);

                    holder.mSelectedView.setVisibility(View.VISIBLE);
                    holder.mCountSelectedTextView.setText(String.valueOf(service.getCountSelected()));
                } else {
                    holder.mItemsView.setVisibility(View.VISIBLE);
                    holder.mSelectedView.setVisibility(View.GONE);

                    holder.mItemsTextView.setText(String.valueOf(service.getCountSelected()));
                }
            } else {
                holder.mSelectedView.setVisibility(View.GONE);
                holder.mItemsView.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            return mServices.size();
        }
    }

    private class OderServicesAdapter extends RecyclerView.Adapter<OrderServicesHolders> {
        private Context mContext;
        private List<Service> mServices;

        OderServicesAdapter(Context context, List<Service> services) {
            mServices = services;
            mContext = context;
        }

        @NonNull
        @Override
        public OrderServicesHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_oder_services, null);
            return new OrderServicesHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderServicesHolders holder, int position) {
            Service categoriesModel = mServices.get(position);
            holder.category_name_textView.setText(categoriesModel.getName());

            // A new layout manager and child adapter are made on each bind, so a child list's
            // scroll position is not kept across rebinds.
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            holder.child_recyclerView.setLayoutManager(linearLayoutManager);

            OrderServicesChildAdapter mOrderServicesChildAdapter;

            if (mShowingOnlySelected) {
                List<Service> services = new ArrayList<>();
                for (Service child :
                        categoriesModel.getChilds()) {
                    if (child.getCountSelected() > 0) {
                        services.add(child);
                    }
                }
                // Filtered mode copies only children with a count above zero into a new list that
                // holds the same Service objects, so clicks still change the shared counts. The
                // index passed is the slot this adapter takes when appended below.
                mOrderServicesChildAdapter = new OrderServicesChildAdapter(mContext, services, mOrderServicesChildAdapters.size());
            } else {
                mOrderServicesChildAdapter = new OrderServicesChildAdapter(mContext, categoriesModel.getChilds(), mOrderServicesChildAdapters.size());
            }
            holder.child_recyclerView.setAdapter(mOrderServicesChildAdapter);

            // Appending here makes the adapter's position equal the index it was given.
            mOrderServicesChildAdapters.add(mOrderServicesChildAdapter);
        }

        @Override
        public int getItemCount() {
            return mServices.size();
        }
    }

    /**
     * Called after an item click with the clicked row's adapter index. When a different adapter
     * was current, it is refreshed; since mSelectingServiceId already names the new item, its old
     * item shows the badge instead of the controls. Either way the given index becomes current and
     * the totals are recomputed.
     */
    public void notifyDataSetChanged(int index) {
        // The range check also covers -1, meaning no adapter was current.
        if (mCurrentAdapter != index && mCurrentAdapter != -1 && mCurrentAdapter < mOrderServicesChildAdapters.size()) {
            mOrderServicesChildAdapters.get(mCurrentAdapter).notifyDataSetChanged();
            mCurrentAdapter = index;
        } else {
            mCurrentAdapter = index;
        }

        updateTotalView();
    }

    /**
     * Collapses editing: clears the selected id, refreshes the current adapter and marks none as
     * current. Does nothing when none is current, and leaves the totals untouched.
     */
    public void notifyDataSetChanged() {
        if (mCurrentAdapter != -1 && mCurrentAdapter < mOrderServicesChildAdapters.size()) {
            mSelectingServiceId = 0;
            mOrderServicesChildAdapters.get(mCurrentAdapter).notifyDataSetChanged();
            mCurrentAdapter = -1; //null
        }

    }

    /**
     * Sums value times count over every child of the displayed categories. Example: children at
     * 12.5 with count 2 and 8 with count 1 give 33 and 3 items, shown with "x_items". Categories
     * hidden by the filter have no selected children, so both modes give the same totals.
     */
    private void updateTotalView() {
        float amount = 0;
        int countSelected = 0;
        for (Service promotion :
                mServices) {
            for (Service service :
                    promotion.getChilds()) {
                amount += (service.getValue(true) * service.getCountSelected());
                countSelected += service.getCountSelected();
            }
        }
        // The order keeps the latest amount for the host's later steps.
        mQuickOrder.amount = amount;
        mTotalTextView.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated(countSelected < 2 ? "x_item" : "x_items"), countSelected));
        mAmountTextView.setText(Utils.formatNumber(amount));
    }
}
