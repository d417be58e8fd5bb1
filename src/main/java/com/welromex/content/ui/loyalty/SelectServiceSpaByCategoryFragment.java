/*
 * Shows one category's child services as a grid and sends taps back to its host activity.
 * onCreateView finds the category by the id passed through newInstance and copies its children
 * into mServices. The adapter asks the host for bill counts on every bind, so refresh only needs a
 * rebind and the fragment keeps no bill state of its own. It must sit in
 * SelectServiceCashierActivity, because binding and taps cast getActivity() to that class.
 */
package com.welromex.content.ui.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The services of one category as a grid in SelectServiceCashierActivity; a tap opens the
 * service's quantity, price and staff there. Each tile shows the count already on the bill.
 */
public class SelectServiceSpaByCategoryFragment extends Fragment {

    RecyclerView mProductsRecyclerView;
    int mColumns;

    private final List<Service> mServices = new ArrayList<>();

    /**
     * The category id travels in the arguments bundle, so it survives the system recreating the
     * fragment.
     */
    public static SelectServiceSpaByCategoryFragment newInstance(int categoryId) {
        SelectServiceSpaByCategoryFragment fragment = new SelectServiceSpaByCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_service_spa_by_category, container, false);
        ButterKnife.bind(this, view);

        int categoryId = getArguments().getInt("category_id");
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            // Only a top-level service (parent id 0) with the matching id counts as the category.
            // If none matches, the grid stays empty.
            if (service.getParentID() == 0 && service.getId() == categoryId)
                mServices.addAll(service.getChilds());
        }
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mColumns));
        mProductsRecyclerView.setAdapter(new ServicesAdapter());
        return view;
    }

    /**
     * Rebinds every tile so the counts follow changes to the bill. It does nothing while the
     * recycler view is null.
     */
    public void refresh() {
        if (mProductsRecyclerView != null)
            mProductsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private class ServicesAdapter extends RecyclerView.Adapter<ServiceHolder> {
        @NonNull
        @Override
        public ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServiceHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_select_service_cashier, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ServiceHolder holder, int position) {
            Service service = mServices.get(position);
            holder.name_textView.setText(service.getName());
            // The price shown is the catalog service's getPriceFloat, not the price on the bill
            // line.
            holder.price_textView.setText(Utils.formatNumber(service.getPriceFloat()));
            // Looked up through the host on every bind, so a tile shows "x2" when the bill holds
            // two and nothing when the service is not on the bill.
            Service selected = ((SelectServiceCashierActivity) getActivity()).getSelectedService(service.getId());
            holder.count_textView.setText(selected == null ? "" : String.format(Locale.getDefault(), "x%d", selected.getCountSelected()));
            // A null or empty picture URL falls back to the launcher icon; otherwise Picasso fits
            // the image inside the icon view.
            if (service.getPicture() != null && !service.getPicture().isEmpty()) {
                Picasso.get().load(service.getPicture()).fit().centerInside().into(holder.icon_imageView);
            } else {
                holder.icon_imageView.setImageResource(com.welromex.pikup.R.mipmap.ic_launcher);
            }
            // Passes the catalog service; selectService then finds the bill line or makes a copy
            // itself.
            holder.itemView.setOnClickListener(v -> ((SelectServiceCashierActivity) getActivity()).selectService(service));
        }

        @Override
        public int getItemCount() {
            return mServices.size();
        }
    }

    /**
     * Static, so it holds no reference to the fragment. Its views are looked up once per holder
     * and reused across binds.
     */
    private static class ServiceHolder extends RecyclerView.ViewHolder {
        ImageView icon_imageView;
        TextView name_textView, price_textView, count_textView;

        ServiceHolder(View view) {
            super(view);
            icon_imageView = view.findViewById(R.id.icon_imageView);
            name_textView = view.findViewById(R.id.name_textView);
            price_textView = view.findViewById(R.id.price_textView);
            count_textView = view.findViewById(R.id.count_textView);
        }
    }
}
