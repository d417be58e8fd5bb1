/*
 * Supplies customer suggestions to an auto-complete field by querying the server with the typed
 * text. The Filter's background step runs a synchronous Retrofit search for the current
 * application id, and its result step swaps the list read by getCount and getItem, then refreshes
 * the view.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.CustomerList;
import com.welromex.content.retrofit.RetrofitAPI;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * This is a CustomerAutoCompleteAdapter It have a mData is a List of Customer
 *
 * @see CustomerList.Data
 */

public class CustomerAutoCompleteAdapter extends ArrayAdapter<CustomerList.Data> implements Filterable {
    private Context mContext;
    private ArrayList<CustomerList.Data> mData = new ArrayList<>();

    public CustomerAutoCompleteAdapter(Context pContext, int pResource) {
        super(pContext, pResource);
        mContext = pContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public CustomerList.Data getItem(int i) {
        return mData.get(i);
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A null constraint returns empty results with null values, which keeps mData and
                // invalidates the list.
                if (constraint != null) {

                    Call<CustomerList> call = RetrofitAPI.getInstance(mContext).searchUserByApp(APIs.getApplicationId(mContext), constraint.toString());
                    // Starts from the current list so that an IOException republishes the existing
                    // suggestions instead of clearing them.
                    ArrayList<CustomerList.Data> data = mData;
                    try {
                        // execute() blocks, which is acceptable here because performFiltering runs
                        // on the Filter's worker thread.
                        CustomerList list = call.execute().body();
                        data = list.data;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    filterResults.values = data;
                    filterResults.count = data.size();

                }
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {

                // mData is replaced only by non-null values; a count of zero invalidates the view
                // rather than notifying a change.
                if (results != null && results.values != null) {
                    mData = (ArrayList<CustomerList.Data>) results.values;
                }

                if (results != null && results.count > 0) {
                    notifyDataSetChanged();

                } else {
                    notifyDataSetInvalidated();
                }
            }};
        return filter;
    }
}
