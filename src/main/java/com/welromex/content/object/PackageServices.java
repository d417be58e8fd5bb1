/*
 * Models a service package that Gson parses from JSON and that is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because a parcel carries values without names. Any field added to one must be added to
 * the other at the same position. Price, time and most flags travel as strings; id, buy_online and
 * is_category are ints.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageServices implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("parent_id")
    public String parent_id;
    @SerializedName("shop_id")
    public String shop_id;
    @SerializedName("platform")
    public String platform;
    @SerializedName("gallery_id")
    public String gallery_id;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("name")
    public String name;
    @SerializedName("picture")
    public String picture;
    @SerializedName("price")
    public String price;
    @SerializedName("time")
    public String time;
    @SerializedName("content")
    public String content;
    @SerializedName("status")
    public String status;
    @SerializedName("buy_online")
    public int buy_online;
    @SerializedName("is_global")
    public String is_global;
    @SerializedName("created")
    public String created;
    @SerializedName("modified")
    public String modified;
    @SerializedName("is_category")
    public int is_category;
    @SerializedName("is_upload")
    public String is_upload;
    @SerializedName("unit_text")
    public String unit_text;

    /**
     * The class needs this explicit no-argument constructor, because declaring the Parcel
     * constructor removes the default one.
     */
    public PackageServices() {
    }

    /**
     * Reads id, then sixteen strings with modified before created, then the two ints; this is the
     * sequence writeToParcel writes.
     */
    protected PackageServices(Parcel in) {
        id = in.readInt();
        parent_id = in.readString();
        shop_id = in.readString();
        platform = in.readString();
        gallery_id = in.readString();
        app_id = in.readString();
        name = in.readString();
        picture = in.readString();
        price = in.readString();
        time = in.readString();
        content = in.readString();
        status = in.readString();
        is_global = in.readString();
        modified = in.readString();
        created = in.readString();
        is_upload = in.readString();
        unit_text = in.readString();
        // buy_online is read before is_category, matching the write order below.
        buy_online = in.readInt();
        is_category = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<PackageServices> CREATOR = new Creator<PackageServices>() {
        @Override
        public PackageServices createFromParcel(Parcel in) {
            return new PackageServices(in);
        }

        @Override
        public PackageServices[] newArray(int size) {
            return new PackageServices[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(parent_id);
        dest.writeString(shop_id);
        dest.writeString(platform);
        dest.writeString(gallery_id);
        dest.writeString(app_id);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(price);
        dest.writeString(time);
        dest.writeString(content);
        dest.writeString(status);
        dest.writeString(is_global);
        dest.writeString(modified);
        dest.writeString(created);
        dest.writeString(is_upload);
        dest.writeString(unit_text);
        dest.writeInt(buy_online);
        dest.writeInt(is_category);
    }
}
