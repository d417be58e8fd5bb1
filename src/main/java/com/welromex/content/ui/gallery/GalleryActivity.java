/*
 * Lists the galleries stored in the local database and acts on a tap. A gallery with style
 * "SlideUpDown" opens TiktokGalleryActivity, and this screen stays underneath. Any other style is
 * returned to the caller as a result carrying its id, name and style, and the screen closes. The
 * title comes from the launching intent's "title" extra.
 */
package com.welromex.content.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.GalleriesAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Gallery;
import com.welromex.content.ui.gallery.tiktok.TiktokGalleryActivity;
import com.welromex.nailsandspa.R;

import java.util.List;

public class GalleryActivity extends AppCompatActivity {

    /**
     * These extra keys are also read by GalleryMultiStyleActivity.loadBundle.
     */
    public static final String EXTRA_GALLERY_ID  = "gl_id";
    public static final String EXTRA_GALLERY_NAME  = "gl_name";
    public static final String EXTRA_GALLERY_STYLE  = "gl_style";

    /**
     * Bound by ButterKnife in onCreate, so it is set before loadGalleries runs.
     */
    @BindView(R.id.galleries_listView) ListView mGalleryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        //Setup support actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A missing "title" extra gives a null title.
            if (getIntent() != null)
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        loadGalleries();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Action menu items
        int itemId = item.getItemId();
        // The settings item is consumed without doing anything.
        if (itemId == com.welromex.pikup.R.id.action_settings)
            return true;
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadGalleries() {
        DBHelper dbHelper = new DBHelper(this);
        final List<Gallery> galleries = dbHelper.getAllGalleries();
        // With no galleries, no adapter is set and no click listener is attached, so the list
        // stays empty.
        if (galleries.isEmpty())
            return;

        //Init adapter
        GalleriesAdapter galleriesAdapter = new GalleriesAdapter(this, galleries);
        mGalleryListView.setAdapter(galleriesAdapter);
        final GalleryActivity galleryActivity = this;
        mGalleryListView.setOnItemClickListener((parent, view, position, id) -> {
            Gallery currentGallery = galleries.get(position);
            // The style string decides the path. Only the exact value "SlideUpDown" starts the
            // separate activity.
            if (currentGallery.getShowingStyle().equals("SlideUpDown")) {
                Intent iTiktokGallery = new Intent(galleryActivity, TiktokGalleryActivity.class);
                iTiktokGallery.putExtra(EXTRA_GALLERY_ID,  currentGallery.getId());
                iTiktokGallery.putExtra(EXTRA_GALLERY_NAME,  currentGallery.getName());
                galleryActivity.startActivity(iTiktokGallery);
            } else {
                // The result is written onto this activity's own launching intent, which is sent
                // back with RESULT_OK.
                getIntent().putExtra(EXTRA_GALLERY_ID,  currentGallery.getId());
                getIntent().putExtra(EXTRA_GALLERY_NAME,  currentGallery.getName());
                getIntent().putExtra(EXTRA_GALLERY_STYLE,  currentGallery.getShowingStyle());
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
