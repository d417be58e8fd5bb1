/*
 * Shows the service list with an optional floating search bar that filters it by name on a
 * background thread. The flag given to newInstance decides in onViewCreated whether the app bar,
 * search view and header are shown and whether search listeners are installed at all. A search
 * saves the full list into mAllServices on its first run, filters a copy in the background, and
 * writes the result back into mServiceList on the main thread before notifying the adapter;
 * clearing restores the saved list. Only one search task runs at a time, and a row image tap opens
 * ServiceDetailsActivity with a shared-element transition.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.welromex.content.adapter.ServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ServicesSearchFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ServicesSearchFragment extends BaseExampleFragment implements AppBarLayout.OnOffsetChangedListener,
        ServiceDetailsActivity.AnimalItemClick {

    /**
     * Bundle key for the flag passed to newInstance; a true value shows the search bar.
     */
    private static final String ARG_SHOW_SEARCH = "hide_search";

    private OnFragmentInteractionListener mListener;

    /**
     * Defaults to true, so a fragment created without arguments shows search.
     */
    private boolean isShowSearch = true;
    private List<Service> mServiceList;
    /**
     * Full list saved before the first search and used to restore it; null until a search has
     * started.
     */
    private List<Service> mAllServices;

    /**
     * Non-null only while a search runs; onPostExecute resets it so the next search can start.
     */
    private SearchServicesAsyncTask mSearchServicesAsyncTask;
    private ServicesAdapter mServicesAdapter;
    private FloatingSearchView mSearchView;


    public ServicesSearchFragment() {
        // Required empty public constructor
    }


    public static ServicesSearchFragment newInstance(boolean showSearch) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_SEARCH, showSearch);
        ServicesSearchFragment fragment = new ServicesSearchFragment();
        fragment.setArguments(args);
        return fragment;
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

        // Missing arguments keep the default of showing search.
        if (getArguments() != null) {
            isShowSearch = getArguments().getBoolean(ARG_SHOW_SEARCH, true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services_search, container, false);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchView = view.findViewById(R.id.floating_search_view);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);

        View headerBg = (View) view.findViewById(R.id.header_view);
        // When search is hidden no search listeners are installed, so no search or clear can run
        // for this instance.
        if (!isShowSearch) {
            appBarLayout.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
            headerBg.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            headerBg.setVisibility(View.VISIBLE);
            setupSearchBar();
        }

        // Falls back to a copy of the application-wide list, so filtering here leaves the shared
        // list untouched.
        if (mServiceList == null || mServiceList.isEmpty()) {
            mServiceList = new ArrayList<>(NailSpaApplication.getInstance().getServices());
        }
        ListView listView = (ListView) view.findViewById(R.id.service_listView);
        // The adapter is built once over mServiceList; searches change that list in place and then
        // call notifyDataSetChanged instead of building a new adapter.
        mServicesAdapter = new ServicesAdapter(getActivity(), mServiceList, this);
        listView.setAdapter(mServicesAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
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
        //if mSearchView.setSearchFocused(false) causes the focused search
        //to close, then we don't want to close the activity, if false, we do
        //want to close the activity
        return mSearchView.setSearchFocused(false);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The app bar's vertical offset is 0 when fully expanded and turns negative as it
        // collapses, so the search view shifts up by the same amount and moves away with the bar.
        mSearchView.setTranslationY(i);
    }

    @Override
    public void OnAnimalItemClick(int position, Service service, ImageView sharedImageView) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        intent.putExtra("service_json", gson.toJson(service));
        intent.putExtra("animal_image_transition_name", ViewCompat.getTransitionName(sharedImageView));

        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                sharedImageView,   // The view which starts the transition
                ViewCompat.getTransitionName(sharedImageView)    // The transitionName of the view we’re transitioning to
        );
        startActivity(intent, activityOptionsCompat.toBundle());
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    private void setupSearchBar() {
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String query) {
                // A blank or whitespace-only submission restores the full list instead of
                // filtering; the query is lowercased here to match the lowercased names compared
                // in the filter.
                if (!query.trim().isEmpty()) {
                    queryServicesList(query.toLowerCase());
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
                // Any overflow menu item clears the search, whichever item was picked.
                clearSearch();
            }
        });
    }

    private void queryServicesList(String query) {
        // A query submitted while a search is still running is dropped, not queued.
        if (mSearchServicesAsyncTask == null) {
            mSearchServicesAsyncTask = new SearchServicesAsyncTask(query);
            mSearchServicesAsyncTask.execute();
        }
        // Swaps the overflow menu to menu_main once a search starts; clearSearch puts main back.
        mSearchView.inflateOverflowMenu(R.menu.menu_main);
    }

    private void clearSearch() {
        // Before the first search there is no backup and the list is still complete
        if (mAllServices != null) {
            // Clearing and refilling happen only once a saved list exists; before the first search
            // the list is still complete and is left as is.
            mServiceList.clear();
        }
        mSearchView.setSearchText("");
        if (mAllServices != null) {
            for (Service service : mAllServices) {
                mServiceList.add(service);
            }
        }
        mServicesAdapter.notifyDataSetChanged();
        mSearchView.inflateOverflowMenu(R.menu.main);
    }

    private class SearchServicesAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private String query = "";
        private List<Service> results;

        SearchServicesAsyncTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSearchView.showProgress();
            // Runs on the main thread before doInBackground, so the saved list is taken from the
            // complete list at the first search and is never replaced by a filtered result
            // afterwards.
            if (mAllServices == null) {
                mAllServices = new ArrayList<>(mServiceList);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Filtering works on a private copy; the adapter's list is only changed in
            // onPostExecute on the main thread.
            results = new ArrayList<>(mAllServices);

            Iterator<Service> serviceIterator = results.listIterator();
            while (serviceIterator.hasNext()) {
                Service service = serviceIterator.next();
                // Header entries (parent ID 0) always survive the name filter; any other entry
                // stays only if its lowercased name contains the query.
                if (service.getParentID() == 0) {
                    // nothing to do;
                } else {
                    if (!service.getName().toLowerCase().contains(query)) {
                        serviceIterator.remove();
                    }
                }
            }

            // Drop group headers that are directly followed by another header
            List<Service> deleteServices = new ArrayList<>();
            // Example: [H1, a, H2, b, H3, c] with only c matching is [H1, H2, H3, c] after
            // filtering; H1 and H2 are each followed by a header, so this pass leaves [H3, c].
            // Marking first and removing afterwards keeps the indices stable during the scan.
            for (int i = 0; i < results.size(); i++) {
                if (i + 1 < results.size()) {
                    Service currentService = results.get(i);
                    Service nextService = results.get(i + 1);
                    if (currentService.getParentID() == 0 &&
                            nextService.getParentID() == 0) {
                        deleteServices.add(results.get(i));
                    }
                }
            }

            for (Service service : deleteServices) {
                // List.remove(Object) removes the first element equal to the given one each time.
                results.remove(service);
            }

            // A header left at the end has no entries under it, so [H1, a, H2] becomes [H1, a];
            // the isEmpty check avoids indexing an empty list when nothing matched.
            if (!results.isEmpty()) {
                Service lastService = results.get(results.size() - 1);
                if (lastService.getParentID() == 0) {
                    results.remove(results.size() - 1);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Results are copied into the existing list here on the main thread, where the adapter
            // can be notified.
            mServiceList.clear();
            mServiceList.addAll(results);
            mServicesAdapter.notifyDataSetChanged();
            mSearchView.hideProgress();
            // Clearing the field lets queryServicesList start another search.
            mSearchServicesAsyncTask = null;
        }
    }
}
