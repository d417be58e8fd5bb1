/*
 * Pages through a shop's media, building one fragment per entry. An entry typed "Picture", in any
 * letter case, becomes a photo page built from its picture. An entry typed "Video" becomes a
 * YouTube page built from its URL. FragmentStatePagerAdapter creates pages on demand, and for
 * pages out of range it keeps only their saved state.
 */
package com.welromex.content.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.youtube.player.YouTubePlayer;
import com.welromex.content.object.ShopPhoto;
import com.welromex.content.ui.shopdetails.ItemPagerShopPhoto;
import com.welromex.content.ui.shopdetails.ItemPagerYoutube;

import java.util.ArrayList;

public class ShopPhotoPagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;
    private ArrayList<ShopPhoto> mListPhoto = new ArrayList<>();
    private YouTubePlayer.OnFullscreenListener activityListener;

    public ShopPhotoPagerAdapter(Activity activity, FragmentManager fragmentManager, ArrayList<ShopPhoto> mListPhoto, YouTubePlayer.OnFullscreenListener activityListener) {
        super(fragmentManager);
        this.activity = activity;
        this.mListPhoto = mListPhoto;
        this.activityListener = activityListener;
    }

    /**
     * This constructor leaves the list as its initial empty ArrayList, so getCount is 0 and the
     * pager asks for no pages.
     */
    public ShopPhotoPagerAdapter(FragmentManager fragmentManager,  YouTubePlayer.OnFullscreenListener activityListener) {
        super(fragmentManager);
        this.activityListener = activityListener;
    }

    @Override
    public Fragment getItem(int position) {
        ShopPhoto shopPhoto = mListPhoto.get(position);
        // Types are compared ignoring case, so "picture" and "PICTURE" both match.
        if(shopPhoto.getType().equalsIgnoreCase("Picture")){
            return ItemPagerShopPhoto.newInstance(shopPhoto.getPicture());
        }else
        if(shopPhoto.getType().equalsIgnoreCase("Video")){
            return ItemPagerYoutube.newInstance(shopPhoto.getUrl());
        }
        return null;
    }

    @Override
    public int getCount() {
        return mListPhoto.size();
    }

}
