/*
 * Holds one gallery image and can pass through Intents and Bundles as a Parcelable. The parcel
 * carries id, name, url and caption in that fixed order, and the Parcel constructor reads them
 * back in the same order, so the two must change together. The bitmap lives only in memory: a copy
 * rebuilt from a parcel has a null picture, and the adapters then load its url.
 */
package com.welromex.content.gallery;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery: its URL with a name and caption. id is the server id of a user picture,
 * 0 for images with no server record. picture caches the loaded bitmap and is not parcelled.
 */
public class ImageModel implements Parcelable {
    /**
     * Public and assigned directly by callers. It stays 0 for objects built with either public
     * constructor until set.
     */
    public int id;
    private String name;
    private String url;
    private String caption;
    private Bitmap picture;

    /**
     * Leaves every field null, so the adapters show the default drawable until a url or picture is
     * set.
     */
    public ImageModel() {
    }

    public ImageModel(String name, String url, String caption) {
        this.name = name;
        this.url = url;
        this.caption = caption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(caption);
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch shifts every later value into
     * the wrong field.
     */
    protected ImageModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        caption = in.readString();
    }

    /**
     * The platform looks up this field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
