/*
 * Gson-mapped record of an ad unit, with Response as the envelope for a list of them. The string
 * constants name values expected in the platform, format and size fields. getHeightNative turns
 * the size and the device's screen width in dp into a native-ad height.
 */
package com.welromex.content.object;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.DeviceUtil;

import java.util.List;

public class AdUnit {

    /**
     * These are compared with the platform, format and size strings. getHeightNative compares size
     * ignoring case.
     */
    public static final String ANDROID = "Android";
    public static final String BANNER = "Banner";
    public static final String NATIVE = "Native";
    public static final String SMALL = "Small";
    public static final String MEDIUM = "Medium";
    public static final String LARGE = "Large";

    @SerializedName("id")
    private int id;
    @SerializedName("adv_id")
    private String AdvId;
    @SerializedName("platform")
    private String platform;
    @SerializedName("format")
    private String format;
    @SerializedName("size")
    private String size;
    @SerializedName("hit")
    private int hit;
    @SerializedName("modified")
    private String modified;
    @SerializedName("display")
    private int display;

    /**
     * Response envelope: success flag plus the list of ad units under data.
     */
    public static class Response {
        @SerializedName("data")
        public List<AdUnit> data;
        @SerializedName("success")
        public boolean success;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvId() {
        return AdvId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPlatform() {
        return platform;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * Height in dp for a native ad of this unit's size, derived from the screen width.
     */
    public int getHeightNative(Context context) {
        // 300 is returned when size matches none of the three names. size must be non-null,
        // because equalsIgnoreCase is called on it.
        int height = 300;
        int widthInDp = DeviceUtil.getScreenWidthOfDp(context);
        // Large: widths below 250 give 250, above 1200 give 1200, from 351 to 1200 give 80 percent
        // (400 gives 320), and from 250 to 350 give the width itself. The greater-than-1200 test
        // comes before the greater-than-350 test, so 1300 gives 1200 rather than 1040.
        if (this.size.equalsIgnoreCase(AdUnit.LARGE)) {
            if (widthInDp < 250) {
                height = 250;
            } else if (widthInDp > 1200) {
                height = 1200;
            } else if (widthInDp > 350) {
                height = (int) (widthInDp * 0.8);
            } else {
                height = widthInDp;
            }
        } else if (this.size.equalsIgnoreCase(AdUnit.MEDIUM)) {
            // Medium: half the width, so 360 gives 180, with 125 below 250 and 600 above 1200.
            if (widthInDp < 250) {
                height = 125;
            } else if (widthInDp > 1200) {
                height = 600;
            } else {
                height = widthInDp / 2;
            }
        } else if (this.size.equalsIgnoreCase(AdUnit.SMALL)) {
            // Small: a third of the width, using integer division, so 400 gives 133; it is 80
            // below 250 and 400 above 1200.
            if (widthInDp < 250) {
                height = 80;
            } else if (widthInDp > 1200) {
                height = 400;
            } else {
                height = widthInDp / 3;
            }
        }
        return height;
    }
}
