/*
 * A pager page fragment that shows one photo. newInstance stores the URL in the arguments under
 * "DATA" and onCreate reads it back. onCreateView inflates the photo layout, and onViewCreated
 * loads the URL into the image view with Picasso. A null or empty URL leaves the image as the
 * layout defines it.
 */
package com.welromex.content.ui.shopdetails;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.welromex.nailsandspa.R;

public class ItemPagerShopPhoto extends Fragment {

    /**
     * Starts empty; onCreate replaces it whenever arguments exist, with null if the "DATA" key is
     * missing.
     */
    private String mPhotoUrl = new String();

    public static ItemPagerShopPhoto newInstance(String photoUrl) {
        ItemPagerShopPhoto itemPagerPhoto = new ItemPagerShopPhoto();
        final Bundle args = new Bundle();
        args.putString("DATA", photoUrl);
        itemPagerPhoto.setArguments(args);
        return itemPagerPhoto;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPhotoUrl = new String();
            mPhotoUrl = getArguments().getString("DATA");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is built, and the fragment calls onViewCreated only for a
        // non-null view.
        if (container == null) {
            return null;
        } else {
            return mInflater.inflate(R.layout.pager_item_photo, container, false);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ImageView imageView = v.findViewById(R.id.item_img);
        // A null URL from getString and an empty one both skip the load.
        if (null != this.mPhotoUrl && !TextUtils.isEmpty(this.mPhotoUrl)) {
            Picasso.get().load(this.mPhotoUrl).into(imageView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
}
