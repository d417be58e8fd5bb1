/*
 * Holds one staff member parsed by Gson, whose @SerializedName keys bind the JSON fields, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * move the same ten fields in the same order, so the two must be edited together or every later
 * field reads the wrong value. Response wraps a list of these with a success flag.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Staff implements Parcelable {
    /**
     * Role codes 0 and 1. TECHNICIAN's starting value equals the literal that isTechStaff compares
     * is_technician against, though that method does not read this field.
     */
    public static int CONSULTANT = 0;
    public static int TECHNICIAN = 1;
    /**
     * The server's "id" and "staff_id" are separate keys and both are kept; neither is derived
     * from the other here.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("staff_id")
    public int staff_id;
    @SerializedName("name")
    private String mName;
    @SerializedName("picture")
    private String mPicture;
    @SerializedName("working_hour")
    private String mWorkingHour;
    @SerializedName("modified")
    private String mModified;
    @SerializedName("is_technician")
    public int is_technician;
    @SerializedName("is_requested")
    public int is_requested;
    @SerializedName("gender")
    public int gender;

    /**
     * No JSON key is declared for amount. It starts at 0 and is written and read last in the
     * parcel round trip.
     */
    public int amount = 0;

    public Staff() {
    }

    /**
     * True only for exactly 1. A value of 0, any other code, or an unset field (the int default 0)
     * gives false.
     */
    public boolean isTechStaff() {
        return is_technician == 1;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        mPicture = picture;
    }

    public String getWorkingHour() {
        return mWorkingHour;
    }

    public void setWorkingHour(String workingHour) {
        mWorkingHour = workingHour;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String modified) {
        mModified = modified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format, with ints and strings interleaved. The
        // constructor below must read them back in exactly this sequence.
        dest.writeInt(this.mId);
        dest.writeInt(this.staff_id);
        dest.writeString(this.mName);
        dest.writeString(this.mPicture);
        dest.writeString(this.mWorkingHour);
        dest.writeString(this.mModified);
        dest.writeInt(this.is_technician);
        dest.writeInt(this.is_requested);
        dest.writeInt(this.gender);
        dest.writeInt(this.amount);
    }

    protected Staff(Parcel in) {
        this.mId = in.readInt();
        this.staff_id = in.readInt();
        this.mName = in.readString();
        this.mPicture = in.readString();
        this.mWorkingHour = in.readString();
        this.mModified = in.readString();
        this.is_technician = in.readInt();
        this.is_requested = in.readInt();
        this.gender = in.readInt();
        this.amount = in.readInt();
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel source) {
            return new Staff(source);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };

    /**
     * Envelope for list responses: a success flag plus the staff entries under "data". The list is
     * null when the key is missing.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Staff> data;
    }
}
