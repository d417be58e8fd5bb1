/*
 * Gson model of a cooperative, with Response wrapping the success flag and the list. address
 * starts as an empty string and keeps it only when the JSON leaves the key out.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class Cooperative {

	@SerializedName("id")
	public int id;

	@SerializedName("code")
	public String code;

	@SerializedName("name")
	public String name;

	@SerializedName("address")
	public String address = "";

	public static class Response{
		@SerializedName("success")
		public boolean success;
		@SerializedName("data")
		public List<Cooperative> data;
	}


	@Override
	public String toString() {
		// The code and name are joined with " | ", so "C01" and "Green Valley" give "C01 | Green
		// Valley". A null part prints as "null".
		return String.format(Locale.getDefault(), "%s | %s" , this.code , this.name);
	}
}
