/*
 * Holds one contract parsed by Gson from JSON and carries it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so both must change together or every later field is read shifted.
 * getContractValueFormated turns the numeric contract_value string into display form. toString
 * returns only the code, which is what any widget that renders items through toString will show.
 */
package com.welromex.content.ui.bigdatatrace.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.List;

public class Contract implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("farmer_id")
    public String farmer_id;
    @SerializedName("code")
    public String code;
    @SerializedName("sign_date")
    public String sign_date;
    @SerializedName("sign_person")
    public String sign_person;
    @SerializedName("start_date")
    public String start_date;
    @SerializedName("end_date")
    public String end_date;
    /**
     * Written with writeStringList and read back with createStringArrayList, so a null list stays
     * null and a non-null one comes back as an ArrayList.
     */
    @SerializedName("list_img")
    public List<String> list_img;
    @SerializedName("contract_value")
    public String contract_value;
    @SerializedName("status")
    public int status;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;


    /**
     * Parses contract_value as a double and hands it to Utils.formatNumber. For "12500" the
     * formatter receives 12500.0. For "abc", parseDouble throws, the exception is caught, and
     * "abc" is returned unchanged. For null, parseDouble throws NullPointerException, which is
     * also caught, and null is returned.
     */
    public String getContractValueFormated() {
        try {
            return Utils.formatNumber(Double.parseDouble(contract_value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contract_value;
    }

    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel in) {
            return new Contract(in);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };

    @Override
    public String toString() {
        return code;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Contract> data;
    }

    protected Contract(Parcel in) {
        id = in.readInt();
        farmer_id = in.readString();
        code = in.readString();
        sign_date = in.readString();
        sign_person = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        list_img = in.createStringArrayList();
        contract_value = in.readString();
        status = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
    }



    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(farmer_id);
        dest.writeString(code);
        dest.writeString(sign_date);
        dest.writeString(sign_person);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeStringList(list_img);
        dest.writeString(contract_value);
        dest.writeInt(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }
}
