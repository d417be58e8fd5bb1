/*
 * Gson and Parcelable model of one reply in a thread. Server JSON fills the fields through the
 * annotations. The parcel writes message, owner, created and attachments in that order, and the
 * Parcel constructor reads them in the same order. isSend checks against the application's current
 * user on each call, so its answer changes when the user signs in or out.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One reply in a reservation or CRM thread; owner is the id of the user who wrote it.
 */
public class Message implements Parcelable {
    @SerializedName("message")
    private String mMessage;
    @SerializedName("owner")
    private int mOwnerId;
    @SerializedName("created")
    private String mCreated;
    @SerializedName("attachment")
    public List<Reservation.Attachment> attachments;

    public Message() {
    }

    public String getMessage() {
        // A missing message comes back as "", so views can set it directly.
        return mMessage == null ? "" : mMessage;
    }

    public String getCreated() {
        return mCreated;
    }

    public Date getCreatedDate() {
        return Utils.getDate(mCreated);
    }

    /**
     * True when the signed-in user wrote this message, so it is shown on the sender's side.
     */
    public boolean isSend() {
        // Reads the application's user on every call. With nobody signed in it returns false, and
        // the message shows as received.
        User user = NailSpaApplication.getInstance().getUser_2();
        return user != null && user.getId() == mOwnerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessage);
        dest.writeInt(mOwnerId);
        dest.writeString(mCreated);
        // Written last; its position must match the read order in the Parcel constructor.
        dest.writeList(attachments);
    }

    protected Message(Parcel in) {
        mMessage = in.readString();
        mOwnerId = in.readInt();
        mCreated = in.readString();
        // The list is always created before reading, so a null list written by the sender arrives
        // as an empty list.
        attachments = new ArrayList<>();
        // Attachment's class loader lets the parcel rebuild each element as its own type.
        in.readList(attachments, Reservation.Attachment.class.getClassLoader());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
