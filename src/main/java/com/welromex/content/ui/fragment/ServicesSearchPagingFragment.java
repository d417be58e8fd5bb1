/*
 * Shows a paged, searchable list of services for one category, fetched from a remote API 30 items
 * at a time. loadServices is the one path for every fetch. A refresh resets the paging counters
 * and clears the list the adapter shares. Each call then requests the page that starts at
 * mItemLoaded, using the current search text. The scroll listener asks for the next page when the
 * last rows come into view, guarded by isLoading and isEndList, and the search bar starts
 * refreshes with or without a query. mRequestGeneration lets callbacks from requests made stale by
 * a later refresh return without touching the list. Tapping a row opens the detail screen with the
 * service passed as JSON.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesSearchPagingFragment extends BaseExampleFragment implements AppBarLayout.OnOffsetChangedListener{
    private ServicesRecyclerAdapter mServicesRecyclerAdapter;

    private FloatingSearchView mSearchView;
    /**
     * Public so a caller can hand in an already loaded list before the view exists. onViewCreated
     * creates a list only while this is null. The adapter holds this same object, so the clear and
     * add calls in loadServices show up in the list.
     */
    public List<Service> mServiceList;
    private OnFragmentInteractionListener mListener;

    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * Sent with every page request together with mApplicationId.
     */
    public int mCurrentCategoryID = 0;
    public String mCategoryName = "";
    public String mApplicationId;
    /**
     * Read once in onStart: it clears the search text and is then reset to false.
     */
    public boolean isRestartSearch = false;
    private String mCurrentSearchString = "";

    /**
     * Scroll metrics, written and read only inside onScrolled.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * Set before each request and cleared by the callbacks of the current generation; it stops the
     * scroll listener from queueing a second page meanwhile.
     */
    private boolean isLoading = false;
    private boolean isEndList = false;
    /**
     * Number of services appended since the last refresh, and the offset of the next page request.
     */
    private int mItemLoaded = 0;
    /**
     * -1 means the total is not yet known; it is taken from the first successful page after a
     * refresh.
     */
    public int mTotalItem = -1;
    /**
     * When true and the list already has items, onViewCreated reuses them instead of fetching.
     */
    public boolean isLazyLoad = false;

    private AVLoadingIndicatorView mLoadingView;
    /**
     * Incremented on every refresh so responses to requests started before it are ignored.
     */
    private int mRequestGeneration = 0;

    public static ServicesSearchPagingFragment newInstance() {
        ServicesSearchPagingFragment fragment = new ServicesSearchPagingFragment();
        return fragment;
    }

    public ServicesSearchPagingFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching throws.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_services_search_paging, parent, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);
        mCurrentSearchString = "";
        mLoadingView = view.findViewById(cc.solart.turbo.R.id.loading_view);

        setupSearchBar();

        // Keeps a list supplied earlier instead of replacing it, which the lazy load branch below
        // relies on.
        if(mServiceList == null){
            mServiceList = new ArrayList<>();
        }

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.services_recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // Type 3 gives a two-column grid and any other value a single column; onCreateViewHolder
        // picks the row layout with the same test.
        if(NailSpaApplication.getInstance().getCompanyProfile().service_showing_type ==3){
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }else{
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }

        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mServicesRecyclerAdapter = new ServicesRecyclerAdapter(getActivity(), mServiceList);
        mRecyclerView.setAdapter(mServicesRecyclerAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a page load.
                if (dy > 0) {
                    visibleItemCount = mStaggeredGridLayoutManager.getChildCount();
                    totalItemCount = mStaggeredGridLayoutManager.getItemCount();
                    // With two spans this returns one position per span; only the first span's
                    // position is used.
                    int[] firstVisibleItems = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if(firstVisibleItems != null && firstVisibleItems.length > 0) {
                        pastVisibleItems = firstVisibleItems[0];
                    }

                    if (!isLoading && !isEndList) {
                        // Example: 30 items loaded, 6 rows visible, first visible at 24: 6 + 24 =
                        // 30 >= 30, so the page at offset 30 is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            isLoading = true;
                            loadServices(false, false);
                        }
                    }
                }
            }
        });
        // Fetches on first view unless a lazily supplied list is present. In that case the offset
        // continues after its items and paging is reopened, so scrolling can load more.
        if(!isLazyLoad || mServiceList.isEmpty()) {
            loadServices(true, false);
        }else{
            mItemLoaded = mServiceList.size();
            isEndList = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String hint;
        if(!mCategoryName.isEmpty()){
            hint = NailSpaApplication.getInstance().getStringTranslated("search_in") +" "+mCategoryName;
        }else{
            hint = NailSpaApplication.getInstance().getStringTranslated("search");
        }
        mSearchView.setSearchHint(hint);
        // Clears the query text only; the list is not reloaded here.
        if(isRestartSearch){
            closeSearch();
            isRestartSearch = false;
        }
    }

    public void showServiceDetail(int itemPos, ImageView imageView){
        // A holder's adapter position can be -1 while the layout changes; the bounds check ignores
        // such taps.
        if(itemPos>-1 && itemPos<mServiceList.size()){
            Intent sendDataIntent = new Intent(getActivity(),ServiceDetailsActivity.class);
            Gson gson = new Gson();
            sendDataIntent.putExtra("service_json",gson.toJson(mServiceList.get(itemPos)));
            // The image's transition name, which onBindViewHolder sets to the service id, is
            // passed on so the detail screen can match the shared element.
            sendDataIntent.putExtra("animal_image_transition_name", ViewCompat.getTransitionName(imageView));

            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            imageView,
                            ViewCompat.getTransitionName(imageView));

            // Foreign application, category id and name are added only when mApplicationId is set
            // and differs from this app's own id.
            if(mApplicationId!=null && !mApplicationId.isEmpty() && !mApplicationId.equalsIgnoreCase(APIs.getApplicationId(getActivity()))){
                sendDataIntent.putExtra("applicationId", mApplicationId);
                sendDataIntent.putExtra("package_id", mCurrentCategoryID);
                sendDataIntent.putExtra("package_name", mCategoryName);
            }

            startActivity(sendDataIntent, options.toBundle());
        }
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

    @Override
    public boolean onActivityBackPress() {
        // Reports to the host the result of taking focus off the search bar.
        return mSearchView.setSearchFocused(false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // Moves the search bar by the app bar's collapse offset so both move together.
        mSearchView.setTranslationY(verticalOffset);
    }


    /*
     * Search
     */
    private void setupSearchBar() {

        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override
            public void onSearchAction(String query) {
                // An empty or whitespace-only query clears the search and reloads the unfiltered
                // list.
                if(!query.trim().isEmpty()){
                    queryServicesList(query.trim());
                }else{
                    clearSearch();
                }
            }
        });

        // Any overflow menu item clears the search.
        mSearchView.setOnMenuItemClickListener(item -> {
            clearSearch();
        });
    }

    private void queryServicesList(String query) {
        mCurrentSearchString = query;
        // Shows menu_main while a query is active; closeSearch puts R.menu.main back.
        mSearchView.inflateOverflowMenu(R.menu.menu_main);
        loadServices(true, true);
    }

    /**
     * Resets the query without reloading; clearSearch adds the reload.
     */
    public void closeSearch(){
        mCurrentSearchString = "";
        if(mSearchView!=null) {
            mSearchView.setSearchText("");
            mSearchView.inflateOverflowMenu(R.menu.main);
        }
    }

    private void clearSearch() {
        closeSearch();
        loadServices(true, false);
    }

    /**
     * isRefresh restarts paging from offset 0; isSearch also shows the search bar progress and
     * logs the search term.
     */
    private void loadServices(boolean isRefresh, boolean isSearch) {
        if (isRefresh) {
            // Bumping the generation makes callbacks of requests still in flight ignore their
            // results.
            mRequestGeneration++;
            isEndList = false;
            mItemLoaded = 0;
            mTotalItem = -1;
            // Clears and notifies before the request so the old rows disappear at once.
            mServiceList.clear();
            mServicesRecyclerAdapter.notifyDataSetChanged();
        }
        isLoading = true;
        // Captured so each callback can tell whether a refresh happened after this request
        // started.
        final int requestGeneration = mRequestGeneration;
        mLoadingView.setVisibility(View.VISIBLE);
        if(isSearch) {
            mSearchView.showProgress();

            Bundle bundle = new Bundle();
            // Logged to Firebase Analytics as a view-search-results event carrying the search
            // term.
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, mCurrentSearchString);
            FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle);
        }

        // Page size is 30 and the offset is mItemLoaded; the search string is empty when no query
        // is active.
        RetrofitAPI.getInstance(getActivity()).
                getListProductByCategoryID(mApplicationId, mCurrentCategoryID, mItemLoaded, 30, mCurrentSearchString)
                .enqueue(new Callback<ServicesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ServicesResponse> call,
                                           @NonNull Response<ServicesResponse> response) {
                        // A stale response only hides its search progress and leaves isLoading and
                        // the loading view to the current request.
                        if (requestGeneration != mRequestGeneration) {
                            if(isSearch) {
                                mSearchView.hideProgress();
                            }
                            return;
                        }
                        // If the call fails or reports success false, nothing is appended, but
                        // isLoading is still cleared so a later scroll can retry.
                        if (response.isSuccessful() && response.body().success) {
                            for (Service service : response.body().data) {
                                mItemLoaded++;
                                mServiceList.add(service);
                            }
                            // Only the first page after a refresh sets the total.
                            if (mTotalItem == -1) {
                                mTotalItem = response.body().total_data;
                            }
                            // Example: total 65 gives pages of 30, 30 and 5; after the third,
                            // mItemLoaded is 65 and no further pages are requested.
                            if (mItemLoaded >= mTotalItem) {
                                isEndList = true;
                            }
                            mServicesRecyclerAdapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                        mLoadingView.setVisibility(View.GONE);
                        if(isSearch) {
                            mSearchView.hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                        if (requestGeneration != mRequestGeneration) {
                            if(isSearch) {
                                mSearchView.hideProgress();
                            }
                            return;
                        }
                        // isEndList stays unchanged, so scrolling again can retry the same offset.
                        isLoading = false;
                        mLoadingView.setVisibility(View.GONE);
                        if(isSearch) {
                            mSearchView.hideProgress();
                        }
                    }
                });
    }

    /*
     * List services
     */
    private class ServicesRecyclerAdapter extends RecyclerView.Adapter<ServicesRecyclerHolders> {
        /**
         * The fragment's mServiceList itself, so getItemCount follows every clear and add.
         */
        private List<Service> mServices;
        private Context mContext;

        ServicesRecyclerAdapter(Context mContext, List<Service> mServices) {
            this.mServices = mServices;
            this.mContext = mContext;
        }

        @Override
        public ServicesRecyclerHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView;
            // Must match the span count chosen in onViewCreated for the same profile value.
            if(NailSpaApplication.getInstance().getCompanyProfile().service_showing_type ==3){
                layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_services_icon, null);
            }else{
                layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_service_only, null);
            }

            return new ServicesRecyclerHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(ServicesRecyclerHolders holders, int position) {
            Service mService = mServices.get(position);
            holders.name_textView.setText(mService.getName());
            String price;
            // A numeric price string is formatted with Utils.formatNumber; if parsing throws, the
            // raw string is shown.
            try {
                price = Utils.formatNumber(Float.parseFloat(mService.getPrice()));
            } catch (Exception e) {
                price = mService.getPrice();
            }
            holders.total_money_textView.setText(price);
            holders.currency_textView.setText(NailSpaApplication.getInstance().mCurrencyUnit);
            holders.time_textView.setText(mService.getTime());
            //Display Image placeholder using Picasso
            String imageUrl = mService.getPicture();
            // With no picture URL the launcher icon is shown directly instead of starting a load.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl).fit().centerInside()
                        .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holders.icon_imageView);
            } else {
                holders.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.welromex.pikup.R.mipmap.ic_launcher));
            }
            // Transition names exist from API 21; the service id becomes the name that
            // showServiceDetail forwards.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holders.icon_imageView.setTransitionName(String.valueOf(mService.getId()));
            }
        }

        @Override
        public int getItemCount() {
            return this.mServices.size();
        }
    }

    class ServicesRecyclerHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name_textView;
        public ImageView icon_imageView;
        public TextView total_money_textView;
        public TextView time_textView;
        public TextView currency_textView;

        ServicesRecyclerHolders(View itemView) {
            super(itemView);
            // Only the content_view child reacts to taps, not the whole row.
            itemView.findViewById(com.welromex.pikup.R.id.content_view).setOnClickListener(this);

            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            icon_imageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
            total_money_textView = (TextView) itemView.findViewById(R.id.total_textView);
            time_textView = (TextView) itemView.findViewById(R.id.minutes_textView);
            currency_textView = itemView.findViewById(R.id.currency_textView);
        }

        @Override
        public void onClick(View view) {
            // Uses the position at tap time, which showServiceDetail checks against the list
            // bounds.
            showServiceDetail(getAdapterPosition(), icon_imageView);
        }
    }
}
