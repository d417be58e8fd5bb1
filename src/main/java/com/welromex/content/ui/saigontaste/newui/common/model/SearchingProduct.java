/*
 * Models one product entry as Gson parses it from a search response, holding its shop's name and
 * address, several price strings, HTML content and ids as public fields. It implements Parcelable
 * by writing and reading every field in one fixed order, with id last. toService converts the
 * entry into the app's Service object and parses the numeric strings it needs along the way.
 */
package com.welromex.content.ui.saigontaste.newui.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Service;

public class SearchingProduct implements Parcelable {

    @SerializedName("shop_address")
    @Expose
    public String shop_address;

    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("shop_name")
    @Expose
    public String shop_name;

    @SerializedName("group_type")
    @Expose
    public String group_type;

    @SerializedName("barcode")
    @Expose
    public String barcode;

    @SerializedName("order")
    @Expose
    public String order;

    @SerializedName("is_category")
    @Expose
    public String is_category;

    @SerializedName("is_upload")
    @Expose
    public String is_upload;

    @SerializedName("created")
    @Expose
    public String created;

    @SerializedName("modified")
    @Expose
    public String modified;

    /**
     * Counts such as num_of_purchase and hits arrive as strings and are never converted here.
     */
    @SerializedName("num_of_purchase")
    @Expose
    public String num_of_purchase;

    @SerializedName("hits")
    @Expose
    public String hits;

    @SerializedName("is_global")
    @Expose
    public String is_global;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("unit_text")
    @Expose
    public String unit_text;

    /**
     * The tiered prices price_1 to price_4 are only stored and parcelled, while toService uses
     * just price.
     */
    @SerializedName("price_4")
    @Expose
    public String price_4;

    @SerializedName("price_3")
    @Expose
    public String price_3;

    @SerializedName("price_2")
    @Expose
    public String price_2;

    @SerializedName("price_1")
    @Expose
    public String price_1;

    /**
     * price must hold a number for toService, which parses it with Float.valueOf.
     */
    @SerializedName("price")
    @Expose
    public String price;

    @SerializedName("picture")
    @Expose
    public String picture;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("app_id")
    @Expose
    public String app_id;

    @SerializedName("platform")
    @Expose
    public String platform;

    @SerializedName("shop_id")
    @Expose
    public String shop_id;

    @SerializedName("parent_id")
    @Expose
    public String parent_id;

    @SerializedName("element_type")
    @Expose
    public String element_type;

    /**
     * id is a JSON number. A missing key leaves 0, and toService copies that value unchanged.
     */
    @SerializedName("id")
    @Expose
    public int id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shop_address);
        dest.writeString(this.address);
        dest.writeString(this.shop_name);
        dest.writeString(this.group_type);
        dest.writeString(this.barcode);
        dest.writeString(this.order);
        dest.writeString(this.is_category);
        dest.writeString(this.is_upload);
        dest.writeString(this.created);
        dest.writeString(this.modified);
        dest.writeString(this.num_of_purchase);
        dest.writeString(this.hits);
        dest.writeString(this.is_global);
        dest.writeString(this.status);
        dest.writeString(this.content);
        dest.writeString(this.unit_text);
        dest.writeString(this.price_4);
        dest.writeString(this.price_3);
        dest.writeString(this.price_2);
        dest.writeString(this.price_1);
        dest.writeString(this.price);
        dest.writeString(this.picture);
        dest.writeString(this.name);
        dest.writeString(this.app_id);
        dest.writeString(this.platform);
        dest.writeString(this.shop_id);
        dest.writeString(this.parent_id);
        dest.writeString(this.element_type);
        dest.writeInt(this.id);
    }

    /**
     * No-argument constructor for Gson and for direct creation. All fields stay null and id stays
     * 0.
     */
    public SearchingProduct() {
    }

    /**
     * Reads fields back in writeToParcel's order, ending with the int id.
     */
    protected SearchingProduct(Parcel in) {
        this.shop_address = in.readString();
        this.address = in.readString();
        this.shop_name = in.readString();
        this.group_type = in.readString();
        this.barcode = in.readString();
        this.order = in.readString();
        this.is_category = in.readString();
        this.is_upload = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
        this.num_of_purchase = in.readString();
        this.hits = in.readString();
        this.is_global = in.readString();
        this.status = in.readString();
        this.content = in.readString();
        this.unit_text = in.readString();
        this.price_4 = in.readString();
        this.price_3 = in.readString();
        this.price_2 = in.readString();
        this.price_1 = in.readString();
        this.price = in.readString();
        this.picture = in.readString();
        this.name = in.readString();
        this.app_id = in.readString();
        this.platform = in.readString();
        this.shop_id = in.readString();
        this.parent_id = in.readString();
        this.element_type = in.readString();
        this.id = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to unparcel, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SearchingProduct> CREATOR = new Parcelable.Creator<SearchingProduct>() {
        @Override
        public SearchingProduct createFromParcel(Parcel source) {
            return new SearchingProduct(source);
        }

        @Override
        public SearchingProduct[] newArray(int size) {
            return new SearchingProduct[size];
        }
    };

    /**
     * Copies id, name, price, picture, content and unit_text into a new Service and sets its
     * selection count to 0. price is also parsed as a float for setNewPrice, so "25000" gives
     * 25000.0f. A null price throws NullPointerException, and "" or "25.000 VND" throws
     * NumberFormatException; none of these is caught.
     */
    public Service toService() {
        Service service = new Service();
        service.setId(id);
        service.setName(name);
        service.setPrice(price);
        service.setPicture(picture);
        service.setNewPrice(Float.valueOf(price));
        if (!TextUtils.isEmpty(shop_id)) {
            // Only a non-empty shop_id is parsed. A non-numeric value such as "abc" still throws
            // NumberFormatException, and an empty one leaves the Service's shop_id untouched.
            service.shop_id = Integer.parseInt(shop_id);
        }
        service.setContentHTML(content);
        service.setCountSelected(0);
        // Like shop_id, an empty or null parent_id leaves the Service's parent ID unset.
        if (!TextUtils.isEmpty(parent_id)) {
            service.setParentID(Integer.valueOf(parent_id));
        }
        service.setUnitText(unit_text);
        return service;
    }
}
