/*
 * Represents one photo entry that holds either a Uri or a url string. When built with no
 * arguments, it has neither and is flagged as an add entry through isAdd. It is Parcelable so
 * instances can pass between Android components.
 */
package com.welromex.content.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoPicker implements Parcelable {
    private int id;
    private Uri uri;
    public String url;
    private boolean isAdd;
    public boolean isHome = false;
    public PhotoPicker() {
        isAdd = true;
    }

    public PhotoPicker(Uri uri) {
        this.uri = uri;
        isAdd = false;
    }

    public PhotoPicker(String url) {
        this.url = url;
        isAdd = false;
    }

    /**
     * Reads id, the Uri and the isAdd byte in the order writeToParcel writes them.
     */
    protected PhotoPicker(Parcel in) {
        id = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isAdd = in.readByte() != 0;
    }

    public static final Creator<PhotoPicker> CREATOR = new Creator<PhotoPicker>() {
        @Override
        public PhotoPicker createFromParcel(Parcel in) {
            return new PhotoPicker(in);
        }

        @Override
        public PhotoPicker[] newArray(int size) {
            return new PhotoPicker[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Uri is itself Parcelable, so it is nested with the same flags and read back with Uri's
        // class loader.
        dest.writeParcelable(uri, flags);
        // The boolean is written as the byte 1 or 0, and the constructor reads any nonzero byte
        // back as true.
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }
}
