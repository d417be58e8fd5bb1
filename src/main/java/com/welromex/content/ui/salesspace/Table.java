/*
 * Gson fills Table from the server's JSON by the serialized names, and Parcelable lets a table
 * pass between screens in bundles. The parcel layout is positional: writeToParcel and the Parcel
 * constructor must list the fields in the same order. merge_sales_places nests whole tables
 * through the same CREATOR.
 */
package com.welromex.content.ui.salesspace;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A sales place (table or room). status is 0 while free and 1 while an order is open on it;
 * order_id is that order. A table merged into another carries the main table's cart id in
 * merge_cart_id, and a main table lists its merged tables in merge_sales_places.
 */
public class Table implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("picture")
    public String picture;
    @SerializedName("surcharge")
    public float surcharge;
    @SerializedName("status")
    public int status;
    @SerializedName("order_id")
    public int order_id;
    @SerializedName("merge_cart_id")
    public String merge_cart_id;
    @SerializedName("merge_sales_places")
    public List<Table> merge_sales_places;
    @SerializedName("modified")
    public Date modified;

    public Table() {
    }

    /**
     * Field-by-field copy; merge_sales_places is shared with the original, not copied.
     */
    public Table(Table table) {
        id = table.id;
        name = table.name;
        description = table.description;
        picture = table.picture;
        surcharge = table.surcharge;
        status = table.status;
        order_id = table.order_id;
        merge_cart_id = table.merge_cart_id;
        merge_sales_places = table.merge_sales_places;
        modified = table.modified;
    }

    /**
     * Any status other than 0 counts as taken.
     */
    public boolean isFree() {
        return status == 0;
    }

    /**
     * The name, as shown in choice lists.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(picture);
        dest.writeFloat(surcharge);
        dest.writeInt(status);
        dest.writeInt(order_id);
        dest.writeString(merge_cart_id);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList reads that
        // back as null, so a missing merge list stays null after the round trip.
        dest.writeTypedList(merge_sales_places);
        // A null date is written as -1, and read back as null.
        dest.writeLong(modified != null ? modified.getTime() : -1);
    }

    protected Table(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        picture = in.readString();
        surcharge = in.readFloat();
        status = in.readInt();
        order_id = in.readInt();
        merge_cart_id = in.readString();
        // Reads in the order written. A new field must go at the same place in both methods, or
        // every later field shifts.
        merge_sales_places = in.createTypedArrayList(CREATOR);
        long time = in.readLong();
        modified = time == -1 ? null : new Date(time);
    }

    /**
     * Used by the framework to rebuild tables from a parcel, and by the Parcel constructor for the
     * nested merged tables.
     */
    public static final Creator<Table> CREATOR = new Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel in) {
            return new Table(in);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    /**
     * Envelope of a table list reply; Gson fills success, message and data from the keys of the
     * same names.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public List<Table> data;
    }
}
