package com.welromex.content.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Skin;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.bigdatatrace.TransportFragment;
import com.welromex.content.ui.fragment.CategoriesShopFragment;
import com.welromex.content.ui.fragment.OrderHistoryFragment;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.fragment.OrderShipperFragment;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.saigontaste.contact.HotLinesActivity;
import com.welromex.content.ui.saigontaste.home.HomeSaigonTasteFragment;
import com.welromex.content.ui.saigontaste.newui.bookmark.SaigonTasteBookmarkFragment;
import com.welromex.content.ui.saigontaste.newui.giftncoffee.SaigonTasteGiftCoffeeActivity;
import com.welromex.content.ui.saigontaste.newui.home.SaigonTasteDiscoverFragment;
import com.welromex.content.ui.saigontaste.newui.notification.SaigonTasteNotificationFragment;
import com.welromex.content.ui.saigontaste.newui.profile.SaigonTasteMyProfileFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: the company's tabs (tab_code_1..5, by default STARTUP, SHOPS and SERVICES) at
 * the top or bottom, or the desktop menu when the company's menu_type is MENU_TYPE_DESKTOP. The
 * feature fragments register themselves here so they can reach each other. The saigontaste app
 * shows its own home, shops, bookmarks, inbox and profile screens for those codes.
 */
