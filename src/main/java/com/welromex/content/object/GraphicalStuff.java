/*
 * Models one configurable app element, such as a menu entry, separator, logo or resource. It is
 * read from JSON by Gson and can pass between Android components as a Parcel. getName resolves
 * display text through the application's translation lookups and falls back to a fixed key for
 * each code when no name was received. Instances sort by ordinal through compareTo, and nested
 * ChildStuff entries travel in the same Parcel as a typed list. MembershipCard reads key=value
 * settings out of the description text.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.List;

public class GraphicalStuff implements Comparable<GraphicalStuff>,Parcelable{

  /**
   * Kind names for elements; MENUSEPARATOR is the value isSeparator compares mCode against,
   * ignoring case.
   */
  public final static String RESOURCE = "RESOURCE";
  public final static String LOGO = "LOGO";
  public final static String MENUITEM = "MENUITEM";
  public final static String MENUSEPARATOR = "MENUSEPARATOR";
  public final static String NO_AVATAR = "NOAVATAR";


  /**
   * Platform names as plain strings; the iOS constant holds Apple.
   */
  public static final String FLATFORM_ALL = "All";
  public static final String FLATFORM_ANDROID = "Android";
  public static final String FLATFORM_IOS = "Apple";

  @SerializedName("id")
  private int mId;
  @SerializedName("code")
  private String mCode;
  @SerializedName("picture")
  private String mPicture;
  @SerializedName("menu_name")
  private String mName;
  /**
   * Boxed so that it can be absent. writeToParcel and the Parcel constructor carry a flag byte for
   * this, while compareTo needs it to be non-null.
   */
  @SerializedName("ordinal")
  private Float mOridinal;
  @SerializedName("type")
  private String type;
  @SerializedName("platform")
  private String platform;
  @SerializedName("description")
  public String description;
  /**
   * Filled from the child key and carried in the Parcel as a typed list of ChildStuff.
   */
  @SerializedName("child")
  public List<ChildStuff> childs;

  public static class MembershipCard{
    public String preview_text_color;
    public String card_name;
    /**
     * Splits description on semicolons, then splits each part on equals signs, and keeps only
     * parts with exactly one key and one value. Keys match without regard to case, and a later
     * duplicate overwrites an earlier one; fields that are never set stay empty strings. For
     * card_name=Gold;preview_text_color=#ff0000 the result has card_name Gold and
     * preview_text_color #ff0000. A part like card_name= splits to a single element and is
     * skipped. description must not be null.
     */
    public static MembershipCard parse(String description) {
      // Example description like
      //card_name=NAME;preview_text_color=#ff0000
      MembershipCard membershipCard = new MembershipCard();
      membershipCard.preview_text_color = "";
      membershipCard.card_name = "";
      String[] pairs = description.split(";");
      for (String it :pairs) {
        String[] value = it.split("=");
        if (value.length != 2) {
          continue;
        }
        String k = value[0];
        String v = value[1];
        if (k.equalsIgnoreCase("card_name")) {
          membershipCard.card_name = v;
        } else if (k.equalsIgnoreCase("preview_text_color")) {
          membershipCard.preview_text_color = v;
        }
      }
      return  membershipCard;
    }
  }

  @SerializedName("customer_type")
  public int customer_type;

  /**
   * Lets Gson and callers create an empty instance.
   */
  public GraphicalStuff(){

  }

  /**
   * Reads in the same order writeToParcel writes. A flag byte of 0 restores a null ordinal; any
   * other value is followed by the float itself.
   */
  protected GraphicalStuff(Parcel in) {
    mId = in.readInt();
    mCode = in.readString();
    mPicture = in.readString();
    mName = in.readString();
    if (in.readByte() == 0) {
      mOridinal = null;
    } else {
      mOridinal = in.readFloat();
    }
    type = in.readString();
    platform = in.readString();
    description = in.readString();
    childs = in.createTypedArrayList(ChildStuff.CREATOR);
    customer_type = in.readInt();
  }

  public static final Creator<GraphicalStuff> CREATOR = new Creator<GraphicalStuff>() {
    @Override
    public GraphicalStuff createFromParcel(Parcel in) {
      return new GraphicalStuff(in);
    }

    @Override
    public GraphicalStuff[] newArray(int size) {
      return new GraphicalStuff[size];
    }
  };

  public int getId() {
    return mId;
  }

  public void setId(int mId) {
    this.mId = mId;
  }

  public String getCode() {
    return mCode;
  }

  public void setCode(String mCode) {
    this.mCode = mCode;
  }

  /**
   * Never returns null; a missing picture becomes an empty string.
   */
  public String getPicture() {
    return mPicture == null ? "" : mPicture;
  }

  public void setPicture(String mPicture) {
    this.mPicture = mPicture;
  }

  /**
   * When no name is stored, it picks a translation key from mCode. mCode must then be non-null,
   * because a switch on a null String throws NullPointerException. A stored name is instead passed
   * through getStringTranslatedParse. Either way the result replaces mName, so if it is non-empty,
   * later calls take the stored-name branch and parse the already translated text again.
   */
  public String getName() {
    if (mName == null || mName.isEmpty()) {
      switch (mCode) {
        case "TERMS":
          mName = NailSpaApplication.getInstance().getStringTranslated("terms_n_conditions");
          break;
        case "EXIT":
          mName = NailSpaApplication.getInstance().getStringTranslated("exit");
          break;
        case "QUICKDEAL":
          mName = NailSpaApplication.getInstance().getStringTranslated("quick_deal");
          break;
        case "GALLERY":
          mName = NailSpaApplication.getInstance().getStringTranslated("gallery");
          break;
        case "MYNETWORK":
          mName = NailSpaApplication.getInstance().getStringTranslated("my_network");
          break;
        case "PROMOTION":
          mName = NailSpaApplication.getInstance().getStringTranslated("promotion");
          break;
        case "ABOUT":
          mName = NailSpaApplication.getInstance().getStringTranslated("about");
          break;
        case "CONTACT":
          mName = NailSpaApplication.getInstance().getStringTranslated("contact");
          break;
        case "EVENTS":
          mName = NailSpaApplication.getInstance().getStringTranslated("events");
          break;
        case "NEWS":
          mName = NailSpaApplication.getInstance().getStringTranslated("news");
          break;
        case "VIDEOS":
          mName = NailSpaApplication.getInstance().getStringTranslated("videos");
          break;
        case "LOTTERY":
          mName = NailSpaApplication.getInstance().getStringTranslated("lottery");
          break;
        case "HELP":
          mName = NailSpaApplication.getInstance().getStringTranslated("how_does_it_work");
          break;
        case "SHAREAPP":
          mName = NailSpaApplication.getInstance().getStringTranslated("share_friend");
          break;
        case "LOYALTY":
          mName = NailSpaApplication.getInstance().getStringTranslated("loyalty");
          break;
        case "NAVIGATOR":
          mName = NailSpaApplication.getInstance().getStringTranslated("navigator");
          break;
        case "SYNC":
          mName = NailSpaApplication.getInstance().getStringTranslated("sync");
          break;
        case "RESERVATION":
          mName = NailSpaApplication.getInstance().getStringTranslated("reservation");
          break;
        case "APPOINTMENT":
          mName = NailSpaApplication.getInstance().getStringTranslated("appointment");
          break;
        case "PINTEREST":
          mName = NailSpaApplication.getInstance().getStringTranslated("pinterest");
          break;
        case "WEATHERFORECAST":
          mName = NailSpaApplication.getInstance().getStringTranslated("weather_forecast");
          break;
        case "SUGGESTED":
          mName = NailSpaApplication.getInstance().getStringTranslated("suggested_apps");
          break;
        case "PUSHNOTIFICATION":
          mName = NailSpaApplication.getInstance().getStringTranslated("push_notification");
          break;
        // Both cashier codes share one label.
        case "CASHIERTREE":
        case "CASHIER":
          mName = NailSpaApplication.getInstance().getStringTranslated("cashier");
          break;
        case "EXPERIENCE":
          mName = NailSpaApplication.getInstance().getStringTranslated("experiences");
          break;
        case "STORE":
          mName = NailSpaApplication.getInstance().getStringTranslated("supplier");
          break;
        case "CRM":
          mName = NailSpaApplication.getInstance().getStringTranslated("mobile_crm");
          break;
        case "COUPONFINDER":
          mName = NailSpaApplication.getInstance().getStringTranslated("gift_finder");
          break;
        case "WORKPLACE":
          mName = NailSpaApplication.getInstance().getStringTranslated("workplace");
          break;
        case "QUICKORDER":
          mName = NailSpaApplication.getInstance().getStringTranslated("quick_oder");
          break;
        case "CART":
          mName = NailSpaApplication.getInstance().getStringTranslated("my_cart");
          break;
        case "BARCODE":
          mName = NailSpaApplication.getInstance().getStringTranslated("barcode_scan");
          break;
        case "SETTING":
          mName = NailSpaApplication.getInstance().getStringTranslated("settings");
          break;
        case "RECONNECT":
          mName = NailSpaApplication.getInstance().getStringTranslated("reconnect");
          break;
        case "REINTRODUCTION":
          mName = NailSpaApplication.getInstance().getStringTranslated("reintroduction");
          break;
        // EXTERNALSTORE and every code not listed above share the default lookup.
        case "EXTERNALSTORE":
        default:
          mName = NailSpaApplication.getInstance().getStringTranslated("");
          break;
      }
    } else {
      mName = NailSpaApplication.getInstance()
          .getStringTranslatedParse(mName);
    }
    // A null result from the lookups becomes an empty string for callers.
    return mName == null ? "" : mName;
  }

  public void setName(String mName) {
    this.mName = mName;
  }

  /**
   * Matches MENUSEPARATOR without regard to case; mCode must be non-null.
   */
  public boolean isSeparator(){
    return mCode.equalsIgnoreCase(MENUSEPARATOR);
  }

  public Float getOridinal() {
    return mOridinal;
  }

  public void setOridinal(Float mOridinal) {
    this.mOridinal = mOridinal;
  }

  /**
   * Orders by ascending ordinal, so 1.5 against 2.0 gives -1. Both ordinals are unboxed and must
   * be non-null. NaN is neither greater nor less than any value, so it compares as equal to
   * everything.
   */
  @Override
  public int compareTo(GraphicalStuff gs) {
    if (mOridinal > gs.getOridinal()) {
      return 1;
    } else if (mOridinal < gs.getOridinal()) {
      return -1;
    }
    return 0;
  }

  /**
   * Returns the code, which may be null.
   */
  @Override
  public String toString(){
    return mCode;
  }

  /**
   * Never returns null; a missing type becomes an empty string.
   */
  public String getType() {
    return type == null ? "" : type;
  }

  public void setType(String type) {
    this.type =  type;
  }

  public void setPlatform(String platform) {
    this.platform   =  platform;
  }

  /**
   * Unlike getType and getPicture, this may return null.
   */
  public String getPlatform() {
    return platform;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Write order must stay in step with the Parcel constructor. The ordinal is preceded by a byte
   * of 0 when null, or 1 followed by the float.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mId);
    dest.writeString(mCode);
    dest.writeString(mPicture);
    dest.writeString(mName);
    if (mOridinal == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeFloat(mOridinal);
    }
    dest.writeString(type);
    dest.writeString(platform);
    dest.writeString(description);
    dest.writeTypedList(childs);
    dest.writeInt(customer_type);
  }

  /**
   * Wrapper for a list response.
   */
  public static class Response {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<GraphicalStuff> data;
  }

  /**
   * Sub-entry listed under an element. The JSON name key fills code, and ordinal is kept as a
   * string here.
   */
  public static class ChildStuff implements Parcelable{
    @SerializedName("id")
    public String id;
    @SerializedName("parent_id")
    public String parent_id;
    @SerializedName("name")
    public String code;
    @SerializedName("real_name")
    public String real_name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("status")
    public String status;
    @SerializedName("ordinal")
    public String ordinal;

    /**
     * Reads the seven strings in the order writeToParcel writes them.
     */
    protected ChildStuff(Parcel in) {
      id = in.readString();
      parent_id = in.readString();
      code = in.readString();
      real_name = in.readString();
      icon = in.readString();
      status = in.readString();
      ordinal = in.readString();
    }

    public static final Creator<ChildStuff> CREATOR = new Creator<ChildStuff>() {
      @Override
      public ChildStuff createFromParcel(Parcel in) {
        return new ChildStuff(in);
      }

      @Override
      public ChildStuff[] newArray(int size) {
        return new ChildStuff[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(id);
      dest.writeString(parent_id);
      dest.writeString(code);
      dest.writeString(real_name);
      dest.writeString(icon);
      dest.writeString(status);
      dest.writeString(ordinal);
    }
  }
}
