/*
 * Handles taps on one service row inside a category's nested list by changing that service's
 * selected count in the shared services list. A tap on the row or on the up or down button changes
 * the count only when the service is the fragment's selecting one or has no count yet, and the
 * tapped service then becomes the selecting one. Each click refreshes both the nested adapter and
 * this holder's category in the fragment. A long press opens the service detail.
 */
package com.welromex.content.ui.quickorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.Service;
import com.welromex.nailsandspa.R;

import java.util.List;

public class OderServicesChildHolders extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private QuickOrderStep1Fragment mQuickOderStep1Fragment;
    private OderServicesChildAdapter mOderServicesChildAdapter;
    private List<Service> mServices;
    /**
     * Position of the parent category, passed to the fragment on each click so it can refresh that
     * category.
     */
    private int mIndex;
    public ImageView mThumbnailImageView;
    public TextView mNameTextView, mPriceTextView, mCountSelectedTextView, mItemsTextView;
    public Button mUpButton, mDownButton;
    public View mSelectedView, mItemsView;

    public OderServicesChildHolders(View itemView, QuickOrderStep1Fragment quickOderStep1Fragment, List<Service> services, OderServicesChildAdapter oderServicesChildAdapter, int index) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        mQuickOderStep1Fragment = quickOderStep1Fragment;
        mOderServicesChildAdapter = oderServicesChildAdapter;
        mIndex = index;
        mThumbnailImageView = itemView.findViewById(R.id.thumbnail_imageView);
        mNameTextView = itemView.findViewById(R.id.name_textView);
        mPriceTextView = itemView.findViewById(com.welromex.pikup.R.id.price_textView);
        mSelectedView = itemView.findViewById(R.id.selected_view);
        mCountSelectedTextView = itemView.findViewById(R.id.count_textView);
        mUpButton = itemView.findViewById(R.id.up_button);
        mDownButton = itemView.findViewById(R.id.down_button);
        mItemsTextView = itemView.findViewById(R.id.items_textView);
        mItemsView = itemView.findViewById(R.id.items_view);
        mServices = services;
        mUpButton.setOnClickListener(this);
        mDownButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can be -1 while the row is not bound; the range check then skips the
        // edit, but both refreshes below still run.
        int index = getAdapterPosition();
        if (index >= 0 && index < mServices.size()) {
            // Tapping a service that has a count but is not the selecting one only switches the
            // selection: with count 2 and another id selecting, the first tap keeps 2 and the
            // second tap makes it 3.
            if ((mQuickOderStep1Fragment.mSelectingServiceId == mServices.get(index).getId()) || (mServices.get(index).getCountSelected() == 0)) {
                switch (view.getId()) {
                    case R.id.down_button:
                        mServices.get(index).downCountSelected();
                        break;
                    case R.id.up_button:
                        mServices.get(index).upCountSelected();
                        break;
                    // A tap on the row itself, outside the buttons, counts as an increment.
                    default:
                        mServices.get(index).upCountSelected();
                        break;
                }
            }
            mQuickOderStep1Fragment.mSelectingServiceId = mServices.get(index).getId();
        }

        mOderServicesChildAdapter.notifyDataSetChanged();
        mQuickOderStep1Fragment.notifyDataSetChanged(mIndex);
    }

    @Override
    public boolean onLongClick(View v) {
        // getAdapterPosition() is range-checked here as in onClick.
        int index = getAdapterPosition();
        if (index >= 0 && index < mServices.size()) {
            mQuickOderStep1Fragment.viewServiceDetail(mServices.get(index));
        }
        // Returning false leaves the long press unconsumed, so Android can still deliver the row
        // click on release.
        return false;
    }
}
