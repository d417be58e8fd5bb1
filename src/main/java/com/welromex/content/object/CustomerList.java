/*
 * Gson envelope for a customer list. Each entry's toString joins the full name and email for
 * display, and a null field appears as "null", so a null fullname gives "null - " followed by the
 * email.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerList {
    @SerializedName(value = "success")
    public boolean success;
    @SerializedName(value = "data")
    public ArrayList<Data> data;

    public static class Data {
        @SerializedName(value = "user_id")
        public int user_id;
        @SerializedName(value = "customer_id")
        public String customer_id;
        @SerializedName(value = "fullname")
        public String fullname;
        @SerializedName(value = "email")
        public String email;

        @Override
        public String toString() {
            // The default locale is passed to format, although a %s-only pattern is not affected
            // by it.
            return String.format(Locale.getDefault(), "%s - %s", fullname, email);
        }
    }
}
