package com.welromex.content.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Introduction;
import com.welromex.content.ui.fragment.IntroductionContentFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Introduction pages shown after PendingActivity: all stored introductions on the first run
 * (extra "is_first"), otherwise only those marked for start-up, in their order. The colours and
 * logo are the ones PendingActivity saved in the preferences. The OK button of the last page (and
 * skip, when the company allows it) goes on as PendingActivity would: to sign-in when the app
 * needs a user and has none, else to the main screen.
 */
public class IntroductionActivity extends AppCompatActivity {

    private List<Introduction> mIntroductions;
    private ViewPager mViewPager;
    private Button mOkButton;
    private TextView mSkipTextView;
    private boolean mCanSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_pages);

        mIntroductions = new DBHelper(this).getAllIntroductions(getIntent().getBooleanExtra("is_first", false));
        if (mIntroductions.isEmpty()) {
            finishIntroductions();
            return;
        }
        Collections.sort(mIntroductions, (first, second) -> Float.compare(first.getOrderScreen(), second.getOrderScreen()));

        SharedPreferences preferences = Utils.getSharedPreferences(this);
        findViewById(R.id.introduction_root_view).setBackgroundColor(parseColor(preferences.getString("intro_background_color", ""), Color.BLACK));
        final String logoUrl = preferences.getString("logo_url", "");
        final int sloganColor = parseColor(preferences.getString("text_color", ""), Color.WHITE);
        mCanSkip = preferences.getInt("skip_introduction_screen", 1) == 1;

        mViewPager = findViewById(R.id.introduction_viewPager);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Introduction introduction = mIntroductions.get(position);
                return IntroductionContentFragment.newInstance(introduction.getUrlImage() == null ? "" : introduction.getUrlImage(),
                        introduction.getSlogan1(), introduction.getSlogan2(), logoUrl == null ? "" : logoUrl, sloganColor);
            }

            @Override
            public int getCount() {
                return mIntroductions.size();
            }
        });

        CircleIndicator indicator = findViewById(R.id.introduction_indicator);
        indicator.setViewPager(mViewPager);
        indicator.tintIndicator(parseColor(preferences.getString("selected_indicator_color", ""), Color.WHITE),
                parseColor(preferences.getString("unselected_indicator_color", ""), Color.GRAY));

        mOkButton = findViewById(R.id.introduction_ok_button);
        GraphicalStuff okStuff = NailSpaApplication.getInstance().mOkIntroductionStuff;
        mOkButton.setText(okStuff != null && okStuff.getName() != null && !okStuff.getName().isEmpty()
                ? okStuff.getName() : NailSpaApplication.getInstance().getStringTranslated("ok"));
        mOkButton.setOnClickListener(view -> finishIntroductions());

        mSkipTextView = findViewById(R.id.introduction_skip_textView);
        mSkipTextView.setText(NailSpaApplication.getInstance().getStringTranslated("skip"));
        mSkipTextView.setOnClickListener(view -> finishIntroductions());

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showButtons(position);
            }
        });
        showButtons(0);
    }

    private void showButtons(int position) {
        boolean last = position == mIntroductions.size() - 1;
        mOkButton.setVisibility(last ? View.VISIBLE : View.GONE);
        mSkipTextView.setVisibility(!last && mCanSkip ? View.VISIBLE : View.GONE);
    }

    private void finishIntroductions() {
        CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
        if (profile != null && profile.isForceLogon() && NailSpaApplication.getInstance().getUser_2() == null) {
            NavigationUtils.moveToLogin(this, true, -1);
        } else {
            Utils.moveToMainActivity(this, getIntent().getExtras());
        }
    }

    private static int parseColor(String color, int defaultColor) {
        try {
            return color == null || color.isEmpty() ? defaultColor : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
