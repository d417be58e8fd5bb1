/*
 * Fragment version of the article chain screen. It inflates a ViewPager and sizes its height with
 * DeviceUtil, both when the view is created and on every resume. It finds the ARTICLECHAIN code
 * among the application's graphical stuff and requests that chain through Retrofit. On a
 * successful response, it fills the pager with an ArticlePagerAdapter on its child fragment
 * manager. newInstance hands out one shared instance kept in a static field.
 */
package com.welromex.content.ui.skillupcity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.object.Article;
import com.welromex.content.object.ArticleChains;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.customview.viewpagertransformers.AccordionTransformer;
import com.welromex.content.ui.skillupcity.article.ArticlePagerAdapter;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleChainFragment extends Fragment {

    /**
     * Assigned in onViewCreated; it is null before the view exists.
     */
    private ViewPager mArticlePager;
    private List<Article> mListArticle;
    /**
     * Holds the instance that newInstance creates on its first call. Every later call returns this
     * same object.
     */
    private static ArticleChainFragment fragment;
    /**
     * Stays at its initial value when no matching entry is found, and the request then uses that
     * value.
     */
    private String articleStuffCode = new String();
    private ArticlePagerAdapter adapter;

    public ArticleChainFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment lazily, so the first caller's instance is reused afterwards.
     */
    public static ArticleChainFragment newInstance() {
        if (fragment == null)
            fragment = new ArticleChainFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_chain, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mArticlePager = view.findViewById(R.id.pager_article_id);
        // Sets the layout height in place through getLayoutParams, before the first layout pass.
        mArticlePager.getLayoutParams().height = DeviceUtil.getFullScreenStartupContentSkillUpCIty(getActivity());
        mArticlePager.setPageTransformer(true, new AccordionTransformer());

        // The match ignores case, and only the first matching entry is used.
        for (GraphicalStuff stuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            if (stuff.getCode().equalsIgnoreCase("ARTICLECHAIN")) {
                articleStuffCode = stuff.description;
                break;
            }
        }

        // Runs on every view creation, so a recreated view fetches the chain again.
        getArticleByID(articleStuffCode);
    }

    private void getArticleByID(String articleCode) {
        RetrofitAPI.getInstance(getActivity()).getArticleByID(articleCode).enqueue(new Callback<ArticleChains>() {
            @Override
            public void onResponse(Call<ArticleChains> call, Response<ArticleChains> response) {
                // Only a non-null body with success true fills the pager; anything else leaves the
                // previous adapter in place. A response that arrives after detach is dropped.
                if (getActivity() != null && response.body() != null && response.body().success) {
                    //display article
                    mListArticle = response.body().data.mArticleResponse;
                    // Page fragments go to this fragment's child manager, so they live and go
                    // with this fragment.
                    adapter = new ArticlePagerAdapter(getActivity(), getChildFragmentManager(), mListArticle);
                    // Replacing the adapter makes the pager drop its old pages and build new ones
                    // from the new list.
                    mArticlePager.setAdapter(adapter);
                    // Always starts the chain at its first article.
                    mArticlePager.setCurrentItem(0);
                }
            }

            @Override
            public void onFailure(Call<ArticleChains> call, Throwable t) {
                // On failure the error is only logged, and the pager keeps whatever adapter it
                // had.
                t.printStackTrace();
            }
        });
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
    public void onResume() {
        super.onResume();
        // The height is recomputed on each resume, and any exception from doing so is swallowed so
        // resume continues.
        try {
            mArticlePager.getLayoutParams().height = DeviceUtil.getFullScreenStartupContentSkillUpCIty(getActivity());
        } catch (Exception ex) {

        }
    }
}
