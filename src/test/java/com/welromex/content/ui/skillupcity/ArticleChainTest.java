/*
 * Drives the article chain screen against the test server through the hub menu. One test opens it
 * from the ARTICLECHAIN item and pages from the first article to the second. The other makes the
 * home's middle session a lazily loaded ARTICLECHAIN, destroys the hub before the articles arrive,
 * and checks that a new chain screen still gets all three. Both use ServerTest's startHub and
 * await, which idle the main looper until a condition holds or sixty seconds pass.
 */
package com.welromex.content.ui.skillupcity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArticleChainTest extends ServerTest {
    // the ARTICLECHAIN menu opens the chain its item names; the pager pages through it
    @Test
    public void articleChainPagesThroughTheArticles() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "ARTICLECHAIN");
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // The intent the menu started carries the chain its item names, so the screen is built
        // from that intent.
        ArticleChainActivity chain = Robolectric.buildActivity(ArticleChainActivity.class, intent).setup().get();
        ViewPager pager = chain.findViewById(R.id.pager_article_id);
        // The adapter is set only after the server answers, so it is polled until it holds the
        // store's three articles.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        await(() -> chain.findViewById(R.id.tv_current_title_id) != null
                && "Know your nails".equals(((TextView) chain.findViewById(R.id.tv_current_title_id)).getText().toString()));
        pager.setCurrentItem(1);
        // The pager's children are only the pages attached now, so every child is searched for the
        // second title instead of assuming an index.
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if ("Daily care".equals(((TextView) pager.getChildAt(i).findViewById(R.id.tv_current_title_id)).getText().toString()))
                    return true;
            return false;
        });
        assertEquals(1, pager.getCurrentItem());
    }

    // the home's article chain, left before its articles come: the chain still opens from the menu
    @Test
    public void homeArticleChainLeftBeforeItsArticlesCome() throws Exception {
        // The row is changed before startHub, so the launcher reads the edited middle session.
        JsonObject middle = server.store.row("startup_screen", r -> "start_up_middle_session".equals(r.get("id").getAsString()));
        middle.addProperty("object", "ARTICLECHAIN");
        middle.addProperty("lazy_load", 1);
        Main2Activity hub = startHub();
        // The hub's ActivityController lets the test drive its lifecycle directly.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        // await reads under this same lock and the server answers under it, so holding it delays
        // the articles until the hub is destroyed.
        synchronized (server.store) {                                        // the articles come after the user left
            // One second of looper time lets the hub send its lazy request first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.pause().stop().destroy();
        }
        // No intent is given here, so the chain has to come from what the home loaded.
        ArticleChainActivity chain = Robolectric.buildActivity(ArticleChainActivity.class).setup().get();
        ViewPager pager = chain.findViewById(R.id.pager_article_id);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }
}
