/*
 * Gson models for the daily menu API. Response wraps a list of days. Each day has a yyyy-MM-dd
 * date string and its Menu entries, and each entry may carry the current user's UserOrder.
 * UserOrder.Response wraps a single order with a success flag. Menu is Parcelable so an entry can
 * be passed between components, but its parcel form leaves out user_order. A Menu rebuilt from a
 * Parcel therefore has user_order null.
 */
package com.welromex.content.ui.sala.orderfood.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

public class OrderFoodDailyMenu {

    @SerializedName("date")
    public String date;

    /**
     * Parses the raw string with the pattern yyyy-MM-dd. Null or malformed input is handled
     * however Utils.getDate handles it.
     */
    public Date getDate() {
        return Utils.getDate(date, "yyyy-MM-dd");
    }

    @SerializedName("menu")
    public List<Menu> menu;

    public static class Menu implements Parcelable {
        @SerializedName("created")
        public String created;

        @SerializedName("modified")
        public String modified;

        @SerializedName("status")
        public int status;

        @SerializedName("type")
        public String type;

        @SerializedName("onday")
        public String onday;

        @SerializedName("ondate")
        public String ondate;

        @SerializedName("description")
        public String description;

        @SerializedName("picture")
        public String picture;

        /**
         * Null when the JSON has no order for this entry. The menu adapter treats an order with
         * status 2 the same as no order.
         */
        @SerializedName("user_order")
        public UserOrder user_order;

        @SerializedName("name")
        public String name;

        @SerializedName("shop_id")
        public String shop_id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("id")
        public String id;

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with user_order skipped
         * in both. A field added to one method must go in the same place in the other, or every
         * later value shifts.
         */
        protected Menu(Parcel in) {
            created = in.readString();
            modified = in.readString();
            status = in.readInt();
            type = in.readString();
            onday = in.readString();
            ondate = in.readString();
            description = in.readString();
            picture = in.readString();
            name = in.readString();
            shop_id = in.readString();
            app_id = in.readString();
            id = in.readString();
        }

        /**
         * Parcelable requires this factory to rebuild Menu objects and arrays from a Parcel.
         */
        public static final Creator<Menu> CREATOR = new Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel in) {
                return new Menu(in);
            }

            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(created);
            dest.writeString(modified);
            dest.writeInt(status);
            dest.writeString(type);
            dest.writeString(onday);
            dest.writeString(ondate);
            dest.writeString(description);
            dest.writeString(picture);
            dest.writeString(name);
            dest.writeString(shop_id);
            dest.writeString(app_id);
            dest.writeString(id);
        }
    }

    /**
     * One user's order for a daily menu entry. daily_menu_id links it to Menu.id. Unlike Menu, it
     * is not Parcelable.
     */
    public static class UserOrder {
        @SerializedName("ondate")
        public String ondate;

        @SerializedName("status")
        public int status;

        @SerializedName("created")
        public String created;

        @SerializedName("modified")
        public String modified;

        @SerializedName("daily_menu_id")
        public String daily_menu_id;

        @SerializedName("user_id")
        public String user_id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("id")
        public String id;

        /**
         * The reply that carries a single order under data, plus a success flag.
         */
        public static class Response {
            @SerializedName("data")
            public UserOrder userOrder;
            @SerializedName("success")
            public boolean success;
        }
    }

    /**
     * The top-level reply: one OrderFoodDailyMenu per day under data, plus a success flag.
     */
    public static class Response {
        @SerializedName("data")
        public List<OrderFoodDailyMenu> data;
        @SerializedName("success")
        public boolean success;
    }

}
