/*
 * Models one service record as Gson builds it from JSON, plus client-side state that the setters
 * and counters update: selected count, assigned staff, child options and an override price.
 * getName and getPicture fall back from name and picture to service_name and service_picture when
 * the first is empty. Numbers stored as strings are parsed on each call: getPriceFloat,
 * getServiceTime, getUnitCount and getValue swallow parse failures and return a default, while
 * getBuy, getSell and getTimes let a bad number throw. getValue also reads the company profile
 * held by the application singleton. Instances cross Android components through Parcelable, whose
 * write and read methods must list fields in the same order. They can be duplicated with the copy
 * constructor, which copies children recursively, or with clone, which is shallow.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.repackaged.com.google.common.base.CharMatcher;
import com.google.gson.annotations.SerializedName;
import com.welromex.nailsandspa.NailSpaApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Service implements Cloneable, Parcelable {
    @SerializedName("id")
    private int mId;
    @SerializedName("parent_id")
    private int mParentID;
    @SerializedName("name")
    private String mName;
    @SerializedName("picture")
    private String mPicture;
    @SerializedName("price")
    private String mPrice;
    @SerializedName("time")
    private String mTime;
    @SerializedName("content")
    private String mContentHTML;
    @SerializedName("modified")
    private String mModified;
    @SerializedName("buy")
    public String buy;
    @SerializedName("sell")
    public String sell;
    @SerializedName("date")
    private String date;
    @SerializedName("applied_from")
    private String appliedFrom;
    @SerializedName("times")
    public String times;
    @SerializedName("buy_online")
    public int buy_online;
    @SerializedName("childs")
    private List<Service> mChilds;
    @SerializedName("gallery")
    private List<Picture> mGallery;
    @SerializedName("gallery_id")
    public int mGalleryId;
    @SerializedName("amount")
    private int amount;
    @SerializedName("unit")
    private int unit;
    @SerializedName("unit_text")
    private String unit_text;
    @SerializedName("quick_deal")
    public int quickDeal;
    @SerializedName("shop_id")
    public int shop_id;
    @SerializedName("discount")
    public int discount;
    @SerializedName("service_time")
    public String service_time;
    @SerializedName("service_name")
    public String service_name = "";
    @SerializedName("service_picture")
    public String service_picture = "";

    private String applyDate;
    private int totalTimes;
    private boolean isShowQuickDeal;
    private boolean isAddGold;

    public int buyOnline = 1;
    @SerializedName("detail_bill_id")
    public int detail_bill_id;
    /**
     * Selection counter moved by upCountSelected and downCountSelected; only setCountSelected can
     * make it negative.
     */
    public int countSelected = 0;
    private int  totalItems;
    public boolean isAdd = false;
    public Staff techStaff;
    public Staff consultantStaff;
    public List<Staff> mStaffs;
    public @SerializedName("options") List<ServiceOption> options;
    /**
     * Created lazily by addChildOption; null means no options yet, which getChildOption returns as
     * null and getTotalChildOptions reports as 0.
     */
    private List<ServiceOption> childOptions;
    /**
     * Override price; 0 or less means none is set, and getNewPrice then falls back to the parsed
     * price.
     */
    public float mNewPrice;

    public Service(){
        isShowQuickDeal = false;
        isAddGold = false;
    }

    /**
     * Copies field by field; times, buy_online, buyOnline, mGalleryId, discount, service_time,
     * service_name, service_picture, isAdd, options and childOptions are not assigned here and
     * keep their declared defaults in the copy.
     */
    public Service(Service mService){
        isShowQuickDeal = false;
        isAddGold = false;
        mId = mService.getId();
        detail_bill_id = mService.detail_bill_id;
        mParentID = mService.getParentID();
        // getName and getPicture return the fallback values, so a source with only service_name
        // set ends up with that text in the copy's mName.
        mName = mService.getName();
        mPicture = mService.getPicture();
        mPrice = mService.getPrice();
        mTime = mService.getTime();
        mContentHTML = mService.getContentHTML();
        mModified = mService.getModified();
        buy = mService.buy;
        sell = mService.sell;
        date = mService.getDate();
        appliedFrom = mService.getAppliedFrom();
        mChilds = new ArrayList<>();
        // getChilds gives an empty list when the source has none, so this loop needs no null
        // check, and each child is copied recursively so edits to the copy's children do not reach
        // the source.
        for (Service serviceChild : mService.getChilds()) {
            mChilds.add(new Service(serviceChild));
        }
        // The gallery here and mStaffs below are the same list objects as the source's, so changes
        // through either Service show in both.
        mGallery = mService.getGallery();
        amount = mService.getAmount();
        unit = mService.getUnit();
        unit_text = mService.getUnitText();
        quickDeal = mService.quickDeal;
        applyDate = mService.getApplyDate();
        totalTimes = mService.getTotalTimes();
        isShowQuickDeal = mService.isShowQuickDeal;
        isAddGold = mService.isAddGold;
        totalItems = mService.getTotalItems();
        countSelected = mService.getCountSelected();
        shop_id = mService.shop_id;
        techStaff = mService.techStaff;
        consultantStaff = mService.consultantStaff;
        mStaffs = mService.mStaffs;
        mNewPrice = mService.mNewPrice;
    }

    public Service(boolean addNew, String name) {
        isAdd = addNew;
        this.mName = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added at the same position in the other, or every later read gets the wrong value.
     */
    protected Service(Parcel in) {
        mId = in.readInt();
        mParentID = in.readInt();
        detail_bill_id = in.readInt();
        mName = in.readString();
        mPicture = in.readString();
        mPrice = in.readString();
        mTime = in.readString();
        mContentHTML = in.readString();
        mModified = in.readString();
        buy = in.readString();
        sell = in.readString();
        times = in.readString();
        date = in.readString();
        appliedFrom = in.readString();
        // Rebuilds each child through CREATOR, recursing into this constructor; a child list
        // written as null stays null here.
        mChilds = in.createTypedArrayList(CREATOR);
        // readList appends into an existing list, so each list is created first; a list written as
        // null comes back empty, not null.
        mGallery = new ArrayList<>();
        in.readList(mGallery, Picture.class.getClassLoader());
        mGalleryId = in.readInt();
        amount = in.readInt();
        unit = in.readInt();
        unit_text = in.readString();
        quickDeal = in.readInt();
        shop_id = in.readInt();
        discount = in.readInt();
        service_time = in.readString();
        service_name = in.readString();
        service_picture = in.readString();
        options = new ArrayList<>();
        in.readList(options, ServiceOption.class.getClassLoader());
        childOptions = new ArrayList<>();
        in.readList(childOptions, ServiceOption.class.getClassLoader());
        techStaff = in.readParcelable(Staff.class.getClassLoader());
        consultantStaff = in.readParcelable(Staff.class.getClassLoader());
        mStaffs = new ArrayList<>();
        in.readList(mStaffs, Staff.class.getClassLoader());
        mNewPrice = in.readFloat();
        applyDate = in.readString();
        totalTimes = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        isShowQuickDeal = in.readByte() != 0;
        isAddGold = in.readByte() != 0;
        totalItems = in.readInt();
        countSelected = in.readInt();
        isAdd = in.readByte() != 0;
    }

    /**
     * ServiceOption is Serializable, so writeList can write the options lists to a Parcel
     * whatever entries they hold.
     */
    public static class ServiceOption implements Serializable {
        @SerializedName("id")
        public int id;
        /**
         * Holds the option's display name under the JSON key name; the constructor sets it from
         * _name.
         */
        @SerializedName("name")
        public String options;

        /**
         * Quantity for this option; getTotalChildOptions sums it across childOptions.
         */
        public int total;

        public ServiceOption(String _name, int _count) {
            options = _name;
            total = _count;
        }
    }

    /**
     * Sums amount over mStaffs, split by isTechStaff, and returns one sum: with tech staff of
     * amounts 2 and 3 and one other staff of 4, true gives 5 and false gives 4; a null list gives
     * 0.
     */
    public int getAllAmountStaffs(boolean isTech) {
        int total = 0;
        int techTotal = 0;
        int consultantTotal = 0;
        if (mStaffs != null) {
            for (Staff mStaff : mStaffs) {
                if (mStaff.isTechStaff()) {
                    techTotal += mStaff.amount;
                } else {
                    consultantTotal += mStaff.amount;
                }
            }

            total = isTech
                    ? techTotal
                    : consultantTotal;
        }

        return total;
    }

    /**
     * Parses service_time as a whole number; "45" gives 45, while null, empty or text such as "45
     * min" gives 0.
     */
    public int getServiceTime() {
        int result = 0;
        if (service_time != null && !service_time.isEmpty() ) {
            try
            {
                result = Integer.parseInt(service_time);
            }
            catch(Exception e)
            {
            }
        }

        return result;

    }

    public String getCode() {
        return "";
    }

    /**
     * Builds a JSON fragment, not a full document: it starts with a comma so callers can splice it
     * after another member, and keys entries by zero-based position, as in ,"staff_list": {"0" :
     * {...},"1" : {...}}; a null or empty list gives an empty string.
     */
    public String getStaffJsonString() {
        StringBuilder result = new StringBuilder();

        if(mStaffs != null && !mStaffs.isEmpty()) {
            result.append(",\"staff_list\": {");
            int count = 0;
            for (Staff mStaff : mStaffs) {
                // type: 1 for a tech staff, 2 otherwise; "requested" only applies to tech staff
                result.append(String.format(Locale.US, "\"%d\" : {\"staff_id\": %d, \"type\": %d,  \"requested\": %d, \"amount\": \"%d\"},",
                        count++, mStaff.getId(),
                        (mStaff.isTechStaff() ? 1 : 2),
                        (mStaff.isTechStaff() ? mStaff.is_requested : 0),
                        mStaff.amount));
            }


            // Drops the comma left after the last entry before closing the object; the list is
            // non-empty here, so there is one to drop.
            result = new StringBuilder(result.substring(0, result.length() - 1));
            result.append("}");
        }
        return result.toString();
    }

    public void setNewPrice(float newPrice) {
        mNewPrice = newPrice;
    }

    /**
     * With mNewPrice at 0 and mPrice "120", this returns 120.
     */
    public float getNewPrice() {
        return mNewPrice > 0 ? mNewPrice : getPriceFloat();
    }

    /**
     * Creates the list on first use; entries with the same name are kept side by side, not merged.
     */
    public void addChildOption(String option, int total) {
        if (childOptions == null) {
            childOptions = new ArrayList<>();
        }
        childOptions.add(new ServiceOption(option, total));
    }

    public void addChildOption(ServiceOption childOption) {
        if (childOptions == null) {
            childOptions = new ArrayList<>();
        }
        childOptions.add(childOption);
    }

    public List<ServiceOption> getChildOption() {
        return childOptions;
    }

    /**
     * Sets the list to null rather than clearing it, so a list earlier returned by getChildOption
     * keeps its entries and the next addChildOption starts a new one.
     */
    public void restartChildOptions() {
        childOptions = null;
    }

    /**
     * Adds up total over all options, so totals 2 and 3 give 5.
     */
    public int getTotalChildOptions() {
        if(childOptions == null) {
            return 0;
        }
        int result = 0;
        for (ServiceOption childOption : childOptions) {
            result += childOption.total;
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getParentID() {
        return mParentID;
    }

    public void setParentID(int mParentID) {
        this.mParentID = mParentID;
    }

    public String getName() {
        if (mName != null && !mName.isEmpty()) {
            return mName;
        }
        return service_name;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPicture() {
        if (mPicture != null && !mPicture.isEmpty()) {
            return mPicture;
        }
        return service_picture;
    }

    public void setPicture(String mPicture) {
        this.mPicture = mPicture;
    }

    public String getPrice() {
        return mPrice;
    }

    /**
     * Keeps only digit characters before parsing, so "$1,250" gives 1250 and "12.50" gives 1250;
     * null or text without digits gives 0.
     */
    public float getPriceFloat() {
        float result = 0;
        try
        {
            result = Float.parseFloat(CharMatcher.DIGIT.retainFrom(mPrice));
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Picks the value by the company's service type: structured services use getPriceFloat,
     * buy/sell services read the buy or sell field by isBuy, and any other type or any exception,
     * including non-numeric buy or sell text, gives 0.
     */
    public float getValue(boolean isBuy) {
        float value = 0;

        try
        {
            switch (NailSpaApplication.getInstance().getCompanyProfile().getServicesType()) {
                case CompanyProfile.SERVICE_STRUCTURED:
                    value = getPriceFloat();
                    break;

                case CompanyProfile.SERVICE_BUY_SELL_PRICE:
                    value = isBuy ? getSell() : getBuy();
                    break;
            }
        }
        catch (Exception e) {
            // do nothing
        }

        return value;
    }

    /**
     * Parses mTime as a count with a default of 1, not 0: "3" gives 3, while null or "3h" gives 1.
     */
    public int getUnitCount() {
        int result = 1;
        try {
            result = Integer.parseInt(mTime);
        } catch (Exception e){
            // do nothing
        }
        return result;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getContentHTML() {
        return mContentHTML;
    }

    public void setContentHTML(String mContentHTML) {
        this.mContentHTML = mContentHTML;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String mModified) {
        this.mModified = mModified;
    }

    /**
     * A missing child list yields a new empty list, so adding to it attaches nothing to this
     * service; setChilds does that.
     */
    public List<Service> getChilds() {
        if (mChilds == null) {
            return new ArrayList<>();
        } else {
            return mChilds;
        }
    }

    public void setChilds(List<Service> mChilds) {
        this.mChilds = mChilds;
    }

    public List<Picture> getGallery() {
        return mGallery;
    }

    public void setGallery(List<Picture> mGallery) {
        this.mGallery = mGallery;
    }

    /**
     * Parses on each call; null or empty gives 0, but other non-numeric text throws
     * NumberFormatException, as in getSell and getTimes.
     */
    public float getBuy() {
        if(buy != null && !buy.isEmpty())
            return Float.parseFloat(buy);
        return 0;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public float getSell() {
        if(sell != null && !sell.isEmpty())
            return Float.parseFloat(sell);
        return 0;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public int getTimes() {
        if(this.times != null && !this.times.isEmpty())
            return Integer.parseInt(this.times);
        return 0;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAppliedFrom() {
        return appliedFrom;
    }

    public void setAppliedFrom(String appliedFrom) {
        this.appliedFrom = appliedFrom;
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void upCountSelected() {
        this.countSelected += 1;
    }

    /**
     * Decrements with a floor of zero: 3 becomes 2, 1 becomes 0, and 0 or a negative count becomes
     * 0.
     */
    public void downCountSelected() {
        this.countSelected = this.countSelected > 1 ? this.countSelected - 1 : 0;
    }

    public void setCountSelected(int selected) {
        this.countSelected = selected;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getUnit() {
        return unit;
    }

    public String getUnitText() {
        return unit_text;
    }

    public void setUnit(int _unit) {
        this.unit = _unit;
    }

    public void setUnitText(String _unit_text) {
        this.unit_text = _unit_text;
    }

    /**
     * True only for the exact value 1, so 0 or 2 gives false; the boxed result is never null.
     */
    public Boolean isQuickDeal() {
        return quickDeal == 1;
    }

    public boolean isShowQuickDeal() {
        return isShowQuickDeal;
    }

    public void setShowQuickDeal(boolean showQuickDeal) {
        isShowQuickDeal = showQuickDeal;
    }

    public boolean isAddGold() {
        return isAddGold;
    }

    public void setAddGold(boolean addGold) {
        isAddGold = addGold;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Used by Parcel to rebuild services, including the child list read in the Parcel constructor.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mParentID);
        dest.writeInt(detail_bill_id);
        dest.writeString(mName);
        dest.writeString(mPicture);
        dest.writeString(mPrice);
        dest.writeString(mTime);
        dest.writeString(mContentHTML);
        dest.writeString(mModified);
        dest.writeString(buy);
        dest.writeString(sell);
        dest.writeString(times);
        dest.writeString(date);
        dest.writeString(appliedFrom);
        dest.writeTypedList(mChilds);
        dest.writeList(mGallery);
        dest.writeInt(mGalleryId);
        dest.writeInt(amount);
        dest.writeInt(unit);
        dest.writeString(unit_text);
        dest.writeInt(quickDeal);
        dest.writeInt(shop_id);
        dest.writeInt(discount);
        dest.writeString(service_time);
        dest.writeString(service_name);
        dest.writeString(service_picture);
        dest.writeList(options);
        dest.writeList(childOptions);
        dest.writeParcelable(techStaff, flags);
        dest.writeParcelable(consultantStaff, flags);
        dest.writeList(mStaffs);
        dest.writeFloat(mNewPrice);
        dest.writeString(applyDate);
        dest.writeInt(totalTimes);
        dest.writeByte((byte) (isShowQuickDeal ? 1 : 0));
        dest.writeByte((byte) (isAddGold ? 1 : 0));
        dest.writeInt(totalItems);
        dest.writeInt(countSelected);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    /**
     * Envelope for a single-service reply: a success flag and the service under the data key.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Service service;

    }

}
