/*
 * Lists the products for one store id in a RecyclerView and opens StoreItemDetailActivity when one
 * is tapped. newInstance writes the store id and column count both to fields and to the arguments
 * bundle, and onCreate reads them back from the bundle. onCreateView finds the progress bar and
 * list, and onViewCreated sets the layout manager and adapter, then calls requestItemsStore when
 * the id is not negative. The response replaces the contents of productList, which the adapter
 * wraps directly. The host Context must implement OnListFragmentInteractionListener, or onAttach
 * throws.
 */
package com.welromex.content.ui.pikup.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.products.Product2;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.menu.mystore.MyStoreAdapter;
import com.welromex.content.ui.menu.mystore.StoreItemDetailActivity;
import com.welromex.content.ui.pikup.model.Product;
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
public class PikupProductFragment extends Fragment implements MyStoreAdapter.OnItemClickListener {

    /**
     * A storeId of -1 means no store: onViewCreated then makes no request and the list stays
     * empty. A column count of 1 or less gives a single-column list.
     */
    private int storeId = -1, mColumnCount = 1;

	/**
	 * Created once in the constructor and handed to MyStoreAdapter, so the adapter sees every
	 * change made to it here.
	 */
	private List<Product2> productList;
	private ProgressBar pbLoading;
	private MyStoreAdapter adapter;
	private RecyclerView rv;

    private OnListFragmentInteractionListener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PikupProductFragment() {
		productList = new ArrayList<>();
    }

	private static final String ARG_STORE_ID = "store_id";
	private static final String ARG_COLUMN_COUNT = "column_count";

	public static PikupProductFragment newInstance(int storeId, int columnCount) {
		PikupProductFragment fragment = new PikupProductFragment();
		fragment.mColumnCount = columnCount;
		fragment.storeId = storeId;
		Bundle args = new Bundle();
		args.putInt(ARG_STORE_ID, storeId);
		args.putInt(ARG_COLUMN_COUNT, columnCount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// These defaults match the field defaults, so a missing key acts like an unset id or a
			// single column.
			storeId = getArguments().getInt(ARG_STORE_ID, -1);
			mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT, 1);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pikup_product, container, false);
		// Looked up here rather than in onViewCreated, so requestItemsStore relies on onCreateView
		// having run first.
		pbLoading =view.findViewById(R.id.pb_loading);
		rv = view.findViewById(R.id.rv);
		return view;
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set the adapter
		Context context = view.getContext();
		// Any count above 1 switches to a grid, but its span comes from the recycler_grid_columns
		// resource, not from mColumnCount. For example, newInstance(5, 3) gets as many columns as
		// that resource gives, not 3.
		if (mColumnCount <= 1) {
			rv.setLayoutManager(new LinearLayoutManager(context));
		} else {
			GridLayoutManager layout = new GridLayoutManager(getContext(),
					getResources().getInteger(R.integer.recycler_grid_columns),
					RecyclerView.VERTICAL, false);
			rv.setLayoutManager(layout);
		}
		adapter = new MyStoreAdapter(productList);
		rv.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		// An id of 0 passes this check and takes the all-products branch in requestItemsStore. Ids
		// of -1 and below never start a request.
		if(storeId > -1) {
			requestItemsStore();
		}
	}

	@Override
	public void onItemClick(Product2 product) {
		Intent intent = new Intent(getContext(), StoreItemDetailActivity.class);
		// Here the title extra comes from product.title, and the whole product is passed as
		// "content".
		intent.putExtra("title", product.title);
		intent.putExtra("content", product);
		startActivity(intent);
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
		// Checked on attach, so a host without the listener fails at once with a RuntimeException
		// that names it.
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

	private void requestItemsStore() {
    	pbLoading.setVisibility(View.VISIBLE);
		// One callback serves both endpoints, since each returns Product2.ListProductOfSite.
		Callback callback = new Callback<Product2.ListProductOfSite>() {
			@Override
			public void onResponse(Call<Product2.ListProductOfSite> call, Response<Product2.ListProductOfSite> response) {
				// The progress bar is hidden on any response, including error codes and bodies
				// with success false. Only a successful body with non-null data changes the list.
				pbLoading.setVisibility(View.GONE);
				if(response.body() != null && response.body().success && response.body().data != null) {
					// Results replace the list, so a second request (the view made again) adds no
					// duplicates.
					productList.clear();
					productList.addAll(response.body().data);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Call<Product2.ListProductOfSite> call, Throwable t) {
				t.printStackTrace();
				pbLoading.setVisibility(View.GONE);
			}
		};

		// Store id 0 stands for all products
    	if(storeId == 0) RetrofitAPI.getInstance(getContext()).getListProduct().enqueue(callback);
		else{
			String applicationID = APIs.getApplicationId(getContext());
			// Any other id is sent as a category id, together with the application id from
			// APIs.getApplicationId.
			RetrofitAPI.getInstance(getContext()).getListProductOfCategories(applicationID, storeId).enqueue(callback);
		}
	}

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Product mItem);
    }
}
