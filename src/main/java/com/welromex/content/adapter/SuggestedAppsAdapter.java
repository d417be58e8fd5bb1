/*
 * Shows suggested apps, each with a name, a description, an icon and up to two store buttons. The
 * buttons open the app's Android or iOS link in a browser through ConnectUtils. Each button
 * appears only when its link is non-empty, and the spacer between them shows only when both links
 * are present. Every bind resets visibility and listeners, so a recycled row keeps nothing from
 * the app it showed before.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.object.SuggestedApp;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class SuggestedAppsAdapter extends BaseAdapter {
    private List<SuggestedApp> mSuggestedApps;
    /**
     * The inflater is static, so the most recently built adapter's inflater serves every instance.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;

    public SuggestedAppsAdapter(Context mContext, List<SuggestedApp> suggestedApps) {
        this.mContext = mContext;
        this.mSuggestedApps = suggestedApps;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSuggestedApps.size();
    }

    @Override
    public SuggestedApp getItem(int i) {
        return mSuggestedApps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_suggested_apps, null);
            viewHolder = new ViewHolder();

            viewHolder.mNameTextView = view.findViewById(R.id.name_textView);
            viewHolder.mDescriptionTextView = view.findViewById(R.id.description_textView);
            viewHolder.mIconImageView = view.findViewById(R.id.icon_imageView);
            viewHolder.mGooglePlayButton = view.findViewById(R.id.google_play_button);
            viewHolder.mAppStoreButton = view.findViewById(R.id.app_store_button);
            viewHolder.mSpaceView = view.findViewById(R.id.space_textView);
            // The button label does not depend on the item, so it is set only once, when the row
            // is first created.
            viewHolder.mGooglePlayButton.setText(NailSpaApplication.getInstance().getStringTranslated("setup"));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The variable is final so the click listeners below can capture the app bound in this
        // call.
        final SuggestedApp suggestedApp = getItem(position);
        viewHolder.mNameTextView.setText(suggestedApp.getName());
        viewHolder.mDescriptionTextView.setText(suggestedApp.getDescription());
        // The spacer starts visible, and either empty-link branch below hides it. An app with only
        // an iOS link shows the App Store button and no spacer.
        viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        if (!suggestedApp.getAndroidLink().isEmpty()) {
            viewHolder.mGooglePlayButton.setVisibility(View.VISIBLE);
            // Each bind sets a new listener, replacing the one that pointed at the recycled row's
            // previous app.
            viewHolder.mGooglePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectUtils.openUrlWithBrowser(mContext, suggestedApp.getAndroidLink());
                }
            });
        } else {
            viewHolder.mGooglePlayButton.setVisibility(View.GONE);
            // Hiding the spacer here and again in the iOS branch means one missing link is enough
            // to remove it.
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        if (!suggestedApp.getIosLink().isEmpty()) {
            viewHolder.mAppStoreButton.setVisibility(View.VISIBLE);
            viewHolder.mAppStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectUtils.openUrlWithBrowser(mContext, suggestedApp.getIosLink());
                }
            });
        } else {
            viewHolder.mAppStoreButton.setVisibility(View.GONE);
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        // An empty picture shows the placeholder, so a recycled row does not keep the icon of
        // the app bound to it before.
        if (!suggestedApp.getPicture().isEmpty()) {
            Picasso.get().load(suggestedApp.getPicture()).into(viewHolder.mIconImageView);
        } else {
            // Cancelling first stops a pending load for the earlier app, which could otherwise
            // finish later and cover the placeholder.
            Picasso.get().cancelRequest(viewHolder.mIconImageView);
            // A light gray color resource serves as the placeholder image.
            viewHolder.mIconImageView.setImageResource(R.color.GrayLight);
        }
        return view;
    }

    public class ViewHolder {
        TextView mNameTextView, mDescriptionTextView;
        ImageView mIconImageView;
        View mSpaceView;
        Button mGooglePlayButton, mAppStoreButton;
    }

}
