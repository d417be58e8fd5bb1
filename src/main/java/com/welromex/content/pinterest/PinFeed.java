/*
 * Represents one RSS item whose title, link, description, pubDate and guid are set directly by
 * PinFeedXMLHandler through the package-private constructor. The image address and the plain-text
 * description are derived from the HTML description on first request and cached in fields. Both
 * caches are written to the Parcel, so a copy restored after they were computed reuses them.
 */
package com.welromex.content.pinterest;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.welromex.content.Utilities.Utils;

public class PinFeed implements Parcelable {
    public String title;
    public String link;
    public String description;
    public String pubDate;
    public String guid;
    private String image;
    private String descriptionText;

    PinFeed() {
    }

    private PinFeed(Parcel in) {
        title = in.readString();
        link = in.readString();
        description = in.readString();
        pubDate = in.readString();
        guid = in.readString();
        image = in.readString();
        descriptionText = in.readString();
    }

    public static final Creator<PinFeed> CREATOR = new Creator<PinFeed>() {
        @Override
        public PinFeed createFromParcel(Parcel in) {
            return new PinFeed(in);
        }

        @Override
        public PinFeed[] newArray(int size) {
            return new PinFeed[size];
        }
    };

    public String getImage() {
        if (image == null) {
            // Once non-null the value is kept, so description should be set before the first call;
            // a later change to description does not refresh it.
            image = Utils.getImgTagFromString(description);
        }
        return image;
    }

    public String getDescriptionText() {
        if (descriptionText == null) {
            // API 24 and above use the flag-taking Html.fromHtml. Both replace U+FFFC (65532), the
            // object-replacement character left where images were, with a space before trimming.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionText = Utils.noTrailingWhiteLines(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY))
                        .toString()
                        .replace((char) 65532, ' ')
                        .trim();
            } else {
                descriptionText = Utils.noTrailingWhiteLines(Utils.fromHtml(description).toString()
                        .replace((char) 65532, ' '))
                        .toString()
                        .trim();
            }
        }
        return descriptionText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; caches not yet computed travel
        // as null and are rebuilt on demand after restore.
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeString(pubDate);
        dest.writeString(guid);
        dest.writeString(image);
        dest.writeString(descriptionText);
    }
}
