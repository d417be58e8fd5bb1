/*
 * Shows the daily menu entries as image tiles, each with a name, in a RecyclerView, and passes
 * taps back to a listener. Binding loads each entry's picture with Picasso, fitted and
 * centre-cropped. An entry is marked as chosen when it has a user order. Each holder sends a tap
 * on its info button to viewDetail and a tap anywhere else on the row to foodClicked. Both calls
 * pass the menu entry at the holder's current adapter position. The adapter keeps the list it was
 * given, so getItemCount and the click lookups see later changes to that list.
 */
package com.welromex.content.ui.sala.orderfood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.nailsandspa.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderFoodMenuAdapter extends RecyclerView.Adapter<OrderFoodMenuAdapter.OrderFoodMenuHolder> {

    private Context context;
    /**
     * Indexed by adapter position in both binding and click handling.
     */
    private List<OrderFoodDailyMenu.Menu> menus;
    private OrderFoodClickedListener listener;

    public OrderFoodMenuAdapter(Context context, List<OrderFoodDailyMenu.Menu> menus, OrderFoodClickedListener listener){
        this.context = context;
        this.menus = menus;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderFoodMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderFoodMenuHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_item_food_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderFoodMenuHolder holder, int position) {
        OrderFoodDailyMenu.Menu menu = menus.get(position);
        holder.nameTextView.setText(menu.name);
        Picasso.get()
                .load(menu.picture)
                .fit().centerCrop().into(holder.imageView);
        // An entry counts as selected only if it has a user order whose status is not 2. A null
        // order and status 2 both hide the label and remove the border. Holders are reused, so
        // both branches must set both the label and the border.
        if (menu.user_order != null && menu.user_order.status != 2) {
            holder.selectedTextView.setVisibility(View.VISIBLE);
            // A 10f border marks the selected tile. The else branch resets it to 0f.
            holder.imageView.setBorderWidth(10f);
        } else {
            holder.selectedTextView.setVisibility(View.GONE);
            holder.imageView.setBorderWidth(0f);
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public class OrderFoodMenuHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Filled from the adapter's listener when the holder is built, so the holder alone does
         * not keep the listener alive.
         */
        private WeakReference<OrderFoodClickedListener> listenerRef;

        TextView nameTextView;
        TextView selectedTextView;
        RoundedImageView imageView;
        ImageButton infoButton;

        public OrderFoodMenuHolder(View itemView) {
            super(itemView);
            listenerRef = new WeakReference<>(listener);

            imageView = (com.makeramen.roundedimageview.RoundedImageView)
                    itemView.findViewById(R.id.imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            selectedTextView = (TextView) itemView.findViewById(R.id.selected_textView);
            infoButton = (ImageButton) itemView.findViewById(R.id.info_button);

            // The whole row and the info button share one handler. onClick tells them apart by the
            // view id.
            itemView.setOnClickListener(this);
            infoButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.info_button){
                listenerRef.get().viewDetail(menus.get(getAdapterPosition()));
            } else {
                // Any view other than the info button counts as a tap on the food itself.
                listenerRef.get().foodClicked(menus.get(getAdapterPosition()));
            }
        }
    }

    /**
     * The host implements this to react to choosing an entry or to asking for its details.
     */
    public interface OrderFoodClickedListener {

        void foodClicked(OrderFoodDailyMenu.Menu menu);


        void viewDetail(OrderFoodDailyMenu.Menu menu);
    }

}
