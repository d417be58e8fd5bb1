/*
 * Shows a paged news feed in a list, fetching each page through Retrofit and appending it to one
 * shared list that the adapter reads. The factory arguments decide whether a title header is shown
 * and which item type is kept ("all", "photo" or "video"); onCreate reads them before
 * onViewCreated builds the list and requests the first page. Each page's paging cursor is stored
 * on the last kept item, and loadNewFeeds reads it from there to build the next request. The
 * isLoading and isEndList flags, set by the scroll listener and the response callbacks, keep one
 * request in flight at a time and stop paging once no cursor comes back. Tapping an item opens a
 * browser or a video screen, depending on the item's type.
 */
package com.welromex.content.ui.fragment.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.adapter.NewFeedsAdapter;
import com.welromex.content.object.NewFeed;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.common.VideoActivity;
import com.welromex.content.ui.martargi.AgriNewsAdapter;
import com.welromex.nailsandspa.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link NewsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link NewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate, so both sides must use the
     * same key.
     */
    private static final String ARG_STARTUP = "startup";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";

    /**
     * These views are assigned by the binding class when ButterKnife.bind runs in onCreateView, so
     * they are null before that.
     */
    @BindView(R.id.new_feeds_listView)
    ListView mNewFeedsListView;

    @BindView(R.id.load_more_view)
    View mLoadingView;

    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    /**
     * Built in initListView from mNewFeeds itself, so list changes appear only after
     * notifyDataSetChanged.
     */
    private BaseAdapter mNewFeedsAdapter;
    /**
     * Shared with the adapter and also used as paging state, because its last element carries the
     * cursor for the next page. It is only appended to, never replaced.
     */
    private List<NewFeed> mNewFeeds = new ArrayList<>();
    /**
     * Starts true so the scroll listener cannot start a second request while the first load from
     * onViewCreated is still pending.
     */
    private boolean isLoading = true;
    /**
     * Set once a page comes back empty or without a cursor. Nothing in this class resets it, so
     * paging stays stopped for the fragment's lifetime.
     */
    private boolean isEndList = false;
    private boolean isStartup = false;
    private String mTitle = "";
    /**
     * Filter applied to every page received. A value other than "all", "photo" or "video" matches
     * no branch in onResponse, so nothing is ever added.
     */
    private String type = "all";

    private OnFragmentInteractionListener mListener;

    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewsFragment.
     */
    public static NewsFragment newInstance(boolean isStartup, String title, String type) {
        // The arguments go into a Bundle so they are still there when the framework recreates the
        // fragment through the empty constructor.
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_STARTUP, isStartup);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle the defaults stay in place: no title and type "all".
        if (getArguments() != null) {
            isStartup = getArguments().getBoolean(ARG_STARTUP, false);
            mTitle = getArguments().getString(ARG_TITLE, "");
            type = getArguments().getString(ARG_TYPE, "all");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run before initListView, which uses the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView has to come first because the response callback calls notifyDataSetChanged
        // on the adapter created there.
        initListView();
        loadNewFeeds();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach throw at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initListView() {
        if (isStartup) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mTitle);
        }
        // The application id chooses the adapter. Only "SMART_AGRI", in any letter case, gets
        // AgriNewsAdapter.
        if (APIs.getApplicationId(getContext()).equalsIgnoreCase("SMART_AGRI")) {
            mNewFeedsAdapter = new AgriNewsAdapter(mNewFeeds);
        } else {
            mNewFeedsAdapter = new NewFeedsAdapter(getActivity(), mNewFeeds);
        }
        mNewFeedsListView.setAdapter(mNewFeedsAdapter);
        // The click position is used directly as an index into mNewFeeds, which is the same list
        // the adapter shows.
        mNewFeedsListView.setOnItemClickListener((adapterView, view, i, l) -> showNewFeedContent(i));
        mNewFeedsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // The parameters are the first visible position, the visible count and the total
            // count. For example, 15 + 5 == 20 starts a load, and the total != 0 check stops an
            // empty list from triggering one.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Load the next page once the last item becomes visible
                if ((i + i1 == i2) && i2 != 0 && !isLoading && !isEndList) {
                    // The flag is set before the call so that the many onScroll callbacks during
                    // one fling enqueue only one request.
                    isLoading = true;
                    loadNewFeeds();
                }
            }
        });
    }

    /**
     * A "link" item needs a link. A "video" item needs a source and opens VideoActivity with its
     * name and source as extras. Any other type prefers the source over the link. When the needed
     * field is empty, the tap does nothing.
     */
    private void showNewFeedContent(int i) {
        NewFeed newFeed = mNewFeeds.get(i);
        if (newFeed.getType().equalsIgnoreCase("link")) {
            if (TextUtils.isEmpty(newFeed.getLink())) {
                return;
            }
            ConnectUtils.openUrlWithBrowser(getActivity(), newFeed.getLink());
        } else if (newFeed.getType().equalsIgnoreCase("video")) {
            if (TextUtils.isEmpty(newFeed.getSource())) {
                return;
            }
            Intent videoIntent = new Intent(getContext(), VideoActivity.class);
            videoIntent.putExtra("title", newFeed.getName());
            videoIntent.putExtra("link", newFeed.getSource());
            startActivity(videoIntent);
        } else {
            if (!TextUtils.isEmpty(newFeed.getSource())) {
                ConnectUtils.openUrlWithBrowser(getActivity(), newFeed.getSource());
            } else if (!TextUtils.isEmpty(newFeed.getLink())) {
                ConnectUtils.openUrlWithBrowser(getActivity(), newFeed.getLink());
            }
        }
    }

    private void loadNewFeeds() {
        // Uses the first-page endpoint when the list is empty or the last item has no cursor;
        // otherwise it uses the stored cursor URL unchanged as the request.
        String nextPage = mNewFeeds.isEmpty() ?
                APIs.getApiWithApplicationId(getActivity(), "getFacebookNewFeed/")
                : (TextUtils.isEmpty(mNewFeeds.get(mNewFeeds.size() - 1).getNextPage()) ?
                APIs.getApiWithApplicationId(getActivity(), "getFacebookNewFeed/")
                : mNewFeeds.get(mNewFeeds.size() - 1).getNextPage());
        // The indicator is hidden only when a request chain ends, in onResponse or onFailure.
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(getActivity())
                .getFacebookNewFeed(nextPage)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        // The size before this page is kept so that the code can tell afterwards
                        // whether the filter added anything.
                        int beforeLoading = mNewFeeds.size();
                        boolean pageParsed = false;
                        if (response.isSuccessful()) {
                            try {
                                List<NewFeed> tempNewFeeds = new ArrayList<>();
                                // The body can be read as a string only once. A missing "data"
                                // array throws JSONException, which the catch below handles.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    Gson gson = new GsonBuilder().create();
                                    Type type = new TypeToken<List<NewFeed>>() {
                                    }.getType();
                                    tempNewFeeds = gson.fromJson(jsonArray.toString(),
                                            type);
                                }
                                // Only pages with more than one item get a cursor, so a one-item
                                // page leaves it unset and the check below ends paging. A "paging"
                                // object with no "next" key throws into the catch.
                                if (tempNewFeeds.size() > 1 && !jsonObject.isNull("paging")) {
                                    tempNewFeeds.get(tempNewFeeds.size() -1).setNextPage(
                                            jsonObject.getJSONObject("paging").getString("next")
                                    );
                                }
                                // The "photo" and "video" branches compare the item type with
                                // case-sensitive equals, unlike the case-insensitive checks
                                // elsewhere.
                                if (type.equalsIgnoreCase("all")) {
                                    mNewFeeds.addAll(tempNewFeeds);
                                } else if (type.equalsIgnoreCase("photo")) {
                                    for (NewFeed newFeed : tempNewFeeds) {
                                        if (newFeed.getType().equals("photo")) {
                                            mNewFeeds.add(newFeed);
                                        }
                                    }
                                } else if (type.equalsIgnoreCase("video")) {
                                    for (NewFeed newFeed : tempNewFeeds) {
                                        if (newFeed.getType().equals("video")) {
                                            mNewFeeds.add(newFeed);
                                        }
                                    }
                                }
                                // Copies the received cursor onto the last kept item, where
                                // loadNewFeeds reads it next, even if its holder was filtered out.
                                if (!tempNewFeeds.isEmpty() && !mNewFeeds.isEmpty()) {
                                    mNewFeeds.get(mNewFeeds.size() - 1)
                                            .setNextPage(tempNewFeeds.get(tempNewFeeds.size() - 1).getNextPage());
                                }
                                // For example, a 25-item page with no "paging" object leaves the
                                // last cursor null, so isEndList becomes true.
                                if (tempNewFeeds.isEmpty() ||
                                        (tempNewFeeds.get(tempNewFeeds.size() - 1).getNextPage() == null ||
                                        tempNewFeeds.get(tempNewFeeds.size() - 1).getNextPage().isEmpty())) {
                                    isEndList = true;
                                }
                                mNewFeedsAdapter.notifyDataSetChanged();
                                pageParsed = true;
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Nothing was added (e.g. all items filtered out), so request again
                        if (pageParsed && !isEndList && !mNewFeeds.isEmpty()
                                && mNewFeeds.size() == beforeLoading) {
                            // Only when the page parsed and a new cursor was stored, so the
                            // repeat request asks for the next page.
                            loadNewFeeds();
                        } else {
                            // Loading is cleared otherwise, including after an error.
                            mLoadingView.setVisibility(View.GONE);
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call,
                                          @NonNull Throwable t) {
                        // isEndList and the stored cursor stay as they were, so scrolling to the
                        // bottom again retries the same page URL.
                        mLoadingView.setVisibility(View.GONE);
                        isLoading = false;
                    }
                });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed with the Uri it is given, only while the fragment is
         * attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
