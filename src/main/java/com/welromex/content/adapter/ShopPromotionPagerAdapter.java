/*
 * Pages through promotions, making one photo page per promotion from its picture.
 * FragmentStatePagerAdapter asks getItem for pages only as the pager needs them. The page count is
 * the size of the list given to the first constructor.
 */
package com.welromex.content.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welromex.content.object.PromotionResponse;
import com.welromex.content.ui.shopdetails.ItemPagerShopPhoto;

import java.util.ArrayList;
import java.util.List;

public class ShopPromotionPagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;
    private List<PromotionResponse.Promotion> mListPromotion = new ArrayList<>();

    public ShopPromotionPagerAdapter(Activity activity, FragmentManager fragmentManager, List<PromotionResponse.Promotion> mListPromotion) {
        super(fragmentManager);
        this.activity = activity;
        this.mListPromotion = mListPromotion;
    }

    /**
     * The list stays the initial empty ArrayList here, so the pager shows no pages.
     */
    public ShopPromotionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes straight into the list; the pager asks only for positions below
        // getCount.
        PromotionResponse.Promotion shopPromotion = mListPromotion.get(position);
        return ItemPagerShopPhoto.newInstance(shopPromotion.picture);
    }

    @Override
    public int getCount() {
        return mListPromotion.size();
    }

}
