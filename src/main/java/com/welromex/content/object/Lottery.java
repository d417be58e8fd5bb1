/*
 * Holds one lottery draw read from JSON by Gson, with separate date and time strings and six
 * numbers, and a wrapper for a list response. getDateTime joins the date and time into one string
 * and parses it through Utils.getDate.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

public class Lottery {

    @SerializedName("id")
    private int id;
    @SerializedName("ondate")
    private String onDate;
    @SerializedName("ontime")
    private String onTime;
    @SerializedName("pair_1")
    private int pair1;
    @SerializedName("pair_2")
    private int pair2;
    @SerializedName("pair_3")
    private int pair3;
    @SerializedName("pair_4")
    private int pair4;
    @SerializedName("pair_5")
    private int pair5;
    @SerializedName("pair_6")
    private int pair6;

    /**
     * Empty constructor for Gson and for callers that fill fields through setters.
     */
    public Lottery(){

    }

    /**
     * Sets only the date and the six numbers; id stays 0 and onTime stays null.
     */
    public Lottery(String onDate,int pair1,int pair2,int pair3,int pair4,int pair5,int pair6){
        this.onDate = onDate;
        this.pair1 = pair1;
        this.pair2 = pair2;
        this.pair3 = pair3;
        this.pair4 = pair4;
        this.pair5 = pair5;
        this.pair6 = pair6;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public int getPair1() {
        return pair1;
    }

    public void setPair1(int pair1) {
        this.pair1 = pair1;
    }

    public int getPair2() {
        return pair2;
    }

    public void setPair2(int pair2) {
        this.pair2 = pair2;
    }

    public int getPair3() {
        return pair3;
    }

    public void setPair3(int pair3) {
        this.pair3 = pair3;
    }

    public int getPair4() {
        return pair4;
    }

    public void setPair4(int pair4) {
        this.pair4 = pair4;
    }

    public int getPair5() {
        return pair5;
    }

    public void setPair5(int pair5) {
        this.pair5 = pair5;
    }

    public int getPair6() {
        return pair6;
    }

    public void setPair6(int pair6) {
        this.pair6 = pair6;
    }

    /**
     * Joins onDate and onTime with one space before parsing, so together they must form text
     * Utils.getDate accepts. A null part is joined as the text null.
     */
    public Date getDateTime() {
        return Utils.getDate(onDate + " " + onTime);
    }

    /**
     * Wrapper for a list response.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Lottery> data;
    }
}
