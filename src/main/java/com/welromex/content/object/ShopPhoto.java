/*
 * Holds one shop photo record as Gson maps it from JSON, keeping every field as a string,
 * including id, shop_id and ordinal. It implements Parcelable so it can be passed between Android
 * components: writeToParcel writes the nine fields as strings and the Parcel constructor reads
 * them back in the same order.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopPhoto implements Parcelable {


    @SerializedName("id")
    public String id;

    @SerializedName("app_id")
    public String app_id;

    @SerializedName("shop_id")
    public String shop_id;

    @SerializedName("picture")
    public String picture;

    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public String type;

    @SerializedName("ordinal")
    public String ordinal;

    @SerializedName("modified")
    public String modified;

    @SerializedName("created")
    public String created;



    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShopPhoto() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must go at
     * the same position in the other, or every later field shifts.
     */
    protected ShopPhoto(Parcel in) {
        id = in.readString();
        app_id = in.readString();
        shop_id = in.readString();
        picture = in.readString();
        url = in.readString();
        type = in.readString();
        ordinal = in.readString();
        modified = in.readString();
        created = in.readString();
    }

    /**
     * Lets Parcel rebuild photos one at a time or as typed arrays through newArray.
     */
    public static final Creator<ShopPhoto> CREATOR = new Creator<ShopPhoto>() {
        @Override
        public ShopPhoto createFromParcel(Parcel in) {
            return new ShopPhoto(in);
        }

        @Override
        public ShopPhoto[] newArray(int size) {
            return new ShopPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(app_id);
        dest.writeString(shop_id);
        dest.writeString(picture);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(ordinal);
        dest.writeString(modified);
        dest.writeString(created);
    }

}
