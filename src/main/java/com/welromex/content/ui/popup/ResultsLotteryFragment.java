/*
 * Shows a blurred popup that lists lottery results. In selected mode it starts with an empty list
 * and fetches results from the server one page of TOTAL_PAGING at a time. The next page is
 * requested when the user scrolls to the last row, or after a layout pass when the loaded rows do
 * not yet fill the list. The isLoading and isEndList flags gate both triggers, and paging stops
 * after a short page. In the other mode the load indicator is hidden and the adapter shows the
 * list passed to setLotteryList, which, like setTitle, must be called before onCreateDialog runs.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.ResultsLotteryAdapter;
import com.welromex.content.object.Lottery;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultsLotteryFragment extends BlurDialogFragment {

    /**
     * Bundle key under which newInstance stores the mode flag that onCreate reads back into
     * isSelected.
     */
    private static final String ARG_IS_SELECTED = "selected";
    /**
     * Page size sent as the limit of every request; a page shorter than this ends paging. For
     * example, pages of 25, 25 and 10 rows are requested at offsets 0, 25 and 50, and the third
     * marks the end.
     */
    public static final int TOTAL_PAGING = 25;

    @BindView(R.id.load_more_view)
    View mLoadMoreView;

    @OnClick(R.id.close_dialog_btn)
    public void closeDialog() {
        dismiss();
    }

    @BindView(R.id.results_listView)
    ListView mResultsListView;

    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    @BindView(R.id.pair1_label)
    TextView pair1Label;
    @BindView(R.id.pair2_label)
    TextView pair2Label;
    @BindView(R.id.pair3_label)
    TextView pair3Label;
    @BindView(R.id.pair4_label)
    TextView pair4Label;
    @BindView(R.id.pair5_label)
    TextView pair5Label;
    @BindView(R.id.pair6_label)
    TextView pair6Label;
    @BindView(R.id.on_date_label)
    TextView onDateLabel;

    private String mTitle;
    private List<Lottery> mResultsLotteries;
    private ResultsLotteryAdapter mResultsLotteryAdapter;

    /**
     * Starts true so the layout listener cannot queue a load before the first request from
     * onCreateDialog returns; both the response and failure callbacks reset it to false.
     */
    private boolean isLoading = true;
    /**
     * Set once a page comes back null or shorter than TOTAL_PAGING and never cleared, so this
     * instance stops requesting pages after that.
     */
    private boolean isEndList = false;
    /**
     * Offset sent with each request; it grows only by the size of each non-empty page that was
     * received.
     */
    private int mLotteryLoaded = 0;
    private boolean isSelected = false;

    @NonNull
    public static ResultsLotteryFragment newInstance(boolean selected) {
        ResultsLotteryFragment fragment = new ResultsLotteryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SELECTED, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isSelected stays false, and the dialog shows the list from
        // setLotteryList instead of paging.
        if (getArguments() != null) {
            isSelected = getArguments().getBoolean(ARG_IS_SELECTED);
        }
    }

    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_results_lottery_layout, null);
        // Binding must come before setLanguage and the listener setup, because both use the bound
        // view fields.
        ButterKnife.bind(this, view);

        setLanguage();

        if (isSelected) {
            mResultsLotteries = new ArrayList<>();
            mResultsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (!isSelected)
                        return;
                    // True when the last row is visible; e.g. first 20, visible 5, total 25 gives
                    // 25 == 25. The zero check keeps an empty list from counting as scrolled to
                    // the end.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                        if (!isLoading && !isEndList) {
                            isLoading = true;
                            loadMoreSelected();
                        }
                    }
                }
            });
            // Covers pages too short to fill the screen, where no scroll can ever reach a hidden
            // last row. willMyListScroll returning false means the rows fit, so the next page is
            // fetched.
            mResultsListView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(() -> {
                        if (!willMyListScroll() && !isLoading && !isEndList) {
                            // isLoading is set before the delayed call, so further layout
                            // passes within the 500 ms do not queue more loads for the same offset.
                            isLoading = true;
                            mResultsListView.postDelayed(() -> {
                                loadMoreSelected();
                            }, 500);
                        }
                    });
            // First page, at offset 0.
            loadMoreSelected();
        } else {
            mLoadMoreView.setVisibility(View.GONE);
        }

        // The adapter wraps the same list object that loadMoreSelected appends to, so
        // notifyDataSetChanged picks up new pages. In the other mode it wraps the list given to
        // setLotteryList.
        mResultsLotteryAdapter = new ResultsLotteryAdapter(getActivity(), mResultsLotteries);
        mResultsListView.setAdapter(mResultsLotteryAdapter);

        builder.setView(view);

        return builder.create();
    }

    /**
     * Formats the six column labels from the translated "pair_x" pattern with the numbers 1 to 6.
     * The title comes from mTitle, which is null unless setTitle was called first.
     */
    private void setLanguage() {
        mTitleTextView.setText(mTitle);
        pair1Label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("pair_x"), 1));
        pair2Label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("pair_x"), 2));
        pair3Label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("pair_x"), 3));
        pair4Label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("pair_x"), 4));
        pair5Label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("pair_x"), 5));
        pair6Label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("pair_x"), 6));
        onDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("on_date"));
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    /**
     * Requests one page using the application id, the user id as a string (or an empty string when
     * there is no user), the current offset and the page size. A successful page is appended, the
     * offset advances, and the adapter is refreshed. Every outcome then clears isLoading and hides
     * the indicator.
     */
    private void loadMoreSelected() {
        mLoadMoreView.setVisibility(View.VISIBLE);
        isLoading = true;
        RetrofitAPI.getInstance(getActivity()).getCustomerSelectedLottery(
                APIs.getApplicationId(getActivity()),
                NailSpaApplication.getInstance().getUser_2() != null ? "" + NailSpaApplication.getInstance().getUser_2().getId() : "",
                mLotteryLoaded,
                TOTAL_PAGING
        ).enqueue(new Callback<Lottery.Response>() {
            @Override
            public void onResponse(@NonNull Call<Lottery.Response> call, @NonNull Response<Lottery.Response> response) {
                if (response.isSuccessful()) {
                    // A response that arrives but reports failure leaves the list and offset
                    // unchanged. Because isLoading is still cleared, the next trigger retries the
                    // same offset.
                    if (response.body().success) {
                        List<Lottery> lotteries = response.body().data;
                        if (lotteries != null && !lotteries.isEmpty()) {
                            for (Lottery lottery : lotteries) {
                                mResultsLotteries.add(lottery);
                            }
                            mLotteryLoaded += lotteries.size();
                            mResultsLotteryAdapter.notifyDataSetChanged();
                            // Only the page just received is passed to the user object, not the
                            // accumulated list.
                            NailSpaApplication.getInstance().getUser_2().setLotteries(lotteries);

                        }
                        // A null page or one below the page size ends paging; an empty page counts
                        // as short.
                        if (lotteries == null || lotteries.size() < TOTAL_PAGING) {
                            isEndList = true;
                        }
                    }
                }
                isLoading = false;
                mLoadMoreView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<Lottery.Response> call, @NonNull Throwable t) {
                mLoadMoreView.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }

    /**
     * Reports whether the rows overflow the list. An empty adapter returns true, so the layout
     * listener never loads while the list is empty. With only row 0 visible it returns false.
     * getChildAt indexes visible children only, so the position is offset by the first visible
     * one; e.g. first 10 and last 14 gives child 4. Its bottom at 1200 against a height of 1000
     * returns true.
     */
    boolean willMyListScroll() {
        if (mResultsListView.getAdapter().isEmpty())
            return true;

        try {
            // The list scrolls when the last visible child extends below the list's bottom edge.
            int lastItemPosition = mResultsListView.getLastVisiblePosition();
            if (lastItemPosition > 0)
                if (mResultsListView.getChildAt(lastItemPosition - mResultsListView.getFirstVisiblePosition()) != null)
                    return mResultsListView.getChildAt(lastItemPosition - mResultsListView.getFirstVisiblePosition()).getBottom() > mResultsListView.getHeight();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * In selected mode this list is replaced by a new empty one in onCreateDialog.
     */
    public void setLotteryList(List<Lottery> mResultsLotteries) {
        this.mResultsLotteries = mResultsLotteries;
    }
}
