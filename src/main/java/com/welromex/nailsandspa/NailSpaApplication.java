/*
 * Screens read and write the shared fields directly or through the getters and setters; everything
 * lives only in memory and is reset by clearData, which runs from the constructor and from
 * releaseInstance. onCreate must run before getInstance returns anything: it stores the instance,
 * injects the Dagger fields and starts tracking the resumed activity. Phrase lookups try an
 * in-memory map first and fall back to snappydb once something has assigned it. setCompanyProfile
 * fans the profile out to the currency, local HTML pages, the shop start view and an asynchronous
 * ad-unit request whose answer lands in mAdUnits later.
 */
package com.welromex.nailsandspa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.di.components.DaggerCoreComponent;
import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.AdUnit;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.DirectAds;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopCategory;
import com.welromex.content.object.Skin;
import com.welromex.content.object.Staff;
import com.welromex.content.object.SuggestedApp;
import com.welromex.content.object.Suppliers;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Address;
import com.welromex.content.ui.bigdatatrace.object.CategoryProduct;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.content.ui.saigontaste.Brand;
import com.welromex.content.ui.saigontaste.newui.bookmark.Bookmark;
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application singleton and the app-wide in-memory store: company profile, user, skin,
 * catalogue, cart and the state screens hand to each other. Translated phrases are read from
 * SnappyDB (filled by PendingActivity) by name space. It also keeps the activity in front, for
 * push messages, and is the Dagger activity injector.
 */
public class NailSpaApplication extends Application implements HasActivityInjector {

    /**
     * Set only in onCreate, so getInstance and getApplication return null before the system
     * creates the application.
     */
    private static NailSpaApplication instance;

    /**
     * Both injected fields stay null until DaggerCoreComponent injects them in onCreate.
     */
    @Inject
    AppDataProvider appData;
    @Inject
    DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector;

    /**
     * Never assigned in this class; while it is null, findPhrase relies on the in-memory map
     * alone.
     */
    public DB snappydb;

    /**
     * Written only by CurrentActivityTracker, holding the resumed activity until that activity
     * pauses.
     */
    private Activity mCurrentActivity;

    private Map<String, String> mTranslatedPhrases;
    private CompanyProfile mCompanyProfile;
    private User mUser;
    private Skin mSkin;
    private List<Shop> mShops;
    private List<Service> mServices;
    private List<GraphicalStuff> mGraphicalStuffs;
    private GraphicalStuff mNoAvatarStuff;
    private List<JSONObject> mStartUpData;
    private List<Hobby> mHobbies;
    private List<DirectAds> mDirectAds;
    private List<SuggestedApp> mSuggestedApps;
    /**
     * Null until the request started by setCompanyProfile succeeds, and reset to null by every new
     * profile.
     */
    private List<AdUnit> mAdUnits;

    public String mCurrencyUnit;
    public String mCountryCode;
    public PromotionResponse mPromotionResponse;
    public List<Brand> mBrands;
    public List<Shop> mSingleShops;
    public GraphicalStuff mOkIntroductionStuff;
    public boolean loadedStuffByUser;
    public List<PackageServices> mPackageServices;
    public List<ShopCategory> mShopCategories;
    public List<CategoryProduct> mCategoryProduct;
    public List<Staff> mStaffs;
    public ArrayList<Service> mServiceTemp;
    public float mCashierUsedPoint;
    public List<User.Tenant> mClients;
    public User.Tenant mClient;
    /**
     * setCompanyProfile overwrites this from the saved choice or from the profile's
     * shop_startup_type.
     */
    public boolean isShopMapsFirst;

    // catalogue screens
    public ProductList.Product mCurrentProduct;
    public List<ProductList.Product> mCurrentProducts;
    public List<ProductList.Product> mRecentlyProducts;
    public ProductsCategories mProductsCategories;
    public List<ProductsCategories.Childs> mChildsProductsCategories;
    public Suppliers mSuppliers;
    public List<Service> mSupplierServices;
    public List<PackageServices> mSupplierPackages;

