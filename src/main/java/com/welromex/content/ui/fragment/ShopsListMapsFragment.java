/*
 * Hosts a shop browser that swaps a paged list child and a map child inside one container, with a
 * floating search bar above both. It keeps the shop list in mShopList, filling it from the
 * application's in-memory shops when present and categories are not enabled, or else from the
 * server through getShops, which appends each reply and then asks the visible child to refresh. A
 * request counter keeps replies to older calls out of the list after a reset or new search.
 * Searching, clearing and voice input all end in getShops, and the chosen view style is saved in
 * the application object and in shared preferences.
 */
package com.welromex.content.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shops shown as a list or on a map, with a search bar.
 */
public class ShopsListMapsFragment extends BaseExampleFragment {

    /**
     * Argument key for the flag that makes getShops use the request without a category id.
     */
    private static final String ARGS_SINGLE = "single_category";
    private OnFragmentInteractionListener mListener;

    /**
     * Tags of the two child fragments, also used as values of mCurrentShowStyle and as back stack
     * names.
     */
    public static final String TAG_LIST = "list";
    public static final String TAG_MAPS = "maps";

    private FloatingSearchView mSearchView;
    /**
     * Category id sent with each request outside single-category mode; starts at 0.
     */
    public int mCurrentCategoryID = 0;
    /**
     * When non-empty, onStart builds the search hint from it.
     */
    public String mCategoryName = "";
    /**
     * When true, the next onStart clears the search and sets it back to false.
     */
    public boolean isRestartSearch = false;
    /**
     * Sent as the search term with each shop request and used to choose between the plain and
     * clear-search menus; empty when no search is active.
     */
    private String mCurrentSearchString = "";
    public List<Shop> mShopList;
    /**
     * -1 means not yet known; set from the size of the first reply after a reset.
     */
    public int mTotalItem = -1;
    /**
     * Either TAG_LIST or TAG_MAPS; decides which child gets loading and refresh calls.
     */
    public String mCurrentShowStyle = "list";
    private boolean isSingleCategory = false;
    /**
     * When true and mShopList already holds shops, onViewCreated keeps them instead of reloading.
     */
    public boolean isLazyLoad = false;
    /**
     * Raised on every reset; a reply whose captured id differs from it is not added to the list.
     */
    private int mShopsRequestId = 0;
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    /**
     * Shared preferences key for the saved startup view: 1 after showing the map, otherwise the
     * profile value or 0 after showing the list.
     */
    public static final String SHOW_START_TYPE = "shop_startup_type";

