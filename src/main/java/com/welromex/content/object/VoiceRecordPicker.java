/*
 * Models one entry in a voice-record picker list that can be passed between Android components as
 * a Parcelable. The no-argument constructor sets isAdd true, and the Uri and url constructors set
 * it false and store the recording reference. writeToParcel and the Parcel constructor must keep
 * the same field order: id, uri, isAdd as one byte, then url.
 */
package com.welromex.content.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VoiceRecordPicker implements Parcelable {
    public final static Creator<VoiceRecordPicker> CREATOR = new Creator<VoiceRecordPicker>() {
        public VoiceRecordPicker createFromParcel(Parcel in) {
            return new VoiceRecordPicker(in);
        }

        public VoiceRecordPicker[] newArray(int size) {
            return new VoiceRecordPicker[size];
        }
    };
    private int id;
    private Uri uri;
    private boolean isAdd;
    public String url;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel starts with playing false
     * whatever the source held.
     */
    public boolean playing = false;

    public VoiceRecordPicker() {
        this.isAdd = true;
    }

    public VoiceRecordPicker(Uri uri) {
        this.uri = uri;
        this.isAdd = false;
    }

    public VoiceRecordPicker(String url) {
        this.url = url;
        this.isAdd = false;
    }

    protected VoiceRecordPicker(Parcel in) {
        id = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isAdd = in.readByte() != 0;
        url = in.readString();
    }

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
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(url);
    }
}
