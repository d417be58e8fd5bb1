/*
 * Feeds a list of Language entries to an AdapterView, showing each entry's name and, when its flag
 * link is a valid URL, a flag image loaded by Picasso. Rows are recycled through a ViewHolder
 * stored in the row view's tag.
 */
package com.welromex.content.ui.saigontaste.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Language;
import com.welromex.nailsandspa.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up on the next getCount or
     * getView.
     */
    private List<Language> list;

    public LanguageAdapter(@NonNull List<Language> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Language getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        Language language = getItem(i);
        ViewHolder itemInfo;
        if (view == null) {
            // Inflated without a parent, so the inflater applies no layout params from the parent
            // to the item's root.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_language, null);
            // set up the ViewHolder
            itemInfo = new ViewHolder();
            itemInfo.txtTitle = view.findViewById(R.id.name_textView);
            itemInfo.imageView = view.findViewById(R.id.flag_imageView);

            // store the holder with the view.
            view.setTag(itemInfo);
        } else {
            // reuse the stored ViewHolder instead of calling findViewById() again
            itemInfo = (ViewHolder) view.getTag();
        }

        itemInfo.txtTitle.setText(language.name);
        // When the link is not a valid URL, nothing is loaded and the image view keeps whatever
        // drawable it held before.
        if (URLUtil.isValidUrl(language.link_flag)) {
            Picasso.get()
                    .load(language.link_flag)
                    .into(itemInfo.imageView);
        }
        return view;
    }

    private class ViewHolder
    {
        TextView txtTitle;
        ImageView imageView;
    }
}
