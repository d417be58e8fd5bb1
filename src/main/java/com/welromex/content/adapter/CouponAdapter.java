/*
 * Feeds a list of coupons into a list view, one inflated row per coupon with a tick box, name,
 * formatted value, expiry date and image. Ticking a row writes the choice back into the Coupon
 * object and asks the host screen to recompute the amount to pay. The host is the LoyaltyActivity
 * context if there is one, otherwise whichever fragment a constructor stored. A first coupon with
 * an empty id is shown as a single "not available" message instead of coupon details.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.loyalty.CashierProcessFragment;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.mycart.MyCartStep2Fragment;
import com.welromex.content.ui.quickorder.QuickOrderStep2Fragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<Coupon> mCoupons;
    private MyCartStep2Fragment mMyCartStep2Fragment;
    private CashierProcessFragment mCashierProcessFragment;
    private LoyaltyFragment mLoyaltyFragment;
    private QuickOrderStep2Fragment mQuickOderStep2Fragment;
    /**
     * Static, so each constructor call replaces the inflater shared by every instance of this
     * adapter.
     */
    private static LayoutInflater inflater = null;

    public CouponAdapter(Context pContext, List<Coupon> pCoupons) {
        mContext = pContext;
        mCoupons = pCoupons;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each constructor except the first stores one host fragment and leaves the others null, which
     * decides which calculatorWantPay getView reaches.
     */
    public CouponAdapter(Context pContext, List<Coupon> pCoupons, MyCartStep2Fragment pMyCartStep2Fragment) {
        mContext = pContext;
        mCoupons = pCoupons;
        mMyCartStep2Fragment = pMyCartStep2Fragment;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CouponAdapter(Context pContext, List<Coupon> pCoupons, CashierProcessFragment pCashierProcessFragment) {
        mContext = pContext;
        mCoupons = pCoupons;
        mCashierProcessFragment = pCashierProcessFragment;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CouponAdapter(Context pContext, List<Coupon> pCoupons, LoyaltyFragment pLoyaltyFragment) {
        mContext = pContext;
        mCoupons = pCoupons;
        mLoyaltyFragment = pLoyaltyFragment;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CouponAdapter(Context pContext, List<Coupon> pCoupons, QuickOrderStep2Fragment pQuickOderStep2Fragment) {
        mContext = pContext;
        mCoupons = pCoupons;
        mQuickOderStep2Fragment = pQuickOderStep2Fragment;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches a row's views in the row's tag so a recycled row skips the findViewById lookups.
     */
    public class Holder {
        View mRowView;
        CheckBox mTickCheckBox;
        TextView mNameTextView;
        TextView mValueTextView;
        TextView mExpDateTextView;
        TextView mNotCouponTextView;
        ImageView mAvatarImageView;
        View mContentView;
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final Holder holder;
        final Coupon data = getItem(position);
        // Only a fresh row is inflated and looked up; a recycled convertView brings its Holder
        // back through the tag set below.
        if (convertView == null) {
            holder = new Holder();
            v = inflater.inflate(R.layout.list_item_coupon, null);
            holder.mRowView = v.findViewById(R.id.row_view);
            holder.mTickCheckBox = v.findViewById(R.id.tick_checkbox);
            holder.mNameTextView = v.findViewById(R.id.coupon_name_textView);
            holder.mValueTextView = v.findViewById(R.id.value_textView);
            holder.mExpDateTextView = v.findViewById(R.id.exp_date_textView);
            holder.mNotCouponTextView = v.findViewById(R.id.not_coupon_textView);
            holder.mNotCouponTextView
                    .setText(NailSpaApplication.getInstance().getStringTranslated("not_available_coupon"));
            holder.mContentView = v.findViewById(R.id.content_row_view);
            holder.mAvatarImageView = v.findViewById(R.id.avatar_coupon_imageView);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (Holder) v.getTag();
        }
        // The listener is replaced on every bind so it refers to the position now shown. An
        // OnClickListener fires on a user click, not on setChecked, so the setChecked call further
        // down does not trigger a recalculation.
        holder.mTickCheckBox.setOnClickListener(view -> {
            getItem(position).setChoosed(holder.mTickCheckBox.isChecked());
            // The LoyaltyActivity context wins; otherwise the first non-null fragment in the order
            // cashier, cart, loyalty, quick order is told. With the two-argument constructor and
            // any other context, the choice is stored but nothing is recomputed.
            if (mContext instanceof LoyaltyActivity) {
                ((LoyaltyActivity) mContext).calculatorWantPay();
            } else{
                if(mCashierProcessFragment != null){
                    mCashierProcessFragment.calculatorWantPay();
                } else if(mMyCartStep2Fragment != null){
                    mMyCartStep2Fragment.calculatorWantPay();
                } else if (mLoyaltyFragment != null){
                    mLoyaltyFragment.calculatorWantPay();
                } else if (mQuickOderStep2Fragment != null){
                    mQuickOderStep2Fragment.calculatorWantPay();
                }
            }
        });
        holder.mAvatarImageView.setOnClickListener(view -> {
            String picture = data.getPicture();
            // The picture preview opens only for a non-empty picture and only inside
            // LoyaltyActivity; anywhere else the tap does nothing.
            if (!picture.isEmpty()) {
                if (mContext instanceof LoyaltyActivity) {
                    ((LoyaltyActivity) mContext).showAvatarCouponPicture(picture, data.getName());
                }
            }
        });
        // A first entry with an empty id is the "no coupon" placeholder: the message shows and the
        // coupon content is hidden. Both visibilities are set in each branch because the row may
        // be recycled from the other kind.
        if (position == 0 && data.getId().isEmpty()) {
            holder.mNotCouponTextView.setVisibility(View.VISIBLE);
            holder.mContentView.setVisibility(View.GONE);
            holder.mNotCouponTextView
                    .setText(NailSpaApplication.getInstance().getStringTranslated("not_available_coupon"));
        } else {
            holder.mNotCouponTextView.setVisibility(View.GONE);
            holder.mContentView.setVisibility(View.VISIBLE);
            // Odd positions get one background and even ones the other, e.g. position 3 gives
            // Light2Pink and position 4 GrayLight.
            if (position % 2 == 1) {
                holder.mRowView.setBackgroundResource(com.welromex.pikup.R.color.Light2Pink);
            } else {
                holder.mRowView.setBackgroundResource(com.welromex.pikup.R.color.GrayLight);
            }
            holder.mTickCheckBox.setChecked(data.isChoosed());
            holder.mNameTextView.setText(data.getName());
            holder.mValueTextView.setText(Utils.formatNumber(data.getValue()));
            holder.mExpDateTextView.setText(data.getExpDate());
            // Without a resized image the default coupon drawable is loaded, which also replaces
            // any image left on a recycled row.
            if (!data.getResizeImage().isEmpty()) {
                Picasso.get().load(data.getResizeImage()).fit().centerInside().into(holder.mAvatarImageView);
            } else {
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_coupon_default).fit().centerInside().into(holder.mAvatarImageView);
            }
        }
        return v;
    }
}
