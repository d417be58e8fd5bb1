/*
 * Lists the services of a bill, each either a package header or an item row with price, stock and
 * a selection counter. The up and down buttons and a tap on the row change the Service's selected
 * count, then call updateUI on the context cast to DetailBillActivity, so the adapter must be
 * built with that activity. Prices show as buy and sell when the company profile uses buy/sell
 * pricing, otherwise as one price, and stock limits apply only when isSellItems is set.
 */
package com.welromex.content.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Service;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class DetailBillAdapter extends BaseAdapter {
    private boolean isSellItems; // It is true, when user need sell service Items
    /**
     * Read once from the company profile when the adapter is built; a later profile change does
     * not alter this adapter's rows.
     */
    private boolean isBuySell;
    private Context mContext;
    private List<Service> mServices;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;

    public DetailBillAdapter(Context mContext, List<Service> mServices, boolean isSellItems) {
        this.mContext = mContext;
        this.mServices = mServices;
        this.isSellItems = isSellItems;
        this.isBuySell = NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == CompanyProfile.SERVICE_BUY_SELL_PRICE;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public Service getItem(int position) {
        return mServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name_textView;
        ImageView icon_imageView;
        TextView buy_label;
        TextView sell_label;
        TextView buy_textView;
        View total_items_view;
        TextView total_items_label;
        TextView total_items_textView;
        TextView sell_textView;
        ViewGroup package_view;
        ViewGroup content_view;
        ViewGroup root_view;
        TextView name_package_textView;
        Button downButton;
        Button upButton;
        TextView countTextView;
        TextView select_label;
        int position; // Row currently bound to this holder
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Service data = getItem(position);
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            vi = inflater.inflate(R.layout.list_item_detail_bill, null);
            holder.name_textView = vi.findViewById(R.id.name_textView);
            holder.icon_imageView = vi.findViewById(R.id.icon_imageView);
            holder.buy_label = vi.findViewById(R.id.buy_label);
            holder.sell_label = vi.findViewById(R.id.sell_label);
            holder.buy_textView = vi.findViewById(R.id.buy_textView);
            holder.sell_textView = vi.findViewById(R.id.sell_textView);
            holder.total_items_label = vi.findViewById(R.id.total_items_label);
            holder.total_items_textView = vi.findViewById(R.id.total_items_textView);
            holder.total_items_view = vi.findViewById(R.id.total_items_view);
            holder.package_view = vi.findViewById(R.id.package_view);
            holder.content_view = vi.findViewById(com.welromex.pikup.R.id.content_view);
            holder.root_view = vi.findViewById(R.id.root_view);
            holder.name_package_textView = vi.findViewById(R.id.package_name_textView);
            holder.downButton = vi.findViewById(R.id.down_button);
            holder.upButton = vi.findViewById(R.id.up_button);
            holder.countTextView = vi.findViewById(R.id.count_textView);
            holder.select_label = vi.findViewById(R.id.select_label);
            // Labels that do not vary by row are set once at inflation.
            holder.select_label.setText(NailSpaApplication.getInstance().getStringTranslated("selected"));
            holder.sell_label.setText(String.format(Locale.getDefault(), "%s:", NailSpaApplication.getInstance().getStringTranslated("sell")));

            // Listeners are created once per inflated row and read holder.position, which getView
            // refreshes on each bind, so a recycled row acts on the service it now shows. The
            // count is parsed from the two-digit text, e.g. "03" gives 3; with isSellItems and 5
            // total items, a count of 5 stops further increments.
            holder.upButton.setOnClickListener(view -> {
                int mCount = Integer.parseInt(holder.countTextView.getText().toString());
                // Only allow counting up while mCount < TotalItems (unless not selling items)
                if (mCount < mServices.get(holder.position).getTotalItems() || !isSellItems) {
                    mServices.get(holder.position).upCountSelected();
                    holder.countTextView.setText(String.format(Locale.getDefault(), "%02d", mServices.get(holder.position).getCountSelected()));
                    ((DetailBillActivity) mContext).updateUI();
                }
            });

            holder.downButton.setOnClickListener(view -> {
                // Unlike the up button, this reads the count from the Service, and it never lowers
                // the count below zero.
                int mCount = mServices.get(holder.position).getCountSelected();
                if (mCount > 0) {
                    mServices.get(holder.position).downCountSelected();
                    holder.countTextView.setText(String.format(Locale.getDefault(), "%02d", mServices.get(holder.position).getCountSelected()));
                    ((DetailBillActivity) mContext).updateUI();
                }
            });

            // Tapping anywhere on the row acts like the up button, with the same stock limit.
            holder.root_view.setOnClickListener(view -> {
                int mCount = Integer.parseInt(holder.countTextView.getText().toString());
                if (mCount < mServices.get(holder.position).getTotalItems() || !isSellItems) {
                    mServices.get(holder.position).upCountSelected();
                    holder.countTextView.setText(String.format(Locale.getDefault(), "%02d", mServices.get(holder.position).getCountSelected()));
                    ((DetailBillActivity) mContext).updateUI();
                }
            });
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }
        holder.position = position;
        // A parent id of 0 marks a package header: only its name shows and the item content is
        // hidden.
        if (data.getParentID() == 0) {
            holder.package_view.setVisibility(View.VISIBLE);
            holder.content_view.setVisibility(View.GONE);
            holder.name_package_textView.setText(data.getName());
        } else {
            String mPrice;
            holder.package_view.setVisibility(View.GONE);
            holder.content_view.setVisibility(View.VISIBLE);

            // The counter text is reset from the Service on each bind, since that text is what the
            // up button and row tap parse.
            holder.countTextView.setText(String.format(Locale.getDefault(), "%02d", data.getCountSelected()));
            holder.name_textView.setText(data.getName());
            // A price that cannot be parsed as a float is shown as its raw text. The sell label is
            // made INVISIBLE rather than GONE so it keeps its place in the layout, and the sell
            // text is cleared so a recycled buy/sell row shows no stale value.
            if (!isBuySell) {
                try {
                    mPrice = Utils.formatNumber(Float.parseFloat(data.getPrice()));
                } catch (Exception e) {
                    mPrice = data.getPrice();
                }
                holder.buy_label.setText(String.format(Locale.getDefault(), "%s:", NailSpaApplication.getInstance().getStringTranslated("price")));
                holder.buy_textView.setText(mPrice);
                holder.sell_label.setVisibility(View.INVISIBLE);
                holder.sell_textView.setText("");
            } else {
                holder.buy_label.setText(String.format(Locale.getDefault(), "%s:", NailSpaApplication.getInstance().getStringTranslated("buy")));
                holder.buy_textView.setText(Utils.formatNumber(data.getBuy()));
                holder.sell_label.setVisibility(View.VISIBLE);
                holder.sell_textView.setText(Utils.formatNumber(data.getSell()));
            }

            if (isSellItems) {
                // The stock line shows only when selling items, matching the limit the up button
                // enforces.
                holder.total_items_view.setVisibility(View.VISIBLE);
                // The translated "your_x" text plus a colon is used as the format pattern, filled
                // with the app's items word.
                holder.total_items_label.setText(String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated("your_x") + ":",
                        NailSpaApplication.getInstance().getItemsString()));
                holder.total_items_textView.setText(String.format(Locale.getDefault(), "%d", data.getTotalItems()));
            } else {
                holder.total_items_view.setVisibility(View.GONE);
            }

            String picture = data.getPicture();
            // A picture that fails to load falls back to the launcher icon, and a null or empty
            // picture sets that icon directly, so an item row does not keep the previous row's
            // image.
            if (picture != null && !picture.isEmpty()) {
                Picasso.get()
                        .load(picture)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .fit()
                        .centerInside()
                        .into(holder.icon_imageView);
            } else {
                holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.welromex.pikup.R.mipmap.ic_launcher));
            }
        }
        return vi;
    }
}
