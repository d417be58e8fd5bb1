/*
 * Shows a menu of GraphicalStuff entries as rows with a skin-tinted icon and a name. getView
 * recycles rows through a Holder kept in the view's tag, and Picasso loads each entry's picture
 * into the icon.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class DesktopMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<GraphicalStuff> mGraphicalStuffs;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;

    public DesktopMenuAdapter(Context pContext, List<GraphicalStuff> pGraphicalStuffs) {
        mContext = pContext;
        mGraphicalStuffs = pGraphicalStuffs;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        View itemView;
        ImageView iconImageView;
        TextView titleTextView;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        if (mGraphicalStuffs == null)
            return 0;
        else
            return mGraphicalStuffs.size();
    }

    @Override
    public GraphicalStuff getItem(int position) {
        return mGraphicalStuffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Holder holder;
        if (vi == null) {
            vi = inflater.inflate(R.layout.list_item_desktop_menu, null);
            holder = new Holder();
            holder.itemView = vi.findViewById(R.id.item_view);
            holder.iconImageView = vi.findViewById(R.id.icon_imageView);
            holder.titleTextView = vi.findViewById(R.id.title_textView);
            // Skin colours are the same for every row, so they are applied once when the row is
            // inflated rather than on each bind.
            holder.iconImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
            holder.titleTextView.setTextColor(NailSpaApplication.getInstance().getSkin().getMenuFontColor());
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }
        GraphicalStuff item = getItem(position);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.titleTextView.setText(item.getName());
        String picture = item.getPicture();
        // Picasso rejects an empty path but accepts null, so a missing or empty picture is passed
        // as null, which also clears the icon a recycled row still shows.
        Picasso.get().load(picture == null || picture.isEmpty() ? null : picture).into(holder.iconImageView);

        return vi;
    }
}
