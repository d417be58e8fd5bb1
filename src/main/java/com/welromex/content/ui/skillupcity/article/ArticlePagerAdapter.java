/*
 * Turns a list of articles into ArticleItemFragment pages for a ViewPager. getItem writes a
 * 1-based position and the list size onto the Article object itself, then gives it to a new
 * fragment. getItemPosition reads that stored position back to report where an existing page
 * belongs. saveState returns null, so the adapter keeps no page state of its own.
 */
package com.welromex.content.ui.skillupcity.article;

import android.app.Activity;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welromex.content.object.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;

    /**
     * Replaced in the constructor by the caller's list, which is used as given.
     */
    private List<Article> mListArticle = new ArrayList<>();


    public ArticlePagerAdapter(Activity activity, FragmentManager fm, List<Article> mListArticle) {
        super(fm);
        this.activity = activity;
        this.mListArticle = mListArticle;
    }

    @Override
    public Fragment getItem(int position) {
        Article mArticle = mListArticle.get(position);
        // This changes the caller's Article objects. Index 0 of a four-item list becomes position
        // 1 with a total of 4.
        mArticle.setPosition(position + 1);
        mArticle.setTotalPages(mListArticle.size());
        ArticleItemFragment fragment = ArticleItemFragment.newInstance();
        fragment.setmArticle(mArticle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mListArticle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "OBJECT " + (position + 1);
    }

    @Override
    public int getItemPosition(Object object) {
        ArticleItemFragment fragment = (ArticleItemFragment) object;
        // Uses the position that getItem stored. A value of 0 or less yields POSITION_NONE, and
        // the pager then drops that page.
        int position = fragment.getmArticle().getPosition() - 1;
        if (position >= 0)
            return position;
        else {
            return POSITION_NONE;
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
