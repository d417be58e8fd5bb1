package com.welromex.content.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DesktopMenuAdapter;
import com.welromex.content.adapter.LeftMenuAdapter;
import com.welromex.content.adapter.SearchAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Gallery;
import com.welromex.content.object.GalleryResponse;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.SearchResult;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.content.ui.bigdatatrace.product.ProductCategoryFragment;
import com.welromex.content.ui.bigdatatrace.product.ProductsFragment;
import com.welromex.content.ui.fragment.CategoriesServiceFragment;
import com.welromex.content.ui.fragment.CategoriesShopFragment;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.content.ui.fragment.QuickDealFragment;
import com.welromex.content.ui.fragment.ServicesBuySellFragment;
import com.welromex.content.ui.fragment.ServicesCategoriesFragment;
import com.welromex.content.ui.fragment.ServicesFragment;
import com.welromex.content.ui.fragment.ServicesSearchFragment;
import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.content.ui.fragment.ServicesWebFragment;
import com.welromex.content.ui.fragment.ShopCategoryIconFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.content.ui.fragment.SliderDetailsFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.fragment.SupplierFragment;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.fragment.menu.NewsFragment;
import com.welromex.content.ui.fragment.menu.SuggestedFragment;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.content.ui.fragment.menu.WorkPlaceFragment;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.GalleryActivity;
import com.welromex.content.ui.gallery.GalleryMultiStyleActivity;
import com.welromex.content.ui.gallery.RotaryActivity;
import com.welromex.content.ui.gallery.SliderActivity;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.content.ui.martargi.AgriMarketFragment;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;
import com.welromex.content.ui.saigontaste.newui.notification.SaigonTasteNotificationFragment;
import com.welromex.content.ui.skillupcity.ArticleChainActivity;
import com.welromex.content.ui.weatherforecast.WeatherForecastFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub's frame: toolbar with logo, title, search and cart badge; the drawer with the sign-in
 * header and the server menu (GraphicalStuff codes); the desktop-menu pager; and the dispatch of a
 * menu code to its screen. Screens that are fragments go into root_view.
 */
