/*
 * Describes one gallery read from JSON by Gson, with plain getters and setters over private fields
 * and string constants for display style names.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Gallery {
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("active")
    private boolean isActive;
    /**
     * Kept as the raw int from the is_main key, unlike active, which is read as a boolean;
     * getIsMain returns the number unchanged.
     */
    @SerializedName("is_main")
    private int isMain;
    @SerializedName("modified")
    private String mModified;
    @SerializedName("showing_style")
    private String mShowingStyle;
    /**
     * Parsed from the main_picture object; getPictureObj reads it, but there is no setter.
     */
    @SerializedName("main_picture")
    private Picture mPictureObj;
    /**
     * Plain string picture with no key annotation, read and written through getPicture and
     * setPicture and kept apart from mPictureObj.
     */
    private String mPicture;

    /**
     * Style names are case-sensitive strings, so a comparison with equals needs the exact spelling
     * shown here, such as CoverFlow.
     */
    public static final String STYLE_CAROUSEL = "Carousel";
    public static final String STYLE_CYLINDER = "Cylinder";
    public static final String STYLE_COVER_FLOW = "CoverFlow";
    public static final String STYLE_FLIP = "Flip";
    public static final String STYLE_ROTARY = "Rotary";
    public static final String STYLE_SLIDER = "Slider";
    public static final String STYLE_STACK_VIEW = "StackView";
    public static final String STYLE_TILE = "Tile";
    public static final String SLIDE_UP_DOWN = "SlideUpDown";
    public static final String FULL_SCREEN = "FullScreen";

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String mModified) {
        this.mModified = mModified;
    }

    public String getShowingStyle() {
        return mShowingStyle;
    }

    public void setShowingStyle(String mShowingStyle) {
        this.mShowingStyle = mShowingStyle;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        this.mPicture = picture;
    }

    public Picture getPictureObj() {
        return mPictureObj;
    }
}
