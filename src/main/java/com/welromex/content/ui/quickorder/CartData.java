/*
 * Holds Gson-mapped models for order and cart data: the list wrapper, bill totals, each order with
 * its delivery details, and each ordered item with its assigned staff. Every model can be passed
 * between Android components as a Parcelable, and each parcel constructor reads fields in exactly
 * the order its writeToParcel writes them. Cart derives display values from its raw fields: the
 * shipping fee after the bargain percentage, the total due, the order date, the map points and
 * HTML status and title strings. Item turns its assigned staff entries into the application's
 * Staff objects and compares items by id and option text.
 */
package com.welromex.content.ui.quickorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Staff;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CartData {
	@SerializedName("success")
	public boolean success;

	/**
	 * Bill totals returned by the server; getBalance derives the net amount from the two totals.
	 */
	public static class BillResponse implements Parcelable{
		@SerializedName("success")
		public boolean success;
		@SerializedName("message")
		public String message;
		@SerializedName("errors")
		public String errors;
		@SerializedName("total_items")
		public int total_items;
		@SerializedName("total_credit")
		public float total_credit;
		@SerializedName("total_debit")
		public float total_debit;
		@SerializedName("bill_id")
		public String bill_id;

		/**
		 * Credit minus debit, so credit 150.5 and debit 100 give 50.5, and the result goes
		 * negative when debit is larger.
		 */
		public float getBalance(){
			return total_credit - total_debit;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The field order here must match the parcel constructor below, because Parcel has no
			// field names and reads purely by position.
			dest.writeByte(this.success ? (byte) 1 : (byte) 0);
			dest.writeInt(this.total_items);
			dest.writeFloat(this.total_credit);
			dest.writeFloat(this.total_debit);
			dest.writeString(this.bill_id);
			dest.writeString(this.message);
		}

		public BillResponse() {
		}

		/**
		 * Reads success, total_items, the two totals, bill_id and message in the same sequence
		 * that writeToParcel wrote them.
		 */
		protected BillResponse(Parcel in) {
			this.success = in.readByte() != 0;
			this.total_items = in.readInt();
			this.total_credit = in.readFloat();
			this.total_debit = in.readFloat();
			this.bill_id = in.readString();
			this.message = in.readString();
		}

		public static final Parcelable.Creator<BillResponse> CREATOR = new Parcelable.Creator<BillResponse>() {
			@Override
			public BillResponse createFromParcel(Parcel source) {
				return new BillResponse(source);
			}

			@Override
			public BillResponse[] newArray(int size) {
				return new BillResponse[size];
			}
		};
	}

	@SerializedName("data")
	public List<Cart> data;
	@SerializedName("order_status")
	public List<String> order_status;
	/**
	 * One order as sent by the server, with its items, delivery and receiving addresses and
	 * coordinates, shipper details and the sales place it belongs to.
	 */
	public static class Cart implements Parcelable{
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
		public float point_used;
		@SerializedName("coupons")
		public List<String> coupons;
		@SerializedName("items")
		public List<Item> items;
		@SerializedName("amount")
		public float amount;
		@SerializedName("modified")
		public String modified;
		@SerializedName("created")
		public Date created;
		@SerializedName("status")
		public int status;
		@SerializedName("description")
		public String description;
		@SerializedName("order_paid")
		public int order_paid;
		@SerializedName("quotation_only")
		public int quotation_only;
		@SerializedName("payment_type")
		public String payment_type;
		@SerializedName("delivery_address")
		public String delivery_address;
		@SerializedName("delivery_time")
		public String delivery_time;
		@SerializedName("delivery_phone")
		public String delivery_phone;
		@SerializedName("delivery_map_latitude")
		public double delivery_map_latitude;
		@SerializedName("delivery_map_longitude")
		public double delivery_map_longitude;
		@SerializedName("fee_ship")
		public float fee_ship;
		@SerializedName("status_string")
		public String status_string;

		@SerializedName("cash_advance")
		public float cash_advance;
		@SerializedName("bargain")
		public int bargain;//phần trăm giảm so với phí shipcode

		@SerializedName("receive_address")
		public String receive_address;
		@SerializedName("receiver")
		public String receiver;
		@SerializedName("shipper_name")
		public String shipper_name;
		@SerializedName("shipper_phone")
		public String shipper_phone;
		@SerializedName("number_plate")
		public String number_plate;
		@SerializedName("receive_map_latitude")
		public double receive_map_latitude;
		@SerializedName("receive_map_longitude")
		public double receive_map_longitude;

		@SerializedName("sales_place")
		public Table sales_place;

		@SerializedName("reservation_id")
		public int reservation_id;

		@SerializedName("customer")
		public String customer;

		@SerializedName("customer_name")
		public String customer_name;

		/**
		 * Wrapper for a response that carries a single Cart instead of a list.
		 */
		public static class Response{
			@SerializedName("success")
			public boolean success;
			@SerializedName("data")
			public Cart data;
		}

		/**
		 * Returns an empty Delivery when there is no delivery address; otherwise copies the
		 * address fields and builds the LatLng from the delivery coordinates as they stand, even
		 * if both are 0.
		 */
		public QuickOrder.Delivery getDelivery(){
			QuickOrder.Delivery delivery = new QuickOrder.Delivery();
			if(delivery_address == null || delivery_address.isEmpty()){
				return delivery;
			}
			delivery.address = delivery_address;
			delivery.receiveAddress = receive_address;
			delivery.time = delivery_time;
			delivery.latLng = new LatLng(delivery_map_latitude, delivery_map_longitude);
			delivery.phone = delivery_phone;
			return delivery;
		}


		/**
		 * With bargain 0 the fee is returned unchanged; otherwise it is reduced by bargain
		 * percent, so fee_ship 30000 with bargain 20 gives 30000 × 80 / 100 = 24000.
		 */
		public float getFeeShip(){
			if(bargain == 0){
				return fee_ship;
			}
			else {
				return fee_ship*(100 - bargain)/100;
			}
		}

		/**
		 * Combines ondate and ontime into one string and parses it; if Utils.getDate throws, the
		 * exception is swallowed and the server-supplied created date is used instead.
		 */
		public Date getOrderDate(){
			try{
				// "HH" is the 24-hour field, so the ontime hour is read on a 24-hour clock.
				return Utils.getDate(ondate + " " + ontime, "yyyy-MM-dd HH:mm:ss");
			}catch (Exception ignored){

			}
			return created;
		}

		/**
		 * Total due is the order amount plus the discounted shipping fee minus points used, e.g.
		 * 100000 + 24000 − 5000 = 119000.
		 */
		public float getAmount(){
			return amount + getFeeShip() - point_used;
		}

		/**
		 * Builds "type: …; status: …" from translated strings: quotation_only == 1 picks the quote
		 * label, anything else the online payment label, and an unpaid order has its waiting label
		 * wrapped in bold tags so the caller can render it as HTML.
		 */
		public String getStatusHtml(){
			StringBuilder statusHtml = new StringBuilder();
			statusHtml.append(NailSpaApplication.getInstance().getStringTranslated("type")).append(": ");
			if(quotation_only == 1){
				statusHtml.append(NailSpaApplication.getInstance().getStringTranslated("quote_me"));
			}else{
				statusHtml.append(NailSpaApplication.getInstance().getStringTranslated("online_payment"));
			}
			statusHtml.append("; ").append(NailSpaApplication.getInstance().getStringTranslated("status")).append(": ");
			if(order_paid == 1){
				statusHtml.append(NailSpaApplication.getInstance().getStringTranslated("done"));
			}else{
				statusHtml.append("<b>").append(NailSpaApplication.getInstance().getStringTranslated("waiting"))
						.append("</b>");
			}
			return statusHtml.toString();
		}

		public Cart() {
		}

		/**
		 * Rebuilds a Cart in the exact order writeToParcel writes it; adding a field means
		 * inserting the read and the write at the same position in both methods.
		 */
		protected Cart(Parcel in) {
			this.id = in.readInt();
			this.app_id = in.readString();
			this.ondate = in.readString();
			this.ontime = in.readString();
			this.order_code = in.readString();
			this.user_id = in.readString();
			this.point_used = in.readFloat();
			this.coupons = in.createStringArrayList();
			// readList appends into an existing list, so items must be a fresh non-null list
			// before the call.
			this.items = new ArrayList<>();
			in.readList(this.items, Item.class.getClassLoader());
			this.amount = in.readFloat();
			this.modified = in.readString();
			// A time of −1 marks a null created date, matching the encoding used when writing.
			long tmpCreated = in.readLong();
			this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
			this.status = in.readInt();
			this.description = in.readString();
			this.order_paid = in.readInt();
			this.quotation_only = in.readInt();
			this.payment_type = in.readString();
			this.delivery_address = in.readString();
			this.receive_address = in.readString();
			this.delivery_time = in.readString();
			this.delivery_phone = in.readString();
			this.delivery_map_latitude = in.readDouble();
			this.delivery_map_longitude = in.readDouble();
			this.fee_ship = in.readFloat();
			this.status_string = in.readString();
			this.cash_advance = in.readFloat();
			this.bargain = in.readInt();
			this.receiver = in.readString();
			this.shipper_name = in.readString();
			this.shipper_phone = in.readString();
			this.number_plate = in.readString();
			this.receive_map_latitude = in.readDouble();
			this.receive_map_longitude = in.readDouble();
			this.sales_place = in.readParcelable(Table.class.getClassLoader());
			this.reservation_id = in.readInt();
			this.customer = in.readString();
			this.customer_name = in.readString();
			// distance and the cached location are parcelled last, so a location already computed
			// by getLocation survives the round trip.
			this.distance = in.readFloat();
			location = in.readParcelable(LatLng.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.id);
			dest.writeString(this.app_id);
			dest.writeString(this.ondate);
			dest.writeString(this.ontime);
			dest.writeString(this.order_code);
			dest.writeString(this.user_id);
			dest.writeFloat(this.point_used);
			dest.writeStringList(this.coupons);
			dest.writeList(this.items);
			dest.writeFloat(this.amount);
			dest.writeString(this.modified);
			// A null date is written as −1 because writeLong cannot carry null.
			dest.writeLong(this.created != null ? this.created.getTime() : -1);
			dest.writeInt(this.status);
			dest.writeString(this.description);
			dest.writeInt(this.order_paid);
			dest.writeInt(this.quotation_only);
			dest.writeString(this.payment_type);
			dest.writeString(this.delivery_address);
			dest.writeString(this.receive_address);
			dest.writeString(this.delivery_time);
			dest.writeString(this.delivery_phone);
			dest.writeDouble(this.delivery_map_latitude);
			dest.writeDouble(this.delivery_map_longitude);
			dest.writeFloat(this.fee_ship);
			dest.writeString(this.status_string);
			dest.writeFloat(this.cash_advance);
			dest.writeInt(this.bargain);
			dest.writeString(this.receiver);
			dest.writeString(this.shipper_name);
			dest.writeString(this.shipper_phone);
			dest.writeString(this.number_plate);
			dest.writeDouble(this.receive_map_latitude);
			dest.writeDouble(this.receive_map_longitude);
			dest.writeParcelable(this.sales_place, flags);
			dest.writeInt(this.reservation_id);
			dest.writeString(this.customer);
			dest.writeString(this.customer_name);
			dest.writeFloat(this.distance);
			dest.writeParcelable(location, flags);
		}

		public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {
			@Override
			public Cart createFromParcel(Parcel source) {
				return new Cart(source);
			}

			@Override
			public Cart[] newArray(int size) {
				return new Cart[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Stays at −1 until a caller assigns a distance.
		 */
		public float distance = -1;
		/**
		 * Filled lazily by getLocation and reused on later calls.
		 */
		private LatLng location = null;

		public LatLng getReceiveLatLng(){
			// A coordinate of exactly 0 on either axis counts as "no point set", so null is
			// returned rather than a LatLng.
			if(receive_map_latitude == 0 || receive_map_longitude == 0){
				return null;
			}
			return new LatLng(receive_map_latitude, receive_map_longitude);
		}

		/**
		 * Returns the cached point when there is one; otherwise builds it from the delivery
		 * coordinates, again treating a 0 on either axis as missing, and caches it for later
		 * calls.
		 */
		public LatLng getLocation(){
			if(location != null){
				return location;
			}
			if(delivery_map_latitude == 0 || delivery_map_longitude == 0){
				return null;
			}
			location = new LatLng(delivery_map_latitude, delivery_map_longitude);
			return location;
		}

		/**
		 * Adds up each item's amount field, so two items with amounts 2 and 3 give 5 rather than
		 * the number of lines.
		 */
		public int getTotalItems(){
			int totalItems = 0;
			for(Item item: items){
				totalItems += item.amount;
			}
			return totalItems;
		}

		/**
		 * With an order code the title is the translated "order" label followed by "#code", and
		 * the code part is bolded when isBold is true; without a code the title falls back to the
		 * order date formatted as hour, minute and day.
		 */
		public String getName(boolean isBold){
			String name;
			if(order_code != null && !order_code.isEmpty()){
				name = String.format(Locale.getDefault(), isBold ? "%s <b>#%s</b>" : "%s #%s", NailSpaApplication.getInstance().getStringTranslated("order"), order_code);
			}
			else{
				name = String.format(Locale.getDefault(), "Order Data – %s", Utils.formatDateString(getOrderDate(), "HH:mm dd/MM/yyyy"));
			}
			return name;
		}

		/**
		 * Shorthand for the bolded form of the title.
		 */
		public String getName(){
			return getName(true);
		}
	}

	/**
	 * One line of an order; id is the sold item's id and item_id holds a related id as text, which
	 * may be empty.
	 */
	public static class Item implements Parcelable {

		public Item(int id, int amount, int unit) {
			this.id = id;
			this.amount = amount;
			this.unit = unit;
		}

		/**
		 * An empty item_id maps to 0; otherwise the text is parsed, so a non-numeric value throws
		 * NumberFormatException.
		 */
		public int getItemId(){
			if(item_id.isEmpty()){
				return 0;
			}
			else{
				return Integer.parseInt(item_id);
			}
		}

		/**
		 * Produces a JSON fragment ending in a comma so further fields can follow it; id 7 with
		 * item_id "" gives "item_id" : 7, while id 7 with item_id "42" gives "id": 7, "item_id" :
		 * 42, and item_id is inserted unquoted. Locale.US keeps the digits in ASCII form.
		 */
		public String getItemIdJson(){
			if(item_id.isEmpty()){
				return String.format(Locale.US, "\"item_id\" : %d,", id);
			}
			else{
				return String.format(Locale.US, "\"id\": %d, \"item_id\" : %s,", id, item_id);
			}
		}

		//id của từng item bán trong app
		@SerializedName("id")
		public int id;
		//id của relatedItem
		@SerializedName("item_id")
		public String item_id;
		@SerializedName("amount")
		public int amount = 0;
		@SerializedName("unit")
		public int unit;
		@SerializedName("image")
		public String image;
		@SerializedName("price")
		public float price;

		@SerializedName("option_orther")
		public String option_orther;

		@SerializedName("code")
		public String code;
		@SerializedName("name")
		public String name;
		@SerializedName("unit_text")
		public String unit_text;

		@SerializedName("staff")
		public List<Staff> staffList;

		/**
		 * Walks the application's staff list and collects each one whose id matches a staff_id in
		 * this item, setting amount to 1 and copying is_requested onto that shared Staff object;
		 * the returned list therefore holds the application's own instances in application order.
		 */
		public List<Staff> getStaff(){
			List<Staff> mStaffSelected = new ArrayList<>();
			if(staffList != null && !staffList.isEmpty()){
				for(Staff staff: NailSpaApplication.getInstance().mStaffs){
					for(Staff staffData: staffList) {
						if(staff.getId() == staffData.staff_id){
							staff.amount = 1;
							staff.is_requested = staffData.is_requested;
							mStaffSelected.add(staff);
						}
					}
				}
			}
			return mStaffSelected;
		}

		/**
		 * Two items match when their ids are equal and their option texts are both null or equal
		 * ignoring case; id 5 with "Large" matches id 5 with "large", but not id 5 with no option.
		 */
		public boolean equal(Item item){
			if(id == item.id){
				if(option_orther == null && item.option_orther == null){
					return true;
				}
				else if(option_orther != null && item.option_orther == null){
					return false;
				}
				else if(option_orther == null && item.option_orther != null){
					return false;
				}
				else{
					return option_orther.equalsIgnoreCase(item.option_orther);
				}
			}
			return false;
		}

		@Override
		public String toString() {
			// Appends " - option" only when the option text is present and non-empty.
			return name + (option_orther == null || option_orther.isEmpty() ? "" : (" - " + option_orther));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Write order must stay aligned with the parcel constructor below.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.code);
			dest.writeString(this.name);
			dest.writeString(this.image);
			dest.writeFloat(this.price);
			dest.writeString(this.unit_text);
			dest.writeInt(this.id);
			dest.writeString(this.item_id);
			dest.writeInt(this.amount);
			dest.writeInt(this.unit);
			dest.writeString(this.option_orther);
			dest.writeTypedList(this.staffList);
		}

		protected Item(Parcel in) {
			this.code = in.readString();
			this.name = in.readString();
			this.image = in.readString();
			this.price = in.readFloat();
			this.unit_text = in.readString();
			this.id = in.readInt();
			this.item_id = in.readString();
			this.amount = in.readInt();
			this.unit = in.readInt();
			this.option_orther = in.readString();
			// Staff entries are rebuilt through Staff.CREATOR because they were written as a typed
			// list.
			this.staffList = in.createTypedArrayList(Staff.CREATOR);
		}

		public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
			@Override
			public Item createFromParcel(Parcel source) {
				return new Item(source);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};
	}
}