public class Main2Activity extends MainBaseActivity implements HomeSaigonTasteFragment.OnFragmentInteractionListener,
        SaigonTasteBookmarkFragment.OnFragmentInteractionListener, SaigonTasteNotificationFragment.OnFragmentInteractionListener,
        SaigonTasteMyProfileFragment.OnFragmentInteractionListener, OrderShipperFragment.OnFragmentInteractionListener,
        OrderMapsFragment.OnFragmentInteractionListener, OrderHistoryFragment.OnFragmentInteractionListener,
        TransportFragment.OnFragmentInteractionListener {

    public StartUpFragment mStartUpFragment;
    public ShopsListMapsFragment mShopsListMapsFragment;
    public CategoriesShopFragment mCategoriesShopFragment;
    public PackageServicesFragment mPackageServicesFragment;
    public OrderShipperFragment mOrderShipperFragment;
    public OrderMapsFragment mOrderMapsFragment;
    public OrderHistoryFragment mOrderHistoryFragment;
    public TransportFragment mTransportFragment;

    private final List<String> mTabCodes = new ArrayList<>();
    private final List<String> mTabNames = new ArrayList<>();
    private ViewGroup mTabBarView;
    private String mCurrentTabCode;
    private boolean isDesktopMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
        mTabBarView = findViewById(R.id.tab_bar_view);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // back from a menu screen to the tab, or to the desktop menu
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                int tab = mTabCodes.indexOf(mCurrentTabCode);
                setTitleText(tab >= 0 ? mTabNames.get(tab) : "");
                layoutDesktopMenu.setVisibility(isDesktopMenu ? View.VISIBLE : View.GONE);
            }
        });

        isDesktopMenu = Integer.valueOf(CompanyProfile.MENU_TYPE_DESKTOP).equals(profile.menu_type);
        if (isDesktopMenu) {
            setupDesktopMenu();
            layoutDesktopMenu.setVisibility(View.VISIBLE);
            return;
        }

        String[] codes = {profile.getTab1Code(), profile.getTab2Code(), profile.getTab3Code(), profile.getTab4Code(), profile.getTab5Code()};
        String[] names = {profile.getTap1Name(), profile.getTap2Name(), profile.getTap3Name(), profile.mTap4Name, profile.mTap5Name};
        String[] icons = {profile.getPictureTab1(), profile.getPictureTab2(), profile.getPictureTab3(), profile.getPictureTab4(), profile.getPictureTab5()};
        Skin skin = NailSpaApplication.getInstance().getSkin();
        mTabBarView.setBackgroundColor(skin.tab_background_color != null ? Color.parseColor(skin.tab_background_color) : skin.getPrimaryDarkColor());
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == null)
                continue;
            String name = names[i] == null || names[i].isEmpty()
                    ? NailSpaApplication.getInstance().getStringTranslated(codes[i].toLowerCase(Locale.US))
                    : NailSpaApplication.getInstance().getStringTranslatedParse(names[i]);
            final int index = mTabCodes.size();
            mTabCodes.add(codes[i]);
            mTabNames.add(name);

            View tabView = getLayoutInflater().inflate(R.layout.list_item_main_tab, mTabBarView, false);
            TextView nameTextView = tabView.findViewById(R.id.tab_name_textView);
            ImageView iconImageView = tabView.findViewById(R.id.tab_icon_imageView);
            nameTextView.setText(name);
            nameTextView.setTextColor(skin.getTabFontColor());
            if (skin.getTabIconsFilterColor() != -1)
                iconImageView.setColorFilter(skin.getTabIconsFilterColor());
            if (!icons[i].isEmpty())
                Picasso.get().load(icons[i]).into(iconImageView);
            else
                iconImageView.setVisibility(View.GONE);
            tabView.setOnClickListener(v -> selectTab(index));
            mTabBarView.addView(tabView);
        }
        mTabBarView.setVisibility(mTabCodes.size() > 1 ? View.VISIBLE : View.GONE);
        if (Integer.valueOf(CompanyProfile.MENU_BOTTOM).equals(profile.tab_position)) {
            ViewGroup parent = (ViewGroup) mTabBarView.getParent();
            parent.removeView(mTabBarView);
            parent.addView(mTabBarView);
        }
        selectTab(0);
    }

    @Override
    public void onBackPressed() {
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.START) && getSupportFragmentManager().getBackStackEntryCount() == 0
                && mCurrentTabCode != null) {
            // inside a tab, back first closes a focused search, then returns from the shops or
            // services of a category to the categories
            Fragment tab = getSupportFragmentManager().findFragmentByTag(mCurrentTabCode);
            if (tab instanceof BaseExampleFragment && ((BaseExampleFragment) tab).onActivityBackPress())
                return;
            if (tab instanceof CategoriesShopFragment && CategoriesShopFragment.TAG_SHOP.equals(((CategoriesShopFragment) tab).mCurrentShowStyle)) {
                Fragment shops = tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
                if (!(shops instanceof BaseExampleFragment && ((BaseExampleFragment) shops).onActivityBackPress()))
                    ((CategoriesShopFragment) tab).showCategories(true);
                return;
            }
            if (tab instanceof PackageServicesFragment && PackageServicesFragment.TAG_SERVICES.equals(((PackageServicesFragment) tab).mCurrentShowStyle)) {
                Fragment services = tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES);
                if (!(services instanceof BaseExampleFragment && ((BaseExampleFragment) services).onActivityBackPress()))
                    ((PackageServicesFragment) tab).showCategories(true);
                return;
            }
        }
        super.onBackPressed();
    }

    private void selectTab(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabCodes.get(index));
        if (fragment != null)
            showScreen(mTabCodes.get(index), mTabNames.get(index), fragment);
        else
            openMenu(mTabCodes.get(index), mTabNames.get(index));
    }

    @Override
    protected void openMenu(String code, String title) {
        if (!"saigontaste".equalsIgnoreCase(APIs.getApplicationId(this))) {
            // the shipper app's codes: the orders near the shipper on the map (with its history),
            // and sending a parcel; the fragments register themselves in the fields above
            if ("SHIPPER".equals(code))
                showScreen(code, title, OrderShipperFragment.newInstance());
            else if ("TRANSPORT".equals(code))
                showScreen(code, title, TransportFragment.newInstance());
            else
                super.openMenu(code, title);
            return;
        }
        switch (code) {
            case "STARTUP":
                showScreen(code, title, HomeSaigonTasteFragment.newInstance());
                break;
            case "SHOPS":
                showScreen(code, title, SaigonTasteDiscoverFragment.newInstance(getIntent().getParcelableExtra("saigontaste_data")));
                break;
            case "BOOKMARK":
                showScreen(code, title, SaigonTasteBookmarkFragment.newInstance());
                break;
            case "PUSHNOTIFICATION":
                showScreen(code, title, SaigonTasteNotificationFragment.newInstance());
                break;
            case "PROFILE":
                showScreen(code, title, SaigonTasteMyProfileFragment.newInstance(null, null));
                break;
            case "GIFT":
                startScreen(new Intent(this, SaigonTasteGiftCoffeeActivity.class));
                break;
            case "CONTACT":
                startScreen(new Intent(this, HotLinesActivity.class).putExtra("title", title));
                break;
            default:
                super.openMenu(code, title);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * A tab's screen replaces the shown tab (kept hidden, so it keeps its state); any other screen
     * goes over the tab, or over the desktop menu, and back closes it.
     */
    @Override
    protected void showScreen(String code, String title, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int tab = mTabCodes.indexOf(code);
        if (tab >= 0) {
            // every other tab is hidden, also those the system restored after a restart
            for (String tabCode : mTabCodes) {
                Fragment other = fragmentManager.findFragmentByTag(tabCode);
                if (other != null && other != fragment)
                    transaction.hide(other);
            }
            if (fragment.isAdded())
                transaction.show(fragment);
            else
                transaction.add(R.id.root_view, fragment, code);
            mCurrentTabCode = code;
            for (int i = 0; i < mTabBarView.getChildCount(); i++)
                mTabBarView.getChildAt(i).setAlpha(i == tab ? 1f : 0.75f);
        } else {
            Fragment current = mCurrentTabCode == null ? null : fragmentManager.findFragmentByTag(mCurrentTabCode);
            if (current != null)
                transaction.hide(current);
            transaction.add(R.id.root_view, fragment, code).addToBackStack(code);
            layoutDesktopMenu.setVisibility(View.GONE);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
        setTitleText(title);
    }

    /**
     * Opens the products of a category of the services tree.
     */
    public void showProductsByCategoryId(int id, String name) {
        Intent intent = screenIntent("com.welromex.content.ui.ProductsActivity", name);
        intent.putExtra("category_id", id);
        startScreen(intent);
    }
}
