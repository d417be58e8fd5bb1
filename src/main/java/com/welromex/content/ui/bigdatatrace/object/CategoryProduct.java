/*
 * Gson model of a product category that keeps every field, including status and timestamps, as a
 * raw string; Response maps the success flag and the data array into a list of categories.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryProduct  {

	@SerializedName("id")
	public String mId;

	@SerializedName("name")
	public String mName;

	@SerializedName("description")
	public String mDescription;

	@SerializedName("logo")
	public String mLogo;

	@SerializedName("status")
	public String mStatus;

	@SerializedName("created_at")
	public String mCreated_at;

	@SerializedName("updated_at")
	public String mUpdated_at;

	public static class Response{
		@SerializedName("success")
		public boolean mSuccess;
		@SerializedName("data")
		public List<CategoryProduct> mCategories;
	}
}