    public ShopsListMapsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the flag in the arguments so it is kept when the fragment is recreated; onCreate
     * reads it back.
     */
    public static ShopsListMapsFragment newInstance(boolean isSingleCategory) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_SINGLE, isSingleCategory);
        ShopsListMapsFragment fragment = new ShopsListMapsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments the flag stays false, so requests include the category id.
     */
    public static ShopsListMapsFragment newInstance() {
        return new ShopsListMapsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSingleCategory = getArguments().getBoolean(ARGS_SINGLE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop_list_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search view must be found before setupSearchBar registers listeners on it.
        mSearchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);

        // A new view starts with no active search.
        mCurrentSearchString = "";
        setupSearchBar();

        // Init List
        if (mShopList == null) {
            // Created only the first time; the field outlives the view, so a recreated view finds
            // the earlier list.
            mShopList = new ArrayList<>();
        }

        // Check load default List
        if (isLazyLoad && !mShopList.isEmpty()) {
            // Keep the already loaded data

        } else {

            // Check in MEMORY
            if (!NailSpaApplication.getInstance().getShops().isEmpty() && NailSpaApplication.getInstance().getCompanyProfile().enable_category != 1) {
                // Memory path, taken only when the application already holds shops and the company
                // profile's enable_category is not 1; otherwise the server is asked.
                GPSTracker tracker = new GPSTracker(getActivity());
                LatLng currentLatLng = tracker.getPosition();

                // One calendar snapshot is shared by the open-status check of every shop in this
                // pass.
                Calendar calendar = Calendar.getInstance();

                // Store info
                mShopList.clear();
                // mShopList is cleared and refilled in cache order, so its contents don't depend
                // on an earlier request.
                for (Shop s : NailSpaApplication.getInstance().getShops()) {
                    // if distance not calculate yet
                    if (s.getDistance() == -1) {
                        // Calculate distance between current location and store location to update
                        float distance = Utils.calculateDistance(currentLatLng, s.getLatLng());
                        // Writing the distance back means the -1 check skips this shop on a later
                        // pass over the same object.
                        s.setDistance(distance);
                    }

                    // Check Store status Opened or not
                    s.getStatus(calendar, false);

                    // add to all List
                    mShopList.add(s);
                }

                // Show data
                showResultLoadMore();
            } else {
                // Reset load without a search; the reply fills mShopList later and then refreshes
                // the child.
                getShops(true, false);
            }
        }

        // Registers itself on the host activity; any host other than Main2Activity is cast to
        // FindUsActivity.
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).mShopsListMapsFragment = this;
        } else {
            ((FindUsActivity) getActivity()).mShopsListMapsFragment = this;
        }

        // Show type Maps or View
        if (NailSpaApplication.getInstance().isShopMapsFirst) {
            // The style saved in the application object picks the first child; each path saves its
            // choice again.
            showShopByMaps();
        } else {
            showShopByList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String searchTxt = "";
        if (!mCategoryName.isEmpty()) {
            searchTxt = NailSpaApplication.getInstance().getStringTranslated("search_in") + " " + mCategoryName;
        } else {
            searchTxt = NailSpaApplication.getInstance().getStringTranslated("search");
        }
        mSearchView.setSearchHint(searchTxt);

        // click global
        if (isRestartSearch) {
            closeSearch();
            isRestartSearch = false;
        }
    }

    /**
     * Puts the list child into root_view, reusing the one tagged TAG_LIST if present. A reused
     * child has its loading state hidden when shops are already loaded, or shown when the list is
     * empty. Also sets the list-style menu and saves the style.
     */
    private void showShopByList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ShopsPagingFragment fragment = null;
        fragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
        if (fragment == null) {
            fragment = ShopsPagingFragment.newInstance();
        } else if (!mShopList.isEmpty()) {
            fragment.hideLoading();
        } else {
            fragment.showLoadingMore(false);
        }

        // replace Fragment
        transaction.replace(R.id.root_view, fragment, TAG_LIST);
        transaction.addToBackStack(TAG_LIST);
        transaction.commit();
        // Runs the replace now rather than later, so a lookup by TAG_LIST straight after this
        // method finds the child.
        getChildFragmentManager().executePendingTransactions();

        // Reset
        mCurrentShowStyle = TAG_LIST;
        // With a search active the menu includes the clear-search action.
        if (mCurrentSearchString.isEmpty()) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_list_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_list_view);
        }

        // Save type
        NailSpaApplication.getInstance().isShopMapsFirst = false;

        // Save last startup type
        if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type != 1) {
            // Saves the profile's startup type unless it is 1, in which case 0 is saved; for
            // example a profile value of 2 is stored as 2 and a value of 1 as 0.
            Utils.getSharedPreferences(getActivity()).edit().putInt(SHOW_START_TYPE, NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type).apply();
        } else {
            Utils.getSharedPreferences(getActivity()).edit().putInt(SHOW_START_TYPE, 0).apply();
        }
    }

    private void showShopByMaps() {
        // Show list Shop by Maps
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Reuses the map child if the child manager still holds one under TAG_MAPS.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_MAPS);
        if (fragment == null) {
            fragment = NavigatorFragment.newInstance();
        }

        // replace Fragment
        transaction.replace(R.id.root_view, fragment, TAG_MAPS);
        transaction.addToBackStack(TAG_MAPS);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();

        // Update
        mCurrentShowStyle = TAG_MAPS;
        if (mCurrentSearchString.isEmpty()) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_map_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_map_view);
        }

        // Save type
        NailSpaApplication.getInstance().isShopMapsFirst = true;

        // The map view always records startup type 1.
        Utils.getSharedPreferences(getActivity()).edit().putInt(SHOW_START_TYPE, 1).apply();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public boolean onActivityBackPress() {
        //if mSearchView.setSearchFocused(false) causes the focused search
        //to close, then we don't want to close the activity. if mSearchView.setSearchFocused(false)
        //returns false, we know that the search was already closed so the call didn't change the focus
        //state and it makes sense to call supper onBackPressed() and close the activity
        return mSearchView.setSearchFocused(false);
    }

    /**
     * Search actions with trimmed non-empty text start a new search, while blank text clears the
     * search and reloads; menu items switch view, start voice input or clear the search.
     */
    private void setupSearchBar() {
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String currentQuery) {
                // Whitespace-only text counts as empty, so "   " clears the search instead of
                // searching.
                if (!currentQuery.trim().isEmpty()) {
                    queryServicesList(currentQuery.trim());
                } else {
                    clearSearch();
                }
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }
        });

        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {

            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_list:
                        ShopsListMapsFragment.this.showShopByList();
                        break;
                    case R.id.action_maps:
                        ShopsListMapsFragment.this.showShopByMaps();
                        break;
                    case R.id.action_voice_rec:
                        startVoiceRecognitionActivity();
                        break;
                    case R.id.action_clear_search:
                        ShopsListMapsFragment.this.clearSearch();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * The result comes back in onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
     */
    public void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, NailSpaApplication.getInstance().getStringTranslated("voice_search")); // Get REcognition
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this fragment's own voice request is handled.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> thingsYouSaid = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognized phrase is used and placed in the search box.
            mSearchView.setSearchText(thingsYouSaid.get(0).toString());
        }
    }

    /**
     * Saves the query, switches to the menu with a clear action for the current view style, and
     * reloads from the start with the query.
     */
    private void queryServicesList(String query) {
        mCurrentSearchString = query;

        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_list_view);
        } else {
            mSearchView.inflateOverflowMenu(R.menu.menu_search_clear_map_view);
        }

        // Get Shop
        getShops(true, true);
    }

    /**
     * Resets the search text and menu without reloading; clearSearch adds the reload. The null
     * check lets it run before the search view has been found.
     */
    public void closeSearch() {
        mCurrentSearchString = "";

        // Just callback Search
        if (mSearchView != null) {
            mSearchView.setSearchText("");

            if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
                mSearchView.inflateOverflowMenu(R.menu.menu_search_list_view);
            } else {
                mSearchView.inflateOverflowMenu(R.menu.menu_search_map_view);
            }
        }
    }

    /**
     * Clears the search first so the following request is sent with an empty search string.
     */
    private void clearSearch() {
        closeSearch();
        getShops(true, false);
    }

    /**
     * Next page: appends to mShopList without clearing it or changing the request id.
     */
    public void getMoreShops() {
        getShops(false, false);
    }

    /**
     * isReset starts over: total unknown, list emptied and request id raised. isSearch adds the
     * search bar's progress indicator. The visible child is told to show loading, then the request
     * is sent with the current category (unless single-category) and search text.
     */
    private void getShops(boolean isReset, final boolean isSearch) {
        if (isReset) {
            mTotalItem = -1;
            mShopList.clear();
            // Any reply still pending now carries an older id; for example after two resets the id
            // is 2 and a reply captured with 1 is not added.
            mShopsRequestId++;
        }
        // Captured per call so the callback can compare it with the counter at reply time.
        final int requestId = mShopsRequestId;

        if (isSearch) {
            mSearchView.showProgress();
        }

        // add loading
        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            ShopsPagingFragment fragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            if (fragment != null) {
                fragment.showLoadingMore(isSearch);
            }
        } else {
            NavigatorFragment fragment = (NavigatorFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
            if (fragment != null) {
                fragment.showLoadingMore();
            }
        }

        // Position taken once when the request starts and used for every shop in the reply.
        GPSTracker tracker = new GPSTracker(getActivity());
        final LatLng currentLatLng = tracker.getPosition();

        // get by Category or All
        Call<ShopResponse> call;
        // Single-category mode leaves out the category id; both requests send the application id,
        // time zone id and search text.
        if (isSingleCategory) {
            call = RetrofitAPI.getInstance(getActivity()).getListShop(APIs.getApplicationId(getActivity()), DeviceUtil.getTimeZoneID(), mCurrentSearchString);
        } else {
            call = RetrofitAPI.getInstance(getActivity()).getListShop(APIs.getApplicationId(getActivity()), DeviceUtil.getTimeZoneID(), mCurrentCategoryID, mCurrentSearchString);
        }
        call.enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopResponse> call,
                                   @NonNull Response<ShopResponse> response) {
                // Shops are added only when this reply belongs to the latest request and the body
                // reports success.
                if (requestId == mShopsRequestId && response.isSuccessful() && response.body().success) {
                    // Update distance and opening status of each store
                    Calendar calendar = Calendar.getInstance();
                    for (Shop s : response.body().shops) {
                        // if distance not calculate yet
                        if (s.getDistance() == -1) {
                            // Calculate distance between current location and store location to update
                            float distance = Utils.calculateDistance(currentLatLng, s.getLatLng());
                            s.setDistance(distance);
                        }

                        // Check Store status Opened or not
                        s.getStatus(calendar, false);

                        // Update list
                        mShopList.add(s);
                    }

                    // Set only for the first reply after a reset, so it holds that reply's size,
                    // not a running total; 20 shops and then 20 more leave it at 20.
                    if (mTotalItem == -1) {
                        // Save for totalItem List
                        mTotalItem = response.body().shops.size();
                    }

                    // Show data
                    showResultLoadMore();
                } else {
                    // Show data
                    showResultLoadMore();
                }


                // The progress indicator is hidden on every reply, including ones that were not
                // added.
                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }

            // A failed call changes no data but still refreshes the visible child.
            @Override
            public void onFailure(@NonNull Call<ShopResponse> call, @NonNull Throwable t) {
                // Show data
                showResultLoadMore();

                if (isSearch) {
                    mSearchView.hideProgress();
                }
            }
        });
    }

    /**
     * Tells the child for the current style to refresh; returns early when the activity is gone or
     * finishing, since a reply can arrive after the screen has closed.
     */
    private void showResultLoadMore() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mCurrentShowStyle.equalsIgnoreCase(TAG_LIST)) {
            ShopsPagingFragment fragment = (ShopsPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            if (fragment != null) {
                fragment.notifyDataSetChanged();
            }
        } else {
            NavigatorFragment fragment = (NavigatorFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
            if (fragment != null) {
                fragment.notifyDataSetChanged();
            }
        }
    }
}
