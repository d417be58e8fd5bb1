/*
 * Holds QR code details and builds a path string that combines its id with a command id and
 * coordinates. Its fields are marked @Expose for a Gson instance that serializes only exposed
 * fields. It is also Parcelable.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class QrCodeInfo implements Parcelable {

    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String description;
    @Expose
    public String app_id;
    @Expose
    public String qrcode;


    public QrCodeInfo() {
    }

    /**
     * Example: id 5, command 7, latitude 10.5 and longitude 106.7 give "item-5-7-10,5-106,7".
     */
    public String getFormattedPath(int telecommandId, double latitude, double longitude) {
        // decimal points of the coordinates are written as commas
        return String.format("item-%s-%s-%s-%s", id, telecommandId,
                String.valueOf(latitude).replace(".", ","), String.valueOf(longitude).replace(".", ","));
    }

    /**
     * Reply envelope that pairs a success flag with one QrCodeInfo and an errors string.
     */
    public class Response {
        @Expose
        public boolean success;
        @Expose
        public QrCodeInfo data;
        @Expose
        public String errors;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes description last, after qrcode, not in declaration order; the Parcel constructor
     * reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.app_id);
        dest.writeString(this.qrcode);
        dest.writeString(this.description);
    }

    protected QrCodeInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.app_id = in.readString();
        this.qrcode = in.readString();
        this.description = in.readString();
    }

    public static final Creator<QrCodeInfo> CREATOR = new Creator<QrCodeInfo>() {
        @Override
        public QrCodeInfo createFromParcel(Parcel source) {
            return new QrCodeInfo(source);
        }

        @Override
        public QrCodeInfo[] newArray(int size) {
            return new QrCodeInfo[size];
        }
    };
}
