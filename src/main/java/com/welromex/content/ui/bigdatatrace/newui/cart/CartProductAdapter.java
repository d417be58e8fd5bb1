/*
 * Shows a list of Product objects as two kinds of rows, chosen by isStoreOnly, and edits that same
 * list in place when a count changes or a row is removed. Each edit first notifies the
 * RecyclerView about the changed or removed row, then calls changed(), which asks a
 * CartProductMainActivity context to recompute its total. That recompute also calls
 * notifyDataSetChanged, so every row rebinds after any click. Row buttons are shown or hidden on
 * each bind from the read-only flag.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the product cart. A product with isStoreOnly is a supplier row with its shipping fee
 * (20000 for quick delivery, else 10000); the others are products with price and count. Unless
 * read only, counts can be changed and products removed; a CartProductMainActivity host then
 * refreshes its total.
 */
public class CartProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; onCreateViewHolder picks the layout from them, and
     * onBindViewHolder then tells the rows apart by holder class.
     */
    private static final int TYPE_STORE = 0, TYPE_PRODUCT = 1;

    /**
     * Kept by reference, so count changes and removals made here land directly in the caller's
     * list, such as the application cart.
     */
    private final List<Product> mProducts;
    /**
     * Only used in changed() to reach the host screen; with any other context, edits still happen
     * but no total is refreshed.
     */
    private final Context mContext;
    /**
     * When true, up, down and delete are hidden on every product row, so this adapter never
     * changes the list.
     */
    private final boolean mReadOnly;

    public CartProductAdapter(List<Product> products, Context context, boolean readOnly) {
        mProducts = products;
        mContext = context;
        mReadOnly = readOnly;
    }

    @Override
    public int getItemViewType(int position) {
        return mProducts.get(position).isStoreOnly ? TYPE_STORE : TYPE_PRODUCT;
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_STORE)
            return new StoreHolder(inflater.inflate(R.layout.list_item_my_order_header, parent, false));
        return new ProductHolder(inflater.inflate(R.layout.list_item_my_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Product product = mProducts.get(position);
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (holder instanceof StoreHolder) {
            // A missing category or category name leaves the supplier part empty, so the row
            // starts with " - " and the fee.
            String store = product.category != null && product.category.name != null ? product.category.name : "";
            ((StoreHolder) holder).mTextView.setText(String.format(Locale.getDefault(), "%s - %s %s %s", store,
                    app.getStringTranslated("fee_ship"), Utils.formatNumber(app.quickDelivery ? 20000 : 10000), app.mCurrencyUnit));
            // Supplier rows stop here; none of the product-row binding below applies to them.
            return;
        }
        ProductHolder h = (ProductHolder) holder;
        h.mNameTextView.setText(product.getName());
        h.mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(product.getPrice()), app.mCurrencyUnit));
        h.mAmountTextView.setText(String.valueOf(product.countSelected));
        // A null or empty picture skips the load; fit() sizes the image to the ImageView, so that
        // view must already have its size.
        if (product.getPicture() != null && !product.getPicture().isEmpty())
            Picasso.get().load(product.getPicture()).fit().centerInside().into(h.mPictureImageView);
        // Set on every bind because holders are reused between rows, so a value left from an
        // earlier row must be overwritten.
        int buttons = mReadOnly ? View.GONE : View.VISIBLE;
        h.mUpButton.setVisibility(buttons);
        h.mDownButton.setVisibility(buttons);
        h.mDeleteButton.setVisibility(buttons);
        // At a count of 1 the down button is disabled, so the count cannot drop below 1 from a
        // row; the click handler checks the same limit.
        h.mDownButton.setEnabled(product.countSelected > 1);
    }

    /**
     * Runs after each row edit; the host's showTotal reads the shared cart, which is the list this
     * adapter edits when it comes from that screen.
     */
    private void changed() {
        if (mContext instanceof CartProductMainActivity)
            ((CartProductMainActivity) mContext).showTotal();
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        StoreHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.textView);
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView mPictureImageView;
        TextView mNameTextView, mPriceTextView, mAmountTextView;
        Button mUpButton, mDownButton, mDeleteButton;

        ProductHolder(View itemView) {
            super(itemView);
            mPictureImageView = itemView.findViewById(R.id.avatar_imageView);
            mNameTextView = itemView.findViewById(R.id.name_textView);
            mPriceTextView = itemView.findViewById(R.id.price_textView);
            mAmountTextView = itemView.findViewById(R.id.amount_textView);
            mUpButton = itemView.findViewById(R.id.up_button);
            mDownButton = itemView.findViewById(R.id.down_button);
            mDeleteButton = itemView.findViewById(R.id.del_button);
            mUpButton.setOnClickListener(v -> {
                // The count has no upper limit; for example, 1 becomes 2, and the rebind then
                // enables the down button.
                mProducts.get(getAdapterPosition()).countSelected++;
                notifyItemChanged(getAdapterPosition());
                changed();
            });
            mDownButton.setOnClickListener(v -> {
                Product product = mProducts.get(getAdapterPosition());
                // Guard repeated here so a count of 1 stays 1 even if the click arrives before the
                // disabled state is drawn.
                if (product.countSelected > 1) product.countSelected--;
                notifyItemChanged(getAdapterPosition());
                changed();
            });
            mDeleteButton.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION means the row is already gone or not yet laid out; removing index -1
                // would throw.
                if (position == RecyclerView.NO_POSITION) return;
                mProducts.remove(position);
                // Rows after the removed one shift up by one, and their holders get their new
                // positions from this notice.
                notifyItemRemoved(position);
                changed();
            });
        }
    }
}
