/*
 * Shows store categories in a RecyclerView, one inflated row per entry, with the English name as
 * text and an icon loaded by Picasso. The constructor keeps the given list itself, so the owner
 * can change it and call notifyDataSetChanged to refresh the rows. Tapping a row passes its bound
 * category to the listener, if one is set.
 */
package com.welromex.content.ui.pikup.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.StoreCategory;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class PikupCategoryAdapter extends RecyclerView.Adapter<PikupCategoryAdapter.ViewHolder> {

	/**
	 * Shared with the caller; getItemCount and onBindViewHolder read it on each call, so changes
	 * must be followed by a notify call.
	 */
	private final List<StoreCategory> mValues;
	private final PikupCategoryFragment.OnListFragmentInteractionListener mListener;

	public PikupCategoryAdapter(List<StoreCategory> items, PikupCategoryFragment.OnListFragmentInteractionListener listener) {
		mValues = items;
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_pikup_category, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);
		holder.tv.setText(mValues.get(position).name.en_us);
		String image_icon = mValues.get(position).image_icon;
		// An icon string that URLUtil rejects falls back to the company profile's logo URL, so the
		// row still gets an image.
		if(URLUtil.isValidUrl(image_icon)) {
			Picasso.get().load(image_icon).into(holder.iv);
		} else {
			Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl).into(holder.iv);
		}

		// The lambda reads holder.mItem when the tap happens, so it reports the category the
		// holder is bound to at that moment.
		holder.mView.setOnClickListener(v -> {
			if (null != mListener) {
				// Notify the active callbacks interface (the activity, if the
				// fragment is attached to one) that an item has been selected.
				mListener.onListFragmentInteraction(holder.mItem);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public final ImageView iv;
		public final TextView tv;

		/**
		 * Category set by the last onBindViewHolder, read by the row's click listener.
		 */
		public StoreCategory mItem;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			iv = view.findViewById(R.id.iv);
			tv = view.findViewById(R.id.tv);
		}
	}
}
