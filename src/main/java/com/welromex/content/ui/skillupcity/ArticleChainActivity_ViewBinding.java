/*
 * Binds ArticleChainActivity's ViewPager from a view tree and clears it again on unbind. The
 * binding holds the activity only until unbind is called.
 */
package com.welromex.content.ui.skillupcity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class ArticleChainActivity_ViewBinding implements Unbinder {
    private ArticleChainActivity target;

    @UiThread
    public ArticleChainActivity_ViewBinding(ArticleChainActivity target) {
        // With no view given, the lookup runs over the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleChainActivity_ViewBinding(ArticleChainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a ViewPager.
        target.mArticlePager = Utils.findRequiredViewAsType(source, R.id.pager_article_id, "field 'mArticlePager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleChainActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mArticlePager = null;
    }
}
