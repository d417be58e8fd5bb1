/*
 * Holds a product parsed by Gson. Most values are private string fields behind getters and
 * setters, while the packing values, two untagged fields and the supplier info are public.
 * shortByModifiedDate and shortByDiscount follow the Comparator convention, returning negative,
 * zero or positive relative to the argument. getModifiedDate parses the modified string and feeds
 * the date comparison. getSupplierId picks a grouping key from the supplier info.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

public class Product  {

	@SerializedName("id")
	private String mId;

	@SerializedName("name")
	private String mName;

	/**
	 * price is a float, but price_cost and discount arrive as strings.
	 */
	@SerializedName("price")
	private float mPrice;

	@SerializedName("price_cost")
	private String mPrice_cost;

	@SerializedName("discount")
	private String mDiscount;

	@SerializedName("content")
	private String mContent;

	@SerializedName("parent_id")
	private String mParent_id;

	@SerializedName("picture")
	private String mPicture;

	@SerializedName("status")
	private String mStatus;

	@SerializedName("is_global")
	private String mIs_global;

	@SerializedName("app_id")
	private int mApp_id;

	@SerializedName("ratio")
	private String mRatio;

	@SerializedName("platform")
	private String mPlatform;

	@SerializedName("category_id")
	private String mCategory_id;

	@SerializedName("gallery_id")
	private String mGallery_id;

	@SerializedName("time")
	private String mTime;

	@SerializedName("created")
	private String mCreated;

	@SerializedName("modified")
	private String mModified;

	@SerializedName("packing")
	public String packing;
	@SerializedName("packing_unit")
	public int packing_unit;
	@SerializedName("packing_unit_string")
	public String packing_unit_string;
	@SerializedName("packing_quantity")
	public float packing_quantity;

	public boolean isStoreOnly = false;

	public int countSelected = 0;

	/**
	 * Parses both dates on every call and returns 0 whenever either one is missing, so a product
	 * without a date ties with every other product. An earlier date gives a negative result.
	 */
	public int shortByModifiedDate(Product value) {
		if(this.getModifiedDate() != null && value.getModifiedDate() !=null ) {
			return getModifiedDate().compareTo(value.getModifiedDate());
		}else
			return 0;
	}

	/**
	 * Compares discount strings as text, ignoring case, not as numbers: "10" against "9" is
	 * negative because '1' sorts before '9'.
	 */
	public int shortByDiscount(Product value) {
		if(this.getDiscount() != null && value.getDiscount() !=null ) {
			return getDiscount().compareToIgnoreCase(value.getDiscount());
		}else
			return 0;
	}

	public Date getModifiedDate() {
		// Returns null for a null or empty string without calling Utils.getDate; otherwise it
		// returns whatever Utils.getDate yields.
		if(mModified != null && !mModified.isEmpty()) {
			return Utils.getDate(mModified);
		}
		return null;
	}

	public static class Response{
		@SerializedName("success")
		public boolean mSuccess;

		@SerializedName("data")
		public List<Product> products;

		/**
		 * Read as its own int, apart from the size of the products list.
		 */
		@SerializedName("total_data")
		public int mTotal_data;
	}

	public String getDiscount(){
		return mDiscount;
	}

	public void setDiscount(String discount){
		mDiscount = discount;
	}

	public String getPrice_cost(){
		return mPrice_cost;
	}

	public void setPrice_cost(String price_cost){
		mPrice_cost = price_cost;
	}

	public String getCreated(){
		return mCreated;
	}

	public void setCreated(String created){
		mCreated = created;
	}

	public String getModified(){
		return mModified;
	}

	public void setModified(String modified){
		mModified = modified;
	}

	public String getIs_global(){
		return mIs_global;
	}

	public void setIs_global(String is_global){
		mIs_global = is_global;
	}

	public String getStatus(){
		return mStatus;
	}

	public void setStatus(String status){
		mStatus = status;
	}

	public String getRatio(){
		return mRatio;
	}

	public void setRatio(String ratio){
		mRatio = ratio;
	}

	public String getContent(){
		return mContent;
	}

	public void setContent(String content){
		mContent = content;
	}

	public String getTime(){
		return mTime;
	}

	public void setTime(String time){
		mTime = time;
	}

	public float getPrice(){
		return mPrice;
	}

	public void setPrice(float price){
		mPrice = price;
	}

	public String getPicture(){
		return mPicture;
	}

	public void setPicture(String picture){
		mPicture = picture;
	}

	public String getName(){
		return mName;
	}

	public void setName(String name){
		mName = name;
	}

	public String getCategory_id(){
		return mCategory_id;
	}

	public void setCategory_id(String category_id){
		mCategory_id = category_id;
	}

	public int getApp_id(){
		return mApp_id;
	}

	public void setApp_id(int app_id){
		mApp_id = app_id;
	}

	public String getGallery_id(){
		return mGallery_id;
	}

	public void setGallery_id(String gallery_id){
		mGallery_id = gallery_id;
	}

	public String getPlatform(){
		return mPlatform;
	}

	public void setPlatform(String platform){
		mPlatform = platform;
	}

	public String getParent_id(){
		return mParent_id;
	}

	public void setParent_id(String parent_id){
		mParent_id = parent_id;
	}

	public String getId(){
		return mId;
	}

	public void setId(String id){
		mId = id;
	}
	/**
	 * A non-static inner class filled from the supplier_info JSON object.
	 */
	public class Category{
		@SerializedName("id")
		public String id;

		@SerializedName("name")
		public String name;

		@SerializedName("description")
		public String description;

		@SerializedName("picture")
		public String picture;

		@SerializedName("logo")
		public String logo;
	}

	@SerializedName("supplier_info")
	public Category category;

	/**
	 * The supplier's id, or the product's own id when it has no supplier info; the cart charges one
	 * shipping fee per run of products with the same key.
	 */
	public String getSupplierId(){
		// A Category that exists but has a null id also falls back to the product's own id.
		return category != null && category.id != null ? category.id : mId;
	}
}
