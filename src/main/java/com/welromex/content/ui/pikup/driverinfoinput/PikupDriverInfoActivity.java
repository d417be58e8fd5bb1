/*
 * Hosts three tabs in a ViewPager tied to a TabLayout: driver details, vehicle details and status,
 * each a fragment built by its own newInstance. Tab titles come from the application's translation
 * table. The toolbar gets the server skin before its title is set.
 */
package com.welromex.content.ui.pikup.driverinfoinput;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * A driver's sign-up documents, opened after the start while the driver is not yet approved: the
 * driver's photos (avatar, ID card, licence), the vehicle's photos and the review status, one tab
 * each.
 */
public class PikupDriverInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pikup_driver_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(app.getStringTranslated("driver_registration"));
        String[] titles = {app.getStringTranslated("driver_info"), app.getStringTranslated("vehicle_info"), app.getStringTranslated("status")};
        ViewPager pager = findViewById(R.id.container);
        // Pages next to the current one are kept created, but only the visible page is resumed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager has no fragment for a position yet. Position 0 gives
                // the driver form, 1 the vehicle form, and any other value the status page.
                return position == 0 ? PikupDriverInfoInputFragment.newInstance()
                        : position == 1 ? PikupVehicleInfoInputFragment.newInstance() : PikupInfoInputStatusFragment.newInstance();
            }

            @Override
            public int getCount() {
                // The count follows titles, so a new tab needs a title and a getItem case
                // together.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
