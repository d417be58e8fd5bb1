/*
 * Brand data model that Gson fills from JSON keys and that Android can pass between screens as a
 * Parcelable. It adds brand fields to those inherited from Trading. When parcelled, it writes
 * Trading's data first and then its own fields in a fixed order, and the Parcel constructor must
 * read them back in that same order. The nested Response is the JSON envelope that carries a list
 * of brands, a list of other shops and a success flag.
 */
package com.welromex.content.ui.saigontaste;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Trading;

import java.util.List;

public class Brand extends Trading implements Parcelable {
    @SerializedName("description")
    public String description;
    @SerializedName("status")
    public String status;
    @SerializedName("is_resize")
    public String is_resize;
    @SerializedName("created")
    public String created;
    @SerializedName("modified")
    public String modified;
    /**
     * Number of shops under the brand; the brand list row uses it to choose between the singular
     * and plural label.
     */
    @SerializedName("shop_quantity")
    public int shop_quantity;



    public Brand() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data is written first, which matches super(in) being the first step of
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        dest.writeString(this.status);
        dest.writeString(this.is_resize);
        dest.writeString(this.created);
        dest.writeString(this.modified);
        dest.writeInt(this.shop_quantity);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on only one side shifts every value that follows it.
     */
    protected Brand(Parcel in) {
        super(in);
        this.description = in.readString();
        this.status = in.readString();
        this.is_resize = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
        this.shop_quantity = in.readInt();
    }

    /**
     * Android uses this creator to rebuild a Brand from a parcel, for example from an Intent
     * extra.
     */
    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    /**
     * Shape of the brand-list response: data holds brands, and other_shops holds shops returned
     * alongside them.
     */
    public class Response {
        @SerializedName("data")
        public List<Brand> data;
        @SerializedName("other_shops")
        public List<Shop> other_shops;
        @SerializedName("success")
        public boolean success;
    }
}