    // product cart (bigdatatrace)
    public Product mProduct;
    /**
     * addProductToCart merges entries by id, so through it each non-null id appears once.
     */
    public List<Product> productsCart;
    public Address addressCart;
    public boolean quickDelivery;
    public ArableStep mArableStep;
    public String mUploadingArableStep;
    public Land mLand;

    // saigontaste
    public List<Service> mListProductOrderDB;
    public List<Bookmark> mBookmarks;
    public List<SearchingProduct> mPopularSearchList;
    public Reservation mReservation;
    public boolean mCreatedReservation;

    /**
     * Running clearData here gives the lists their empty values before onCreate, so getShops,
     * getServices and getGraphicalStuffs never return null, as their setters also turn null into
     * an empty list.
     */
    public NailSpaApplication() {
        clearData();
    }

    public static NailSpaApplication getInstance() {
        return instance;
    }

    public static NailSpaApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DaggerCoreComponent.builder().application(this).build().inject(this);
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        // RetrofitAPI reads the server from the host_name setting: store the default one once
        if (Utils.getSharedPreferences(this).getString("host_name", "").isEmpty()) {
            // Runs only while the stored setting is missing or empty; a host already stored is
            // left untouched.
            APIs.setHostName(this, APIs.getHostName(this));
        }
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityDispatchingAndroidInjector;
    }

    /**
     * Activity in front (resumed), or null when none is; push messages use it to refresh the
     * screen the user is looking at.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Forgets every piece of loaded data (profile, user, catalogue, cart ...) so the app can load
     * it again from the start, e.g. for another application id.
     */
    public void releaseInstance() {
        clearData();
    }

    /**
     * Lists that getters hand out become new empty lists; single objects and lists loaded later
     * become null. Old lists are replaced rather than cleared, so a screen still holding one keeps
     * its contents.
     */
    private void clearData() {
        mTranslatedPhrases = new HashMap<>();
        mCompanyProfile = null;
        mUser = null;
        mSkin = null;
        mShops = new ArrayList<>();
        mServices = new ArrayList<>();
        mGraphicalStuffs = new ArrayList<>();
        mNoAvatarStuff = null;
        mStartUpData = null;
        mHobbies = null;
        mDirectAds = null;
        mSuggestedApps = null;
        mAdUnits = null;

        mCurrencyUnit = "";
        mCountryCode = "";
        mPromotionResponse = null;
        mBrands = new ArrayList<>();
        mSingleShops = new ArrayList<>();
        mOkIntroductionStuff = null;
        loadedStuffByUser = false;
        mPackageServices = new ArrayList<>();
        mShopCategories = new ArrayList<>();
        mCategoryProduct = null;
        mStaffs = new ArrayList<>();
        mServiceTemp = new ArrayList<>();
        mCashierUsedPoint = -1;
        mClients = new ArrayList<>();
        mClient = null;
        isShopMapsFirst = true;

        mCurrentProduct = null;
        mCurrentProducts = new ArrayList<>();
        mRecentlyProducts = new ArrayList<>();
        mProductsCategories = null;
        mChildsProductsCategories = new ArrayList<>();
        mSuppliers = null;
        mSupplierServices = new ArrayList<>();
        mSupplierPackages = null;

        mProduct = null;
        productsCart = new ArrayList<>();
        addressCart = null;
        quickDelivery = false;
        mArableStep = null;
        mUploadingArableStep = null;
        mLand = null;

        mListProductOrderDB = new ArrayList<>();
        mBookmarks = new ArrayList<>();
        mPopularSearchList = null;
        mReservation = null;
        mCreatedReservation = false;
    }

    //region translations
    public void setTranslatedPhrases(List<TranslatedPhrase> phrases) {
        // A fresh map each time drops phrases from an earlier list, and for a repeated nameSpace
        // the later phrase wins. A null list leaves the map empty, so every lookup then goes on to
        // snappydb.
        mTranslatedPhrases = new HashMap<>();
        if (phrases != null) {
            for (TranslatedPhrase phrase : phrases) {
                mTranslatedPhrases.put(phrase.nameSpace, phrase.getTranslatedPhrase());
            }
        }
    }

    /**
     * The map comes first, then snappydb, where any SnappydbException counts as no phrase. Null
     * and empty phrases both come back as null, so callers see either a usable phrase or null.
     */
    private String findPhrase(String nameSpace) {
        String phrase = mTranslatedPhrases.get(nameSpace);
        if (phrase == null && snappydb != null) {
            try {
                phrase = snappydb.get(nameSpace);
            } catch (SnappydbException e) {
                // not translated
            }
        }
        return phrase == null || phrase.isEmpty() ? null : phrase;
    }

    /**
     * The phrase for a name space, e.g. "sign_in". Without a translation the name space itself is
     * shown, underscores as spaces and the first letter in capitals ("Sign in").
     */
    public String getStringTranslated(String nameSpace) {
        String phrase = findPhrase(nameSpace);
        if (phrase != null) {
            return phrase;
        }
        // Example: "forgot_password" becomes "forgot password", then "Forgot password". Only the
        // first letter is changed, using the device locale, and an empty name space comes back
        // empty.
        String text = nameSpace.replace("_", " ");
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * The phrase for an English text or a name space, e.g. "Or User" is looked up as "or_user".
     * Without a translation the text itself is shown (underscores as spaces).
     */
    public String getStringTranslatedParse(String text) {
        if (text == null) {
            return "";
        }
        // Trace for "Or User!": trim and lower-case give "or user!", each run of characters that
        // are neither letters nor digits becomes one underscore, giving "or_user_", and the
        // trailing underscore is stripped, leaving "or_user". Locale.US keeps the lower-casing
        // independent of the device language.
        String nameSpace = text.trim().toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]+", "_")
                .replaceAll("^_+|_+$", "");
        String phrase = findPhrase(nameSpace);
        // The fallback is the original text rather than the derived name space, so its case and
        // punctuation are kept.
        return phrase != null ? phrase : text.replace("_", " ");
    }

    /**
     * The app's name for loyalty points.
     */
    public String getPointsString() {
        return getStringTranslated("points");
    }

    /**
     * The app's name for the items a user owns (buy and sell apps).
     */
    public String getItemsString() {
        return getStringTranslated("items");
    }

    public String getServicesName() {
        return getStringTranslated("services");
    }
    //endregion

    //region company profile and user
    public CompanyProfile getCompanyProfile() {
        return mCompanyProfile;
    }

    /**
     * Keeps the company profile and its currency; when the company shows mobile ads, its ad units
     * are loaded from the server.
     */
    public void setCompanyProfile(CompanyProfile profile, Context context) {
        mCompanyProfile = profile;
        mCurrencyUnit = profile == null || profile.currency == null ? "" : profile.currency;
        // Cleared first, so isShowMobileAds stays false until the new request answers, and stays
        // false for a profile without advertisement.
        mAdUnits = null;
        if (profile != null) {
            // the About, Terms, How-it-works and services pages come with the profile
            DBHelper helper = new DBHelper(context);
            helper.insertHTMLContent("term", profile.term);
            helper.insertHTMLContent("about", profile.about);
            helper.insertHTMLContent("how_does_it_work", profile.how_does_it_work);
            helper.insertHTMLContent("services", profile.services);
            // the shops open on the map or the list the user last chose, else as the company says
            isShopMapsFirst = Utils.getSharedPreferences(context).getInt(ShopsListMapsFragment.SHOW_START_TYPE, profile.shop_startup_type) == 1;
        }
        if (profile != null && profile.isActivateAdvertisement()) {
            // The request runs in the background and its callback changes only mAdUnits, only when
            // the body reports success; a failed call just prints the stack trace and leaves
            // mAdUnits null.
            RetrofitAPI.getInstance(context).getListMobileAdv(APIs.getApplicationId(context)).enqueue(new Callback<AdUnit.Response>() {
                @Override
                public void onResponse(@NonNull Call<AdUnit.Response> call, @NonNull Response<AdUnit.Response> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().success) {
                        mAdUnits = response.body().data;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AdUnit.Response> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * The company's application type, e.g. CompanyProfile.APP_TYPE_AGRI.
     */
    public String getApplicationType() {
        // Returns empty instead of null, so callers can compare the type without a null check.
        return mCompanyProfile == null || mCompanyProfile.type == null ? "" : mCompanyProfile.type;
    }

    /**
     * Users own items only in buy and sell apps.
     */
    public boolean isHasItems() {
        return mCompanyProfile != null && mCompanyProfile.getServicesType() == CompanyProfile.SERVICE_BUY_SELL_PRICE;
    }

    /**
     * The signed-in user, or null.
     */
    public User getUser_2() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Skin getSkin() {
        return mSkin;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }
    //endregion

    //region catalogue and content
    public List<Shop> getShops() {
        return mShops;
    }

    public void setShops(List<Shop> shops) {
        // Null becomes an empty list; any other list is stored as given, so later changes the
        // caller makes to it show here.
        mShops = shops == null ? new ArrayList<>() : shops;
    }

    public List<Service> getServices() {
        return mServices;
    }

    public void setServices(List<Service> services) {
        mServices = services == null ? new ArrayList<>() : services;
    }

    /**
     * Clears what was picked from the services (counts and options) after an order is done.
     */
    public void restartSelectedServices() {
        // Resets the Service objects in mServices in place, so screens holding the same objects
        // see the reset too.
        for (Service service : mServices) {
            service.setCountSelected(0);
            service.restartChildOptions();
        }
    }

    public List<GraphicalStuff> getGraphicalStuffs() {
        return mGraphicalStuffs;
    }

    public void setGraphicalStuffs(List<GraphicalStuff> graphicalStuffs) {
        mGraphicalStuffs = graphicalStuffs == null ? new ArrayList<>() : graphicalStuffs;
    }

    /**
     * The picture shown for users without an avatar.
     */
    public void setNoAvatarStuff(GraphicalStuff noAvatarStuff) {
        mNoAvatarStuff = noAvatarStuff;
    }

    public List<JSONObject> getStartUpData() {
        return mStartUpData;
    }

    public void setStartUpData(List<JSONObject> startUpData) {
        mStartUpData = startUpData;
    }

    public List<Hobby> getHobbies() {
        return mHobbies;
    }

    public void setHobbies(List<Hobby> hobbies) {
        mHobbies = hobbies;
    }

    public List<DirectAds> getDirectAds() {
        return mDirectAds;
    }

    public void setDirectAds(List<DirectAds> directAds) {
        mDirectAds = directAds;
    }

    public List<SuggestedApp> getSuggestedApps() {
        return mSuggestedApps;
    }

    public List<AdUnit> getAdUnits() {
        return mAdUnits;
    }

    /**
     * Whether the company shows AdMob ads and has ad units for them.
     */
    public boolean isShowMobileAds() {
        // Needs a profile, its advertisement switch and a non-empty answer from the request
        // setCompanyProfile started.
        return mCompanyProfile != null && mCompanyProfile.isActivateAdvertisement() && mAdUnits != null && !mAdUnits.isEmpty();
    }

    /**
     * Columns of an ads or picture grid for the screen width: one per 120dp, or per 240dp for big
     * tiles, at least one.
     */
    public int getAdvColumnsNumber(boolean big, Context context) {
        // Integer division: a 360dp screen gives 360 / 120 = 3 columns, or 360 / 240 = 1 big
        // column; a 200dp screen with big tiles gives 0, raised to 1.
        return Math.max(1, DeviceUtil.getScreenWidthOfDp(context) / (big ? 240 : 120));
    }

    /**
     * Puts the product in the cart; a product already there gets its count raised instead.
     */
    public void addProductToCart(Product product) {
        // A count of zero or less is taken as one.
        int count = product.countSelected > 0 ? product.countSelected : 1;
        for (Product inCart : productsCart) {
            // Ids compare ignoring case, and a product with a null id never matches, so it is
            // always added as a new entry.
            if (inCart.getId() != null && inCart.getId().equalsIgnoreCase(product.getId())) {
                // Example: a cart entry "A" with 2 plus an added "a" with 3 gives 5; the added
                // object itself is not stored.
                inCart.countSelected += count;
                return;
            }
        }
        // Written back, so a new cart entry always starts with at least 1.
        product.countSelected = count;
        productsCart.add(product);
    }
    //endregion

    /**
     * Keeps mCurrentActivity on the resumed activity.
     */
    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Comparing first means a pause arriving after another activity has already resumed
            // does not wipe out that newer one.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
