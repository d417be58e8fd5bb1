/*
 * Holds a trading partner record parsed by Gson through @SerializedName keys and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move one int and
 * then five strings in the same order. A new field must be added at the same position in both, or
 * later values are read into the wrong fields.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Trading implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("name")
    public String name;
    @SerializedName("picture")
    public String picture;
    @SerializedName("address")
    public String address;
    @SerializedName("brand_name")
    public String brand_name;

    public Trading() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.app_id);
        dest.writeString(this.name);
        dest.writeString(this.picture);
        dest.writeString(this.address);
        dest.writeString(this.brand_name);
    }

    protected Trading(Parcel in) {
        this.id = in.readInt();
        this.app_id = in.readString();
        this.name = in.readString();
        this.picture = in.readString();
        this.address = in.readString();
        this.brand_name = in.readString();
    }

    /**
     * The static factory Android looks up to rebuild Trading instances and arrays from a Parcel.
     */
    public static final Creator<Trading> CREATOR = new Creator<Trading>() {
        @Override
        public Trading createFromParcel(Parcel source) {
            return new Trading(source);
        }

        @Override
        public Trading[] newArray(int size) {
            return new Trading[size];
        }
    };
}
