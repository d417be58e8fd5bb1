/*
 * Models one shop as Gson parses it from server JSON, with every field public and annotated with
 * its JSON key. Coordinates arrive as strings, and getLatLng turns them into a map LatLng,
 * returning null when either one cannot be parsed. showDetail opens ShopDetailActivity and passes
 * the shop's name, id and picture as extras. The class also implements Parcelable so it can travel
 * in Intents and Bundles: writeToParcel and the Parcel constructor move every field in one fixed
 * order, and CREATOR uses that constructor to rebuild instances.
 */
package com.welromex.content.ui.saigontaste.newui.common.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.saigontaste.newui.shop.ShopDetailActivity;

import java.util.List;

public class SaigonTasteShop implements Parcelable {

    @SerializedName("brand_address")
    @Expose
    public String brand_address;

    @SerializedName("brand_logo")
    @Expose
    public String brand_logo;

    @SerializedName("brand_name")
    @Expose
    public String brand_name;

    /**
     * Opening hours are kept as raw strings in to/from pairs for each weekday, and nothing in this
     * class parses or checks their format.
     */
    @SerializedName("working_hour_to_sunday")
    @Expose
    public String working_hour_to_sunday;

    @SerializedName("working_hour_from_sunday")
    @Expose
    public String working_hour_from_sunday;

    /**
     * This key reads "sarturday" while the delivery key below reads "saturday". Each string has to
     * equal the key the server sends.
     */
    @SerializedName("working_hour_to_sarturday")
    @Expose
    public String working_hour_to_sarturday;

    @SerializedName("working_hour_from_sarturday")
    @Expose
    public String working_hour_from_sarturday;

    @SerializedName("working_hour_to_friday")
    @Expose
    public String working_hour_to_friday;

    @SerializedName("working_hour_from_friday")
    @Expose
    public String working_hour_from_friday;

    @SerializedName("working_hour_to_thursday")
    @Expose
    public String working_hour_to_thursday;

    @SerializedName("working_hour_from_thursday")
    @Expose
    public String working_hour_from_thursday;

    @SerializedName("working_hour_to_wednesday")
    @Expose
    public String working_hour_to_wednesday;

    @SerializedName("working_hour_from_wednesday")
    @Expose
    public String working_hour_from_wednesday;

    @SerializedName("working_hour_to_tuesday")
    @Expose
    public String working_hour_to_tuesday;

    @SerializedName("working_hour_from_tuesday")
    @Expose
    public String working_hour_from_tuesday;

    @SerializedName("working_hour_to_monday")
    @Expose
    public String working_hour_to_monday;

    @SerializedName("working_hour_from_monday")
    @Expose
    public String working_hour_from_monday;

    /**
     * Delivery times are JSON arrays of strings, one list per weekday. A missing key leaves the
     * list null, and null survives the Parcel round trip because writeStringList and
     * createStringArrayList both handle it.
     */
    @SerializedName("delivery_time_sunday")
    @Expose
    public List<String> delivery_time_sunday;

    @SerializedName("delivery_time_saturday")
    @Expose
    public List<String> delivery_time_saturday;

    @SerializedName("delivery_time_friday")
    @Expose
    public List<String> delivery_time_friday;

    @SerializedName("delivery_time_thursday")
    @Expose
    public List<String> delivery_time_thursday;

    @SerializedName("delivery_time_wednesday")
    @Expose
    public List<String> delivery_time_wednesday;

    @SerializedName("delivery_time_tuesday")
    @Expose
    public List<String> delivery_time_tuesday;

    @SerializedName("delivery_time_monday")
    @Expose
    public List<String> delivery_time_monday;

    /**
     * shop_id is a string from the server. It is separate from the integer id below, which is the
     * value showDetail passes on.
     */
    @SerializedName("shop_id")
    @Expose
    public String shop_id;

    @SerializedName("foody_link")
    @Expose
    public String foody_link;

    @SerializedName("tripadvisor_link")
    @Expose
    public String tripadvisor_link;

    @SerializedName("price")
    @Expose
    public String price;

    @SerializedName("reservation_with_table")
    @Expose
    public String reservation_with_table;

    @SerializedName("gift_distance")
    @Expose
    public String gift_distance;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("brand_id")
    @Expose
    public String brand_id;

    @SerializedName("order")
    @Expose
    public String order;

    @SerializedName("is_category")
    @Expose
    public String is_category;

    @SerializedName("created")
    @Expose
    public String created;

    @SerializedName("modified")
    @Expose
    public String modified;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("timezone")
    @Expose
    public String timezone;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("phone")
    @Expose
    public String phone;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("logo")
    @Expose
    public String logo;

    @SerializedName("picture")
    @Expose
    public String picture;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("app_id")
    @Expose
    public String app_id;

    /**
     * id is a JSON number read into an int. If the key is missing it stays 0, and showDetail would
     * then send that 0.
     */
    @SerializedName("id")
    @Expose
    public int id;

