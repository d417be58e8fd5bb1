/*
 * Holds one company's app configuration: branding, contact details, tab layout, number formatting,
 * loyalty, lottery, advertising and registration switches. Gson fills the annotated fields from
 * JSON keys, and getters turn the raw 0/1 integers, nullable strings and coordinate strings into
 * booleans, empty-string defaults, format patterns and a LatLng. The object travels between
 * Android components as a Parcelable: writeToParcel and the Parcel constructor handle the same
 * fields in exactly the same order. Some getters write defaults back into fields (company name,
 * the cached number pattern), so those values also survive parceling.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;

public class CompanyProfile implements Parcelable {
    /**
     * Layout codes for the services menu; no constant here has the value 2.
     */
    public static final int SERVICES_CATEGORY_LIST = 0;        //menu 1    - Product category list style
    public static final int SERVICES_FAT_LIST = 1;             //menu 2    - Product list style
    public static final int SERVICES_CATEGORY_ICON = 3;        //menu 3    - Product category icon style
    public static final int SERVICES_FAT_ICON = 4;
    public static final String TYPE_PHOTO_ALBUM = "Photo Album";
    public static final int SERVICE_HTML_CONTENT = 0;
    public static final int SERVICE_STRUCTURED = 1;
    public static final String APP_TYPE_AGRI = "Mobile Shop Style Agri";
    public static final int SERVICE_BUY_SELL_PRICE = 2;
    public static final int MENU_TOP = 0;
    public static final int MENU_BOTTOM = 1;
    public static final int MENU_TYPE_CLASSICAL = 0;
    public static final int MENU_TYPE_DESKTOP = 1;

    /**
     * Precondition: type must be non-null. The comparison ignores case, so "mobile shop style 1"
     * also counts.
     */
    public boolean shopStyleApp() {
        return type.equalsIgnoreCase("Mobile Shop Style 1") || type.equalsIgnoreCase("Mobile Shop Style 2");
    }

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    public String type;
    @SerializedName("customer")
    private String mCustomer;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("company_name")
    private String mCompanyName;
    @SerializedName("company_address")
    public String mCompanyAddress;
    @SerializedName("google_address")
    private String mGoogleAddress;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("other_contact")
    private String mOtherContact;
    @SerializedName("website")
    private String mWebsite;
    @SerializedName("working_hour_from")
    private String mWorkingHourFrom;
    @SerializedName("working_hour_to")
    private String mWorkingHourTo;
    @SerializedName("timezone")
    private String mTimeZone;
    /**
     * Read only through getIsMultiShop, which is true only for 1.
     */
    @SerializedName("multiple_shop")
    private int isMultiShop;
    @SerializedName("tab_1")
    public String mTap1Name;
    @SerializedName("tab_2")
    public String mTap2Name;
    @SerializedName("tab_3")
    public String mTap3Name;
    @SerializedName("tab_4")
    public String mTap4Name;
    @SerializedName("tab_5")
    public String mTap5Name;
    @SerializedName("is_loyalty")
    private int isLoyalty;

    //color info
    @SerializedName("primary_light_color")
    private String mPrimaryLightColor;
    @SerializedName("primary_dark_color")
    private String mPrimaryDarkColor;
    @SerializedName("dim_primary_dark_color")
    private String mDimPrimaryDarkColor;
    @SerializedName("font_light_color")
    private String mFontLightColor;
    @SerializedName("font_dark_color")
    private String mFontDarkColor;

    //font size
    @SerializedName("smallest_font_size")
    private int mSmallestFontSize;
    @SerializedName("small_font_size")
    private int mSmallFontSize;
    @SerializedName("medium_font_size")
    private int mMediumFontSize;
    @SerializedName("large_font_size")
    private int mLargeFontSize;

    //code , picture
    @SerializedName("tab_1_icon")
    private String mPictureTab1;
    @SerializedName("tab_code_1")
    public String tab_code_1;
    @SerializedName("tab_2_icon")
    private String mPictureTab2;
    @SerializedName("tab_code_2")
    public String tab_code_2;
    @SerializedName("tab_3_icon")
    private String mPictureTab3;
    @SerializedName("tab_code_3")
    public String tab_code_3;
    @SerializedName("tab_4_icon")
    private String mPictureTab4;
    @SerializedName("tab_code_4")
    public String tab_code_4;
    @SerializedName("tab_5_icon")
    private String mPictureTab5;
    @SerializedName("tab_code_5")
    public String tab_code_5;
    //format
    @SerializedName("decimal_symbol")
    private String decimalSymbol;
    @SerializedName("no_of_digit_after_decimal")
    private String noOfDigitAfterDecimal;
    @SerializedName("digit_grouping_symbol")
    private String digitGroupingSymbol;
    /**
     * Unlike the other flags this arrives as a JSON boolean, so Parcel stores it as a single byte.
     */
    @SerializedName("group_type")
    private boolean isGroupType;

    /**
     * Read through isForceLogon, which is true only for 1.
     */
    @SerializedName("force_logon")
    private int mForceLogon;
    //registration
    @SerializedName("user_registration")
    private int mUserRegistration;


    @SerializedName("link_on_apple_store")
    private String linkOnAppleStore;
    @SerializedName("link_on_google_play")
    private String linkOnGooglePlay;
    @SerializedName("activate_mobile_advertisement")
    private int isActivateAdvertisement;
    @SerializedName("connect_key")
    public String connectKey;
    @SerializedName("facebook_authentication")
    private int facebookAuthentication;
    @SerializedName("lottery_style")
    private int lotteryStyle;
    @SerializedName("force_mobile_advertisement")
    private int forceMobileAds;

    @SerializedName("force_direct_advertisement")
    private int forceDirectAds;

    @SerializedName("mixed_big_sized_adv")
    private int mixedBigSizedAdv;

    @SerializedName("lottery_name")
    private String lotteryName;
    /**
     * Kept as one string; isLotteryAvailable tests it with a substring check, not by splitting it
     * into entries.
     */
    @SerializedName("lottery_available_countries")
    private String lotteryAvailableCountries;
    @SerializedName("user_registration_by")
    public int userRegistrationBy;
    /**
     * Coordinates arrive as strings; getLatLng parses them and treats empty, unparsable or zero
     * values as no location.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("pinterest_account")
    public String mPinterestAccount;
    @SerializedName("is_online_payment")
    public int is_online_payment;
    @SerializedName("logo")
    public String logoUrl;
    @SerializedName("enable_category")
    public int enable_category;
    @SerializedName("shop_startup_type")
    public int shop_startup_type;
    /**
     * Boxed Integer so a JSON null can be held; it is parceled with writeValue/readValue, which
     * carry null as well as numbers.
     */
    @SerializedName("tab_position")
    public Integer tab_position = 0;

    public static final int FIRST_SHOW_LIST = 0;                //Menu list
    public static final int FIRST_SHOW_MAP = 1;                 //Shop list Map
    public static final int FIRST_SHOW_ICON = 2;                //Menu icon
    public static final String PRE_SERVICE_SHOWING_TYPE = "service_showing_type";
    public static final int INTRO_TYPE_PICTURE = 1;
    public static final int INTRO_TYPE_VIDEO = 2;

    /**
     * Parceled right after isMultiShop, not in declaration order; the write and read sides must
     * keep that position.
     */
    @SerializedName("service_type")
    private int servicesType;

    /**
     * Defaults to 0 (FIRST_SHOW_LIST) when the JSON omits the key, because Gson calls the
     * no-argument constructor and field initializers run.
     */
    @SerializedName("service_showing_type")
    public int service_showing_type = 0;
    @SerializedName("intro_screen_showing_style")
    private String intro_screen_showing_style;

    /**
     * Defaults to 1 when the key is missing from the JSON.
     */
    @SerializedName("is_default_marker")
    public int is_default_marker = 1;
    // buy online feature
    @SerializedName("service_buy_online")
    public int service_buy_online;
    //allow facebook, account kit
    @SerializedName("facebook_authentication_account_kit")
    public int facebook_authentication_account_kit;
    //currency format
    @SerializedName("currency")
    public String currency;

    /**
     * Boxed with a default of 1 and parceled with writeValue, like tab_position.
     */
    @SerializedName("is_delivery")
    public Integer is_delivery = 1;
    //shop image resize
    @SerializedName("width_image_resize")
    public int width_image_resize;
    @SerializedName("height_image_resize")
    public int height_image_resize;

    public static final int MATCHING_6 = 1;
    public static final int MATCHING_5 = 2;
    @SerializedName("modified")
    public String modified;

    @SerializedName("is_gps_app_tracking")
    public int is_gps_app_tracking;
    /**
     * Read through getGPSFrequency, which multiplies it by 1000 and substitutes 15000 when it is
     * 0.
     */
    @SerializedName("gps_frequency")
    public int gps_frequency;
    @SerializedName("registered_with_sponsor")
    public int registered_with_sponsor;
    @SerializedName("browser_able")
    public int browser_able;
    @SerializedName("show_below_member_ship_card")
    public int show_below_member_ship_card;
    @SerializedName("is_provide_proof")
    public int is_provide_proof;
    @SerializedName("schema")
    public String schema;
    @SerializedName("time_ring")
    public int time_ring;
    @SerializedName("facebook_fanpage")
    public String facebook_fanpage;
    @SerializedName("show_on_app")
    public int show_on_app;
    //intro screen type: see INTRO_TYPE_PICTURE, INTRO_TYPE_VIDEO
    @SerializedName("intro_screen_type")
    public int intro_screen_type;

    /**
     * After unparceling this is always a non-null list, because the constructor creates a new
     * ArrayList before readList fills it.
     */
    @SerializedName("reservation_step")
    public List<CreateReservationActivity.StepReservation> reservation_step;
    //use to detect intro screen is changed or not to update new one or not
    @SerializedName("introduction_screen_last_update")
    public String introduction_screen_last_update;
    @SerializedName("request_birthday_registration")
    public int request_birthday_registration;

    /**
     * Fallback tab codes: getTabNCode uses tab_N_menu_code only when tab_code_N is null or empty.
     */
    @SerializedName("tab_1_menu_code")
    public String tab_1_menu_code;
    @SerializedName("tab_2_menu_code")
    public String tab_2_menu_code;
    @SerializedName("tab_3_menu_code")
    public String tab_3_menu_code;
    @SerializedName("tab_4_menu_code")
    public String tab_4_menu_code;
    @SerializedName("tab_5_menu_code")
    public String tab_5_menu_code;
    @SerializedName("promotion_small_style")
    public String promotion_small_style;
    @SerializedName("promotion_medium_style")
    public String promotion_medium_style;
    @SerializedName("promotion_large_style")
    public String promotion_large_style;
    @SerializedName("promotion_small_style_auto_play")
    public int promotion_small_style_auto_play;
    @SerializedName("promotion_medium_style_auto_play")
    public int promotion_medium_style_auto_play;
    @SerializedName("promotion_large_style_auto_play")
    public int promotion_large_style_auto_play;
    @SerializedName("menu_type")
    public Integer menu_type = 0;

    /**
     * These text fields start as empty strings so callers get "" rather than null when the JSON
     * omits them. The how_does_it_work, about and services fields are not parceled, so they come
     * back as "" after unparceling.
     */
    @SerializedName("term")
    public String term = "";
    @SerializedName("about")
    public String about = "";
    @SerializedName("how_does_it_work")
    public String how_does_it_work = "";
    @SerializedName("services")
    public String services = "";
    @SerializedName("term_phrase_1")
    public String term_phrase_1;
    @SerializedName("term_phrase_2")
    public String term_phrase_2;
    @SerializedName("privacy")
    public String privacy;
    /**
     * Parceled as a typed list through DiscountLevel.CREATOR, so a null list comes back as null
     * and a non-null one as a new ArrayList.
     */
    @SerializedName("list_discount")
    public List<DiscountLevel> list_discount;

    /**
     * Both conversion rates default to 1, so pointEquaCash is true until the JSON supplies
     * different values.
     */
    @SerializedName("point_to_cash")
    public float point_to_cash = 1;
    @SerializedName("cash_to_point")
    public float cash_to_point = 1;
    @SerializedName("point_over")
    public int point_over;

    @SerializedName("price_is_before_tax")
    public int price_is_before_tax;
    @SerializedName("vat")
    public int vat;
    @SerializedName("business_code")
    public String business_code;
    @SerializedName("show_shop_service")
    public int show_shop_service;

    @Expose
    public Integer digital_map_transit_server = 0;

    /**
     * Gson needs this no-argument constructor so the field initializers above run before JSON
     * values overwrite them.
     */
    public CompanyProfile() {
    }

    /**
     * Values for userRegistrationBy, the sign-up method.
     */
    public static final int SIGN_UP_EMAIL_FACEBOOK = 1;
    public static final int SIGN_UP_FORM = 2;
    public static final int SIGN_UP_PHONE_FACEBOOK = 3;
    public static final int SIGN_UP_FARMER = 4;
    public static final int SIGN_UP_SHIPPER_FARMER = 5;
    public static final int SIGN_UP_SHIPPER = 6;

    /**
     * Rebuilds the object from a Parcel. Every read must be in the same position and of the same
     * kind as the matching write in writeToParcel. Reading a string where an int was written, or
     * skipping one field, shifts every later value. Any field added here must be added to
     * writeToParcel in the same place.
     */
    protected CompanyProfile(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        type = in.readString();
        mCustomer = in.readString();
        app_id = in.readString();
        mCompanyName = in.readString();
        mCompanyAddress = in.readString();
        mGoogleAddress = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mOtherContact = in.readString();
        mWebsite = in.readString();
        mWorkingHourFrom = in.readString();
        mWorkingHourTo = in.readString();
        mTimeZone = in.readString();
        isMultiShop = in.readInt();
        servicesType = in.readInt();
        mTap1Name = in.readString();
        mTap2Name = in.readString();
        mTap3Name = in.readString();
        mTap4Name = in.readString();
        mTap5Name = in.readString();
        isLoyalty = in.readInt();
        mPrimaryLightColor = in.readString();
        mPrimaryDarkColor = in.readString();
        mDimPrimaryDarkColor = in.readString();
        mFontLightColor = in.readString();
        mFontDarkColor = in.readString();
        mSmallestFontSize = in.readInt();
        mSmallFontSize = in.readInt();
        mMediumFontSize = in.readInt();
        mLargeFontSize = in.readInt();
        mPictureTab1 = in.readString();
        tab_code_1 = in.readString();
        mPictureTab2 = in.readString();
        tab_code_2 = in.readString();
        mPictureTab3 = in.readString();
        tab_code_3 = in.readString();
        mPictureTab4 = in.readString();
        tab_code_4 = in.readString();
        mPictureTab5 = in.readString();
        tab_code_5 = in.readString();
        decimalSymbol = in.readString();
        noOfDigitAfterDecimal = in.readString();
        digitGroupingSymbol = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isGroupType = in.readByte() != 0;
        mForceLogon = in.readInt();
        mUserRegistration = in.readInt();
        linkOnAppleStore = in.readString();
        linkOnGooglePlay = in.readString();
        isActivateAdvertisement = in.readInt();
        connectKey = in.readString();
        facebookAuthentication = in.readInt();
        lotteryStyle = in.readInt();
        forceMobileAds = in.readInt();
        forceDirectAds = in.readInt();
        mixedBigSizedAdv = in.readInt();
        lotteryName = in.readString();
        lotteryAvailableCountries = in.readString();
        userRegistrationBy = in.readInt();
        latitude = in.readString();
        longitude = in.readString();
        mPinterestAccount = in.readString();
        is_online_payment = in.readInt();
        logoUrl = in.readString();
        enable_category = in.readInt();
        shop_startup_type = in.readInt();
        // readValue pairs with writeValue and may return null, so the boxed field can end up null
        // here despite its 0 default.
        tab_position = (Integer) in.readValue(Integer.class.getClassLoader());
        service_showing_type = in.readInt();
        intro_screen_showing_style = in.readString();
        is_default_marker = in.readInt();
        service_buy_online = in.readInt();
        facebook_authentication_account_kit = in.readInt();
        currency = in.readString();
        is_delivery = (Integer) in.readValue(Integer.class.getClassLoader());
        width_image_resize = in.readInt();
        height_image_resize = in.readInt();
        modified = in.readString();
        is_gps_app_tracking = in.readInt();
        gps_frequency = in.readInt();
        registered_with_sponsor = in.readInt();
        browser_able = in.readInt();
        show_below_member_ship_card = in.readInt();
        is_provide_proof = in.readInt();
        schema = in.readString();
        time_ring = in.readInt();
        facebook_fanpage = in.readString();
        show_on_app = in.readInt();
        intro_screen_type = in.readInt();
        reservation_step = new ArrayList<>();
        in.readList(reservation_step, CreateReservationActivity.StepReservation.class.getClassLoader());
        introduction_screen_last_update = in.readString();
        // Declared at the bottom of the class but read here; its position in the stream follows
        // the write order, not the declaration order.
        skip_introduction_screen = in.readInt();
        tab_1_menu_code = in.readString();
        tab_2_menu_code = in.readString();
        tab_3_menu_code = in.readString();
        tab_4_menu_code = in.readString();
        tab_5_menu_code = in.readString();
        promotion_small_style = in.readString();
        promotion_medium_style = in.readString();
        promotion_large_style = in.readString();
        promotion_small_style_auto_play = in.readInt();
        promotion_medium_style_auto_play = in.readInt();
        promotion_large_style_auto_play = in.readInt();
        request_birthday_registration = in.readInt();
        menu_type = (Integer) in.readValue(Integer.class.getClassLoader());
        term = in.readString();
        term_phrase_1 = in.readString();
        term_phrase_2 = in.readString();
        privacy = in.readString();
        // createTypedArrayList returns null when the writer recorded a null list.
        list_discount = in.createTypedArrayList(DiscountLevel.CREATOR);
        point_to_cash = in.readFloat();
        cash_to_point = in.readFloat();
        point_over = in.readInt();
        price_is_before_tax = in.readInt();
        vat = in.readInt();
        business_code = in.readString();
        show_shop_service = in.readInt();
        digital_map_transit_server = (Integer) in.readValue(Integer.class.getClassLoader());
        // Restores the cached number pattern, so getFormatDigitString does not rebuild it after
        // unparceling.
        patternFormat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(type);
        dest.writeString(mCustomer);
        dest.writeString(app_id);
        dest.writeString(mCompanyName);
        dest.writeString(mCompanyAddress);
        dest.writeString(mGoogleAddress);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeString(mOtherContact);
        dest.writeString(mWebsite);
        dest.writeString(mWorkingHourFrom);
        dest.writeString(mWorkingHourTo);
        dest.writeString(mTimeZone);
        dest.writeInt(isMultiShop);
        dest.writeInt(servicesType);
        dest.writeString(mTap1Name);
        dest.writeString(mTap2Name);
        dest.writeString(mTap3Name);
        dest.writeString(mTap4Name);
        dest.writeString(mTap5Name);
        dest.writeInt(isLoyalty);
        dest.writeString(mPrimaryLightColor);
        dest.writeString(mPrimaryDarkColor);
        dest.writeString(mDimPrimaryDarkColor);
        dest.writeString(mFontLightColor);
        dest.writeString(mFontDarkColor);
        dest.writeInt(mSmallestFontSize);
        dest.writeInt(mSmallFontSize);
        dest.writeInt(mMediumFontSize);
        dest.writeInt(mLargeFontSize);
        dest.writeString(mPictureTab1);
        dest.writeString(tab_code_1);
        dest.writeString(mPictureTab2);
        dest.writeString(tab_code_2);
        dest.writeString(mPictureTab3);
        dest.writeString(tab_code_3);
        dest.writeString(mPictureTab4);
        dest.writeString(tab_code_4);
        dest.writeString(mPictureTab5);
        dest.writeString(tab_code_5);
        dest.writeString(decimalSymbol);
        dest.writeString(noOfDigitAfterDecimal);
        dest.writeString(digitGroupingSymbol);
        dest.writeByte((byte) (isGroupType ? 1 : 0));
        dest.writeInt(mForceLogon);
        dest.writeInt(mUserRegistration);
        dest.writeString(linkOnAppleStore);
        dest.writeString(linkOnGooglePlay);
        dest.writeInt(isActivateAdvertisement);
        dest.writeString(connectKey);
        dest.writeInt(facebookAuthentication);
        dest.writeInt(lotteryStyle);
        dest.writeInt(forceMobileAds);
        dest.writeInt(forceDirectAds);
        dest.writeInt(mixedBigSizedAdv);
        dest.writeString(lotteryName);
        dest.writeString(lotteryAvailableCountries);
        dest.writeInt(userRegistrationBy);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(mPinterestAccount);
        dest.writeInt(is_online_payment);
        dest.writeString(logoUrl);
        dest.writeInt(enable_category);
        dest.writeInt(shop_startup_type);
        // writeValue records a type tag with the value, so null and numbers both round-trip
        // through readValue.
        dest.writeValue(tab_position);
        dest.writeInt(service_showing_type);
        dest.writeString(intro_screen_showing_style);
        dest.writeInt(is_default_marker);
        dest.writeInt(service_buy_online);
        dest.writeInt(facebook_authentication_account_kit);
        dest.writeString(currency);
        dest.writeValue(is_delivery);
        dest.writeInt(width_image_resize);
        dest.writeInt(height_image_resize);
        dest.writeString(modified);
        dest.writeInt(is_gps_app_tracking);
        dest.writeInt(gps_frequency);
        dest.writeInt(registered_with_sponsor);
        dest.writeInt(browser_able);
        dest.writeInt(show_below_member_ship_card);
        dest.writeInt(is_provide_proof);
        dest.writeString(schema);
        dest.writeInt(time_ring);
        dest.writeString(facebook_fanpage);
        dest.writeInt(show_on_app);
        dest.writeInt(intro_screen_type);
        // Generic writeList stores each element with its type tag; the constructor reads it back
        // with the StepReservation class loader.
        dest.writeList(reservation_step);
        dest.writeString(introduction_screen_last_update);
        dest.writeInt(skip_introduction_screen);
        dest.writeString(tab_1_menu_code);
        dest.writeString(tab_2_menu_code);
        dest.writeString(tab_3_menu_code);
        dest.writeString(tab_4_menu_code);
        dest.writeString(tab_5_menu_code);
        dest.writeString(promotion_small_style);
        dest.writeString(promotion_medium_style);
        dest.writeString(promotion_large_style);
        dest.writeInt(promotion_small_style_auto_play);
        dest.writeInt(promotion_medium_style_auto_play);
        dest.writeInt(promotion_large_style_auto_play);
        dest.writeInt(request_birthday_registration);
        dest.writeValue(menu_type);
        dest.writeString(term);
        dest.writeString(term_phrase_1);
        dest.writeString(term_phrase_2);
        dest.writeString(privacy);
        dest.writeTypedList(list_discount);
        dest.writeFloat(point_to_cash);
        dest.writeFloat(cash_to_point);
        dest.writeInt(point_over);
        dest.writeInt(price_is_before_tax);
        dest.writeInt(vat);
        dest.writeString(business_code);
        dest.writeInt(show_shop_service);
        dest.writeValue(digital_map_transit_server);
        // Written last, matching the last read in the constructor.
        dest.writeString(patternFormat);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static CREATOR by reflection to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<CompanyProfile> CREATOR = new Creator<CompanyProfile>() {
        @Override
        public CompanyProfile createFromParcel(Parcel in) {
            return new CompanyProfile(in);
        }

        @Override
        public CompanyProfile[] newArray(int size) {
            return new CompanyProfile[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public String getCustomer() {
        return mCustomer;
    }

    public void setCustomer(String customer) {
        this.mCustomer = customer;
    }

    public String getCompanyName() {
        // Writes "" back into the field instead of only returning it, so later parceling stores ""
        // rather than null.
        if (mCompanyName == null)
            mCompanyName = "";
        return mCompanyName;
    }

    public int getGPSFrequency() {
        // A configured value is multiplied by 1000; for example 5 gives 5000, and 0 (absent in
        // JSON) gives 15000. Negative values are not rejected.
        if (gps_frequency == 0)
            return 15000;
        else
            return 1000 * gps_frequency;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getPhone() {
        // Returns "" for null so callers can use the string without a null check; the field itself
        // stays null.
        if (mPhone == null)
            return "";
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getWebsite() {
        if (mWebsite == null)
            return "";
        return mWebsite;
    }

    public int getServicesType() {
        return servicesType;
    }

    public boolean getIsMultiShop() {
        // Only exactly 1 counts as multi-shop; any other value, including 2, gives false.
        return isMultiShop == 1;
    }

    public String getTap1Name() {
        if (mTap1Name == null)
            return "";
        return mTap1Name;
    }

    public String getTap2Name() {
        if (mTap2Name == null)
            return "";
        return mTap2Name;
    }

    public String getTap3Name() {
        if (mTap3Name == null)
            return "";
        return mTap3Name;
    }

    public boolean isLoyalty() {
        return isLoyalty == 1;
    }

    public String getPictureTab1() {
        if (mPictureTab1 == null)
            return "";
        return mPictureTab1;
    }

    public String getPictureTab2() {
        if (mPictureTab2 == null)
            return "";
        return mPictureTab2;
    }

    public String getPictureTab3() {
        if (mPictureTab3 == null)
            return "";
        return mPictureTab3;
    }

    public String getPictureTab4() {
        if (mPictureTab4 == null)
            return "";
        return mPictureTab4;
    }

    public String getPictureTab5() {
        if (mPictureTab5 == null)
            return "";
        return mPictureTab5;
    }

    public boolean pointEquaCash() {
        // Exact float equality; true with the default 1 and 1.
        return point_to_cash == cash_to_point;
    }

    public String getDecimalSymbol() {
        // Falls back to "." when the value is null or empty.
        if (decimalSymbol == null || decimalSymbol.isEmpty())
            return ".";
        return decimalSymbol;
    }

    public String getDigitGroupingSymbol() {
        // Falls back to "," when the value is null or empty.
        if (digitGroupingSymbol == null || digitGroupingSymbol.isEmpty())
            return ",";
        return digitGroupingSymbol;
    }

    /**
     * Cache for getFormatDigitString; empty means not built yet. It is parceled, so a built
     * pattern is kept across component boundaries.
     */
    private String patternFormat = "";

    /**
     * Builds a DecimalFormat-style pattern once and then returns the cached value, so later
     * changes to noOfDigitAfterDecimal have no effect. For example, "2" gives "#,###.##", while
     * "0" or "" gives "#,###". A null digit count throws inside the try, the exception is
     * swallowed, and "#,###" stays as the result.
     */
    public String getFormatDigitString() {
        if (patternFormat.isEmpty()) {
            patternFormat = "#,###";
            try {
                if (!noOfDigitAfterDecimal.isEmpty() && !noOfDigitAfterDecimal.equalsIgnoreCase("0")) {
                    patternFormat += ".";

                    // Appends one "#" per decimal place; parseInt runs on every pass of the loop.
                    for (int i = 0; i < Integer.parseInt(noOfDigitAfterDecimal); i++)
                        patternFormat += "#";
                }
            } catch (Exception e) {
            }
        }

        return patternFormat;
    }

    public boolean isGroupType() {
        return isGroupType;
    }

    public boolean isForceLogon() {
        return mForceLogon == 1;
    }

    public boolean isUserRegistration() {
        // True when the flag is 0, not 1.
        return mUserRegistration == 0;
    }

    public String getLinkOnAppleStore() {
        return linkOnAppleStore;
    }

    public String getLinkOnGooglePlay() {
        return linkOnGooglePlay;
    }

    public boolean isActivateAdvertisement() {
        return isActivateAdvertisement == 1;
    }

    public boolean isFacebookAuthentication() {
        return facebookAuthentication == 1;
    }

    public int getLotteryStyle() {
        return lotteryStyle;
    }

    public int getMixedBigSizedAdv() {
        return mixedBigSizedAdv;
    }

    public String getLotteryName() {
        if (lotteryName == null)
            return "";
        return lotteryName;
    }

    public boolean isLotteryAvailable() {
        // With no country code known, the lottery is reported as unavailable before the country
        // list is checked.
        if (NailSpaApplication.getInstance().mCountryCode.isEmpty())
            return false;
        // Substring test on the raw list string. For example, code "VN" matches "US,VN,JP". It
        // also matches any text that merely contains those letters, and a null country list throws
        // here.
        return lotteryAvailableCountries.contains(NailSpaApplication.getInstance().mCountryCode);
    }

    public boolean isHasDirectAdsInLottery() {
        return forceDirectAds == 1;
    }

    public boolean isHasAdModInLottery() {
        return forceMobileAds == 1;
    }

    public LatLng getLatLng() {
        try {
            // Any empty, zero or unparsable coordinate yields null. For example, "10.5" with "0"
            // gives null, because a zero longitude counts as unset. A null field throws on isEmpty
            // and is caught below.
            if (latitude.isEmpty() || Double.parseDouble(latitude) == 0 || longitude.isEmpty() || Double.parseDouble(longitude) == 0)
                return null;
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            // Parse failures and null strings end here, so callers only need to handle a null
            // return.
            return null;
        }
    }

    public String getIntroductionStyle() {
        // Returns "" in place of null.
        return intro_screen_showing_style == null ? "" : intro_screen_showing_style;
    }

    public String getTab5Code() {
        // tab_code_5 wins when non-empty. Otherwise tab_5_menu_code is used, and if that is also
        // missing the result is null, not "". Tabs 4 and 5 have no built-in default.
        String tap = tab_code_5 != null && !tab_code_5.isEmpty() ? tab_code_5 : "";
        if (tap.isEmpty()) {
            tap = tab_5_menu_code != null && !tab_5_menu_code.isEmpty() ? tab_5_menu_code : null;
        }
        return tap;
    }

    public String getTab4Code() {
        // Same rule as tab 5: the tab code, then the menu code, then null.
        String tap = tab_code_4 != null && !tab_code_4.isEmpty() ? tab_code_4 : "";
        if (tap.isEmpty()) {
            tap = tab_4_menu_code != null && !tab_4_menu_code.isEmpty() ? tab_4_menu_code : null;
        }
        return tap;
    }

    public String getTab3Code() {
        // Same order as tab 5, but a built-in default replaces null. For example, both fields
        // empty gives "SERVICES", and tab_code_3 "X" gives "X" whatever the menu code holds.
        String tap = tab_code_3 != null && !tab_code_3.isEmpty() ? tab_code_3 : "";
        if (tap.isEmpty()) {
            tap = tab_3_menu_code != null && !tab_3_menu_code.isEmpty() ? tab_3_menu_code : "SERVICES";
        }
        return tap;
    }

    public String getTab2Code() {
        // Falls back to "SHOPS" when neither the tab code nor the menu code is set.
        String tap = tab_code_2 != null && !tab_code_2.isEmpty() ? tab_code_2 : "";
        if (tap.isEmpty()) {
            tap = tab_2_menu_code != null && !tab_2_menu_code.isEmpty() ? tab_2_menu_code : "SHOPS";
        }
        return tap;
    }

    public String getTab1Code() {
        // Falls back to "STARTUP" when neither the tab code nor the menu code is set.
        String tap = tab_code_1 != null && !tab_code_1.isEmpty() ? tab_code_1 : "";
        if (tap.isEmpty()) {
            tap = tab_1_menu_code != null && !tab_1_menu_code.isEmpty() ? tab_1_menu_code : "STARTUP";
        }
        return tap;
    }

    /**
     * Defaults to 1 when the JSON omits the key.
     */
    @SerializedName("skip_introduction_screen")
    public int skip_introduction_screen = 1;
}
