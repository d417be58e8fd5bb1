/*
 * Binds Reservation entries to rows of list_item_crm_business, showing the customer name, the last
 * message and how long ago the reservation was last updated. Rows are recycled through a
 * ViewHolder kept in the tag, and the backgrounds alternate by position to stripe the list.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;
import com.welromex.nailsandspa.R;

import java.util.List;

public class CRMBusinessAdapter extends BaseAdapter {

	private List<Reservation> mReservations;
	/**
	 * Shared by all instances and replaced each time an adapter is constructed.
	 */
	private static LayoutInflater inflater = null;

	public CRMBusinessAdapter(Context context, List<Reservation> reservations) {
		this.mReservations = reservations;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mReservations.size();
	}

	public Reservation getItem(int position) {
		return mReservations.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_crm_business, null);
			holder = new ViewHolder();
			holder.row_view = convertView.findViewById(R.id.row_view);
			holder.customer_textView = convertView.findViewById(R.id.customer_textView);
			holder.last_message_textView =  convertView.findViewById(R.id.last_message_textView);
			holder.last_update_textView =  convertView.findViewById(R.id.last_update_textView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Odd positions get Light2Pink and even ones GrayLight, so position 0 is gray, 1 is pink
		// and 2 is gray. The color is set on every bind because recycled rows keep their previous
		// color.
		if(position % 2 ==1)
			holder.row_view.setBackgroundResource(com.welromex.pikup.R.color.Light2Pink);
		else
			holder.row_view.setBackgroundResource(com.welromex.pikup.R.color.GrayLight);
		Reservation reservation = getItem(position);
		holder.customer_textView.setText(reservation.mName);
		// The last message goes through Utils.fromHtml before display rather than being set as
		// plain text.
		holder.last_message_textView.setText(Utils.fromHtml( reservation.mLastMessage));
		// RelativeTimeTextView takes this reference time in epoch milliseconds from getTime() and
		// renders it as time elapsed relative to now.
		holder.last_update_textView.setReferenceTime(reservation.mLastUpdate.getTime());

		return convertView;
	}

	public class ViewHolder {
		View row_view;
		TextView customer_textView;
		TextView last_message_textView;
		RelativeTimeTextView last_update_textView;

	}

}
