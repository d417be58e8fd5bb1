/*
 * Binds reservations into list rows showing the time, a translated status with a coloured icon,
 * and a guest summary line. A date header appears only on the first row of each run of equal
 * dates, decided by getItemViewType. The list is the activity's own instance, not a copy, so the
 * activity changes it and calls the notify methods. A tapped row is passed to the registered
 * listener.
 */
package com.welromex.content.ui.reservation.management;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.Reservation;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ReservationManagementAdapter extends RecyclerView.Adapter<ReservationManagementAdapter.ViewHolder> {

    /**
     * Same instance as the activity's reservationList; never copied here.
     */
    private List<Reservation> list;
    private OnItemClickListener listener;

    public ReservationManagementAdapter(List<Reservation> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reservation_management, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reservation reservation = list.get(position);

        // Type 0 means the previous row has the same date, so the header is hidden. The VISIBLE
        // branch is still needed because a recycled view may keep GONE from its last use.
        if (getItemViewType(position) == 0) {
            holder.tvDate.setVisibility(View.GONE);
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(reservation.getReserveDate());
        }

        holder.tvTime.setText(reservation.getFromTime().substring(0, 5));

        // Each known status code sets both the label and a colour resource for the icon: 0
        // cancelled, 1 confirmed, 2 waiting, 3 done.
        switch (reservation.reservation_status) {
            case -1:
                break;
            case 0:
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("cancelled"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.cancelled));
                break;
            case 1:
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("confirmed"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.confirmed));
                break;
            case 2:
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("waiting"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.waiting));
                break;
            case 3:
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.done));
                break;
        }

        // The translated pattern receives the adult count, the child count, a title chosen by
        // gender (0 gives "mister", any other value gives "miss") and the name.
        String content = String.format(NailSpaApplication.getInstance().getStringTranslated("adult_and_children_number"), reservation.adults, reservation.children, reservation.reservation_gender == 0 ? NailSpaApplication.getInstance().getStringTranslated("mister") : NailSpaApplication.getInstance().getStringTranslated("miss"), reservation.mName);
        // The customer's name at the end of the text is shown in bold
        SpannableString spannable = new SpannableString(content);
        // The bold span covers the last mName.length() characters. For example, a 30-character
        // text with a 4-character name makes characters 26 to 30 bold.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), content.length() - reservation.mName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDetail.setText(spannable);

        // The position is captured at bind time, and list.get reads whatever item is at that index
        // when the row is tapped.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 1 for the first item of each reservation date (shows the date header), 0 otherwise
    @Override
    public int getItemViewType(int position) {
        // For example, rows with dates A, A, B give types 1, 0, 1, so headers appear on the first
        // and third rows.
        if (position == 0)
            return 1;
        else
            return (list.get(position).getReserveDate().equals(list.get(position - 1).getReserveDate())) ? 0 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvTime, tvStatus, tvDetail;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            iv = itemView.findViewById(R.id.iv);
            // The second and third detail lines of the shared row layout are hidden for every row
            // in this list.
            TextView tvDetail2 = itemView.findViewById(R.id.tv_detail_2);
            TextView tvDetail3 = itemView.findViewById(R.id.tv_detail_3);

            tvDetail2.setVisibility(View.GONE);
            tvDetail3.setVisibility(View.GONE);
        }

    }

    /**
     * Implemented by the list activity, which opens the detail screen for the tapped reservation.
     */
    public interface OnItemClickListener {
        void onItemClick(Reservation reservation);
    }
}
