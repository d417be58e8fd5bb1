/*
 * Runs the first step of the quick-order flow. It shows top-level services with their child
 * services, a running total, a unit count, and a next button that is enabled while at least one
 * unit is picked. On activity creation it takes the QuickOrder held by CreateQuickOrderActivity. A
 * main cart, supplier cart or edit order is listed from the order's own services through the
 * sticky-header MyOrderAdapter; otherwise every parentless application service is listed through
 * OderServicesAdapter. Child adapters report changes through notifyDataSetChanged, which tracks
 * one pending refresh, and nextStep writes the list back into the QuickOrder and routes by its
 * cart and delivery flags.
 */
package com.welromex.content.ui.quickorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.shared.stickyheader.SectioningAdapter;
import com.welromex.content.shared.stickyheader.StickyHeaderLayoutManager;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuickOrderStep1Fragment extends Fragment {
    @BindView(R.id.products_recyclerView)
    RecyclerView mProductsRecyclerView;
    @BindView(R.id.total_label)
    TextView mTotalLabel;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.next_button)
    Button mNextButton;
    @BindView(R.id.count_items_textView)
    TextView mCountItemTextView;

    /**
     * QuickOrder held by the hosting activity; it is read in onActivityCreated and receives
     * mServices again in nextStep.
     */
    private QuickOrder mQuickOrder;
    /**
     * List the adapters display. showSelectedItemOnly filters it in place rather than replacing
     * it, so an adapter holding this reference sees the change after a notify.
     */
    private List<Service> mServices;
    /**
     * Every parentless service, used to refill mServices when the filter is turned off. It stays
     * null in cart and edit modes, which keeps showSelectedItemOnly from doing anything there.
     */
    private List<Service> mServicesAll;
    /**
     * Reset to 0 whenever the filter is toggled or a pending child-adapter refresh is flushed.
     */
    public int mSelectingServiceId = 0;
    /**
     * Index into mOderServicesChildAdapters of the child adapter waiting for a refresh, or -1 when
     * none is pending.
     */
    public int mCurrentAdapter = -1;
    /**
     * Looked up by the adapter numbers passed to notifyDataSetChanged(int); each lookup checks the
     * index against the list size first.
     */
    public List<OderServicesChildAdapter> mOderServicesChildAdapters = new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    /**
     * True while mServices holds only the sections that have at least one picked child.
     */
    public boolean mShowingOnlySelected = false;

    public QuickOrderStep1Fragment() {
        // Required empty public constructor
    }

    public static QuickOrderStep1Fragment newInstance() {
        return new QuickOrderStep1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOderServicesChildAdapters = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_oder_step1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context makes attaching fail at once
        // with a RuntimeException.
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
        // The host must be a CreateQuickOrderActivity, or this cast throws ClassCastException. The
        // bound views already exist here because onCreateView runs first, and translate and
        // initWidgets need them.
        mQuickOrder = ((CreateQuickOrderActivity) getActivity()).getQuickOder();

        // An order that already carries services keeps that list and its picked counts when this
        // step is shown again; initWidgets then rebuilds only mServicesAll.
        if (mQuickOrder.services != null) {
            mServices = mQuickOrder.services;
        }

        translate();
        initWidgets();
    }

    @OnClick(R.id.next_button)
    public void nextStep() {
        // Stores the list, including any counts picked here, before leaving the step.
        mQuickOrder.services = mServices;
        // A supplier cart or an order with a positive cart id skips step 2, going to step 21 when
        // it has delivery and to step 3 otherwise; any other order goes to step 2.
        if (mQuickOrder.isSupplierCart || mQuickOrder.cartId > 0) {
            if (mQuickOrder.haveDelivery) {
                ((CreateQuickOrderActivity) getActivity()).showStep21Fragment();
            } else {
                ((CreateQuickOrderActivity) getActivity()).showStep3Fragment();
            }
        } else {
            ((CreateQuickOrderActivity) getActivity()).showStep2Fragment();
        }
    }

    @OnClick(R.id.statistic_view)
    public void showSelectedItemOnly() {
        // The toggle only acts when the total text differs from "$0", the order is neither a main
        // nor a supplier cart, and the full list exists, which is the case only in the non-cart,
        // non-edit path of initWidgets.
        if (!mTotalTextView.getText().toString().equalsIgnoreCase("$0") && !mQuickOrder.isMainCart
                && !mQuickOrder.isSupplierCart && mServicesAll != null) {
            mSelectingServiceId = 0;
            if (mShowingOnlySelected) {
                // Clearing and refilling keeps the same list object the adapter holds, so a
                // data-set notify is enough to redraw.
                mServices.clear();

                for (Service s : mServicesAll) {
                    mServices.add(s);
                }

                mShowingOnlySelected = false;

            } else {
                mServices.clear();
                // A section is kept if any of its children has a positive count, and the break
                // stops it from being added twice. For example, children with counts 0, 2 and 1
                // add the section once, at the second child.
                for (Service s : mServicesAll) {
                    for (Service ch : s.getChilds()) {
                        if (ch.getCountSelected() > 0) {
                            mServices.add(s);
                            break;
                        }
                    }
                }

                mShowingOnlySelected = true;
            }

            mProductsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void translate() {
        mTotalLabel.setText(String.format(Locale.getDefault(), "%s:", NailSpaApplication.getInstance()
                .getStringTranslated("total")));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
    }

    private void initWidgets() {
        // Cart and edit mode shows the order's own services grouped by parent under sticky
        // headers; mServicesAll is left untouched here.
        if (mQuickOrder.isMainCart || mQuickOrder.isSupplierCart || mQuickOrder.isEdit) {
            mServices = mQuickOrder.services;

            StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
            mProductsRecyclerView.setLayoutManager(layoutManager);
            MyOrderAdapter adapter = new MyOrderAdapter();
            mProductsRecyclerView.setAdapter(adapter);

        } else {
            // First visit: both lists are built from services whose parent id is 0. They hold the
            // same Service objects, so counts picked while filtered also appear in the full list.
            if (mServices == null) {
                mServices = new ArrayList<>();
                mServicesAll = new ArrayList<>();
                for (Service c : NailSpaApplication.getInstance().getServices()) {
                    if (c.getParentID() == 0) {
                        mServices.add(c);
                        mServicesAll.add(c);
                    }
                }
            } else {
                // Returning with an existing list keeps mServices and its picks, and rebuilds only
                // the full list used by the filter toggle.
                mServicesAll = new ArrayList<>();
                for (Service c : NailSpaApplication.getInstance().getServices()) {
                    if (c.getParentID() == 0) {
                        mServicesAll.add(c);
                    }
                }
            }

            mProductsRecyclerView.setHasFixedSize(true);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            mProductsRecyclerView.setLayoutManager(layoutManager);

            OderServicesAdapter adapter = new OderServicesAdapter(getActivity(), mServices, this);
            mProductsRecyclerView.setAdapter(adapter);
        }

        // Each scroll-state change flushes the pending child-adapter refresh.
        mProductsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                notifyDataSetChanged();
            }
        });

        // Computes the first total so the button state and labels match any counts that are
        // already picked.
        updateTotalView();
    }

    public void viewServiceDetail(Service service) {
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        // The detail screen receives the service as Gson JSON, together with a view-only flag.
        intent.putExtra("service_json", new Gson().toJson(service));
        intent.putExtra("view_only", true);
        startActivity(intent);
    }

    /**
     * Called with a child adapter's index when its picks change. A different adapter that is still
     * pending is refreshed first, so at most one stays pending. For example, with 2 pending, a
     * call with 5 refreshes adapter 2 and leaves 5 pending, while a second call with 5 refreshes
     * nothing. The host is then marked as edited and the total recomputed.
     */
    public void notifyDataSetChanged(int adapter) {
        if (mCurrentAdapter != adapter && mCurrentAdapter != -1 && mCurrentAdapter < mOderServicesChildAdapters.size()) {
            mOderServicesChildAdapters.get(mCurrentAdapter).notifyDataSetChanged();
        }
        mCurrentAdapter = adapter;
        ((CreateQuickOrderActivity) getActivity()).isEdited = true;

        updateTotalView();
    }

    /**
     * Flushes the pending refresh, then clears the selection id and the pending index; nothing
     * happens when no index is pending or it is out of range.
     */
    public void notifyDataSetChanged() {
        if (mCurrentAdapter != -1 && mCurrentAdapter < mOderServicesChildAdapters.size()) {
            mSelectingServiceId = 0;
            mOderServicesChildAdapters.get(mCurrentAdapter).notifyDataSetChanged();
            mCurrentAdapter = -1;
        }
    }

    /**
     * Sums getValue(true) times the count over every child of every section in mServices, and
     * counts units rather than distinct items. For example, children priced 10 and 5 with counts 2
     * and 1 give a total of 25 and a count of 3. The filtered view drops only sections with no
     * picks, so the result does not change when filtering.
     */
    private void updateTotalView() {
        float total = 0;
        int count = 0;

        for (Service s : mServices) {
            for (Service b : s.getChilds()) {
                total += b.getValue(true) * b.getCountSelected();
                count += b.getCountSelected();
            }
        }

        mNextButton.setEnabled(count != 0);
        // Any count below 2, including 0, uses the singular word.
        mCountItemTextView.setText(String.format(Locale.getDefault(), "(%d %s)", count, count < 2
                ? NailSpaApplication.getInstance().getStringTranslated("product")
                : NailSpaApplication.getInstance().getStringTranslated("products")));
        mTotalTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(total), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sticky-header adapter for cart and edit mode: each section is a service in mServices and
     * each item is one of its children.
     */
    class MyOrderAdapter extends SectioningAdapter {

        @Override
        public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
            View v = new View(parent.getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GhostHeaderViewHolder(v);
        }

        @Override
        public int getNumberOfSections() {
            return mServices.size();
        }

        @Override
        public int getNumberOfItemsInSection(int sectionIndex) {
            return mServices.get(sectionIndex).getChilds().size();
        }

        @Override
        public boolean doesSectionHaveHeader(int sectionIndex) {
            // Sections with an empty name are shown without a header.
            return !TextUtils.isEmpty(mServices.get(sectionIndex).getName());
        }

        @Override
        public boolean doesSectionHaveFooter(int sectionIndex) {
            return !TextUtils.isEmpty("");
        }

        @Override
        public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_my_order_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_my_order_header, parent, false);
            return new HeaderViewHolder(itemView);
        }

        @Override
        public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_my_order_footer, parent, false);
            return new FooterViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder vh, int sectionIndex, int itemIndex, int itemType) {
            // Section indexes refer to mServices, and item indexes refer to that section's
            // children.
            Service service = mServices.get(sectionIndex).getChilds().get(itemIndex);
            ItemViewHolder viewHolder = (ItemViewHolder) vh;

            viewHolder.mNameTextView.setText(service.getName());

            // Without a picture the company logo is loaded instead, with the launcher icon shown
            // if that load fails.
            if (service.getPicture() != null && !service.getPicture().isEmpty()) {
                Picasso.get().load(service.getPicture())
                        .fit()
                        .centerInside()
                        .into(viewHolder.mPictureImageView);
            } else {
                Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                        .fit()
                        .centerInside()
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(viewHolder.mPictureImageView);
            }

            viewHolder.mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                    Utils.formatNumber(service.getValue(true)),
                    NailSpaApplication.getInstance().mCurrencyUnit));

            viewHolder.mAmountTextView.setText(String.valueOf(service.getCountSelected()));

            // At a count of exactly 1 the down button is disabled, so removing the item is left to
            // the delete button.
            if (service.getCountSelected() == 1) {
                viewHolder.mDownButton.setEnabled(false);
            } else {
                viewHolder.mDownButton.setEnabled(true);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder vh, int sectionIndex, int headerType) {
            Service service = mServices.get(sectionIndex);
            HeaderViewHolder viewHolder = (HeaderViewHolder) vh;
            viewHolder.textView.setText(service.getName());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder footerViewHolder, int sectionIndex, int footerType) {
        }

        @Override
        public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder ghostViewHolder, int sectionIndex) {
        }

        public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {
            ImageView mPictureImageView;
            TextView mNameTextView;
            TextView mPriceTextView;
            TextView mAmountTextView;
            Button mDownButton;
            Button mUpButton;
            Button mDeleteButton;

            public ItemViewHolder(View itemView) {
                super(itemView);

                mPictureImageView = itemView.findViewById(R.id.avatar_imageView);
                mNameTextView = itemView.findViewById(R.id.name_textView);
                mPriceTextView = itemView.findViewById(com.welromex.pikup.R.id.price_textView);
                mAmountTextView = itemView.findViewById(R.id.amount_textView);
                mDownButton = itemView.findViewById(R.id.down_button);
                mUpButton = itemView.findViewById(R.id.up_button);
                mDeleteButton = itemView.findViewById(R.id.del_button);

                mDownButton.setOnClickListener(this);
                mUpButton.setOnClickListener(this);
                mDeleteButton.setOnClickListener(this);

                mPictureImageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The flat adapter position is converted into section and item indexes before
                // mServices is touched.
                int adapterPos = getAdapterPosition();
                int sectionIndex = getSectionForAdapterPosition(adapterPos);
                int itemIndex = getPositionOfItemInSection(sectionIndex, adapterPos);

                switch (view.getId()) {
                    case R.id.up_button:
                        // Each count change redraws only that row and then recomputes the total,
                        // the unit count and the button state.
                        mServices.get(sectionIndex).getChilds().get(itemIndex).upCountSelected();
                        notifySectionItemChanged(sectionIndex, itemIndex);
                        updateTotalView();
                        break;
                    case R.id.down_button:
                        mServices.get(sectionIndex).getChilds().get(itemIndex).downCountSelected();
                        notifySectionItemChanged(sectionIndex, itemIndex);
                        updateTotalView();
                        break;
                    case R.id.del_button:
                        // Deletion waits for a yes/no dialog whose message is the translated
                        // template filled with the item's name.
                        Utils.showDialogYesNo(getActivity(), "",
                                String.format(Locale.getDefault(), NailSpaApplication.getInstance()
                                        .getStringTranslated("confirm_delete_x"), mServices.get(sectionIndex).getChilds()
                                        .get(itemIndex).getName()),
                                (dialog, which) -> {
                                    // The indexes captured at click time are used when the user
                                    // confirms.
                                    mServices.get(sectionIndex).getChilds().remove(itemIndex);
                                    // Drop the whole section once its last item is gone
                                    if (mServices.get(sectionIndex).getChilds().isEmpty()) {
                                        mServices.remove(sectionIndex);
                                        notifySectionRemoved(sectionIndex);
                                    } else {
                                        // A section that still has children loses only the removed
                                        // row.
                                        notifySectionItemRemoved(sectionIndex, itemIndex);
                                    }
                                    updateTotalView();
                                }
                        );
                        break;
                    case R.id.avatar_imageView:
                        // Opens the tapped item's details in view-only mode.
                        viewServiceDetail(mServices.get(sectionIndex).getChilds().get(itemIndex));
                        break;
                }
            }
        }

        public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
            TextView textView;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.textView);
            }
        }

        public class FooterViewHolder extends SectioningAdapter.FooterViewHolder {
            TextView textView;

            public FooterViewHolder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.textView);
            }
        }
    }
}
