/*
 * Gson-mapped body of the daily-menu check-in response. success picks the branch in checkin,
 * errors supplies the failure-dialog message, customer gives the shown name, id and avatar, and
 * menu_order gives the item that describes each row.
 */
package com.welromex.content.ui.sala.checkin;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.User;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;

import java.util.List;

public class OrderByUserByDate {

    @SerializedName("success")
    public boolean success;

    @SerializedName("errors")
    public String errors; // error messages

    @SerializedName("customer") // Customer
    public User customer;

    @SerializedName("menu_order")
    public List<OrderFoodDailyMenu.Menu> menu_order;
}
