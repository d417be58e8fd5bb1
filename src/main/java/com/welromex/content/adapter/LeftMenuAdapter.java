/*
 * Builds the side menu from a list of GraphicalStuff entries, drawing each one as one of three row
 * shapes from the same layout: a plain separator, a named separator with an icon, or a normal
 * item. Normal items are hidden when their type is RESOURCE, their platform is Apple, or the
 * optional OnCheckCondition callback rejects their code. Because a ListView row cannot be removed,
 * hidden rows are shrunk to one pixel and set GONE, and any reused row found GONE is restored to
 * full size first. Icon tint and text colour come from the application's skin.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    //region MEMBERS
    private static LayoutInflater inflater = null;
    private Context mContext;
    private List<GraphicalStuff> mGraphicalStuffs;
    /**
     * An optional filter set by the caller: returning false from onCheck hides that item. When it
     * is null, no item is hidden because of its code.
     */
    public OnCheckCondition onCheckCondition;
    //endregion

    //region CONSTRUCTORS
    public LeftMenuAdapter(Context context, List<GraphicalStuff> graphicalStuffs) {
        this.mContext = context;
        this.mGraphicalStuffs = graphicalStuffs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //endregion

    //region COMPARATOR
    public interface OnCheckCondition {
        boolean onCheck(String code);
    }
    //endregion

    //region BaseAdapter
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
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

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // ViewHolder
        Holder holder;
        if (view == null) {
            // Skin colours are applied only when a row is first inflated, so later skin changes
            // reach only newly created rows.
            view = inflater.inflate(R.layout.list_item_left_menu, null);

            holder = new Holder();
            holder.itemView = (View) view.findViewById(R.id.item_view);
            holder.separatorView = (View) view.findViewById(com.welromex.pikup.R.id.separator_view);
            holder.aliasView = (View) view.findViewById(R.id.alias_view);
            holder.iconImageView = (ImageView) view.findViewById(R.id.icon_imageView);
            holder.iconAliasImageView = (ImageView) view.findViewById(R.id.alias_imageView);
            holder.titleTextView = (TextView) view.findViewById(R.id.title_textView);
            holder.titleAliasTextView = (TextView) view.findViewById(R.id.alias_textView);

            // Icon Filter Color from skin
            holder.iconImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
            holder.iconAliasImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());

            // Text Color from skin
            holder.titleTextView.setTextColor(NailSpaApplication.getInstance().getSkin().getMenuFontColor());
            holder.titleAliasTextView.setTextColor(NailSpaApplication.getInstance().getSkin().getMenuFontColor());

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Bind data
        final GraphicalStuff graphicalStuff = getItem(position);
        if (graphicalStuff.isSeparator()) {
            // A reused view may have been collapsed by an earlier hidden item, so it is made
            // visible and given wrap-content height again.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An empty name marks a plain separator whose height comes from the description. For
            // example, "color=x;height-android=8" sets 8 dp, converted to pixels for this device.
            // Pairs are split on ";" and then "=", the key match ignores case, and the first
            // height key ends the search.
            if (graphicalStuff.getName().isEmpty()) { // Get height of separator from Description
                holder.separatorView.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.GONE);
                holder.aliasView.setVisibility(View.GONE);
                if (!graphicalStuff.description.isEmpty()) {
                    // get height from Description
                    String[] sResultSplitList = graphicalStuff.description.split(";");
                    if (sResultSplitList != null) {
                        for (String s : sResultSplitList) {
                            String[] sResultSubList = s.split("=");
                            if (sResultSubList != null && sResultSubList.length > 0 && sResultSubList[0].equalsIgnoreCase("height-android")) {
                                // A non-numeric or missing value throws here and is swallowed,
                                // leaving the separator at its current height. On a reused view,
                                // that may be the height set for an earlier row.
                                try {
                                    int sp = Integer.parseInt(sResultSubList[1].trim());
                                    ViewGroup.LayoutParams mParam = holder.separatorView.getLayoutParams();
                                    mParam.height = (int) DeviceUtil.convertDpToPixel((float) sp, mContext);
                                    holder.separatorView.setLayoutParams(mParam);
                                    holder.separatorView.requestLayout();
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // A named separator shows the alias row with its own icon. An empty picture
                // becomes null so Picasso requests nothing; getPicture is expected to be non-null.
                holder.separatorView.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                holder.aliasView.setVisibility(View.VISIBLE);
                holder.titleAliasTextView.setText(graphicalStuff.getName());
                // Download image
                Picasso.get().load(graphicalStuff.getPicture().isEmpty() ? null : graphicalStuff.getPicture()).fit().centerInside().into(holder.iconAliasImageView);
            }
        } else {
            // Invoke comparator to check condition
            if (graphicalStuff.getType().equalsIgnoreCase("RESOURCE") || graphicalStuff.getPlatform().equalsIgnoreCase("Apple")
                    || (onCheckCondition != null && !onCheckCondition.onCheck(graphicalStuff.getCode()))) { // Not show on the menu
                // Hidden items keep a one-pixel height and GONE visibility, then return early so
                // no text or image is bound.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setVisibility(View.GONE);
                return view;
            } else {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // Visible
            holder.separatorView.setVisibility(View.GONE);
            // All three sections are set every time because the recycled view may have shown a
            // different row shape before.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.aliasView.setVisibility(View.GONE);
            holder.titleTextView.setText(graphicalStuff.getName());
            // Download image
            Picasso.get().load(graphicalStuff.getPicture().isEmpty() ? null : graphicalStuff.getPicture()).into(holder.iconImageView);
        }

        return view;
    }
    //endregion

    //region CLASS
    public class Holder {
        View itemView,
                separatorView,
                aliasView;
        ImageView
                iconImageView,
                iconAliasImageView;
        TextView
                titleTextView,
                titleAliasTextView;
    }
    //endregion
}
