/*
 * Models one part of an event, which Gson parses inside a Data wrapper keyed "PartOfEvent" and
 * which is passed between Android components as a Parcelable. getDateString turns its two date
 * strings into a display range using translated words.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.List;
import java.util.Locale;

public class PartOfEvent implements Parcelable {
	@SerializedName("id")
	public int id;
	@SerializedName("event_id")
	public String event_id;
	@SerializedName("name")
	public String name;
	@SerializedName("from_date")
	public String from_date;
	@SerializedName("to_date")
	public String to_date;
	@SerializedName("description")
	public String description;


	protected PartOfEvent(Parcel in) {
		id = in.readInt();
		event_id = in.readString();
		name = in.readString();
		from_date = in.readString();
		to_date = in.readString();
		description = in.readString();
	}

	public static final Creator<PartOfEvent> CREATOR = new Creator<PartOfEvent>() {
		@Override
		public PartOfEvent createFromParcel(Parcel in) {
			return new PartOfEvent(in);
		}

		@Override
		public PartOfEvent[] newArray(int size) {
			return new PartOfEvent[size];
		}
	};

	public String getDateString() {
		String dateString = "";

		// Equal dates, compared ignoring case, collapse to one: from "A" and to "a" return "A".
		if(from_date != null && to_date != null && from_date.equalsIgnoreCase(to_date)) return from_date;

		if (from_date != null && !from_date.isEmpty())
			dateString = from_date;
		// With both dates, "A" and "B" give "A <to> B". With only to, the result starts with a
		// space: " <to> B". With only from, the else branch gives "<from> A", and with neither the
		// result is the empty string.
		if (to_date != null && !to_date.isEmpty())
			dateString += String.format(Locale.getDefault(), " %s %s", NailSpaApplication.getInstance().getStringTranslated("to"), to_date);

		else if (!dateString.isEmpty())
			dateString = NailSpaApplication.getInstance().getStringTranslated("from") + " " + from_date;

		return dateString;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must match the order the Parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(event_id);
		dest.writeString(name);
		dest.writeString(from_date);
		dest.writeString(to_date);
		dest.writeString(description);
	}

	public static class Response {
		@SerializedName("success")
		public boolean success;
		@SerializedName("data")
		public List<Data> data;
	}

	public static class Data{
		@SerializedName("PartOfEvent")
		public PartOfEvent PartOfEvent;
	}
}
