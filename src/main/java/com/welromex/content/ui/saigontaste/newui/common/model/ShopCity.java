/*
 * Models one city as Gson parses it, with its name, country_id and timestamps as strings and an
 * int id. It implements Parcelable by writing the four strings and then the id, and the Parcel
 * constructor reads them back in that same order when CREATOR calls it.
 */
package com.welromex.content.ui.saigontaste.newui.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopCity implements Parcelable {

    @SerializedName("created")
    @Expose
    public String created;

    @SerializedName("modified")
    @Expose
    public String modified;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("country_id")
    @Expose
    public String country_id;

    @SerializedName("id")
    @Expose
    public int id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.created);
        dest.writeString(this.modified);
        dest.writeString(this.name);
        dest.writeString(this.country_id);
        dest.writeInt(this.id);
    }

    public ShopCity() {
    }

    protected ShopCity(Parcel in) {
        this.created = in.readString();
        this.modified = in.readString();
        this.name = in.readString();
        this.country_id = in.readString();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<ShopCity> CREATOR = new Parcelable.Creator<ShopCity>() {
        @Override
        public ShopCity createFromParcel(Parcel source) {
            return new ShopCity(source);
        }

        @Override
        public ShopCity[] newArray(int size) {
            return new ShopCity[size];
        }
    };
}
