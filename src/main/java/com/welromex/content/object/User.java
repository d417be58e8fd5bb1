/*
 * Models an app user as delivered by the server through Gson and passed between screens as a
 * Parcelable, along with the JSON reply wrappers that carry users, loyalty balances, tenant
 * clients and short user lists. Accessors smooth over missing data: getEmail, getPhone,
 * getFullName, getCustomerId and getAvatarUrl return "" rather than null, and getPhone falls back
 * to the login name. Loyalty points live in credit and debit, and getBalance clamps their
 * difference at zero. The nested Tenant is a client record that also launches the client detail,
 * photo and create or edit screens, handing itself to the detail screen through the application
 * object.
 */
package com.welromex.content.object;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.mobilepos.ClientDetailActivity;
import com.welromex.content.ui.mobilepos.ClientPhotosActivity;
import com.welromex.content.ui.mobilepos.CreateTenantUserActivity;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {
    /**
     * USER_TYPE_* share the numbers 1 and 2 with MANAGER_USER and STAFF_USER below, so the meaning
     * depends on which field is compared; TAG_NORMAL is the default of driverRegistration.
     */
    public static final int USER_TYPE_NORMAL = 1;
    public static final int USER_TYPE_SHIPPER = 2;
    public static final int TAG_NORMAL = 0;
    public static final int TAG_IS_FACEBOOK = 1;

    public static final int MANAGER_USER = 1;
    public static final int STAFF_USER = 2;

    /**
     * Values for the is_online field.
     */
    public static final int USER_ONLINE = 1;
    public static final int USER_OFFLINE = 0;

    public User() {
    }

    /**
     * Fills only id, full name and login email; every other field keeps its default, including
     * credit and debit at -1.
     */
    public User(int mId, String mFullName, String mEmail) {
        this.mId = mId;
        this.mFullName = mFullName;
        this.mEmail = mEmail;
    }

    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    public int type;

    /**
     * Level: 1. Owner
     * <p>
     * 2. Cashier
     */
    @SerializedName("level")
    public int level;

    @SerializedName("company_id")
    private String mCompanyId;

    @SerializedName("email")
    private String mEmail;

    /**
     * Preferred by getEmail over the login email; it is not written to the parcel, so it is null
     * after an instance is unparcelled.
     */
    @SerializedName("contact_email")
    private String contact_email;

    @SerializedName("fullname")
    public String mFullName;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("birthday")
    private String mBirthday;

    @SerializedName("access_menus")
    private String mAccessMenus;

    @SerializedName("is_admin_app")
    private int isAdmin;

    @SerializedName("is_facebook")
    public int isFacebook;

    @SerializedName("customer_id")
    private String mCustomerId;

    @SerializedName("picture")
    private String mAvatarUrl;

    @SerializedName("rating")
    private int rating;

    /**
     * Has no JSON name annotation; it crosses the parcel as a typed list of Coupon.
     */
    public List<Coupon> mCoupons;

    /**
     * Read through getLotteries, which never returns null.
     */
    private List<Lottery> lotteries;

    @SerializedName("country")
    public String country;

    @SerializedName("province_code")
    public String provinceCode;

    private int totalItems;

    @SerializedName("is_view_tree")
    public int isViewTree;

    @SerializedName("cooperative_id")
    public String cooperative_id;

    @SerializedName("farmer_code")
    public String farmer_code;

    @SerializedName("farmer_name")
    public String farmer_name;

    @SerializedName("is_admin")
    public int is_admin;

    /**
     * Expected as "latitude,longitude" text and parsed on demand by getLatLng.
     */
    @SerializedName("lat_lng")
    private String lat_lng;

    @SerializedName("number_plate")
    public String number_plate;

    @SerializedName("address")
    public String address;

    @SerializedName("is_ready")
    public String is_ready;

    @SerializedName("status")
    public int status;

    /**
     * Not written to the parcel, so it is 0 after unparcelling.
     */
    @Expose
    public int total_product;

    @SerializedName("startup_menu")
    public String startup_menu;

    @SerializedName("additional_phones")
    public String additional_phones;

    @SerializedName("is_online")
    public int is_online; // 1: thành viên trạng thái online; 0: trạng thái không online

    @SerializedName("user_type")
    public int user_type; // xem ở trên

    @SerializedName("sponsor_url")
    public String sponsor_url;

    @SerializedName("app_language")
    public int language_id;

    @SerializedName("shop_list")
    public List<Shop> shop_list;

    @SerializedName("language_name")
    public String language_name;

    @SerializedName("language_icon")
    public String language_icon;

    @SerializedName("level_discount_name")
    public String level_discount_name;

    /**
     * The fields from user_rate to type_name, like driverRegistration, are not part of the parcel
     * and come back null or default after unparcelling.
     */
    @SerializedName("user_rate")
    public String user_rate;

    @SerializedName("allow_user_rate")
    public String allow_user_rate;

    @SerializedName("coop_code")
    public String coop_code;

    @SerializedName("coop_name")
    public String coop_name;

    @SerializedName("coop_business_code")
    public String coop_business_code;

    @SerializedName("representative")
    public String representative;

    @SerializedName("suggest_change_password")
    public String suggest_change_password;

    @SerializedName("type_name")
    public String type_name;

    /**
     * True only for type 1 above level 1: type 1 with level 2 is a cashier, type 1 with level 1 is
     * not, and any other type never is.
     */
    public boolean isCashier() {
        return type == MANAGER_USER && level > 1;
    }

    /**
     * Checks the type alone, so every user for whom isCashier is true is also an issuer.
     */
    public boolean isIssuer() {
        return type == MANAGER_USER;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * The login name is stored in the email field and may hold a phone number rather than an
     * address.
     */
    public String getUsername() {
        return mEmail;
    }

    /**
     * Never returns null: contact_email wins when non-empty; otherwise the login email is returned
     * only if Utils.isValidEmail accepts it, so a login that is a phone number yields "".
     */
    public String getEmail() {
        if (contact_email != null && !contact_email.isEmpty()) {
            return contact_email;
        } else if (mEmail != null && !mEmail.isEmpty()) {
            return Utils.isValidEmail(mEmail) ? mEmail : "";
        }
        return "";
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getFullName() {
        return mFullName == null ? "" : mFullName;
    }

    /**
     * Falls back in two steps and never returns null; the result is "" when neither the phone
     * field nor the login name qualifies.
     */
    public String getPhone() {
        if (!TextUtils.isEmpty(mPhone)) {
            return mPhone;
        }

        // the login name may be a phone number
        if (PhoneNumberUtils.isGlobalPhoneNumber(mEmail)) {
            return mEmail;
        }

        return "";
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    /**
     * Reads is_admin_app; the separate public is_admin field is not consulted here.
     */
    public boolean isAdmin() {
        return isAdmin == 1;
    }

    public void setIsFacebook(int is) {
        isFacebook = is;
    }

    public String getCustomerId() {
        return mCustomerId == null ? "" : mCustomerId;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setmBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }

    /**
     * Both start at -1 and have no JSON name annotation; an instance where neither was set reports
     * a balance of -1 - -1 = 0.
     */
    private float credit = -1;
    private float debit = -1;

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public float getDebit() {
        return debit;
    }

    public void setDebit(float debit) {
        this.debit = debit;
    }

    /**
     * Spending points adds to debit and so lowers getBalance by the same amount: credit 50, debit
     * 20 and usedPoint(5) give debit 25 and balance 25.
     */
    public void usedPoint(float point) {
        this.debit += point;
    }

    /**
     * Tổng điểm hiện tại
     *
     */
    public float getBalance() {
        // Clamped at zero: credit 50 and debit 20 give 30, while credit 10 and debit 25 give -15,
        // which is returned as 0.
        float balance = credit - debit;
        if (balance < 0) return 0;
        return balance;
    }

    public String getBalanceFormated() {
        return Utils.formatNumber(getBalance());
    }

    public String getAvatarUrl() {
        return mAvatarUrl == null ? "" : mAvatarUrl;
    }

    public void setAvatarUrl(String avatar) {
        this.mAvatarUrl = avatar;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Reply wrapper for profile calls: the user comes under "profile", a message may arrive as
     * message, mess or error, and validation messages are grouped per input in errors.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("message")
        public String message;

        @SerializedName("mess")
        public String mess;

        @SerializedName("error")
        public String error;

        @SerializedName("profile")
        public User user;

        @SerializedName("errors")
        public Errors errors;

        public static class Errors {
            @SerializedName("email")
            public List<String> email;

            @SerializedName("password")
            public List<String> password;
        }
    }

    public static class EditUserResponse {
        @SerializedName("success")
        public boolean success;

        @SerializedName("status")
        public boolean status;

        @SerializedName("message")
        public String message;

        @SerializedName("data")
        public User data;

        @SerializedName("file")
        public List<String> file;
    }

    /**
     * Adds a second User read from "data"; it is separate from the inherited user field mapped to
     * "profile".
     */
    public static class UserActiveResponse extends Response {
        @SerializedName("data")
        public User user;
    }

    /**
     * Keeps the inherited message and error fields and carries a list of users under "data".
     */
    public static class UserListResponse extends Response {
        @SerializedName("data")
        public List<User> users;
    }

    public static class Loyalty {
        @SerializedName("credit")
        public float credit;

        @SerializedName("debit")
        public float debit;

        /**
         * Unlike User.getBalance this difference is not clamped, so credit 5 and debit 8 give -3.
         */
        public float getBalance() {
            return credit - debit;
        }

        public static class Response {
            @SerializedName("success")
            public boolean success;

            @SerializedName("data")
            public Loyalty data;
        }
    }

    /**
     * Client record that, besides carrying its data, starts the screens that show, photograph,
     * create or edit a client.
     */
    public static class Tenant implements Parcelable {
        /**
         * Any non-zero request code passed to the launch methods below makes them use
         * startActivityForResult.
         */
        public static final int REQUEST_EDIT = 111;
        /**
         * Not mapped from JSON; set to 1 by the name constructor and otherwise only restored from
         * a parcel.
         */
        private int type;
        /**
         * TAG is sent as a boolean extra: createNew puts true and edit puts false.
         */
        public static final String TAG_USER_ID = "tenant_id";
        public static final String TAG = "tenant_user";

        public Tenant(String name) {
            this.fullname = name;
            type = 1;
        }
        @SerializedName("id")
        public int id;

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("user_id")
        public int user_id;

        @SerializedName("fullname")
        public String fullname;

        @SerializedName("email")
        public String email;

        @SerializedName("tel")
        public String tel;

        @SerializedName("additional_phones")
        public String additional_phones;

        @SerializedName("picture")
        public String avatar;
        /**
         * Has no setter or JSON name; it starts false and changes only when read from a parcel.
         */
        private boolean isFavorite = false;

        /**
         * Mirrors the writeToParcel order, with the favourite flag stored as one byte where
         * non-zero means true.
         */
        protected Tenant(Parcel in) {
            id = in.readInt();
            app_id = in.readString();
            user_id = in.readInt();
            fullname = in.readString();
            email = in.readString();
            tel = in.readString();
            additional_phones = in.readString();
            type = in.readInt();
            isFavorite = in.readByte() != 0;
            avatar = in.readString();
        }

        public void viewDetail(Activity activity) {
            viewDetail(activity, 0);
        }

        /**
         * The tenant is published through the application-wide mClient field instead of intent
         * extras, so it is set before the activity starts; requestCode 0 means a plain start with
         * no result, any other value starts for result.
         */
        public void viewDetail(Activity activity, int requestCode) {
            NailSpaApplication.getInstance().mClient = this;
            Intent intent = new Intent(activity, ClientDetailActivity.class);
            if (requestCode == 0) activity.startActivity(intent);
            else activity.startActivityForResult(intent, requestCode);
        }

        public void viewPhotos(Activity activity) {
            viewPhotos(activity, 0);
        }

        /**
         * Unlike viewDetail, this sets no mClient and adds no extras; the same requestCode rule
         * applies.
         */
        public void viewPhotos(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ClientPhotosActivity.class);
            if (requestCode == 0) activity.startActivity(intent);
            else activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Static because no tenant exists yet. With a non-zero code the fragment, when given,
         * starts the activity so its own onActivityResult receives the result, otherwise the
         * activity does; with code 0 the activity starts it directly. The Intent is built from
         * activity, so activity is needed in every case.
         */
        public static void createNew(Fragment fragment, Activity activity, int requestCode) {
            Intent intent = new Intent(activity, CreateTenantUserActivity.class);
            intent.putExtra(TAG, true);
            if (requestCode == 0) activity.startActivity(intent);
            else {
                if (fragment != null)
                    fragment.startActivityForResult(intent, requestCode);
                else if (activity != null)
                    activity.startActivityForResult(intent, requestCode);
            }
        }

        public void edit (Activity activity) {
            edit(activity, 0);
        }

        /**
         * Opens the same screen as createNew with the TAG flag false, and passes no tenant in the
         * intent.
         */
        public void edit(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, CreateTenantUserActivity.class);
            intent.putExtra(TAG, false);
            if (requestCode == 0) activity.startActivity(intent);
            else activity.startActivityForResult(intent, requestCode);
        }

        public int getType() {
            return type;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(app_id);
            dest.writeInt(user_id);
            dest.writeString(fullname);
            dest.writeString(email);
            dest.writeString(tel);
            dest.writeString(additional_phones);
            dest.writeInt(type);
            dest.writeByte((byte) (isFavorite ? 1 : 0));
            dest.writeString(avatar);
        }

        public static final Creator<Tenant> CREATOR = new Creator<Tenant>() {
            @Override
            public Tenant createFromParcel(Parcel in) {
                return new Tenant(in);
            }

            @Override
            public Tenant[] newArray(int size) {
                return new Tenant[size];
            }
        };

        /**
         * Response carries a list of tenants, while ResponseClient carries a single tenant plus a
         * message.
         */
        public static class Response {
            @SerializedName("success")
            public boolean success;

            @SerializedName("data")
            public List<Tenant> data;
        }

        public static class ResponseClient {
            @SerializedName("success")
            public boolean success;

            @SerializedName("message")
            public String message;

            @SerializedName("data")
            public Tenant data;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match User(Parcel) field for field; shops and coupons go as typed lists,
     * lotteries as a generic list, and credit and debit come last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeString(mCompanyId);
        dest.writeString(mEmail);
        dest.writeString(mFullName);
        dest.writeString(mPhone);
        dest.writeString(mBirthday);
        dest.writeString(mAccessMenus);
        dest.writeInt(isAdmin);
        dest.writeInt(isFacebook);
        dest.writeString(mCustomerId);
        dest.writeString(mAvatarUrl);
        dest.writeInt(rating);
        dest.writeString(country);
        dest.writeString(provinceCode);
        dest.writeInt(isViewTree);
        dest.writeString(cooperative_id);
        dest.writeString(farmer_code);
        dest.writeString(farmer_name);
        dest.writeInt(is_admin);
        dest.writeString(lat_lng);
        dest.writeString(number_plate);
        dest.writeString(address);
        dest.writeInt(status);
        dest.writeString(startup_menu);
        dest.writeString(additional_phones);
        dest.writeInt(is_online);
        dest.writeInt(user_type);
        dest.writeString(sponsor_url);
        dest.writeInt(language_id);
        dest.writeString(language_name);
        dest.writeString(language_icon);
        dest.writeTypedList(shop_list);
        dest.writeString(level_discount_name);
        dest.writeTypedList(mCoupons);
        dest.writeInt(totalItems);
        dest.writeList(lotteries);
        dest.writeFloat(credit);
        dest.writeFloat(debit);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Expose
    public int driverRegistration = TAG_NORMAL;

    /**
     * Rebuilds fields in writeToParcel order; lotteries is always a fresh list here, filled using
     * Lottery's class loader so its elements can be recreated.
     */
    protected User(Parcel in) {
        mId = in.readInt();
        type = in.readInt();
        level = in.readInt();
        mCompanyId = in.readString();
        mEmail = in.readString();
        mFullName = in.readString();
        mPhone = in.readString();
        mBirthday = in.readString();
        mAccessMenus = in.readString();
        isAdmin = in.readInt();
        isFacebook = in.readInt();
        mCustomerId = in.readString();
        mAvatarUrl = in.readString();
        rating = in.readInt();
        country = in.readString();
        provinceCode = in.readString();
        isViewTree = in.readInt();
        cooperative_id = in.readString();
        farmer_code = in.readString();
        farmer_name = in.readString();
        is_admin = in.readInt();
        lat_lng = in.readString();
        number_plate = in.readString();
        address = in.readString();
        status = in.readInt();
        startup_menu = in.readString();
        additional_phones = in.readString();
        is_online = in.readInt();
        user_type = in.readInt();
        sponsor_url = in.readString();
        language_id = in.readInt();
        language_name = in.readString();
        language_icon = in.readString();
        shop_list = in.createTypedArrayList(Shop.CREATOR);
        level_discount_name = in.readString();
        mCoupons = in.createTypedArrayList(Coupon.CREATOR);
        totalItems = in.readInt();
        lotteries = new ArrayList<>();
        in.readList(lotteries, Lottery.class.getClassLoader());
        credit = in.readFloat();
        debit = in.readFloat();
    }

    /**
     * Creates and stores an empty list on first use, so callers can add to the returned list and
     * the change stays on this user.
     */
    public List<Lottery> getLotteries() {
        if (lotteries == null)
            lotteries = new ArrayList<>();
        return lotteries;
    }

    /**
     * Returns null unless lat_lng splits on commas into exactly two numbers: "10.5,106.7" gives
     * LatLng(10.5, 106.7), while "10.5" or "a,b" yields null, the parse error being printed and
     * swallowed.
     */
    public LatLng getLatLng() {
        try {
            if (lat_lng != null && !lat_lng.isEmpty()) {
                String[] lat_lngs = lat_lng.split(",");
                if (lat_lngs.length == 2)
                    return new LatLng(Double.parseDouble(lat_lngs[0]), Double.parseDouble(lat_lngs[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLotteries(List<Lottery> lotteries) {
        this.lotteries = lotteries;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Compact user record whose ids arrive as strings, with its own list wrapper.
     */
    public static class UserShort {
        @SerializedName("user_id")
        public String user_id;

        @SerializedName("customer_id")
        public String customer_id;

        @SerializedName("phone")
        public String phone;

        @SerializedName("email")
        public String email;

        @SerializedName("fullname")
        public String fullname;

        @Override
        public String toString() {
            // Appends the email when non-empty, otherwise the phone when non-empty: fullname "Mai"
            // with an empty email and phone "0901" gives "Mai - 0901"; with neither, only the name
            // is shown.
            return fullname + ((email != null && !email.isEmpty()) ? " - " + email : (phone != null && !phone.isEmpty()) ? " - " + phone : "");
        }


        public static class Response {
            @SerializedName("data")
            public ArrayList<UserShort> data;

            @SerializedName("success")
            public boolean success;
        }
    }
}
