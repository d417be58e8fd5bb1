/*
 * A signed-in member opens ExperiencesActivity through the hub's menu, opens the one listed
 * experience, which updates its view count on the server, then posts a new experience with a
 * picked photo. The photo picker is answered by hand: a real 8x8 PNG is written to the cache dir
 * and its file Uri is returned as the picker's result data, so the create screen reads an actual
 * file. The list screen gets RESULT_OK at the end, after which it shows both experiences.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The members' experiences from the hub's menu: read one, post one with a photo. */
@RunWith(RobolectricTestRunner.class)
public class ExperiencesTest extends ServerTest {
    @Test
    public void memberReadsAnExperienceAndPostsOneWithAPhoto() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        while (shadowOf(hub).getNextStartedActivityForResult() != null) ; // what the start asked before
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("EXPERIENCE".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        ExperiencesActivity experiences = Robolectric.buildActivity(ExperiencesActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView list = experiences.findViewById(R.id.lv);
        await(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

        // Tapping the only row opens ExperienceDetailActivity for it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ExperienceDetailActivity detail = Robolectric.buildActivity(ExperienceDetailActivity.class, shadowOf(experiences).getNextStartedActivity()).setup().get();
        assertEquals("Three weeks later it still shines.", ((TextView) detail.findViewById(R.id.description_textView)).getText().toString());
        // The view count is polled on the stub server, since it changes only after a request from
        // the detail screen.
        await(() -> Store.num(server.store.byId("experiences", 1), "views") == 13);

        experiences.findViewById(R.id.b_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(experiences).getNextStartedActivityForResult();
        CreateExperienceActivity create = Robolectric.buildActivity(CreateExperienceActivity.class, add.intent).setup().get();
        // A save with an empty title is refused before any photo is added.
        create.findViewById(R.id.save_button).performClick();
        assertEquals("Please enter title", ((EditText) create.findViewById(R.id.title_editText)).getError().toString());
        ((EditText) create.findViewById(R.id.title_editText)).setText("Foot spa afternoon");
        ((EditText) create.findViewById(R.id.description_editText)).setText("Relaxing hour after work.");
        RecyclerView photos = create.findViewById(R.id.photos_recyclerView);
        // A single photo cell shows before any picture is picked; tapping its item_photo starts
        // the activity whose result is faked below.
        await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.item_photo).performClick();
        File picture = new File(create.getCacheDir(), "spa.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 bitmap compressed to PNG; PNG is lossless, so the quality of 100 has no
            // effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The photo list grows from one to two items once the picked file is taken in.
        await(() -> photos.getAdapter().getItemCount() == 2);
        create.findViewById(R.id.save_button).performClick();
        await(() -> server.store.table("experiences").size() == 2);
        JsonObject posted = server.store.byId("experiences", 2);
        assertEquals("Foot spa afternoon", Store.str(posted, "title"));
        // Exactly one picture is stored with the new experience.
        assertEquals(1, posted.getAsJsonArray("pictures").size());
        // Reporting success to the list screen makes it show the new experience too.
        shadowOf(experiences).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        await(() -> list.getAdapter().getCount() == 2);
    }
}
