/*
 * Brand that also carries its list of shops, read by Gson from the "shop" key. For parcelling, it
 * appends that list after all of Brand's data and reads it back in the same position. Its own
 * CREATOR and Response let callers rebuild and deserialize this subtype rather than a plain Brand.
 */
package com.welromex.content.ui.saigontaste;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Shop;

import java.util.List;

public class BrandWithShop extends Brand {

    @SerializedName("shop")
    public List<Shop> shop;


    public BrandWithShop(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The shop list goes last, after every Brand and Trading field, so it must also be read
        // last.
        dest.writeTypedList(this.shop);
    }

    protected BrandWithShop(Parcel in) {
        super(in);
        // writeTypedList stores a null list as a negative length, and createTypedArrayList turns
        // that back into null, so a missing list stays null instead of becoming empty.
        this.shop = in.createTypedArrayList(Shop.CREATOR);
    }

    /**
     * A separate creator is needed because Brand.CREATOR would rebuild a plain Brand and lose the
     * shop list.
     */
    public static final Parcelable.Creator<BrandWithShop> CREATOR = new Parcelable.Creator<BrandWithShop>() {
        @Override
        public BrandWithShop createFromParcel(Parcel source) {
            return new BrandWithShop(source);
        }

        @Override
        public BrandWithShop[] newArray(int size) {
            return new BrandWithShop[size];
        }
    };

    /**
     * Same envelope as Brand.Response, except that data holds brands together with their shops.
     */
    public class Response {
        @SerializedName("data")
        public List<BrandWithShop> data;
        @SerializedName("other_shops")
        public List<Shop> other_shops;
        @SerializedName("success")
        public boolean success;
    }

}