public class MainBaseActivity extends AppCompatActivity implements LeftMenuAdapter.OnCheckCondition,
        GalleryShowFragment.OnOpenDetails, SliderDetailsFragment.OnCloseSliderDetails,
        StartUpFragment.OnFragmentInteractionListener,
        CategoriesShopFragment.OnFragmentInteractionListener,
        ShopCategoryIconFragment.OnFragmentInteractionListener,
        ShopsListMapsFragment.OnFragmentInteractionListener,
        ShopsPagingFragment.OnFragmentInteractionListener,
        NavigatorFragment.OnFragmentInteractionListener,
        PackageServicesFragment.OnFragmentInteractionListener,
        CategoriesServiceFragment.OnFragmentInteractionListener,
        ServicesSearchPagingFragment.OnFragmentInteractionListener,
        ServicesSearchFragment.OnFragmentInteractionListener,
        ProductCategoryFragment.OnFragmentInteractionListener,
        ProductsFragment.OnFragmentInteractionListener,
        ServicesFragment.OnFragmentInteractionListener,
        ServicesBuySellFragment.OnFragmentInteractionListener,
        ServicesCategoriesFragment.OnFragmentInteractionListener,
        GalleryShowFragment.OnFragmentInteractionListener,
        RotaryFragment.OnFragmentInteractionListener,
        SliderFragment.OnFragmentInteractionListener,
        SwipeStackFragment.OnFragmentInteractionListener,
        FlipCurlFragment.OnFragmentInteractionListener,
        CoverFlowFragment.OnFragmentInteractionListener,
        CarouselFragment.OnFragmentInteractionListener,
        QuickDealFragment.OnFragmentInteractionListener,
        QRCodeFragment.OnFragmentInteractionListener,
        WorkPlaceFragment.OnFragmentInteractionListener,
        LoyaltyFragment.OnFragmentInteractionListener,
        WebContentFragment.OnFragmentInteractionListener,
        SuggestedFragment.OnFragmentInteractionListener,
        NewsFragment.OnFragmentInteractionListener,
        SupplierFragment.OnFragmentInteractionListener,
        AgriMarketFragment.OnFragmentInteractionListener {

    private static final String TAG_SLIDER_DETAILS = "slider_details";
    private static final int REQUEST_GALLERY = 41;
    /** Tiles on one page of the desktop menu (3 columns). */
    private static final int DESKTOP_PAGE_SIZE = 9;

    @BindView(R.id.drawer_layout) protected DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    @BindView(R.id.left_menu_view) protected ImageLinearLayout mMenuLeftView;
    @BindView(R.id.header_left_menu_view) protected ImageLinearLayout mMenuLeftHeaderView;
    @BindView(R.id.menu_listView) protected ListView mMenuListView;
    @BindView(R.id.nav_user_name_textView) protected TextView mUserNameTextView;
    @BindView(R.id.nav_email_textView) protected TextView mEmailTextView;
    @BindView(R.id.nav_login_view) protected LinearLayout mLoginView;
    @BindView(R.id.nav_user_info_view) protected LinearLayout mUserInfoView;
    @BindView(R.id.logo_imageView) protected ImageView mLogoImageView;
    @BindView(R.id.id_img_logo) protected ImageView mLogoDesktopMenu;
    @BindView(R.id.app_name_hev_textView) protected TextView mAppNameHevTextView;
    @BindView(R.id.main_title_textView) protected TextView mTitleTextView;
    @BindView(R.id.id_layout_desktop_menu) protected View layoutDesktopMenu;
    @BindView(R.id.menu_viewpager) protected ViewPager mMenuViewPager;
    @BindView(R.id.id_circle_indicator) protected CircleIndicator mCircleIndicator;
    @BindView(R.id.search_cart_view) protected View mSearchCartView;
    @BindView(com.carousel.R.id.search_button) protected ImageButton mSearchButton;
    @BindView(R.id.cart_badge_view) protected View mCartBadgeView;
    @BindView(R.id.cart_badge_textView) protected TextView mCartBadgeTextView;

    protected LeftMenuAdapter mLeftMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_base);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        DrawerArrowDrawable drawerIcon = new DrawerArrowDrawable(this);
        mToolbar.setNavigationIcon(drawerIcon);
        mToolbar.setNavigationOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
        Utils.applySkinFromServer(this, mToolbar, mTitleTextView);

        NailSpaApplication app = NailSpaApplication.getInstance();
        CompanyProfile profile = app.getCompanyProfile();
        drawerIcon.setColor(app.getSkin().getHeaderFontColor());
        mAppNameHevTextView.setTextColor(app.getSkin().getHeaderFontColor());
        mAppNameHevTextView.setText(profile.getCompanyName());
        setTitleText("");
        if (profile.logoUrl != null && !profile.logoUrl.isEmpty()) {
            Picasso.get().load(profile.logoUrl).fit().centerInside().into(mLogoImageView);
            Picasso.get().load(profile.logoUrl).fit().centerInside().into(mLogoDesktopMenu);
        }
        // the skin's background pictures are loaded into the ImageLinearLayouts (Picasso targets)
        loadBackground(app.getSkin().getBackroundLeftMenu(), mMenuLeftView);
        loadBackground(app.getSkin().getBackgroundHeaderLeftMenu(), mMenuLeftHeaderView);
        ((TextView) findViewById(R.id.nav_login_textView)).setText(app.getStringTranslated("sign_in"));
        mLoginView.setOnClickListener(v -> AvatarClick());

        mLeftMenuAdapter = new LeftMenuAdapter(this, getMenuStuffs());
        mLeftMenuAdapter.onCheckCondition = this;
        mMenuListView.setAdapter(mLeftMenuAdapter);
        mMenuListView.setOnItemClickListener((parent, view, position, id) -> {
            GraphicalStuff stuff = mLeftMenuAdapter.getItem(position);
            if (stuff.isSeparator())
                return;
            mDrawerLayout.closeDrawer(GravityCompat.START);
            openMenu(stuff.getCode(), stuff.getName());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the user may have signed in or out, or changed the cart, on another screen
        showUserInfo();
        updateCartBadge();
        mLeftMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The server menu without the LOGO entries; the adapter itself hides RESOURCE and Apple items.
     */
    private List<GraphicalStuff> getMenuStuffs() {
        List<GraphicalStuff> stuffs = new ArrayList<>();
        for (GraphicalStuff stuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            if (!stuff.getType().equalsIgnoreCase(GraphicalStuff.LOGO))
                stuffs.add(stuff);
        }
        return stuffs;
    }

    private void loadBackground(String url, ImageLinearLayout view) {
        if (url != null && url.startsWith("#"))
            view.setBackgroundColor(android.graphics.Color.parseColor(url));
        else if (url != null && !url.isEmpty())
            Picasso.get().load(url).into(view);
    }

    protected void setTitleText(String title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showUserInfo() {
        User user = NailSpaApplication.getInstance().getUser_2();
        ImageView avatar = findViewById(R.id.avatar_roundedImageView);
        if (user == null) {
            mLoginView.setVisibility(View.VISIBLE);
            mUserInfoView.setVisibility(View.GONE);
            avatar.setImageResource(R.drawable.ic_avatar);
        } else {
            mLoginView.setVisibility(View.GONE);
            mUserInfoView.setVisibility(View.VISIBLE);
            mUserNameTextView.setText(user.getFullName());
            mEmailTextView.setText(user.getEmail());
            if (user.getAvatarUrl() != null && !user.getAvatarUrl().isEmpty())
                Picasso.get().load(user.getAvatarUrl()).placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(avatar);
            else
                avatar.setImageResource(R.drawable.ic_avatar);
        }
    }

    /**
     * The badge shows how many carts are kept in the local my_cart table.
     */
    protected void updateCartBadge() {
        findViewById(R.id.cart_view_2).setVisibility(onCheck("CART") ? View.VISIBLE : View.GONE);
        int count = new DBHelper(this).getAllMyCarts().size();
        mCartBadgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mCartBadgeTextView.setText(String.valueOf(count));
    }

    /**
     * Fills the desktop-menu pager with pages of menu tiles (company menu_type MENU_TYPE_DESKTOP).
     */
    protected void setupDesktopMenu() {
        loadBackground(NailSpaApplication.getInstance().getSkin().getBackgroundMainMenu(), (ImageLinearLayout) layoutDesktopMenu);
        final List<List<GraphicalStuff>> pages = new ArrayList<>();
        for (GraphicalStuff stuff : getMenuStuffs()) {
            if (stuff.isSeparator() || stuff.getType().equalsIgnoreCase(GraphicalStuff.RESOURCE)
                    || GraphicalStuff.FLATFORM_IOS.equalsIgnoreCase(stuff.getPlatform()) || !onCheck(stuff.getCode()))
                continue;
            if (pages.isEmpty() || pages.get(pages.size() - 1).size() == DESKTOP_PAGE_SIZE)
                pages.add(new ArrayList<>());
            pages.get(pages.size() - 1).add(stuff);
        }
        mMenuViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final DesktopMenuAdapter adapter = new DesktopMenuAdapter(MainBaseActivity.this, pages.get(position));
                GridView gridView = new GridView(MainBaseActivity.this);
                gridView.setNumColumns(3);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener((parent, view, i, id) ->
                        openMenu(adapter.getItem(i).getCode(), adapter.getItem(i).getName()));
                container.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mCircleIndicator.setViewPager(mMenuViewPager);
    }

    /**
     * Opens the screen of a menu, tab or desktop-tile code.
     */
    protected void openMenu(String code, String title) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        CompanyProfile profile = app.getCompanyProfile();
        switch (code) {
            case "STARTUP":
                // the agri marketplace's home is its market of promotions and categories
                showScreen(code, title, CompanyProfile.APP_TYPE_AGRI.equalsIgnoreCase(profile.type)
                        ? AgriMarketFragment.newInstance() : StartUpFragment.newInstance());
                break;
            case "SHOPS":
                // without shop categories the shops are listed at once
                showScreen(code, title, profile.enable_category == 1 ? CategoriesShopFragment.newInstance() : ShopsListMapsFragment.newInstance(true));
                break;
            case "SERVICES":
                showScreen(code, title, newServicesFragment());
                break;
            case "PROMOTION":
                showPromotions(code, title);
                break;
            case "NAVIGATOR": {
                NavigatorFragment fragment = NavigatorFragment.newInstance();
                fragment.isStartup = true;
                fragment.isFullScreen = true;
                showScreen(code, title, fragment);
            }
            break;
            case "TERMS":
                showScreen(code, title, WebContentFragment.newInstance(title, new DBHelper(this).getHTMLContent("term"), false, false));
                break;
            case "ABOUT":
                showScreen(code, title, WebContentFragment.newInstance(title, new DBHelper(this).getHTMLContent("about"), true, false));
                break;
            case "HELP":
                showScreen(code, title, WebContentFragment.newInstance(title, new DBHelper(this).getHTMLContent("how_does_it_work"), false, false));
                break;
            case "NEWS":
                showScreen(code, title, NewsFragment.newInstance(false, title, "all"));
                break;
            case "SUGGESTED":
                showScreen(code, title, SuggestedFragment.newInstance(false));
                break;
            case "WEATHERFORECAST":
                showScreen(code, title, WeatherForecastFragment.newInstance());
                break;
            case "ARTICLECHAIN":
                startScreen(new Intent(this, ArticleChainActivity.class).putExtra("title", title));
                break;
            case "STORE":
                showScreen(code, title, SupplierFragment.newInstance());
                break;
            case "BARCODE":
                // a shop sells what its barcodes name: scan and buy; the trace app's codes are its stamps
                if (profile.shopStyleApp() && !"bigdatatrace".equalsIgnoreCase(APIs.getApplicationId(this)))
                    startScreen(screenIntent("com.welromex.content.ui.scanbuy.ScanBuyMainActivity", title));
                else
                    showScreen(code, title, QRCodeFragment.newInstance());
                break;
            case "QUICKDEAL":
                showScreen(code, title, QuickDealFragment.newInstance());
                break;
            case "CONTACT":
                startScreen(new Intent(this, ContactActivity.class).putExtra("title", title));
                break;
            case "FINDUS":
                startScreen(new Intent(this, FindUsActivity.class).putExtra("title", title));
                break;
            case "GALLERY":
                openGalleries(title);
                break;
            case "LOTTERY":
                startScreen(new Intent(this, LotteryActivity.class).putExtra("title", title));
                break;
            case "APPOINTMENT":
                startScreen(new Intent(this, CreateReservationActivity.class).putExtra("title", title));
                break;
            case "REINTRODUCTION":
                startScreen(new Intent(this, IntroductionActivity.class).putExtra("is_first", true));
                break;
            case "EVENTS":
                startScreen(screenIntent("com.welromex.content.ui.EventsActivity", title));
                break;
            case "EXPERIENCE":
                startScreen(screenIntent("com.welromex.content.ui.ExperiencesActivity", title));
                break;
            case "VIDEOS":
                startScreen(screenIntent("com.welromex.content.ui.ListVideosActivity", title));
                break;
            case "PINTEREST":
                startScreen(screenIntent("com.welromex.content.ui.PinterestBoardsActivity", title));
                break;
            case "WORKPLACE":
                startScreen(screenIntent("com.welromex.content.ui.WorkPlaceActivity", title));
                break;
            case "LANDS":
                startScreen(screenIntent("com.welromex.content.ui.bigdatatrace.LandListActivity", title));
                break;
            case "CONTRACT":
                startScreen(screenIntent("com.welromex.content.ui.bigdatatrace.contract.ContractActivity", title));
                break;
            case "LOYALTY":
                startScreen(screenIntent("com.welromex.content.ui.loyalty.LoyaltyActivity", title));
                break;
            case "CASHIER":
            case "CASHIERTREE":
                startScreen(screenIntent("com.welromex.content.ui.loyalty.CashierActivity", title));
                break;
            case "ITEMS":
                startScreen(screenIntent("com.welromex.content.ui.loyalty.ItemsActivity", title));
                break;
            case "COUPONFINDER":
                startScreen(screenIntent("com.welromex.content.ui.loyalty.CouponFinderActivity", title));
                break;
            case "ORDERFOOD":
                startScreen(screenIntent("com.welromex.content.ui.sala.orderfood.OrderFoodActivity", title));
                break;
            case "CANTEENCHECKIN":
                startScreen(screenIntent("com.welromex.content.ui.sala.checkin.CanteenCheckinActivity", title));
                break;
            case "RESERVATION":
                // a manager with shops manages their reservations
                if (app.getUser_2() != null && app.getUser_2().isIssuer() && app.getUser_2().shop_list != null && !app.getUser_2().shop_list.isEmpty())
                    startScreen(screenIntent("com.welromex.content.ui.reservation.management.ReservationListManagementActivity", title)
                            .putExtra("content", app.getUser_2().shop_list.get(0)));
                else
                    startScreen(screenIntent("com.welromex.content.ui.reservation.ListReservationActivity", title));
                break;
            case "POS":
                startScreen(screenIntent("com.welromex.content.ui.mobilepos.POSActivity", title));
                break;
            case "SALESPLACES":
                startScreen(screenIntent("com.welromex.content.ui.salesspace.SalesPlacesActivity", title));
                break;
            case "CRM":
                startScreen(screenIntent("com.welromex.content.ui.reservation.ListCRMActivity", title));
                break;
            case "PUSHNOTIFICATION":
                // sending notifications to the customers is a manager's job
                if (app.getUser_2() != null && app.getUser_2().isAdmin())
                    startScreen(screenIntent("com.welromex.content.ui.reservation.PushNotificationActivity", title));
                else
                    showScreen(code, title, SaigonTasteNotificationFragment.newInstance());
                break;
            case "QUICKORDER":
                startScreen(screenIntent("com.welromex.content.ui.quickorder.CreateQuickOrderActivity", title));
                break;
            case "EXTERNALSTORE":
                startScreen(screenIntent("com.welromex.content.ui.pikup.shop.PikupStoreActivity", title));
                break;
            case "MYSTORE":
                startScreen(screenIntent("com.welromex.content.ui.pikup.sell.PikupSellActivity", title));
                break;
            case "TRIPHISTORY":
                startScreen(screenIntent("com.welromex.content.ui.pikup.history.PikupHistoryActivity", title));
                break;
            case "ADDRESSBOOKMARK":
                startScreen(screenIntent("com.welromex.content.ui.pikup.addressbookmark.PikupAddressBookmarkActivity", title));
                break;
            case "CART":
                showCart();
                break;
            case "SHAREAPP": {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, profile.getCompanyName() + " " + profile.getLinkOnGooglePlay());
                startScreen(Intent.createChooser(intent, title));
            }
            break;
            case "SYNC":
                // an empty last_config with is_sync_app makes the restarted app load its data again
                Utils.getSharedPreferences(this).edit().putString("last_config", "").putBoolean("is_sync_app", true).apply();
                Utils.restartApplication(this);
                break;
            case "RECONNECT":
                // back to the default application id, where a group app offers its members again
                Utils.getSharedPreferences(this).edit().remove("application_id").remove("is_group_app")
                        .remove("is_sync_app").putString("last_config", "").apply();
                Utils.restartApplication(this);
                break;
            case "EXIT":
                finish();
                break;
            default:
                showComingSoon();
                break;
        }
    }

    /**
     * The server's galleries go into the local table GalleryActivity lists; the gallery picked
     * there comes back to onActivityResult.
     */
    private void openGalleries(String title) {
        RetrofitAPI.getInstance(this).getGalleries(APIs.getApplicationId(this)).enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GalleryResponse> call, @NonNull Response<GalleryResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                    new DBHelper(MainBaseActivity.this).insertGalleries(response.body().data);
                startActivityForResult(new Intent(MainBaseActivity.this, GalleryActivity.class).putExtra("title", title), REQUEST_GALLERY);
            }

            @Override
            public void onFailure(@NonNull Call<GalleryResponse> call, @NonNull Throwable t) {
                // the galleries kept from an earlier visit
                startActivityForResult(new Intent(MainBaseActivity.this, GalleryActivity.class).putExtra("title", title), REQUEST_GALLERY);
            }
        });
    }

    /**
     * A gallery picked in GalleryActivity opens in the screen of its style.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null)
            return;
        String style = data.getStringExtra(GalleryActivity.EXTRA_GALLERY_STYLE);
        Class<?> screen = Gallery.STYLE_ROTARY.equals(style) || Gallery.STYLE_CYLINDER.equals(style) ? RotaryActivity.class
                : Gallery.STYLE_SLIDER.equals(style) ? SliderActivity.class : GalleryMultiStyleActivity.class;
        startScreen(new Intent(this, screen).putExtras(data));
    }

    /**
     * The services screen by the company's service_type: HTML page, buy/sell price board, or the
     * structured services (a flat list, or categories then services).
     */
    private Fragment newServicesFragment() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        CompanyProfile profile = app.getCompanyProfile();
        if (profile.getServicesType() == CompanyProfile.SERVICE_HTML_CONTENT) {
            return ServicesWebFragment.newInstance();
        } else if (profile.getServicesType() == CompanyProfile.SERVICE_BUY_SELL_PRICE) {
            ServicesBuySellFragment fragment = ServicesBuySellFragment.newInstance();
            fragment.setServiceList(app.getServices());
            return fragment;
        } else if (profile.service_showing_type == CompanyProfile.SERVICES_FAT_LIST
                || profile.service_showing_type == CompanyProfile.SERVICES_FAT_ICON) {
            // the services with their search bar (a local filter)
            return ServicesSearchFragment.newInstance(true);
        } else if (profile.service_showing_type == 2) {
            // the multi-level tree of service categories, whose leaves open their products
            return ServicesCategoriesFragment.newInstance();
        }
        return PackageServicesFragment.newInstance();
    }

    private void showPromotions(String code, String title) {
        PromotionResponse promotionResponse = NailSpaApplication.getInstance().mPromotionResponse;
        if (promotionResponse == null) {
            showComingSoon();
            return;
        }
        ArrayList<ImageModel> images = new ArrayList<>();
        for (PromotionResponse.Promotion promotion : promotionResponse.promotions) {
            ImageModel imageModel = new ImageModel();
            imageModel.setName(promotion.name);
            imageModel.setUrl(promotion.picture);
            imageModel.setCaption(promotion.name);
            images.add(imageModel);
        }
        GalleryShowFragment fragment = GalleryShowFragment.newInstance();
        // showScreen runs the transaction at once, so the gallery is attached before it is filled
        showScreen(code, title, fragment);
        fragment.loadAndShowPhotos(images, 0, title, promotionResponse.showing_style);
    }

    /**
     * Shows a fragment screen in root_view over what is there; back closes it.
     */
    protected void showScreen(String code, String title, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.root_view, fragment, code)
                .addToBackStack(code)
                .commit();
        getSupportFragmentManager().executePendingTransactions();
        setTitleText(title);
    }

    /**
     * An intent for a screen named by its class, with the menu title as the "title" extra.
     */
    protected Intent screenIntent(String className, String title) {
        return new Intent().setComponent(new ComponentName(this, className)).putExtra("title", title);
    }

    protected void startScreen(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showComingSoon();
        }
    }

    private void showComingSoon() {
        Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("coming_soon"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Menu codes that need a signed-in user, or a feature the company has switched off, are hidden.
     */
    @Override
    public boolean onCheck(String code) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        User user = app.getUser_2();
        switch (code) {
            case "LOYALTY":
                return user != null && app.getCompanyProfile().isLoyalty();
            case "CASHIER":
            case "CASHIERTREE":
                return user != null && user.isAdmin() && app.getCompanyProfile().isLoyalty();
            case "ITEMS":
                return user != null && app.isHasItems();
            case "QUICKORDER":
                return Integer.valueOf(1).equals(app.getCompanyProfile().is_delivery);
            case "LOTTERY":
            case "WORKPLACE":
            case "COUPONFINDER":
            case "ORDERFOOD":
            case "CART":
            case "QUICKDEAL":
            case "CRM":
            case "RESERVATION":
            case "PUSHNOTIFICATION":
            case "POS":
            case "SALESPLACES":
            case "LANDS":
            case "CONTRACT":
                return user != null;
            default:
                return true;
        }
    }

    @OnClick(com.carousel.R.id.search_button)
    public void showSearchAll() {
        View view = getLayoutInflater().inflate(R.layout.dialog_main_search, null);
        final EditText keywordEditText = view.findViewById(R.id.search_all_editText);
        final ProgressBar progressBar = view.findViewById(R.id.search_all_progressBar);
        final ListView listView = view.findViewById(R.id.search_all_listView);
        final List<SearchingProduct> results = new ArrayList<>();
        listView.setAdapter(new SearchAdapter(this, results));
        keywordEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("search"));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();

        keywordEditText.setOnEditorActionListener((textView, actionId, event) -> {
            String keyword = textView.getText().toString().trim();
            if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.isEmpty())
                return false;
            Utils.hideKeyboard(this);
            progressBar.setVisibility(View.VISIBLE);
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("app_id", APIs.getApplicationId(this))
                    .addFormDataPart("keyword", keyword)
                    .build();
            RetrofitAPI.getInstance(this).searchAllByKeyword(body).enqueue(new Callback<SearchResult>() {
                @Override
                public void onResponse(@NonNull Call<SearchResult> call, @NonNull Response<SearchResult> response) {
                    progressBar.setVisibility(View.GONE);
                    results.clear();
                    if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                        results.addAll(response.body().data);
                    ((SearchAdapter) listView.getAdapter()).notifyDataSetChanged();
                    if (results.isEmpty())
                        Toast.makeText(MainBaseActivity.this, NailSpaApplication.getInstance().getStringTranslated("data_empty"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(@NonNull Call<SearchResult> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MainBaseActivity.this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_data_from_server"), Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        });

        listView.setOnItemClickListener((parent, v, position, id) -> {
            SearchingProduct item = results.get(position);
            if ("SHOP".equalsIgnoreCase(item.element_type)) {
                startScreen(screenIntent("com.welromex.content.ui.ShopDetailsActivity", item.name)
                        .putExtra("id", item.id).putExtra("name", item.name));
            } else {
                startScreen(screenIntent("com.welromex.content.ui.ServiceDetailsActivity", item.name)
                        .putExtra("service_json", new Gson().toJson(item.toService())));
            }
            dialog.dismiss();
        });
    }

    /**
     * The avatar opens the profile of the signed-in user, or the sign-in screen.
     */
    @OnClick(R.id.avatar_roundedImageView)
    public void AvatarClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (NailSpaApplication.getInstance().getUser_2() == null)
            NavigationUtils.moveToLogin(this);
        else
            startScreen(screenIntent("com.welromex.content.ui.ProfileActivity", ""));
    }

    @OnClick(R.id.cart_view_2)
    public void showCart() {
        startScreen(screenIntent("com.welromex.content.ui.mycart.MyCartActivity",
                NailSpaApplication.getInstance().getStringTranslated("my_cart")));
    }

    /**
     * Shows the tapped gallery picture and the others of its gallery full size over the screen.
     */
    @Override
    public void onOpenDetails(ArrayList<ImageModel> imageModels, int current) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.root_view, SliderDetailsFragment.newInstance(imageModels, current), TAG_SLIDER_DETAILS)
                .addToBackStack(TAG_SLIDER_DETAILS)
                .commit();
    }

    @Override
    public void onCloseSliderDetails() {
        getSupportFragmentManager().popBackStack(TAG_SLIDER_DETAILS, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
