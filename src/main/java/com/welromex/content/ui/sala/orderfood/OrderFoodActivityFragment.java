/*
 * Shows the user's daily menus in a vertical list and loads them from the server in six-day
 * windows into one list shared with OrderDailyAdapter. The first window starts today; each pull to
 * refresh lowers currentWeekIndex and puts the next older window on top, stepping the index back
 * up if that load fails. A day's cancel goes from the adapter's button through a confirm dialog to
 * cancelOrder, which marks orders cancelled locally, calls the cancel API and reverts them on
 * failure. One progress dialog, built on first use, is shown around loads and cancels.
 */
package com.welromex.content.ui.sala.orderfood;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.SwipeRefreshHintLayout;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The swipe gesture only fetches older history; it never reloads days already shown.
 */
public class OrderFoodActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    private OrderDailyAdapter orderDailyAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshHintLayout swipeRefreshHintLayout;
    /**
     * Index of the oldest window asked for: 0 starts today and each refresh goes one lower.
     */
    private int currentWeekIndex = 0;
    TextView swipeTitleTextView;

    /**
     * Created in initUIs and handed to the adapter by reference, so each add here is followed by a
     * notify on the adapter.
     */
    List<OrderFoodDailyMenu> menus;

    public OrderFoodActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_food, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshHintLayout = view.findViewById(R.id.swipe_hint);
        swipeRefreshHintLayout.setSwipeLayoutTarget(swipeRefreshLayout);
        swipeTitleTextView = view.findViewById(R.id.swipe_title_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUIs must run first, because it creates the menus list that the load's callback adds
        // to.
        initUIs();
        getWeekMenu(currentWeekIndex);
    }

    /**
     * Asks the server for window weekIndex, with start and end dates formatted yyyy-MM-dd; the
     * start is today plus weekIndex*6 days.
     */
    private void getWeekMenu(int weekIndex){
        // Calculate start day of week index
        Date dayViewDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dayViewDate);
        c.add(Calendar.DAY_OF_YEAR, weekIndex*6);
        String startDate = Utils.formatDateString(c.getTime(), "yyyy-MM-dd");

        // calculate end day of week index
        c.setTime(dayViewDate);
        // The end offset is 6 days for index 0 and (weekIndex+1)*6-1 for negative ones: index 0
        // gives today to today+6, -1 gives today-6 to today-1, and -2 gives today-12 to today-7,
        // so each older window ends the day before the next one starts.
        c.add(Calendar.DAY_OF_YEAR, (weekIndex == 0 ? 1 : weekIndex + 1)*6 - (weekIndex < 0 ? 1 : 0));
        String endDate = Utils.formatDateString(c.getTime(), "yyyy-MM-dd");

        // show progress
        showProgressDialog();

        // call api
        RetrofitAPI
                .getInstance(getContext())
                .getListDailyMenuByDate(APIs.getApplicationId(getContext()), NailSpaApplication.getInstance().getUser_2().getId(),startDate,endDate,"569")
                .enqueue(new Callback<OrderFoodDailyMenu.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderFoodDailyMenu.Response> call, @NonNull Response<OrderFoodDailyMenu.Response> response) {
                        if(response.isSuccessful() && response.body() != null && response.body().success){
                            // Older windows go on top; walking the reply backwards and inserting
                            // each day at 0 keeps the server's order, so a reply of [A, B] onto
                            // [C] gives [B, C] and then [A, B, C].
                            if(weekIndex < 0) {
                                List<OrderFoodDailyMenu> datas = response.body().data;
                                for (int i = datas.size() - 1; i > -1; i--) {
                                    menus.add(0, datas.get(i));
                                }
                            } else {
                                // The first window and any later ones are added at the end.
                                for(OrderFoodDailyMenu menu : response.body().data){
                                    menus.add(menu);
                                }
                            }
                            // The whole list is redrawn because a prepend shifts the positions of
                            // all existing rows.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            // If the failed window is still the newest one asked for, the index
                            // steps back up so the next pull asks for the same window again.
                            if(weekIndex < 0 && weekIndex == currentWeekIndex) currentWeekIndex++;
                            getMenuListError();
                        }

                        // The refresh spinner stops here, and the title text that onRefresh set is
                        // put back only after 500 ms.
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                            new Handler().postDelayed(() -> swipeTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Get more history")), 500);
                        }

                        // Dismissed on every outcome, since the dialog cannot be cancelled by the
                        // user.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderFoodDailyMenu.Response> call, @NonNull Throwable t) {
                        // Network failures take the same path as a failed reply.
                        if(weekIndex < 0 && weekIndex == currentWeekIndex) currentWeekIndex++;
                        getMenuListError();
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                            new Handler().postDelayed(() -> swipeTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Get more history")), 500);
                        }

                        dismissProgressDialog();
                    }
                });
    }

    final void getMenuListError(){
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("error"), NailSpaApplication.getInstance().getStringTranslatedParse("Failed to get menu. Please try again!"), null);
    }

    private void initUIs(){
        menus = new ArrayList<>();
        // The cancel listener asks for confirmation and only then calls cancelOrder with the row
        // position it received; the detail listener opens the food's detail screen.
        orderDailyAdapter = new OrderDailyAdapter(getContext(), menus, i -> Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getStringTranslatedParse("Cancel Order"), NailSpaApplication.getInstance().getStringTranslatedParse("Are you sure you want to cancel the order?"), (dialogInterface, i1) -> cancelOrder(i)),menu -> {
            showFoodDetail(menu);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(orderDailyAdapter);
    }

    /**
     * Cancels every status 0 order of one day in a single request.
     */
    private void cancelOrder(int adapterPosition){
        OrderFoodDailyMenu daily = menus.get(adapterPosition);
        StringBuilder ids = new StringBuilder();
        final List<OrderFoodDailyMenu.Menu> cancelledFoods = new ArrayList<>();
        // Collects the ids of the orders with status 0 as a comma list and marks them cancelled at
        // once. If the server call fails, they are set back to status 0.
        for(OrderFoodDailyMenu.Menu food : daily.menu){
            if(food.user_order != null && food.user_order.status == 0){
                // Orders with ids 12 and 15 build "12,15,", and the last comma is cut below,
                // leaving "12,15".
                ids.append(food.user_order.id).append(",");
                food.user_order.status = 2;
                cancelledFoods.add(food);
            }
        }
        String finalIds = ids.toString();
        // Skipped when nothing was collected, since substring(0, -1) would throw.
        if(!finalIds.isEmpty()){
            finalIds = finalIds.substring(0, finalIds.length() - 1);
        }

        // show progress
        showProgressDialog();
        // Redrawn before the reply, so the row's cancel button hides at once because no status 0
        // order remains.
        recyclerView.getAdapter().notifyItemChanged(adapterPosition);

        // cancel order call api
        RetrofitAPI
                .getInstance(getContext())
                .userCancelDailyMenuOrder(finalIds)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        if(!response.isSuccessful() || response.body() == null || !response.body().success){
                            // A failed reply puts the orders back and tells the user.
                            restoreCancelledOrders(daily, cancelledFoods);
                            cancelOrderFailed();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        restoreCancelledOrders(daily, cancelledFoods);
                        cancelOrderFailed();
                        dismissProgressDialog();
                    }
                });
    }

    private void cancelOrderFailed(){
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslatedParse("Cancel your order failed. Please try again!"), null);
    }

    /**
     * Sets every collected food back to status 0, then finds the day again by object, because
     * older windows added on top in the meantime may have moved its row; if the day is gone,
     * nothing is redrawn.
     */
    private void restoreCancelledOrders(OrderFoodDailyMenu daily, List<OrderFoodDailyMenu.Menu> foods){
        for(OrderFoodDailyMenu.Menu food : foods){
            food.user_order.status = 0;
        }
        int position = menus.indexOf(daily);
        if(position > -1){
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onRefresh() {
        // The index is lowered before the request; a failed load raises it again.
        currentWeekIndex--;
        getWeekMenu(currentWeekIndex);
        swipeTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse("Getting")+"...");
    }

    /**
     * Receives the adapter position of the day row whose cancel button was pressed.
     */
    public interface CancelClickListener {
        void onCancelClicked(int adapterPosition);
    }

    private void showFoodDetail(OrderFoodDailyMenu.Menu food){
        Intent intent = new Intent(getActivity(), OrderFoodDetailActivity.class);
        // The food is passed whole as the "food" extra, so Menu must be a type an Intent extra can
        // carry.
        intent.putExtra("food", food);
        startActivity(intent);
    }

    private void userOrderDailyMenu(OrderFoodDailyMenu.Menu food){
        RetrofitAPI
                .getInstance(getContext())
                .userOrderDailyMenu(APIs.getApplicationId(getContext()), NailSpaApplication.getInstance().getUser_2().getId(),food.id,food.ondate)
                .enqueue(new Callback<OrderFoodDailyMenu.UserOrder.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderFoodDailyMenu.UserOrder.Response> call, @NonNull Response<OrderFoodDailyMenu.UserOrder.Response> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().success){
                            food.user_order = response.body().userOrder;
                        } else {
                            failedToOrder();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderFoodDailyMenu.UserOrder.Response> call, @NonNull Throwable t) {
                        failedToOrder();
                    }
                });
    }

    private void failedToOrder(){

    }

    /**
     * Built on first use and reused for every later show.
     */
    private ACProgressFlower mACProgressFlower;

    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getContext())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait")+"...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so it stays up until dismissProgressDialog runs.
            mACProgressFlower.setCancelable(false);
        }

        // Skips show when the dialog is already visible, so overlapping requests share one dialog.
        if(!mACProgressFlower.isShowing()){
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog was ever built.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
