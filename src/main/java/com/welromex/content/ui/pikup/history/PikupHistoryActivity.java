/*
 * Hosts a history screen. onCreate injects dependencies, installs the toolbar as the action bar
 * with a title from the launching intent and the server skin, then labels the toolbar with a range
 * from today back three months. A down-arrow menu item is always shown in the bar, and the Up
 * button goes back through onBackPressed. One progress dialog is built lazily and shared by the
 * show and dismiss helpers.
 */
package com.welromex.content.ui.pikup.history;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.products.Product2;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import dagger.android.AndroidInjection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class PikupHistoryActivity extends AppCompatActivity {

    /**
     * These fields have no access modifier, so the members injector in this package can assign
     * them. They are filled before super.onCreate runs.
     */
    @Inject
    AppDataProvider appData;
    @Inject
    String appId;
    @Inject
    RetrofitAPI.RESTful apiService;
    private ACProgressFlower mACProgressFlower;
    private Product2 product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the fields are set before any restored fragment
        // or later lifecycle code can read them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pikup_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // The end date is formatted before the calendar moves, because add changes this same
        // Calendar in place. add clamps the day, so the 31st stepped back into a 30-day month
        // becomes the 30th.
        final String endDate = (dateFormat.format(calendar.getTime()));
        calendar.add(Calendar.MONTH, -3);
        final String startDate = (dateFormat.format(calendar.getTime()));

        toolbar.setTitle("Last 3 months");
        // The subtitle puts the current date first, then the date three months earlier, joined by
        // " - ".
        toolbar.setSubtitle(endDate.concat(" - ").concat(startDate));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final Drawable downArrow = ContextCompat.getDrawable(this, com.welromex.pikup.R.drawable.down_arrow);
        menu.add(0, R.id.action_save, 0, "SAVE").setIcon(downArrow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Any other id, including the item added in onCreateOptionsMenu, falls through to
                // the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // The dialog is not cancelable, so Back cannot close it and only dismissProgressDialog
            // does. The isShowing check below stops repeated calls from showing it twice.
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
