/*
 * Binds the top-level rows of the quick order screen, one per service category, each holding a
 * horizontal child RecyclerView of that category's services. For every bound row it creates a new
 * child adapter and appends it to the fragment's mOderServicesChildAdapters list, passing the
 * list's size as the new adapter's index. The context must be a CreateQuickOrderActivity, because
 * binding casts it to read the current quick order's cart flags.
 */
package com.welromex.content.ui.quickorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.Service;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class OderServicesAdapter extends RecyclerView.Adapter<OderServicesHolders> {

	private List<Service> mServices;
	private Context mContext;
	private QuickOrderStep1Fragment mQuickOderStep1Fragment;

	public OderServicesAdapter(Context context, List<Service> services, QuickOrderStep1Fragment quickOderStep1Fragment) {
		this.mServices = services;
		this.mContext = context;
		mQuickOderStep1Fragment = quickOderStep1Fragment;
	}

	@Override
	public OderServicesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_oder_services, null);
		return new OderServicesHolders(v, mQuickOderStep1Fragment);
	}

	@Override
	public void onBindViewHolder(final OderServicesHolders holder, int position) {
		Service service = mServices.get(position);

		holder.category_name_textView.setText(service.getName());

		// child RecyclerView
		CustomLinearLayoutManager mCustomLayoutManager = new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false); // set Horizontal Orientation
		holder.child_recyclerView.setLayoutManager(mCustomLayoutManager);
		OderServicesChildAdapter mChildAdapter;
		// The full child list is shown only when the fragment is not in show-only-selected mode
		// and the quick order is neither the main cart nor a supplier cart; in any other case the
		// children are filtered to those with a selected count above 0.
		if(!mQuickOderStep1Fragment.mShowingOnlySelected && !((CreateQuickOrderActivity) mContext).getQuickOder().isMainCart && !((CreateQuickOrderActivity) mContext).getQuickOder().isSupplierCart){
			mChildAdapter = new OderServicesChildAdapter(mContext, service.getChilds(), mQuickOderStep1Fragment, mQuickOderStep1Fragment.mOderServicesChildAdapters.size());
		}
		else{
			List<Service> services = new ArrayList<>();
			for(Service service1: service.getChilds()){
				if(service1.getCountSelected() > 0){
					services.add(service1);
				}
			}
			// The index is the list size before the add on the next line, so it equals the
			// position this adapter will take in that list.
			mChildAdapter = new OderServicesChildAdapter(mContext, services, mQuickOderStep1Fragment, mQuickOderStep1Fragment.mOderServicesChildAdapters.size());
		}
		holder.child_recyclerView.setAdapter(mChildAdapter); // set the Adapter to RecyclerView
		mQuickOderStep1Fragment.mOderServicesChildAdapters.add(mChildAdapter);
	}

	@Override
	public int getItemCount() {
		return this.mServices.size();
	}

}
