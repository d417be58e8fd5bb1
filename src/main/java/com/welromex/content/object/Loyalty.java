/*
 * Models one loyalty point transaction that Gson parses from JSON, with a credit and a debit
 * amount, a date string and text labels. A Response wrapper holds a success flag and a list of
 * them. Amounts are kept as floats: getValue gives the net change, while getCredit and getDebit
 * give truncated whole numbers.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

public class Loyalty {
    @SerializedName("id")
    private int id;
    @SerializedName("transaction_date")
    private String transactionDate;
    @SerializedName("credit")
    private float credit;
    @SerializedName("debit")
    private float debit;
    @SerializedName("type")
    private String type;
    @SerializedName("description")
    private String description;
    /**
     * Has no JSON key annotation. Only the copy constructor and direct assignment set it; the
     * six-argument constructor leaves it at 0.
     */
    public int listType;

    public Loyalty() {

    }

    /**
     * Copies every field, listType included, so the copy can be changed without touching the
     * source.
     */
    public Loyalty(Loyalty source) {
        this.id = source.id;
        this.transactionDate = source.transactionDate;
        this.credit = source.credit;
        this.debit = source.debit;
        this.type = source.type;
        this.description = source.description;
        this.listType = source.listType;
    }


    /**
     * Every argument is stored, including type.
     */
    public Loyalty(int id, String transactionDate, float credit, float debit, String type, String description) {
        this.id = id;
        this.transactionDate = transactionDate;
        this.credit = credit;
        this.debit = debit;
        this.type = type;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Calls Utils.getDate only when the string has content; a null or empty date returns null
     * without calling the parser.
     */
    public Date getDate() {
        if (transactionDate != null && !transactionDate.isEmpty())
            return Utils.getDate(transactionDate);
        return null;
    }

    /**
     * Net change of the transaction: a credit of 10.5 and a debit of 3 give 7.5, boxed as a Float.
     */
    public Float getValue() {
        return credit - debit;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * The cast drops the fraction toward zero, so a stored credit of 12.9 reads as 12; getDebit
     * truncates the same way.
     */
    public int getCredit() {
        return (int)credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public int getDebit() {
        return (int)debit;
    }

    public void setDebit(float debit) {
        this.debit = debit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Loyalty> data;
    }
}
