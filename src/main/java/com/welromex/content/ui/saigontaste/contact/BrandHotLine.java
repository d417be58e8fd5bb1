/*
 * Gson model of the hotline response: a Response wrapper with a success flag around data that
 * holds a company, a list of brands each carrying its own shops, a list of other shops, a
 * hotline_type code and shop counts. Brand and Shop extend Trading and add their own fields to its
 * Parcel form. A Parcel is read by position, so each writeToParcel must write fields in exactly
 * the order its Parcel constructor reads them, after the Trading part handled by super.
 */
package com.welromex.content.ui.saigontaste.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Trading;

import java.util.List;

public class BrandHotLine {
    public static class Response {
        @SerializedName("success") public boolean success;
        @SerializedName("data") public BrandHotLine data;
    }
    @SerializedName("company") public Company company;
    @SerializedName("brand") public List<Brand> brand;
    @SerializedName("other_shop") public List<Shop> other_shop;
    /**
     * HotLinesActivity switches on this value to decide whether the brands themselves or the shops
     * inside each brand are listed.
     */
    @SerializedName("hotline_type") public int hotline_type;
    @SerializedName("no_of_other_shop") public int no_of_other_shop;

    public static class Company {
        @SerializedName("name") public String name;
        @SerializedName("picture") public String picture;
        @SerializedName("address") public String address;
        @SerializedName("phone") public String phone;
        @SerializedName("email") public String email;
        @SerializedName("brand") public String brand;
    }

    public static class Brand extends Trading {
        @SerializedName("description") public String description;
        @SerializedName("status") public String status;
        @SerializedName("is_resize") public String is_resize;
        @SerializedName("shop") public List<Shop> shop;
        @SerializedName("no_of_shop") public int no_of_shop;

        /**
         * super writes the Trading part first; the fields after it must stay in the same order as
         * the reads in Brand(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // app_id is inherited from Trading and is written here after the Trading part.
            dest.writeString(this.app_id);
            dest.writeString(this.description);
            dest.writeString(this.status);
            dest.writeString(this.is_resize);
            // writeTypedList writes a null list as a marker that createTypedArrayList reads back
            // as null, so a missing shop list round-trips as null.
            dest.writeTypedList(this.shop);
            dest.writeInt(this.no_of_shop);
        }

        /**
         * Gson can create instances through this no-argument constructor before filling the
         * annotated fields.
         */
        public Brand() {
        }

        protected Brand(Parcel in) {
            super(in);
            this.app_id = in.readString();
            this.description = in.readString();
            this.status = in.readString();
            this.is_resize = in.readString();
            // Nested shops are rebuilt through Shop.CREATOR, so Shop's write and read order must
            // match as well.
            this.shop = in.createTypedArrayList(Shop.CREATOR);
            this.no_of_shop = in.readInt();
        }

        /**
         * Parcelable requires this static CREATOR; it rebuilds a Brand through the protected
         * Parcel constructor.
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

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class Shop extends Trading {
        @SerializedName("phone") public String phone;
        @SerializedName("email") public String email;
        @SerializedName("brand") public String brand;

        /**
         * phone, email and brand follow the Trading part in this order, matching Shop(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.phone);
            dest.writeString(this.email);
            dest.writeString(this.brand);
        }

        public Shop() {
        }

        protected Shop(Parcel in) {
            super(in);
            this.phone = in.readString();
            this.email = in.readString();
            this.brand = in.readString();
        }

        /**
         * Used by Brand when it reads its nested shop list back from a Parcel.
         */
        public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
            @Override
            public Shop createFromParcel(Parcel source) {
                return new Shop(source);
            }

            @Override
            public Shop[] newArray(int size) {
                return new Shop[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
