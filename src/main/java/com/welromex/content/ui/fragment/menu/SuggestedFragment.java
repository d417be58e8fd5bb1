package com.welromex.content.ui.fragment.menu;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.SuggestedAppsAdapter;
import com.welromex.content.object.SuggestedApp;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SuggestedFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SuggestedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SuggestedFragment extends Fragment {
    /**
     * Same key string as NewsFragment's startup argument.
     */
    private static final String ARG_IS_STARTUP = "startup";

    @BindView(R.id.suggested_apps_listView)
    ListView mSuggestedListView;

    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    /**
     * Created in initWidgets; null until onActivityCreated runs.
     */
    private List<SuggestedApp> mSuggestedApps;
    private SuggestedAppsAdapter mSuggestedAppsAdapter;
    private OnFragmentInteractionListener mListener;

    private boolean isStartup = false;

    public SuggestedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SuggestedFragment.
     */
    public static SuggestedFragment newInstance(boolean isStartup) {
        SuggestedFragment fragment = new SuggestedFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_STARTUP, isStartup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isStartup = getArguments().getBoolean(ARG_IS_STARTUP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_suggested, container, false);
        // Bind here so the fields are set before onActivityCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so bound views exist. initWidgets must precede loading, because
        // loading appends to mSuggestedApps and notifies its adapter.
        super.onActivityCreated(savedInstanceState);
        initWidgets();
        loadSuggestedApps();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initWidgets() {
        // A fresh list on each call, so the adapter starts empty and is given this same list to be
        // filled later.
        mSuggestedApps = new ArrayList<>();
        mSuggestedAppsAdapter = new SuggestedAppsAdapter(getActivity(), mSuggestedApps);
        mSuggestedListView.setAdapter(mSuggestedAppsAdapter);
        if (isStartup) {
            mTitleTextView.setVisibility(View.VISIBLE);
            // The title is looked up by key through the application's translated strings.
            mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("suggested_apps"));
        }
    }

    private void loadSuggestedApps() {
        // Use the cached list when available, otherwise fetch it from the server
        if (NailSpaApplication.getInstance().getSuggestedApps() != null && !NailSpaApplication.getInstance().getSuggestedApps().isEmpty()) {
            // Items are copied into the fragment's own list; the cached list is only read.
            for (SuggestedApp suggestedApp : NailSpaApplication.getInstance().getSuggestedApps()) {
                mSuggestedApps.add(suggestedApp);
            }
            mSuggestedAppsAdapter.notifyDataSetChanged();
        } else {
            // This path fills only the fragment's list; nothing here writes the result back to the
            // application cache.
            RetrofitAPI.getInstance(getActivity())
                    .getListSuggestedApps(APIs.getApplicationId(getActivity()))
                    .enqueue(new Callback<SuggestedApp.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<SuggestedApp.Response> call,
                                               @NonNull Response<SuggestedApp.Response> response) {
                            // Requires both an HTTP success and the body's success flag.
                            if (response.isSuccessful() && response.body().success) {
                                for (SuggestedApp suggestedApp : response.body().data) {
                                    mSuggestedApps.add(suggestedApp);
                                }
                                mSuggestedAppsAdapter.notifyDataSetChanged();
                            }
                        }

                        // On failure the list stays empty and no retry is made.
                        @Override
                        public void onFailure(@NonNull Call<SuggestedApp.Response> call,
                                              @NonNull Throwable t) {

                        }
                    });
        }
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
}
