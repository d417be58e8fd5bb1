/*
 * Binds the service tiles inside one category row of the quick order screen. Each tile shows the
 * service picture loaded with Picasso, falling back to the launcher icon, and the service price
 * followed by the app's currency unit. Two badges reflect the selection state: the selected-count
 * view is used for the service whose id equals the fragment's mSelectingServiceId, the plain count
 * view for other selected services, and neither when the count is 0. The holder receives the
 * fragment, the service list, this adapter and its index.
 */
package com.welromex.content.ui.quickorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class OderServicesChildAdapter extends RecyclerView.Adapter<OderServicesChildHolders> {
	private List<Service> mServices;
	private Context mContext;
	private QuickOrderStep1Fragment mQuickOderStep1Fragment;
	private int mIndex;

	public OderServicesChildAdapter(Context context, List<Service> services, QuickOrderStep1Fragment quickOderStep1Fragment, int index) {
		this.mServices = services;
		this.mContext = context;
		mQuickOderStep1Fragment = quickOderStep1Fragment;
		mIndex = index;
	}

	@Override
	public OderServicesChildHolders onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_oder_services_child, null);
		return new OderServicesChildHolders(v, mQuickOderStep1Fragment, mServices, this, mIndex);
	}

	@Override
	public void onBindViewHolder(final OderServicesChildHolders holder, int position) {
		Service service = mServices.get(position);
		// Picasso cannot load an empty path, so an empty picture string switches to the bundled
		// launcher icon.
		if(!service.getPicture().isEmpty()) {
			Picasso.get()
					.load(service.getPicture())
					.fit()
					.centerInside()
					.into(holder.mThumbnailImageView);
		}
		else{
			Picasso.get()
					.load(com.welromex.pikup.R.mipmap.ic_launcher)
					.fit()
					.centerInside()
					.into(holder.mThumbnailImageView);
		}
		holder.mNameTextView.setText(service.getName());
		// getValue(true) supplies the number that Utils.formatNumber renders before the currency
		// unit.
		holder.mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(service.getValue(true)), NailSpaApplication.getInstance().mCurrencyUnit));

		// Every branch sets both badge views explicitly, because recycled holders would otherwise
		// keep the visibility from the service they showed before.
		if(service.getCountSelected() > 0){
			if(service.getId() == mQuickOderStep1Fragment.mSelectingServiceId){
				holder.mItemsView.setVisibility(View.GONE);
				holder.mSelectedView.setVisibility(View.VISIBLE);
				holder.mCountSelectedTextView.setText(String.valueOf(service.getCountSelected()));
			}
			else{
				holder.mItemsView.setVisibility(View.VISIBLE);
				holder.mSelectedView.setVisibility(View.GONE);
				holder.mItemsTextView.setText(String.valueOf(service.getCountSelected()));
			}
		}
		else{
			holder.mSelectedView.setVisibility(View.GONE);
			holder.mItemsView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return this.mServices.size();
	}
}
