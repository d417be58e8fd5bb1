/*
 * Shows one article of a chain: its title, its HTML content in a WebView, a "page x of y" label
 * and a pages-left label. The article is not passed through arguments; it is injected with
 * setmArticle by the pager adapter. The views are created in onCreateView, but they are filled
 * only in onResume, so every resume binds them again from the current article.
 */
package com.welromex.content.ui.skillupcity.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import androidx.fragment.app.Fragment;

import com.welromex.content.object.Article;
import com.welromex.nailsandspa.R;

public class ArticleItemFragment extends Fragment {

    private WebView mWebview;
    private TextView tvCurrentPages;
    private TextView tvCurrentTitle;
    private TextView tvCurrentPagesLeft;
    private Article mArticle;
    private static final String ARG_CONTENT = "CONTENT";

    /**
     * The article must be set with setmArticle before onResume; a page without one stays empty.
     */
    public static ArticleItemFragment newInstance() {
        ArticleItemFragment fragment = new ArticleItemFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_article_item, container, false);

        mWebview = (WebView) view.findViewById(R.id.web_article_id);
        // Overview mode together with a wide viewport fits the page to the screen width. Zoom is
        // enabled with the built-in controls.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebview.setScrollbarFadingEnabled(false);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setBuiltInZoomControls(true);


        // The labels are filled later in onResume, not here.
        tvCurrentPages = (TextView) view.findViewById(R.id.tv_current_page_id);
        tvCurrentTitle = (TextView) view.findViewById(R.id.tv_current_title_id);
        tvCurrentPagesLeft = (TextView) view.findViewById(R.id.tv_current_page_left_id);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Without an article, the views keep the values from the layout.
        if (mArticle == null) {
            return;
        }
        tvCurrentTitle.setText(mArticle.name);
        // The content is passed as base64 so characters such as '#' and '%' are kept as they are.
        mWebview.loadData(Base64.encodeToString(mArticle.content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        // Position is 1-based and set by the adapter. For example, the third of five articles
        // shows 3 and 5.
        tvCurrentPages.setText(String.format(getString(R.string.tv_current_page), String.valueOf(mArticle.getPosition()), String.valueOf(mArticle.getTotalPages())));
        // The label is made visible again first, because an earlier resume may have hidden it.
        tvCurrentPagesLeft.setVisibility(View.VISIBLE);
        // Remaining pages are total minus position. 5 of 5 hides the label, 4 of 5 uses the
        // singular string with 1, and 2 of 5 uses the plural string with 3.
        if (mArticle.getTotalPages() - mArticle.getPosition() == 0) {
            tvCurrentPagesLeft.setVisibility(View.GONE);
        } else if (mArticle.getTotalPages() - mArticle.getPosition() == 1) {
            tvCurrentPagesLeft.setText(String.format(getString(R.string.tv_current_page_left), String.valueOf(mArticle.getTotalPages() - mArticle.getPosition())));
        } else {
            tvCurrentPagesLeft.setText(String.format(getString(R.string.tv_current_pages_left), String.valueOf(mArticle.getTotalPages() - mArticle.getPosition())));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the state has been saved and marks the fragment as visible to the user.
        setUserVisibleHint(true);
    }

    public Article getmArticle() {
        return mArticle;
    }

    /**
     * Must be called before onResume for the page to show content.
     */
    public void setmArticle(Article mArticle) {
        this.mArticle = mArticle;
    }
}
