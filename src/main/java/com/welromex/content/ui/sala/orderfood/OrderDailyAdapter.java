/*
 * Binds one row per day of daily menus, each with a date label, a sideways food list drawn by
 * OrderFoodMenuAdapter, a cover view, a cancel button and a no-data label. Tapping a food orders
 * it in memory at once with a placeholder UserOrder of status 0, then calls the order API and
 * either swaps in the server's order or takes the placeholder back. If the same day already has a
 * live order, the user is asked to switch, and the old order is marked status 2 and cancelled
 * through the API before the new one is placed. Cancelling a whole day is passed to the owner
 * through CancelClickListener.
 */
package com.welromex.content.ui.sala.orderfood;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDailyAdapter extends RecyclerView.Adapter<OrderDailyAdapter.OrderDailyHolder> {

    /**
     * The same list instance the caller passes in; the adapter only reads it, so days the owner
     * adds show up after the owner calls a notify method.
     */
    private List<OrderFoodDailyMenu> menus;
    Context context;
    /**
     * Handed to each holder through a WeakReference and called with the row's adapter position
     * when that row's cancel button is pressed.
     */
    private final OrderFoodActivityFragment.CancelClickListener listener;
    /**
     * Receives food-detail taps forwarded from the inner food lists.
     */
    OrderDailyAdapter.ViewFoodDetailListener viewListener;
    /**
     * Taken once at construction, so the past-day and hour checks in onBindViewHolder use the
     * moment the adapter was built, not the moment a row is bound.
     */
    private Date today;

    public OrderDailyAdapter(Context context, List<OrderFoodDailyMenu> menus, OrderFoodActivityFragment.CancelClickListener listener, OrderDailyAdapter.ViewFoodDetailListener viewListener) {
        this.context = context;
        this.menus = menus;
        this.listener = listener;
        this.viewListener = viewListener;
        today = new Date();
    }

    @NonNull
    @Override
    public OrderDailyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderDailyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_food, parent, false));
    }

    /**
     * Lets the host open a food's detail screen; it is called from the inner list's viewDetail.
     */
    public interface ViewFoodDetailListener {
        void viewDetail(OrderFoodDailyMenu.Menu menu);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDailyHolder holder, int position) {
        OrderFoodDailyMenu menu = menus.get(position);
        // A null or empty menu still gets a new empty inner adapter, because holders are recycled
        // and would otherwise keep showing another day's foods.
        if(menu.menu == null || menu.menu.isEmpty()){
            holder.noDataTextView.setVisibility(View.VISIBLE);
            holder.recyclerView.setAdapter(new OrderFoodMenuAdapter(context,new ArrayList<>(), null));
            holder.noDataTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("No Data"));
        } else {
            holder.noDataTextView.setVisibility(View.GONE);
            // The listener captures this row's day and holder, so later callbacks change the same
            // Menu objects that stay in the shared list.
            holder.recyclerView.setAdapter(new OrderFoodMenuAdapter(context,menu.menu, new OrderFoodMenuAdapter.OrderFoodClickedListener() {
                @Override
                public void foodClicked(OrderFoodDailyMenu.Menu clickedMenu) {
                    // check if any other menu was ordered

                    OrderFoodDailyMenu.Menu preOrderedMenu = null;
                    // Finds the first other food of the same day whose order is not status 2, the
                    // value the cancel paths set; the clicked food is skipped, so its own order
                    // never counts as one to switch from.
                    for(OrderFoodDailyMenu.Menu food : menu.menu){
                        if(food.id.equalsIgnoreCase(clickedMenu.id)){
                            continue;
                        } else if(food.user_order != null && food.user_order.status != 2){
                            preOrderedMenu = food;
                            break;
                        }
                    }
                    // The other food's order is still waiting for the server's reply.
                    if(preOrderedMenu != null && preOrderedMenu.user_order.id == null){
                        return;
                    }
                    // This is the case a food was ordered already -> change order to this new food
                    if(preOrderedMenu != null){

                        // Copied to an effectively final local so the dialog lambda can capture
                        // it.
                        OrderFoodDailyMenu.Menu finalPreOrderedMenu = preOrderedMenu;

                        // The prompt is filled with the old food's name, the new food's name and
                        // the row's current date label, such as Today or a formatted weekday.
                        Utils.showDialogYesNo((Activity) context, NailSpaApplication.getInstance().getStringTranslatedParse("Change Your Order"), String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslatedParse("Do you want to change from %s to %s, on %s?"), preOrderedMenu.name, clickedMenu.name, holder.date_textView.getText()),(dialog, which) -> {
                            // cancel previous order
                            // find user order and cancel it
                            for(OrderFoodDailyMenu.Menu f : menu.menu){
                                // Marks every order with status 0 as cancelled on the spot, before
                                // the server has answered. A failed cancel puts it back.
                                if(f.user_order != null && f.user_order.status == 0){
                                    f.user_order.status = 2;
                                }
                            }

                            // Kept so a failed cancel can revert it; if its status was 0, the loop
                            // above has already set it to 2.
                            OrderFoodDailyMenu.UserOrder previousOrder = finalPreOrderedMenu.user_order;
                            // Cancels by the old order's id; only a failed reply needs handling,
                            // since the local state already shows it cancelled.
                            Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(context).userCancelDailyMenuOrder(finalPreOrderedMenu.user_order.id);

                            call.enqueue(new Callback<RetrofitAPI.Response>() {
                                @Override
                                public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                                    // A non-2xx status, a missing body or success false all count
                                    // as failure.
                                    if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                                        restoreCancelledOrder(previousOrder);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                                    restoreCancelledOrder(previousOrder);
                                }
                            });


                            // The food's order before the tap, null or a cancelled one, is saved
                            // so removePlaceholderOrder can put it back.
                            OrderFoodDailyMenu.UserOrder previousClickedOrder = clickedMenu.user_order;
                            // The placeholder has status 0 and no id: the food looks ordered at
                            // once, and taps on other foods stop at the null-id check until the
                            // server answers.
                            OrderFoodDailyMenu.UserOrder mockUserOrder = new OrderFoodDailyMenu.UserOrder();
                            mockUserOrder.status = 0;
                            clickedMenu.user_order = mockUserOrder;
                            // The cancel button and inner list are updated before the network
                            // call; the order request is sent right after the cancel request,
                            // without waiting for its reply.
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.recyclerView.getAdapter().notifyDataSetChanged();

                            // call api to order new food
                            RetrofitAPI
                                    .getInstance(context)
                                    .userOrderDailyMenu(APIs.getApplicationId(context), NailSpaApplication.getInstance().getUser_2().getId(),clickedMenu.id,menu.date)
                                    .enqueue(new Callback<OrderFoodDailyMenu.UserOrder.Response>() {
                                        // The request carries the row's day date and the clicked
                                        // food's id.
                                        @Override
                                        public void onResponse(@NonNull Call<OrderFoodDailyMenu.UserOrder.Response> call, @NonNull Response<OrderFoodDailyMenu.UserOrder.Response> response) {
                                            // On a failed reply the placeholder is taken back, so
                                            // the food no longer looks ordered.
                                            if (response.isSuccessful() && response.body().success){
                                                // The server's order replaces the placeholder,
                                                // giving it a real id that later cancels can send.
                                                clickedMenu.user_order = response.body().userOrder;
                                            } else {
                                                // Removes the placeholder only if it is still the
                                                // food's order.
                                                removePlaceholderOrder(clickedMenu, mockUserOrder, previousClickedOrder);
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<OrderFoodDailyMenu.UserOrder.Response> call, @NonNull Throwable t) {
                                            removePlaceholderOrder(clickedMenu, mockUserOrder, previousClickedOrder);
                                        }
                                    });

                        });
                    } else { // no other food was ordered
                        // With no other live order, a food is ordered only if it has no order or a
                        // cancelled one; tapping a food that already holds a live order does
                        // nothing.
                        if(clickedMenu.user_order == null || clickedMenu.user_order.status == 2){ // proceed order this food
                            // The same placeholder-then-request flow as the switch case, without
                            // the cancel step.
                            OrderFoodDailyMenu.UserOrder previousClickedOrder = clickedMenu.user_order;
                            OrderFoodDailyMenu.UserOrder mockUserOrder = new OrderFoodDailyMenu.UserOrder();
                            mockUserOrder.status = 0;
                            clickedMenu.user_order = mockUserOrder;
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.recyclerView.getAdapter().notifyDataSetChanged();

                            // call api to order new food
                            RetrofitAPI
                                    .getInstance(context)
                                    .userOrderDailyMenu(APIs.getApplicationId(context), NailSpaApplication.getInstance().getUser_2().getId(),clickedMenu.id,menu.date)
                                    .enqueue(new Callback<OrderFoodDailyMenu.UserOrder.Response>() {
                                        @Override
                                        public void onResponse(@NonNull Call<OrderFoodDailyMenu.UserOrder.Response> call, @NonNull Response<OrderFoodDailyMenu.UserOrder.Response> response) {
                                            if (response.isSuccessful() && response.body().success){
                                                clickedMenu.user_order = response.body().userOrder;
                                            } else {
                                                // As in the switch case, a failed reply puts back
                                                // the food's earlier order.
                                                removePlaceholderOrder(clickedMenu, mockUserOrder, previousClickedOrder);
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<OrderFoodDailyMenu.UserOrder.Response> call, @NonNull Throwable t) {
                                            removePlaceholderOrder(clickedMenu, mockUserOrder, previousClickedOrder);
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void viewDetail(OrderFoodDailyMenu.Menu clickedMenu) {
                    // Detail taps go straight to the host's listener with the tapped food.
                    viewListener.viewDetail(clickedMenu);
                }
            }));
        }

        // isAfterToday is true when the adapter's creation time is later than the menu date, so it
        // marks past days; for a menu dated today, the hour rule below replaces it.
        long days = Utils.calculateDays(today, menu.getDate());
        boolean isAfterToday = today.compareTo(menu.getDate()) > 0;
        if(days == 0){
            // today's menu is closed after 9 o'clock
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Today stays open through 9:59; at 09:45 the hour is 9 and 9 > 9 is false, so
            // ordering is allowed, while at 10:00 the hour is 10 and the row closes.
            isAfterToday = hour > 9;
            holder.date_textView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Today"));
        } else if(days == 1){
            // For a distance of 1, the comparison's sign picks the label: a past date reads
            // Yesterday, a later one Tomorrow.
            holder.date_textView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(isAfterToday ? "Yesterday" :"Tomorrow"));
        } else if(days == -1){
            holder.date_textView.setText( NailSpaApplication.getInstance().getStringTranslatedParse("Yesterday"));
        } else {
            // Other days show the weekday name, then the two-digit day and month.
            holder.date_textView.setText(Utils.formatDateString(menu.getDate(), "EEEE, dd/MM"));
        }

        // Open days get normal text, no cover and an enabled list; the cancel button appears only
        // when some food of the day holds a status 0 order, placeholders included.
        if(!isAfterToday){
            holder.date_textView.setTextColor(ContextCompat.getColor(context, R.color.Black));
            holder.coverView.setVisibility(View.GONE);
            holder.recyclerView.setEnabled(true);
            boolean isOrdered = false;
            if(menu.menu != null){
                for(OrderFoodDailyMenu.Menu f : menu.menu){
                    if(f.user_order != null && f.user_order.status == 0){
                        isOrdered = true;
                        break;
                    }
                }
            }

            if(isOrdered){
                holder.cancelButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space, so open rows have the same layout with or
                // without an order.
                holder.cancelButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Closed days are greyed and covered, and the cancel button is hidden even when an
            // order exists.
            holder.date_textView.setTextColor(ContextCompat.getColor(context, com.welromex.pikup.R.color.textLightPrimary));
            holder.coverView.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
            holder.recyclerView.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Called when the old order of a switch cannot be cancelled; it sets status back to 0 only if
     * it is still 2, redraws the whole adapter because the row position is not at hand, and shows
     * a toast.
     */
    private void restoreCancelledOrder(OrderFoodDailyMenu.UserOrder order) {
        if (order.status == 2) {
            order.status = 0;
        }
        notifyDataSetChanged();
        Toast.makeText(context, NailSpaApplication.getInstance().getStringTranslatedParse("Your previous order could not be cancelled"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Undoes a placeholder after a failed order; the identity check keeps a newer order already
     * stored on the food, and otherwise the food's earlier order, null or cancelled, is put back.
     */
    private void removePlaceholderOrder(OrderFoodDailyMenu.Menu food, OrderFoodDailyMenu.UserOrder placeholder, OrderFoodDailyMenu.UserOrder previous) {
        if (food.user_order == placeholder) {
            food.user_order = previous;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one day row's views; the inner list's layout manager is set once here, while its
     * adapter is replaced on every bind.
     */
    public class OrderDailyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * The holder reaches the cancel listener through a weak reference, so it does not keep
         * that listener alive by itself.
         */
        private WeakReference<OrderFoodActivityFragment.CancelClickListener> listenerRef;
        TextView date_textView;
        RecyclerView recyclerView;
        View coverView;
        Button cancelButton;
        TextView noDataTextView;

        public OrderDailyHolder(View view) {
            super(view);
            listenerRef = new WeakReference<>(listener);

            date_textView = view.findViewById(R.id.date_textView);
            recyclerView = view.findViewById(R.id.menu_recyclerView);
            coverView = view.findViewById(R.id.cover_view);
            cancelButton = view.findViewById(R.id.cancel_button);
            noDataTextView = view.findViewById(R.id.no_data_textView);

            cancelButton.setOnClickListener(this);

            // Foods scroll sideways, and setHasFixedSize(false) lets the inner list resize when a
            // new adapter is set.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
        }

        @Override
        public void onClick(View v) {
            // Sends the position the holder has now, so even after days are inserted above, the
            // owner gets this row's current index in the shared list.
            if(v.getId() == R.id.cancel_button){
                this.listenerRef.get().onCancelClicked(getAdapterPosition());
            }
        }
    }
}
