package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.products.data.BaseItem;
import com.welromex.content.products.data.DataProvider;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.LevelBeamView;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import pl.melraro.multilevellistview.ItemInfo;
import pl.melraro.multilevellistview.MultiLevelListAdapter;
import pl.melraro.multilevellistview.MultiLevelListView;
import pl.melraro.multilevellistview.OnItemClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ServicesCategoriesFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ServicesCategoriesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServicesCategoriesFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.services_listView) MultiLevelListView mServicesListView;
    @BindView(R.id.avloadingIndicatorView) AVLoadingIndicatorView mLoadingView;

    private ListAdapter mListAdapter;

    /**
     * A leaf item opens the products of its category in the host activity, which must be a
     * Main2Activity or the cast fails. Group clicks only expand or collapse.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo) {
            Main2Activity main2Activity = (Main2Activity) getActivity();
            BaseItem baseItem = (BaseItem) item;
            main2Activity.showProductsByCategoryId(baseItem.id, baseItem.getName());
        }

        @Override
        public void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo) {

        }
    };

    public ServicesCategoriesFragment() {
        // Required empty public constructor
    }

    public static ServicesCategoriesFragment newInstance() {
        return new ServicesCategoriesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_services_categories, container, false);
        ButterKnife.bind(this, view);

        // The request starts each time the view is created. The result is stored on the
        // application and shown once it arrives.
        getProductsCategories();
        return view;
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListAdapter = new ListAdapter();
        mServicesListView.setAdapter(mListAdapter);
        mServicesListView.setOnItemClickListener(mOnItemClickListener);

        // Categories already cached on the application are shown right away. Otherwise the loading
        // view stays until the request completes.
        if(NailSpaApplication.getInstance().mProductsCategories == null)
            mLoadingView.setVisibility(View.VISIBLE);
        else {
            mLoadingView.setVisibility(View.GONE);
            mListAdapter.setDataItems(DataProvider.getInitialItems());
        }
    }

    private void getProductsCategories() {
        RetrofitAPI.getInstance(getActivity()).getServicesCategories(APIs.getApplicationId(getActivity()))
                .enqueue(new Callback<ProductsCategories>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductsCategories> call,
                                           @NonNull Response<ProductsCategories> response) {
                        if(response.isSuccessful()){
                            // Caches the reply on the application, where DataProvider is expected
                            // to read the items from. A failed request leaves the loading view
                            // showing.
                            NailSpaApplication.getInstance().mProductsCategories = response.body();
                            NailSpaApplication.getInstance().mChildsProductsCategories.clear();
                            getAllProductsCategories(response.body().data);
                            ServicesCategoriesFragment.this.showProductCategories();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductsCategories> call, @NonNull Throwable t) {
                        mLoadingView.setVisibility(View.GONE);
                        if (getContext() != null)
                            Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("please_try_again"), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Walks the category tree depth first and adds every node to the application's flat list. It
     * appends without clearing; the caller clears the list before each load.
     */
    private void getAllProductsCategories(List<ProductsCategories.Childs> categories){
        if(categories != null && !categories.isEmpty())
        for (ProductsCategories.Childs category : categories) {
            NailSpaApplication.getInstance().mChildsProductsCategories.add(category);
            // A null childs list on any node would throw here, because only the top-level list is
            // checked for null.
            if (!category.childs.isEmpty())
                getAllProductsCategories(category.childs);
        }
    }

    public void showProductCategories(){
        mLoadingView.setVisibility(View.GONE);
        // Get root items from a Data Provider
        mListAdapter.setDataItems(DataProvider.getInitialItems());
    }

    private class ListAdapter extends MultiLevelListAdapter {

        @Override
        public List<?> getSubObjects(Object object) {
            // Based on the item in the list, you should return the correct list of child objects
            return DataProvider.getSubItems((BaseItem) object);
        }

        @Override
        public boolean isExpandable(Object object) {
            // Based on the item in the list, you should return whether it has some child items
            return DataProvider.isExpandable((BaseItem) object);
        }

        @Override
        public View getViewForObject(Object object, View convertView, ItemInfo itemInfo) {
            ViewHolder viewHolder;

            // Get the item's view
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_services_categories, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.dataItemName);
                viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.dataItemArrow);
                viewHolder.levelBeamView = (LevelBeamView) convertView.findViewById(R.id.dataItemLevelBeam);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Bind the values from 'object' to your view
            viewHolder.nameView.setText(((BaseItem) object).getName());
            // Set expanded flag based on `itemInfo.isExpanded()`

            if (itemInfo.isExpandable()) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // These arrow drawables come from the com.welromex.pikup R class, not from this app's R
                // class.
                viewHolder.arrowView.setImageResource(itemInfo.isExpanded() ? com.welromex.pikup.R.drawable.arrow_up : com.welromex.pikup.R.drawable.arrow_down);
            } else {
                viewHolder.arrowView.setVisibility(View.GONE);
            }

            // The beam view shows how deep the item sits in the tree.
            viewHolder.levelBeamView.setLevel(itemInfo.getLevel());

            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
            ImageView arrowView;
            LevelBeamView levelBeamView;
        }
    }
}
