/*
 * Gson model for the server reply to an order submission, nesting the created bill records under
 * data. The bill records carry their amounts, points and flags as strings, and their items keep
 * only id, amount and unit.
 */
package com.welromex.content.ui.quickorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDataResponse {
	@SerializedName("success")
	public boolean success;
	@SerializedName("message")
	public String message;
	@SerializedName("order_id")
	public int order_id;

	@SerializedName("data")
	public Data data;
	@SerializedName("list_email")
	public String list_email;
	public static class Data{
		@SerializedName("MobileOrderBillApplication")
		public List<MobileOrderBillApplication> MobileOrderBillApplication;
	}
	public static class MobileOrderBillApplication{
		@SerializedName("id")
		public int id;
		@SerializedName("app_id")
		public String app_id;
		@SerializedName("ondate")
		public String ondate;
		@SerializedName("ontime")
		public String ontime;
		@SerializedName("order_code")
		public String order_code;
		@SerializedName("user_id")
		public String user_id;
		@SerializedName("point_used")
		public String point_used;
		@SerializedName("coupons")
		public String coupons;
		@SerializedName("amount")
		public String amount;
		@SerializedName("description")
		public String description;
		@SerializedName("order_paid")
		public String order_paid;
		@SerializedName("quotation_only")
		public String quotation_only;
		@SerializedName("payment_type")
		public String payment_type;
		@SerializedName("items")
		public List<Items> items;
	}
	public static class Items{
		@SerializedName("id")
		public String id;
		@SerializedName("amount")
		public int amount;
		@SerializedName("unit")
		public int unit;
	}
}
