/*
 * A Parcelable model for a reservation, contact or CRM thread, with fields that Gson maps by their
 * @SerializedName keys and that Android parcels carry between components. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, so the two always change
 * together. getServices recomputes mAmount and sets each service's selected count, which
 * getTotalMinus then reads, so getServices should run first. The date and time getters reshape the
 * server strings for display, and getName picks a display title by mType. Response and
 * ResponseDetail wrap list and single-record replies, and Attachment is a nested parcelable for
 * pictures.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.reservation.steps.Step2Fragment;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.nailsandspa.NailSpaApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reservation implements Parcelable {
    public static final int STATUS_CANCELlED = 0;
    public static final int STATUS_CONFIRMED = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_DONE = 3;
    /**
     * These type codes are compared with mType in getName. Only TYPE_RESERVATION, TYPE_CRM and
     * TYPE_NOTIFICATION have cases there, so TYPE_CONTACT_FORM gets the default empty title.
     */
    public static final int TYPE_CONTACT_FORM = 1;
    public static final int TYPE_RESERVATION = 3;
    public static final int TYPE_CRM = 4;
    public static final int TYPE_NOTIFICATION = 6;
    /**
     * getDate parses mReserveDate with the server pattern, and getDateFormated rewrites it from
     * year-month-day order to the day-month-year show pattern.
     */
    private static final String DATE_TIME_FORMAT_SERVER = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT_SHOW = "dd-MM-yyyy";
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
    @SerializedName("videos")
    public List<Videos> videos;
    @SerializedName("is_read")
    public int is_read;

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("email")
    public String mEmail;
    @SerializedName("phone")
    public String mPhone;
    @SerializedName("parent_id")
    private int mParentId;
    @SerializedName("subject")
    private String mSubject;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("owner")
    private int mOwnerId;
    @SerializedName("assigner")
    private String mAssigner;
    @SerializedName("reserve_date")
    private String mReserveDate;
    @SerializedName("from_time")
    private String mFromTime;
    @SerializedName("to_time")
    private String mToTime;
    @SerializedName("staff_id")
    private int mStaffId;
    @SerializedName("created")
    private String mCreated;
    @SerializedName("last_message")
    public String mLastMessage = "";
    @SerializedName("last_update")
    public Date mLastUpdate;
    @SerializedName("attachment")
    public List<Attachment> attachments;
    @SerializedName("services")
    private List<Service> mServices = new ArrayList<>();
    @SerializedName("reply")
    private List<Message> mMessagesList;
    @SerializedName("shop_id")
    private String mShopId;
    @SerializedName("type")
    public int mType;
    /**
     * getServices overwrites this with the sum of quantity times price, so any earlier value is
     * lost once the services are read.
     */
    public float mAmount = 0;
    @SerializedName("room")
    private Table mRoom;
    @SerializedName("reservation_status")
    public int reservation_status;
    @SerializedName("adults")
    public int adults;
    @SerializedName("children")
    public int children;
    @SerializedName("reservation_gender")
    public int reservation_gender;
    @SerializedName("status")
    public int status;
    /**
     * Set only through setNewMessage or the parcel, where it is stored as one byte.
     */
    private boolean isNewMessage;

    public Reservation() {
    }

    protected Reservation(Parcel in) {
        // Each read must match the type and position of the matching write in writeToParcel. One
        // read out of step shifts every field after it.
        mId = in.readInt();
        mName = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mParentId = in.readInt();
        mSubject = in.readString();
        mMessage = in.readString();
        mOwnerId = in.readInt();
        mAssigner = in.readString();
        mReserveDate = in.readString();
        mFromTime = in.readString();
        mToTime = in.readString();
        mStaffId = in.readInt();
        mCreated = in.readString();
        // readList fills a list it is given, so a new list is created here before the messages are
        // read into it.
        mMessagesList = new ArrayList<>();
        in.readList(mMessagesList, Message.class.getClassLoader());
        mShopId = in.readString();
        mType = in.readInt();
        mLastMessage = in.readString();
        long tmpMLastUpdate = in.readLong();
        // -1 is the null marker written by writeToParcel. A Date of exactly -1 ms would therefore
        // come back as null.
        mLastUpdate = tmpMLastUpdate == -1 ? null : new Date(tmpMLastUpdate);
        attachments = new ArrayList<>();
        in.readList(attachments, Attachment.class.getClassLoader());
        mServices = in.createTypedArrayList(Service.CREATOR);
        mRoom = in.readParcelable(Table.class.getClassLoader());
        mAmount = in.readFloat();
        is_read = in.readInt();
        reservation_status = in.readInt();
        adults = in.readInt();
        children = in.readInt();
        reservation_gender = in.readInt();
        status = in.readInt();
        isNewMessage = in.readByte() != 0;
    }

    /**
     * Sums quantity times unit price into mAmount: 2 of a service at 15.5 plus 1 at 10 gives 41.0.
     * It also copies each quantity into the selected count that getTotalMinus multiplies by.
     */
    public List<Service> getServices() {
        mAmount = 0;
        for (Service service : mServices) {
            mAmount += service.getAmount() * service.getPriceFloat();
            service.setCountSelected(service.getAmount());
        }

        return mServices;
    }

    /**
     * Joins the date and start time into one "yyyy-MM-dd HH:mm:ss" string, so mFromTime has to
     * include seconds to parse. It pairs the weekday name from the "EEEE" pattern with the parsed
     * Date.
     */
    public Step2Fragment.DateTime getDateTime() {
        Date date = Utils.getDate(mReserveDate + " " + mFromTime, "yyyy-MM-dd HH:mm:ss");
        return new Step2Fragment.DateTime(Utils.formatDateString(date, "EEEE"), date);
    }

    /**
     * Total minutes are service time times selected count, so 30 × 2 plus 45 × 1 gives 105. The
     * counts are the ones set by getServices, so call that first.
     */
    public int getTotalMinus() {
        int total = 0;
        for (Service service : mServices) {
            total += service.getServiceTime() * service.getCountSelected();
        }

        return total;
    }

    /**
     * A linear search on the numeric shop id. When nothing matches, including id 0 from a missing
     * shop id, it falls back to the first known shop and returns null only when no shops are
     * loaded.
     */
    public Shop getShop() {
        for (Shop shop : NailSpaApplication.getInstance().getShops()) {
            if (shop.getId() == getShopId()) {
                return shop;
            }
        }

        if (NailSpaApplication.getInstance().getShops().isEmpty()) {
            return null;
        }

        return NailSpaApplication.getInstance().getShops().get(0);
    }

    public Table getRoom() {
        return mRoom;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int mParentId) {
        this.mParentId = mParentId;
    }

    public String getSubject() {
        // A null subject is returned as "", so callers need not check for null.
        return mSubject == null ? "" : mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getMessage() {
        return mMessage == null ? "" : mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public int getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(int mOwnerId) {
        this.mOwnerId = mOwnerId;
    }

    public String getAssigner() {
        return mAssigner;
    }

    public void setAssigner(String mAssigner) {
        this.mAssigner = mAssigner;
    }

    public String getReserveDate() {
        return mReserveDate;
    }

    /**
     * Parses only the date part with the default locale. It returns null both when the date is
     * null and when it cannot be parsed.
     */
    public Date getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT_SERVER, Locale.getDefault());
        if (mReserveDate == null) {
            return null;
        }
        try {
            return simpleDateFormat.parse(mReserveDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * When the date cannot be parsed, the raw server string is returned unchanged rather than
     * throwing.
     */
    public String getDateFormated() {
        try {
            return Utils.formatDateString(mReserveDate, DATE_TIME_FORMAT_SERVER, DATE_TIME_FORMAT_SHOW);
        } catch (ParseException e) {
            return mReserveDate;
        }
    }

    /**
     * For reservations the title is the formatted date, or "" when there is no date. For CRM and
     * notification records it is the raw mMessage, which may be null because getMessage's null
     * check is bypassed.
     */
    public String getName() {
        switch (mType) {
            case TYPE_RESERVATION:
                return mReserveDate != null && !mReserveDate.isEmpty() ? getDateFormated() : "";
            case TYPE_CRM:
            case TYPE_NOTIFICATION:
                return mMessage;
            default:
                return "";
        }
    }

    /**
     * Built from the trimmed start and end times, such as "10:00 - 11:30". When both times are
     * missing the result is " - ".
     */
    public String getDescription() {
        return getFromTimeHM() + " - " + getToTimeHM();
    }

    public void setReserveDate(String mReserveDate) {
        this.mReserveDate = mReserveDate;
    }

    public String getFromTime() {
        return mFromTime;
    }

    /**
     * Drops the seconds only when there are at least three colon-separated parts: "09:30:00"
     * becomes "09:30", while "09:30" is returned as is.
     */
    public String getFromTimeHM() {
        if (mFromTime != null) {
            String[] split = mFromTime.split(":");
            return split.length > 2 ? (split[0] + ":" + split[1]) : mFromTime;
        }

        return "";
    }

    public void setFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getToTime() {
        return mToTime;
    }

    /**
     * Uses the same trimming rule as getFromTimeHM, applied to the end time.
     */
    public String getToTimeHM() {
        if (mToTime != null) {
            String[] split = mToTime.split(":");
            return split.length > 2 ? (split[0] + ":" + split[1]) : mToTime;
        }

        return "";
    }

    public void setToTime(String mToTime) {
        this.mToTime = mToTime;
    }

    public int getStaffId() {
        return mStaffId;
    }

    public void setStaffId(int mStaffId) {
        this.mStaffId = mStaffId;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public List<Message> getMessagesList() {
        return mMessagesList;
    }

    public void setMessagesList(List<Message> mMessagesList) {
        this.mMessagesList = mMessagesList;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }

    /**
     * The shop id is held as a string. Null or empty becomes 0, and non-numeric text throws
     * NumberFormatException.
     */
    public int getShopId() {
        return mShopId != null && !mShopId.isEmpty() ? Integer.parseInt(mShopId) : 0;
    }

    public void setShopId(String shopId) {
        this.mShopId = shopId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeInt(mParentId);
        dest.writeString(mSubject);
        dest.writeString(mMessage);
        dest.writeInt(mOwnerId);
        dest.writeString(mAssigner);
        dest.writeString(mReserveDate);
        dest.writeString(mFromTime);
        dest.writeString(mToTime);
        dest.writeInt(mStaffId);
        dest.writeString(mCreated);
        dest.writeList(mMessagesList);
        dest.writeString(mShopId);
        dest.writeInt(mType);
        dest.writeString(mLastMessage);
        // -1 marks a null date, and the constructor turns it back into null.
        dest.writeLong(mLastUpdate != null ? mLastUpdate.getTime() : -1);
        dest.writeList(attachments);
        dest.writeTypedList(mServices);
        dest.writeParcelable(mRoom, flags);
        dest.writeFloat(mAmount);
        dest.writeInt(is_read);
        dest.writeInt(reservation_status);
        dest.writeInt(adults);
        dest.writeInt(children);
        dest.writeInt(reservation_gender);
        dest.writeInt(status);
        // The boolean is written as one byte, 1 or 0. The constructor reads any non-zero byte as
        // true.
        dest.writeByte(isNewMessage ? (byte) 1 : 0);
    }

    /**
     * Wraps a list reply, with total_data carried beside the data page.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("total_data")
        public int total_data;
        @SerializedName("data")
        public List<Reservation> data;
    }

    /**
     * Wraps a reply holding a single reservation.
     */
    public static class ResponseDetail {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Reservation data;
    }

    /**
     * A picture that either comes from the server through its URL fields or is held as a local
     * File through photoFile.
     */
    public static class Attachment implements Parcelable {
        public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel in) {
                return new Attachment(in);
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };
        @SerializedName("id")
        public int id;
        @SerializedName("message_parent_id")
        public int message_parent_id;
        @SerializedName("message_id")
        public int message_id;
        @SerializedName("name")
        public String name;
        @SerializedName("picture")
        public String picture;
        @SerializedName("resized_picture")
        public String resized_picture;
        public File photoFile;

        /**
         * Sets only the local file, so the ids and URL fields keep their default values of zero
         * and null.
         */
        public Attachment(File photoFile) {
            this.photoFile = photoFile;
        }

        /**
         * Prefers the resized picture and falls back to the full picture when the resized one is
         * null or empty.
         */
        public String getPicture() {
            return resized_picture != null && !resized_picture.isEmpty() ? resized_picture : picture;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.message_parent_id);
            dest.writeInt(this.message_id);
            dest.writeString(this.name);
            dest.writeString(this.picture);
            dest.writeString(this.resized_picture);
            // The File goes through Java serialization, and the constructor reads it back with a
            // cast.
            dest.writeSerializable(this.photoFile);
        }

        /**
         * Reads fields in the same order as writeToParcel above, ending with the serialized File.
         */
        protected Attachment(Parcel in) {
            this.id = in.readInt();
            this.message_parent_id = in.readInt();
            this.message_id = in.readInt();
            this.name = in.readString();
            this.picture = in.readString();
            this.resized_picture = in.readString();
            this.photoFile = (File) in.readSerializable();
        }
    }
}
