/*
 * Describes a product item that Gson fills from JSON and that can be passed through a Parcel, with
 * a Response wrapper for a success flag and a list of products. writeToParcel and the Parcel
 * constructor must list the eight fields in the same order, because a Parcel stores only values in
 * sequence.
 */
package com.welromex.content.ui.pikup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product implements Parcelable {

    @SerializedName("is_active")
    @Expose
    public int is_active;
    @SerializedName("ordinal")
    @Expose
    public double ordinal;
    @SerializedName("price")
    @Expose
    public long price;
    @SerializedName("picture")
    @Expose
    public String picture;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("user_id")
    @Expose
    public String user_id;
    @SerializedName("app_id")
    @Expose
    public int app_id;
    @SerializedName("id")
    @Expose
    public int id;

    public Product() {
    }


    /**
     * Unlike Product, this wrapper does not implement Parcelable. It can be built by Gson or by
     * hand but not read from a Parcel.
     */
    public static class Response {
        @SerializedName("success")
        @Expose
        public boolean success;
        @SerializedName("data")
        @Expose
        public List<Product> data;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field here is a primitive or a string, so no null tags are written. A null
        // picture, name or user_id still round-trips through writeString.
        dest.writeInt(this.is_active);
        dest.writeDouble(this.ordinal);
        dest.writeLong(this.price);
        dest.writeString(this.picture);
        dest.writeString(this.name);
        dest.writeString(this.user_id);
        dest.writeInt(this.app_id);
        dest.writeInt(this.id);
    }

    protected Product(Parcel in) {
        this.is_active = in.readInt();
        this.ordinal = in.readDouble();
        this.price = in.readLong();
        this.picture = in.readString();
        this.name = in.readString();
        this.user_id = in.readString();
        this.app_id = in.readInt();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
