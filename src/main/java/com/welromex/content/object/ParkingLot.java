/*
 * Holds a parking location's latitude and longitude as strings from JSON.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class ParkingLot {
	@SerializedName("latitude")
	public String lat;
	@SerializedName("longitude")
	public String lng;
}