    /**
     * Parses latitude and longitude with Double.parseDouble, so "10.7769" and "106.7009" give
     * LatLng(10.7769, 106.7009). A null string throws NullPointerException, and text such as "" or
     * "n/a" throws NumberFormatException. Both are caught, logged and turned into a null return,
     * so callers must check for null before using the result.
     */
    public LatLng getLatLng() {
        try {
            final double lat = Double.parseDouble(latitude);
            final double lng = Double.parseDouble(longitude);
            return new LatLng(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an explicit Intent for ShopDetailActivity under that activity's key constants, then
     * starts it from the given context. The Intent carries only name, id and picture, not this
     * whole Parcelable.
     */
    public void showDetail(Context context) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra(ShopDetailActivity.SHOP_NAME, name);
        intent.putExtra(ShopDetailActivity.SHOP_ID, id);
        intent.putExtra(ShopDetailActivity.SHOP_PICTURE, picture);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand_address);
        dest.writeString(this.brand_logo);
        dest.writeString(this.brand_name);
        dest.writeString(this.working_hour_to_sunday);
        dest.writeString(this.working_hour_from_sunday);
        dest.writeString(this.working_hour_to_sarturday);
        dest.writeString(this.working_hour_from_sarturday);
        dest.writeString(this.working_hour_to_friday);
        dest.writeString(this.working_hour_from_friday);
        dest.writeString(this.working_hour_to_thursday);
        dest.writeString(this.working_hour_from_thursday);
        dest.writeString(this.working_hour_to_wednesday);
        dest.writeString(this.working_hour_from_wednesday);
        dest.writeString(this.working_hour_to_tuesday);
        dest.writeString(this.working_hour_from_tuesday);
        dest.writeString(this.working_hour_to_monday);
        dest.writeString(this.working_hour_from_monday);
        // writeStringList pairs with createStringArrayList in the reader. A null list is written
        // as a -1 length and read back as null.
        dest.writeStringList(this.delivery_time_sunday);
        dest.writeStringList(this.delivery_time_saturday);
        dest.writeStringList(this.delivery_time_friday);
        dest.writeStringList(this.delivery_time_thursday);
        dest.writeStringList(this.delivery_time_wednesday);
        dest.writeStringList(this.delivery_time_tuesday);
        dest.writeStringList(this.delivery_time_monday);
        dest.writeString(this.shop_id);
        dest.writeString(this.foody_link);
        dest.writeString(this.tripadvisor_link);
        dest.writeString(this.price);
        dest.writeString(this.reservation_with_table);
        dest.writeString(this.gift_distance);
        dest.writeString(this.type);
        dest.writeString(this.brand_id);
        dest.writeString(this.order);
        dest.writeString(this.is_category);
        dest.writeString(this.created);
        dest.writeString(this.modified);
        dest.writeString(this.status);
        dest.writeString(this.description);
        dest.writeString(this.timezone);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.address);
        dest.writeString(this.logo);
        dest.writeString(this.picture);
        dest.writeString(this.name);
        dest.writeString(this.app_id);
        // id goes last as an int, matching the readInt at the end of the constructor.
        dest.writeInt(this.id);
    }

    /**
     * Empty constructor for plain construction, including by Gson, which prefers a no-argument
     * constructor when one exists.
     */
    public SaigonTasteShop() {
    }

    /**
     * Rebuilds a shop from a Parcel by reading every field in writeToParcel's order. A new field
     * must be added at the same position in both methods.
     */
    protected SaigonTasteShop(Parcel in) {
        this.brand_address = in.readString();
        this.brand_logo = in.readString();
        this.brand_name = in.readString();
        this.working_hour_to_sunday = in.readString();
        this.working_hour_from_sunday = in.readString();
        this.working_hour_to_sarturday = in.readString();
        this.working_hour_from_sarturday = in.readString();
        this.working_hour_to_friday = in.readString();
        this.working_hour_from_friday = in.readString();
        this.working_hour_to_thursday = in.readString();
        this.working_hour_from_thursday = in.readString();
        this.working_hour_to_wednesday = in.readString();
        this.working_hour_from_wednesday = in.readString();
        this.working_hour_to_tuesday = in.readString();
        this.working_hour_from_tuesday = in.readString();
        this.working_hour_to_monday = in.readString();
        this.working_hour_from_monday = in.readString();
        this.delivery_time_sunday = in.createStringArrayList();
        this.delivery_time_saturday = in.createStringArrayList();
        this.delivery_time_friday = in.createStringArrayList();
        this.delivery_time_thursday = in.createStringArrayList();
        this.delivery_time_wednesday = in.createStringArrayList();
        this.delivery_time_tuesday = in.createStringArrayList();
        this.delivery_time_monday = in.createStringArrayList();
        this.shop_id = in.readString();
        this.foody_link = in.readString();
        this.tripadvisor_link = in.readString();
        this.price = in.readString();
        this.reservation_with_table = in.readString();
        this.gift_distance = in.readString();
        this.type = in.readString();
        this.brand_id = in.readString();
        this.order = in.readString();
        this.is_category = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
        this.status = in.readString();
        this.description = in.readString();
        this.timezone = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.address = in.readString();
        this.logo = in.readString();
        this.picture = in.readString();
        this.name = in.readString();
        this.app_id = in.readString();
        this.id = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling. createFromParcel defers
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<SaigonTasteShop> CREATOR = new Parcelable.Creator<SaigonTasteShop>() {
        @Override
        public SaigonTasteShop createFromParcel(Parcel source) {
            return new SaigonTasteShop(source);
        }

        @Override
        public SaigonTasteShop[] newArray(int size) {
            return new SaigonTasteShop[size];
        }
    };
}
