/*
 * Gson-mapped record of one account transaction (status, payment method, debit and credit amounts,
 * codes, date and time text, owner ids) that can also travel between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same eleven fields in the same
 * order. CREATOR is what the framework calls to rebuild an instance or allocate an array. The
 * nested Response wraps one page of transactions from a list reply.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Transaction implements Parcelable {
    /**
     * Values expected in payment_method: 1 for payment at the cashier, 2 for online payment.
     */
    public static final int TYPE_PAYMENT_METHOD_CASHIER = 1;
    public static final int TYPE_PAYMENT_METHOD_ONLINE = 2;

    public Transaction() {
    }

    @Expose
    public String status;

    @Expose
    public int payment_method;

    @Expose
    public float debit = 0;

    @Expose
    public float credit = 0;

    @Expose
    public String transaction_code;

    @Expose
    public String order_id;

    @Expose
    public String ontime;

    @Expose
    public String ondate;

    @Expose
    public int user_id;

    @Expose
    public String app_id;

    @Expose
    public int id;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in only one of the two shifts every later value.
     */
    protected Transaction(Parcel in) {
        status = in.readString();
        payment_method = in.readInt();
        debit = in.readFloat();
        credit = in.readFloat();
        transaction_code = in.readString();
        order_id = in.readString();
        ontime = in.readString();
        ondate = in.readString();
        user_id = in.readInt();
        app_id = in.readString();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeInt(payment_method);
        dest.writeFloat(debit);
        dest.writeFloat(credit);
        dest.writeString(transaction_code);
        dest.writeString(order_id);
        dest.writeString(ontime);
        dest.writeString(ondate);
        dest.writeInt(user_id);
        dest.writeString(app_id);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * One page of results: data holds the transactions and totalRecord the overall count, while
     * start and length arrive as strings rather than numbers.
     */
    public static class Response {
        @Expose
        public boolean success;

        @Expose
        public int totalRecord;

        @Expose
        public List<Transaction> data;

        @Expose
        public String length;

        @Expose
        public String start;
    }
}
