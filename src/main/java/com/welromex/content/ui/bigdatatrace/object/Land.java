/*
 * Holds one land plot parsed by Gson, together with its nested harvest data, registration data and
 * process step, and passes the plot through Android Parcels. Only the fields from id through
 * type_string cross a Parcel, and writeToParcel and the Parcel constructor must keep the same
 * order. The other fields get their values only from JSON. Response returns a list of plots with
 * the land type strings, and Data groups the harvest and registration records.
 */
package com.welromex.content.ui.bigdatatrace.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.TraceVerified;

import java.util.ArrayList;
import java.util.List;

public class Land implements Parcelable {
    /**
     * Candidate values for status; nothing in this class checks them.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_LOCK = 2;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("image")
    public String image;
    @SerializedName("gallery")
    public List<String> gallery;
    @SerializedName("address")
    public String address;
    @SerializedName("area")
    public float area;
    @SerializedName("description")
    public String description;
    @SerializedName("status")
    public int status;
    @SerializedName("is_harvest")
    public boolean is_harvest;
    @SerializedName("cooperative_id")
    public int cooperative_id;
    @SerializedName("farmer_id")
    public int farmer_id;
    @SerializedName("type")
    public int type;
    @SerializedName("type_string")
    public String type_string;
    @SerializedName("status_reg")
    public int status_reg;
    @SerializedName("status_reg_string")
    public String status_reg_string;
    @SerializedName("data")
    public Data data;
    /**
     * Land has no no-argument constructor, so Gson allocates it without running field
     * initializers, and history is null when the JSON omits it. The empty-list default applies on
     * the Parcel path, which never reads history.
     */
    @SerializedName("history")
    public List<String> history = new ArrayList<>();
    /**
     * The JSON key totalStamp fills total_tem.
     */
    @SerializedName("totalStamp")
    public int total_tem = 0;
    @SerializedName("packing")
    public double packing = 0;

    @SerializedName("productProcessArable")
    public TraceVerified.BtMstProductStep productProcessArable;

    @Override
    public String toString() {
        return name;
    }

    /**
     * After a round trip, status_reg, total_tem and packing are 0, history is an empty list, and
     * status_reg_string, data and productProcessArable are null, because none of them is
     * parcelled.
     */
    protected Land(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        image = in.readString();
        gallery = in.createStringArrayList();
        address = in.readString();
        area = in.readFloat();
        description = in.readString();
        status = in.readInt();
        // The boolean travels as one byte: true is written as 1 and any nonzero byte reads back as
        // true.
        is_harvest = in.readByte() != 0;
        cooperative_id = in.readInt();
        farmer_id = in.readInt();
        type = in.readInt();
        type_string = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(image);
        dest.writeStringList(gallery);
        dest.writeString(address);
        dest.writeFloat(area);
        dest.writeString(description);
        dest.writeInt(status);
        dest.writeByte((byte) (is_harvest ? 1 : 0));
        dest.writeInt(cooperative_id);
        dest.writeInt(farmer_id);
        dest.writeInt(type);
        dest.writeString(type_string);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Land> CREATOR = new Creator<Land>() {
        @Override
        public Land createFromParcel(Parcel in) {
            return new Land(in);
        }

        @Override
        public Land[] newArray(int size) {
            return new Land[size];
        }
    };

    /**
     * Carries the plot list together with list_land_type, a separate list of strings from the same
     * response.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Land> lands;
        @SerializedName("list_land_type")
        public List<String> list_land_type;
    }

    /**
     * The nested harvest and registration records come from the JSON keys BtProductHarvest and
     * BtProductRegistration.
     */
    public static class Data {
        @SerializedName("BtProductHarvest")
        public BtProductHarvest btProductHarvest;
        @SerializedName("BtProductRegistration")
        public TraceVerified.BtProductRegistration btProductRegistration;
    }

    /**
     * Ids, quantity and unit arrive as strings; status_code and status are separate ints, and
     * status_code_string and unit_string hold their display text.
     */
    public static class BtProductHarvest {
        @SerializedName("id")
        public int id;
        @SerializedName("land_id")
        public String land_id;
        @SerializedName("harvest_person")
        public String harvest_person;
        @SerializedName("harvest_date")
        public String harvest_date;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("unit")
        public String unit;
        @SerializedName("farmer_id")
        public String farmer_id;
        @SerializedName("cooperative_id")
        public String cooperative_id;
        @SerializedName("mst_product_id")
        public String mst_product_id;
        @SerializedName("product_registration_id")
        public String product_registration_id;
        @SerializedName("status_code")
        public int status_code;
        @SerializedName("status_code_string")
        public String status_code_string;
        @SerializedName("unit_string")
        public String unit_string;

        @SerializedName("status")
        public int status;
    }


}
