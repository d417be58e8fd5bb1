/*
 * Lists saved MyCart entries inside MyCartStep1Fragment, one row per cart with its date-time, a
 * count of selected items, and delete and edit buttons that call back into that fragment. A
 * position set from outside marks one row as selected, and -1 means none. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.object.MyCart;
import com.welromex.content.ui.mycart.MyCartStep1Fragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class MyCartAdapter extends BaseAdapter {

    private List<MyCart> mMyCarts;
    /**
     * Static and shared by every instance; each constructor replaces it with one taken from the
     * fragment's activity, so the fragment must already be attached when the adapter is built.
     */
    private static LayoutInflater inflater;
    private MyCartStep1Fragment mFragment;
    /**
     * Index of the highlighted row; -1 matches no row because positions are never negative. A
     * change shows only when each row is next bound.
     */
    private int mPosition = -1;

    public MyCartAdapter(MyCartStep1Fragment fragment, List<MyCart> myCarts) {
        super();
        this.mFragment = fragment;
        this.mMyCarts = myCarts;

        inflater = (LayoutInflater) mFragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMyCarts.size();
    }

    @Override
    public MyCart getItem(int position) {
        return mMyCarts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_my_cart, null);

            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.name_textView);
            holder.mItemsTextView = (TextView) convertView.findViewById(R.id.items_textView);
            holder.mDelButtom = (Button) convertView.findViewById(R.id.delete_button);
            holder.mEditButton = (Button) convertView.findViewById(R.id.update_button);
            holder.mRootView = convertView.findViewById(com.welromex.pikup.R.id.content_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the state, since a recycled row may still be selected from an earlier
        // position.
        if (position == mPosition) {
            holder.mRootView.setSelected(true);
        } else {
            holder.mRootView.setSelected(false);
        }

        // Delete hands the fragment the MyCart object, while edit below hands it only the
        // position.
        holder.mDelButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.deleteMyCart(getItem(position));
            }
        });

        holder.mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.editMyCart(position);
            }
        });

        MyCart myCart = getItem(position);

        // The row's title is the cart's date-time string.
        holder.mNameTextView.setText(myCart.getDateTime());

        int totalItems = myCart.getTotalItemSelected();
        String itemsLabel = NailSpaApplication.getInstance().getItemsString();
        // Singular form when at most one item is selected
        if (totalItems <= 1 && itemsLabel.substring(itemsLabel.length() - 1, itemsLabel.length()).equalsIgnoreCase("s")) {
            itemsLabel = itemsLabel.substring(0, itemsLabel.length() - 1);
        }
        // The text reads like "<translated selected>: 3 Items", where the leading word comes from
        // getStringTranslated("selected").
        holder.mItemsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("selected") + ": " + totalItems + " " + itemsLabel);

        return convertView;
    }

    public class ViewHolder {
        View mRootView;
        TextView mNameTextView;
        TextView mItemsTextView;
        Button mEditButton;
        Button mDelButtom;
    }
}
