/*
 * Gson envelope for an event listing. Each data entry wraps one Event under the key Events, and
 * each manager entry wraps an EventMembers holding an event_id. Event can travel in a Parcel and
 * builds a display date range with getDateString, using the words "to" and "from" looked up
 * through NailSpaApplication.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.List;
import java.util.Locale;

public class EventList {
    @SerializedName(value = "success")
    public boolean success;
    @SerializedName(value = "manager")
    public List<Manager> manager;
    @SerializedName(value = "data")
    public List<Data> data;

    /**
     * Wraps the member record found under the JSON key EventMembers.
     */
    public static class Manager {
        @SerializedName(value = "EventMembers")
        public EventMembers EventMembers;
    }

    public static class EventMembers {
        @SerializedName(value = "event_id")
        public int event_id;
    }

    /**
     * Wraps the event found under the JSON key Events; each entry holds one event.
     */
    public static class Data {
        @SerializedName(value = "Events")
        public Event Event;
    }

    public static class Event implements Parcelable {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "object_id")
        public int object_id;
        @SerializedName(value = "app_id")
        public String app_id;

        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "description")
        public String description;
        @SerializedName(value = "from_date")
        public String from_date;
        @SerializedName(value = "to_date")
        public String to_date;
        @SerializedName(value = "place")
        public String place;
        @SerializedName(value = "status")
        public String status;
        @SerializedName(value = "created_user")
        public String created_user;
        @SerializedName(value = "modified_user")
        public String modified_user;
        @SerializedName(value = "created_date")
        public String created_date;
        @SerializedName(value = "modified_date")
        public String modified_date;
        @SerializedName(value = "area_id")
        public int area_id;

        /**
         * Parcel values carry no names, so these reads must follow the exact order of
         * writeToParcel.
         */
        protected Event(Parcel in) {
            id = in.readInt();
            app_id = in.readString();
            name = in.readString();
            description = in.readString();
            from_date = in.readString();
            to_date = in.readString();
            place = in.readString();
            status = in.readString();
            created_user = in.readString();
            modified_user = in.readString();
            created_date = in.readString();
            modified_date = in.readString();
            area_id = in.readInt();
        }

        public static final Creator<Event> CREATOR = new Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel in) {
                return new Event(in);
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Equal dates (ignoring case) return from_date alone. With from "A" and to "B" the result
         * is "A <to> B". With only from "A" it is "<from> A". With only to "B" it is " <to> B",
         * with a leading space. With neither it is "".
         */
        public String getDateString() {
            String date = "";
            if (from_date != null && to_date != null && from_date.equalsIgnoreCase(to_date))
                return from_date;
            if (from_date != null && !from_date.isEmpty()) {
                date = from_date;
            }
            if (to_date != null && !to_date.isEmpty()) {
                // Appends the translated "to" word and to_date to whatever start date was found.
                // When from_date is missing this leaves a leading space.
                date += String.format(Locale.getDefault(), " %s %s", NailSpaApplication.getInstance().getStringTranslated("to"), to_date);
            } else if (!date.isEmpty()) {
                // Runs only when to_date is null or empty. A non-empty date means from_date was
                // set, so the text is rebuilt as the translated "from" word followed by from_date.
                date = NailSpaApplication.getInstance().getStringTranslated("from") + " " + from_date;
            }
            return date;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order defines the Parcel layout that the Parcel constructor reads back, so the
            // two lists must change together.
            dest.writeInt(id);
            dest.writeString(app_id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(from_date);
            dest.writeString(to_date);
            dest.writeString(place);
            dest.writeString(status);
            dest.writeString(created_user);
            dest.writeString(modified_user);
            dest.writeString(created_date);
            dest.writeString(modified_date);
            dest.writeInt(area_id);
        }
    }
}
