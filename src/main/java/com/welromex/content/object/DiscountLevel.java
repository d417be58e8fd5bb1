/*
 * Gson-mapped discount tier that can travel in a Parcel. Its eight fields are written and read in
 * one fixed order. getPoint turns accumulated_points into a whole-number count in units of 10000.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiscountLevel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("customer_type")
    public String customer_type;
    @SerializedName("accumulated_points")
    public float accumulated_points;
    @SerializedName("discount")
    public float discount;
    @SerializedName("status")
    public int status;
    @SerializedName("fixed_discount")
    public float fixed_discount;
    @SerializedName("unset_point")
    public float unset_point;

    public DiscountLevel() {
    }

    /**
     * These reads must match the order and types of writeToParcel (int, two strings, two floats,
     * int, two floats). A mismatch shifts every later value.
     */
    protected DiscountLevel(Parcel in) {
        id = in.readInt();
        app_id = in.readString();
        customer_type = in.readString();
        accumulated_points = in.readFloat();
        discount = in.readFloat();
        status = in.readInt();
        fixed_discount = in.readFloat();
        unset_point = in.readFloat();
    }

    public static final Creator<DiscountLevel> CREATOR = new Creator<DiscountLevel>() {
        @Override
        public DiscountLevel createFromParcel(Parcel in) {
            return new DiscountLevel(in);
        }

        @Override
        public DiscountLevel[] newArray(int size) {
            return new DiscountLevel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(app_id);
        dest.writeString(customer_type);
        dest.writeFloat(accumulated_points);
        dest.writeFloat(discount);
        dest.writeInt(status);
        dest.writeFloat(fixed_discount);
        dest.writeFloat(unset_point);
    }

    public int getPoint() {
        // The cast applies before the division, so the float is first truncated to an int and then
        // divided as integers. For example, 25999.9 becomes 25999, which gives 2. Anything below
        // 10000 gives 0.
        return ((int) accumulated_points / 10000);
    }
}
