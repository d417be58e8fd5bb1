/*
 * Gson-mapped coupon that can also travel in a Parcel. getName, getPicture and getResizeImage
 * substitute fallbacks so callers never get null from them. isChoosed and errorMessage are carried
 * through the Parcel together with the mapped fields, in the same order on write and read.
 * Response wraps a single coupon with a success flag and a message.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Coupon implements Parcelable {
    /**
     * Coupon has a no-argument constructor, which Gson uses, so this stays empty when the JSON has
     * no coupon_id.
     */
    @SerializedName("coupon_id")
    private String id = "";
    /**
     * The JSON key id lands here, separate from coupon_id, which goes into the id field above.
     */
    @SerializedName("id")
    public String id_increment;
    @SerializedName("coupon_increment_id")
    private int couponId;
    @SerializedName("coupon_name")
    private String name;
    @SerializedName("status")
    private int status;
    @SerializedName("coupon_value")
    private float value;
    @SerializedName("description")
    private String description;
    @SerializedName("expiration_date")
    private String expDate;
    @SerializedName("picture")
    private String mPicture;
    @SerializedName("resized_picture")
    private String mResizeImage;


    /**
     * Selection flag, stored in the Parcel as one byte: 1 for true, 0 for false.
     */
    private boolean isChoosed = false;

    private String errorMessage;

    public Coupon() {
    }

    /**
     * The reads must follow the exact order of writeToParcel, because Parcel values carry no
     * names.
     */
    protected Coupon(Parcel in) {
        id = in.readString();
        id_increment = in.readString();
        couponId = in.readInt();
        name = in.readString();
        status = in.readInt();
        value = in.readFloat();
        description = in.readString();
        expDate = in.readString();
        mPicture = in.readString();
        mResizeImage = in.readString();
        isChoosed = in.readByte() != 0;
        errorMessage = in.readString();
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Convenience constructor. Fields it does not set keep their defaults: null strings, 0
     * numbers, false flag.
     */
    public Coupon(String id, String name, float value, String expDate) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.expDate = expDate;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        // A null name is returned as an empty string so callers can use the result directly.
        if (this.name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPicture() {
        // Prefers the full picture and falls back to the resized one when the picture is null or
        // empty. For example, picture "" with resized "a.jpg" gives "a.jpg". If the fallback is
        // null the result is "", but an empty picture with an empty resized value also gives "".
        String image = mPicture;
        if (image == null || image.isEmpty()) {
            image = mResizeImage;
        }
        return image == null ? "" : image;
    }

    public void setPicture(String picture) {
        this.mPicture = picture;
    }

    public String getResizeImage() {
        // Mirror of getPicture: prefers the resized image, falls back to the full picture, and
        // returns "" instead of null.
        String image = mResizeImage;
        if (image == null || image.isEmpty()) {
            image = mPicture;
        }
        return image == null ? "" : image;
    }

    public void setResizeImage(String resizeImage) {
        this.mResizeImage = resizeImage;
    }

    /**
     * Envelope for a single-coupon response; message carries the server's text along with the
     * success flag.
     */
    public static class Response {
        @SerializedName(value = "success")
        public boolean success;
        @SerializedName(value = "data")
        public Coupon coupon;
        @SerializedName(value = "message")
        public String message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(id_increment);
        dest.writeInt(couponId);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeFloat(value);
        dest.writeString(description);
        dest.writeString(expDate);
        dest.writeString(mPicture);
        dest.writeString(mResizeImage);
        // Written as a byte because the constructor reads it back with readByte and treats any
        // non-zero value as true.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
        dest.writeString(errorMessage);
    }
}
