package com.welromex.content.ui.pikup.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.StoreCategory;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class PikupCategoryFragment extends Fragment {

    private int mColumnCount = 1;

	private List<StoreCategory> categoryList;
	private ProgressBar pbLoading;
	private PikupCategoryAdapter adapter;
	private ImageButton bClose;
	private RecyclerView rv;

    private OnListFragmentInteractionListener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PikupCategoryFragment() {
		categoryList = new ArrayList<>();
    }

	public static PikupCategoryFragment newInstance(int columnCount) {
		PikupCategoryFragment fragment = new PikupCategoryFragment();
		fragment.mColumnCount = columnCount;
		return fragment;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_category, container, false);
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pbLoading = view.findViewById(R.id.pb_loading);
		rv = view.findViewById(R.id.rv);

		// Set the adapter
		Context context = view.getContext();
		// A column count of 1 or less gives a vertical list; any larger value uses the grid column
		// count from resources, not mColumnCount itself.
		if (mColumnCount <= 1) {
			rv.setLayoutManager(new LinearLayoutManager(context));
		} else {
			GridLayoutManager layout = new GridLayoutManager(getContext(),
					getResources().getInteger(R.integer.recycler_grid_columns),
					RecyclerView.VERTICAL, false);
			rv.setLayoutManager(layout);
		}
		// The adapter wraps categoryList itself, so appending to it in the response below and
		// notifying is enough to show the results.
		adapter = new PikupCategoryAdapter(categoryList, mListener);
		rv.setAdapter(adapter);

		String applicationID = APIs.getApplicationId(getContext());
		pbLoading.setVisibility(View.VISIBLE);
		// The request passes 0 as its second argument; the progress bar is shown first and hidden
		// on either outcome.
		RetrofitAPI.getInstance(getContext()).getCategoriesExternalStore(applicationID, 0).enqueue(new Callback<StoreCategory.Response>() {
			@Override
			public void onResponse(Call<StoreCategory.Response> call, Response<StoreCategory.Response> response) {
				// Callbacks can arrive after the fragment leaves its host; returning early avoids
				// touching views of a detached fragment.
				if(isDetached()) return;
				pbLoading.setVisibility(View.GONE);

				// A failed or empty response leaves the list as it was, showing no rows, with no
				// message to the user.
				if(response.body() != null && response.body().success && response.body().data != null) {
					// Results replace the list, so running this again (the view made again on
					// return from the back stack) adds no duplicates.
					categoryList.clear();
					categoryList.addAll(response.body().data);

					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Call<StoreCategory.Response> call, Throwable t) {
				t.printStackTrace();
				if(isDetached()) return;
				pbLoading.setVisibility(View.GONE);
			}
		});
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails immediately rather
        // than at the first click.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(StoreCategory mItem);

        void onDismiss();
    }
}
