/*
 * Shows a chain of articles as swipeable pages in a ViewPager under a toolbar. onCreate sets up
 * the toolbar, takes the title from the intent's "title" extra, and looks up the article code in
 * the application's graphical stuff. It then requests the chain through Retrofit. When a
 * successful response arrives, the callback builds an ArticlePagerAdapter on the activity's
 * fragment manager and shows the first page. The pager field is filled by the generated binding
 * and must be set before the page transformer is applied.
 */
package com.welromex.content.ui.skillupcity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Article;
import com.welromex.content.object.ArticleChains;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.customview.viewpagertransformers.AccordionTransformer;
import com.welromex.content.ui.skillupcity.article.ArticlePagerAdapter;
import com.welromex.nailsandspa.BaseActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleChainActivity extends BaseActivity {

    @BindView(R.id.pager_article_id)
    ViewPager mArticlePager;

    private ArticlePagerAdapter adapter;
    /**
     * Keeps its initial value when no ARTICLECHAIN entry exists, and the request is still made
     * with it.
     */
    private String articleStuffCode = new String();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_chain);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar, so the skin is applied to the toolbar that now serves as
        // the action bar.
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }
        // Fails if the binding has not yet assigned mArticlePager.
        mArticlePager.setPageTransformer(true, new AccordionTransformer());



        // The code match ignores case, and the break keeps the first matching entry's description.
        for(GraphicalStuff stuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            if (stuff.getCode().equalsIgnoreCase("ARTICLECHAIN")) {
                articleStuffCode = stuff.description;
                break;
            }
        }

        getArticleByID(articleStuffCode);
    }

    private void getArticleByID(String articleCode) {
        // The call is asynchronous, and Retrofit on Android delivers these callbacks on the main
        // thread. That is why the pager can be touched directly inside them.
        RetrofitAPI.getInstance(this).getArticleByID(articleCode).enqueue(new Callback<ArticleChains>() {
            @Override
            public void onResponse(Call<ArticleChains> call, Response<ArticleChains> response) {
                // A null body or success false leaves the pager without an adapter, so nothing is
                // shown.
                if (response.body() != null && response.body().success == true) {
                    //display article
                    List<Article> mArticleResponse = response.body().data.mArticleResponse;
                    // Page fragments are added to the activity's own fragment manager.
                    adapter = new ArticlePagerAdapter(ArticleChainActivity.this, getSupportFragmentManager(), mArticleResponse);
                    mArticlePager.setAdapter(adapter);
                    mArticlePager.setCurrentItem(0);
                }
            }

            @Override
            public void onFailure(Call<ArticleChains> call, Throwable t) {
                // A failure is only logged, and the pager stays empty.
                t.printStackTrace();
            }
        });
    }
}
