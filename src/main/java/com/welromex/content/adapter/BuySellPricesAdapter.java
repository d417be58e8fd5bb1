/*
 * Binds Service entries to rows of list_item_buy_sell_price, where each row shows either a package
 * header or a service line. getView inflates a row once, caches its child views in a Holder stored
 * as the row's tag, and on every bind chooses the layout by parent ID. A parent ID of 0 shows only
 * the package name; any other value shows the name, the formatted buy and sell values and an icon.
 * Icons come from the service picture URL through Picasso, and the launcher icon is used for a
 * null or empty URL or a failed load.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class BuySellPricesAdapter extends BaseAdapter {

	private Context mContext;
	private List<Service> mServicesList;
	/**
	 * Static and shared across instances; each constructor overwrites it with the inflater from
	 * its own context.
	 */
	private static LayoutInflater inflater = null;

	public BuySellPricesAdapter(Context context, List<Service> services) {
		this.mContext = context;
		mServicesList = services;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mServicesList.size();
	}

	public Service getItem(int position) {
		return mServicesList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_item_buy_sell_price, null);
			holder.name_textView = (TextView) convertView.findViewById(R.id.name_textView);
			holder.icon_imageView = (ImageView) convertView.findViewById(R.id.icon_imageView);
			holder.buy_textView = (TextView) convertView.findViewById(R.id.buy_textView);
			holder.sell_textView = (TextView) convertView.findViewById(R.id.sell_textView);

			holder.service_view = (ViewGroup) convertView.findViewById(R.id.service_view);
			holder.package_view = (ViewGroup) convertView.findViewById(R.id.package_view);
			holder.name_package_textView = (TextView) convertView.findViewById(R.id.package_name_textView);
			holder.buy_label = (TextView) convertView.findViewById(R.id.buy_label);
			holder.sell_label = (TextView) convertView.findViewById(R.id.sell_label);
			// The label text does not depend on the item, so it is set once per inflated row from
			// the translated "buy" and "sell" strings, each with a colon appended.
			holder.buy_label.setText(NailSpaApplication.getInstance().getStringTranslated("buy")+":");
			holder.sell_label.setText(NailSpaApplication.getInstance().getStringTranslated("sell")+":");
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Service serviceObj = getItem(position);
		// Each branch hides the other container, so a recycled row that last showed the other kind
		// of entry still displays correctly.
		if(serviceObj.getParentID() == 0){
			holder.package_view.setVisibility(View.VISIBLE);
			holder.service_view.setVisibility(View.GONE);
			holder.name_package_textView.setText(serviceObj.getName());
		}else{
			holder.package_view.setVisibility(View.GONE);
			holder.service_view.setVisibility(View.VISIBLE);
			holder.name_textView.setText(serviceObj.getName());

			holder.buy_textView.setText(Utils.formatNumber(serviceObj.getBuy()));
			holder.sell_textView.setText(Utils.formatNumber(serviceObj.getSell()));

			String urlImage  = serviceObj.getPicture();


			if (urlImage != null && !urlImage.isEmpty()) {
				// The error call makes a failed load fall back to the same launcher icon used when
				// there is no URL.
				Picasso.get()
						.load(urlImage)
						.error(com.welromex.pikup.R.mipmap.ic_launcher)
						.fit()
						.centerInside()
						.into(holder.icon_imageView);
			} else {
				// Package rows never reach this code, so their icon view keeps whatever it held
				// before, hidden inside the gone service container.
				holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext,com.welromex.pikup.R.mipmap.ic_launcher));
			}
		}

		return convertView;
	}

	public class Holder {
		TextView name_textView;
		TextView name_package_textView;
		ImageView icon_imageView;
		TextView buy_label;
		TextView buy_textView;
		TextView sell_label;
		TextView sell_textView;
		ViewGroup service_view;
		ViewGroup package_view;
	}
}
