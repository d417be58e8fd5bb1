/*
 * Binds a list of SaigonTasteShop entries into rows of list_item_saigon_taste_home, each showing a
 * picture, a name and an address, plus an optional distance from a given location. The distance
 * row appears only when the three-argument constructor enabled it. With the one-argument
 * constructor it is always hidden. A tap on a row is passed to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.welromex.content.ui.saigontaste.newui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.saigontaste.newui.common.model.SaigonTasteShop;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class SaigonTasteHomeShopAdapter extends RecyclerView.Adapter<SaigonTasteHomeShopAdapter.ViewHolder> {
    private List<SaigonTasteShop> list;
    /**
     * When false, every bound row hides distance_view; only the three-argument constructor can
     * make it true.
     */
    private boolean showDistance;
    private OnItemClickListener listener;
    /**
     * Origin for the distance text. It stays null with the one-argument constructor, and a null
     * origin leaves the translated N/A text in place.
     */
    private LatLng currentLocation;

    public SaigonTasteHomeShopAdapter(List<SaigonTasteShop> list) {
        this.list = list;
        showDistance = false;
    }

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    public SaigonTasteHomeShopAdapter(List<SaigonTasteShop> list, boolean showDistance, LatLng currentLocation) {
        this.list = list;
        this.showDistance = showDistance;
        this.currentLocation = currentLocation;
    }

    public interface OnItemClickListener {
        void onItemClick(SaigonTasteShop product);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saigon_taste_home, parent, false);
        ViewHolder viewHolder = new ViewHolder(parentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int pos = position;
        final SaigonTasteHomeShopAdapter adapter = this;
        SaigonTasteShop item = list.get(position);

        // A picture string that URLUtil rejects, including null, falls back to the bundled logo; a
        // valid URL shows a gray placeholder while Picasso loads it.
        if (URLUtil.isValidUrl(item.picture))
            Picasso.get().load(item.picture).fit().centerInside().placeholder(com.welromex.pikup.R.color.GrayLight).into(holder.iv);
        else
            Picasso.get().load(com.welromex.pikup.R.mipmap.logo_saigon_taste).fit().centerInside().into(holder.iv);

        // Null name or address become empty text, so a recycled row never keeps the previous
        // shop's text.
        holder.tvName.setText(item.name != null ? item.name : "");
        holder.tvDescription.setText(item.address != null ? item.address : "");

        // The listener is read at click time, so a listener set after binding still gets taps; the
        // shop is looked up again from the list by the captured position.
        holder.itemView.setOnClickListener(view -> {
            if (adapter.listener != null)
                adapter.listener.onItemClick(adapter.list.get(pos));
        });

        if (this.showDistance) {
            LatLng shopLatLng = item.getLatLng();
            // Starts from the translated N/A text, which stays if either the shop or the current
            // location has no coordinates.
            String distance = NailSpaApplication.getApplication().getStringTranslatedParse("N/A");
            if (shopLatLng != null && this.currentLocation != null) {
                // The value from Utils.calculateDistance is scaled by 1.12 and then treated as
                // metres by the formatting below.
                float calculatedDistance = Utils.calculateDistance(this.currentLocation, item.getLatLng()) * 1.12f;
                // Example: a raw 500 becomes 560 and shows as 560 followed by the translated m. A
                // raw 2000 becomes 2240 and shows as 2.2 followed by the translated km, using the
                // default locale's decimal separator.
                if (calculatedDistance < 1000.0f)
                    distance = String.format(Locale.getDefault(), "%d%s", (int) calculatedDistance, NailSpaApplication.getInstance().getStringTranslated("m"));
                else
                    distance = String.format(Locale.getDefault(), "%.1f%s", (double) (calculatedDistance / 1000.0f), NailSpaApplication.getInstance().getStringTranslated("km"));
            }
            holder.distance_textView.setText(distance);
            // Visibility is set in both branches because holders are recycled between rows.
            holder.distance_view.setVisibility(View.VISIBLE);
        } else
            holder.distance_view.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvName, tvDescription, distance_textView;
        View distance_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDescription = itemView.findViewById(R.id.tv_description);
            distance_textView = itemView.findViewById(R.id.distance_textView);
            distance_view = itemView.findViewById(R.id.distance_view);
        }
    }
}
