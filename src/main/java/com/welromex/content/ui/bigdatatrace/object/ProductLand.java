/*
 * Plain data holder whose public fields Gson fills from the JSON keys given in each
 * @SerializedName, with a nested Response wrapper that carries a success flag and a list of these
 * records. Its toString builds a one-line label from code and name, plus the process arable code
 * when one is set.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class ProductLand {

    @SerializedName("id")
    public int id;
    @SerializedName("code")
    public String code = "N/A";
    @SerializedName("name")
    public String name;
    @SerializedName("days_of_cultivation")
    public int days_of_cultivation;
    @SerializedName("estimate_unit")
    public int estimate_unit;
    @SerializedName("estimate_unit_string")
    public String estimate_unit_string;
    @SerializedName("estimate_quantity")
    public int estimate_quantity;
    @SerializedName("process_arable_code")
    public String process_arable_code;

    @Override
    public String toString() {
        // With code "A1", name "Rice" and no process arable code this yields "A1 | Rice"; a null
        // name prints as "null", because %s formats null that way.
        String text = String.format(Locale.getDefault(), "%s | %s", this.code, this.name);

        if (this.process_arable_code != null) {
            text += " | " + this.process_arable_code;
        }

        return text;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<ProductLand> data;
    }
}
