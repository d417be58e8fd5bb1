/*
 * Holds a promotions reply that Gson parses: the promotion list plus layout style strings. Each
 * Promotion can be sorted by its numeric order string.
 */
package com.welromex.content.object;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PromotionResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<Promotion> promotions = new ArrayList<>();

    @SerializedName("showing_style")
    public String showing_style;

    @SerializedName("promotion_large_style")
    public String promotion_large_style;

    public static class Promotion implements Comparable<Promotion> {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("start_date")
        public String start_date;
        @SerializedName("expired_date")
        public String expired_date;
        @SerializedName("is_active")
        public String is_active;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("picture")
        public String picture;
        @SerializedName("type")
        public int type;
        @SerializedName("order")
        public String order;

        /**
         * Codes compared against the type field.
         */
        public static int TYPE_LARGE = 1;
        public static int TYPE_MEDIUM = 2;
        public static int TYPE_SMALL = 3;

        /**
         * Parses order as a double: "2.5" gives 2.5, while null, empty or unparseable text all
         * give 0 and so sort together with an explicit "0".
         */
        public double getOrder(){
            if(TextUtils.isEmpty(order)) return 0;
            try {
                return Double.parseDouble(order);
            }catch (Exception e){}
            return 0;
        }

        /**
         * Sorts in ascending order by getOrder, so the lowest order comes first; equal orders
         * compare as 0.
         */
        @Override
        public int compareTo(@NonNull Promotion promotion) {
            return Double.compare(this.getOrder(), promotion.getOrder());
        }
    }
}
