/*
 * Holds one gallery picture as Gson maps it from JSON, with private m-prefixed fields behind
 * getters and setters. The annotations give each field its JSON key, so renaming a field does not
 * change the mapping.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Picture {

    @SerializedName("id")
    private int mId;
    @SerializedName("gallery_id")
    private int mGalleryId;
    @SerializedName("picture_name")
    private String mPictureName;
    @SerializedName("picture_caption")
    private String mCaption;
    /**
     * Title, caption and alt text are independent strings with no fallback between them.
     */
    @SerializedName("picture_title")
    private String mTitle;
    @SerializedName("picture_alt")
    private String mAlt;
    /**
     * Bound to the "active" key and read as a JSON boolean.
     */
    @SerializedName("active")
    private boolean isActive;
    @SerializedName("modified")
    private String mModified;
    /**
     * The "picture" and "url" keys fill two different fields, each with its own accessor.
     */
    @SerializedName("picture")
    private String mPictureUrl;
    @SerializedName("url")
    private String mUrl;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getGalleryId() {
        return mGalleryId;
    }

    public void setGalleryId(int mGalleryId) {
        this.mGalleryId = mGalleryId;
    }

    public String getPictureName() {
        return mPictureName;
    }

    public void setPictureName(String mPictureName) {
        this.mPictureName = mPictureName;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String mCaption) {
        this.mCaption = mCaption;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getAlt() {
        return mAlt;
    }

    public void setAlt(String mAlt) {
        this.mAlt = mAlt;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String mModified) {
        this.mModified = mModified;
    }

    /**
     * Never returns null: a missing picture gives the empty string, so callers can use the result
     * without a null check.
     */
    public String getPictureUrl() {
        return mPictureUrl == null ? "" : mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.mPictureUrl = pictureUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
