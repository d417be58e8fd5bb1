/*
 * Gson maps each bookmark record from the server onto these fields, and Response wraps the list
 * returned with its success flag. A record stands for a shop when shop_id is above 0 and for a
 * product otherwise. toService turns the product fields into a Service for the product detail
 * screen.
 */
package com.welromex.content.ui.saigontaste.newui.bookmark;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Service;

import java.util.List;

public class Bookmark {
    @SerializedName("id")
    public  String id;
    @SerializedName("modified")
    public String modified;
    @SerializedName("created")
    public String created;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("product_id")
    public int product_id = 0;
    @SerializedName("shop_id")
    public int shop_id = 0;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("product_price")
    public String product_price;
    @SerializedName("product_picture")
    public String product_picture;
    @SerializedName("product_description")
    public String product_description;

    @SerializedName("shop_address")
    public String shop_address;
    @SerializedName("shop_name")
    public String shop_name;
    @SerializedName("shop_picture")
    public String shop_picture;

    public static class Response{
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Bookmark> data;
    }

    /**
     * Copies the product fields across. The new price is parsed from the product_price text, so
     * "12.5" gives 12.5f, and a null or empty price gives 0.0f. Text that is not a number makes
     * Float.valueOf throw NumberFormatException.
     */
    public Service toService(){
        Service service = new Service();
        service.setId(product_id);
        service.setName(product_name);
        service.setPrice(product_price);
        service.setPicture(product_picture);
        if (product_price != null && !product_price.isEmpty()){
            service.setNewPrice(Float.valueOf(product_price));
        } else {
            service.setNewPrice(0.0f);
        }

        service.setContentHTML(product_description);
        service.setCountSelected(0);
        service.setUnitText("");

        return service;
    }
}
