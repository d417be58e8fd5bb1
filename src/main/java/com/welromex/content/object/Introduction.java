/*
 * Describes one introduction screen read from JSON by Gson: two slogans, an image link, an
 * ordering value and a startup flag, with getters and setters over private fields.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Introduction {


  /**
   * Numeric kinds of introduction screen, 1 for picture and 2 for video; these are mutable
   * statics, not final constants.
   */
  public static int INTRO_PICTURE_TYPE = 1;
  public static int INTRO_VIDEO_TYPE = 2;

  @SerializedName("id")
  private int mId;

  @SerializedName("slogan_1")
  private String mSlogan1;

  @SerializedName("slogan_2")
  private String mSlogan2;


  /**
   * Stored as the raw int from is_start. isStartup treats only 1 as true, so 0, 2 or -1 all read
   * as false, and setIsStartup writes back 1 or 0.
   */
  @SerializedName("is_start")
  private int mIsStartup;

  @SerializedName("modified")
  private String mModified;

  /**
   * Float read from the ordinal key and exposed as getOrderScreen.
   */
  @SerializedName("ordinal")
  private float mOrderScreen;

  @SerializedName("picture")
  private String mUrlImage;

  @SerializedName("app_id")
  private String mAppId;

  @SerializedName("created")
  private String mCreated;

  public int getId() {
    return mId;
  }

  public void setId(int mId) {
    this.mId = mId;
  }

  public float getOrderScreen() {
    return mOrderScreen;
  }

  public void setOrderScreen(float mOrderScreen) {
    this.mOrderScreen = mOrderScreen;
  }

  public String getSlogan1() {
    return mSlogan1;
  }

  public void setSlogan1(String mSlogan1) {
    this.mSlogan1 = mSlogan1;
  }

  public String getSlogan2() {
    return mSlogan2;
  }

  public void setSlogan2(String mSlogan2) {
    this.mSlogan2 = mSlogan2;
  }

  public boolean isStartup() {
    return mIsStartup == 1;
  }

  public void setIsStartup(boolean mIsStartup) {
    this.mIsStartup = mIsStartup ? 1 : 0;
  }

  public String getUrlImage() {
    return mUrlImage;
  }

  public void setUrlImage(String mUrlImage) {
    this.mUrlImage = mUrlImage;
  }

  public String getModified() {
    return mModified;
  }

  public void setModified(String mModified) {
    this.mModified = mModified;
  }

  public String getAppId() {
    return mAppId;
  }

  public void setAppId(String AppId) {
    this.mAppId = AppId;
  }

  public String getCreated() {
    return mCreated;
  }

  public void setCreated(String mCreated) {
    this.mCreated = mCreated;
  }


}
