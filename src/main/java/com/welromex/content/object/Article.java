/*
 * Gson-mapped article record that can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor stream the fourteen string fields in the same fixed
 * order. position and totalPages are not written to the Parcel, so both read back as 0 after a
 * round trip.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Article implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("article_id")
    public String article_id;
    @SerializedName("language_key")
    public String language_key;
    @SerializedName("name")
    public String name;
    @SerializedName("browser_title")
    public String browser_title;
    @SerializedName("show_name")
    public String show_name;
    @SerializedName("slug")
    public String slug;
    @SerializedName("content")
    public String content;
    @SerializedName("scroll_content")
    public String scroll_content;
    @SerializedName("description")
    public String description;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("modified")
    public String modified;
    @SerializedName("created")
    public String created;
    @SerializedName("summary")
    public String summary;

    /**
     * Set and read only through its accessors. It is not parceled, so an Article rebuilt from a
     * Parcel has 0 here, as does totalPages.
     */
    private int position;

    private int totalPages;

    /**
     * A Parcel stores values without names, so these reads must follow the exact order of the
     * writes in writeToParcel. A new field must be added at the same place in both methods.
     */
    protected Article(Parcel in) {
        id = in.readString();
        article_id = in.readString();
        language_key = in.readString();
        name = in.readString();
        browser_title = in.readString();
        show_name = in.readString();
        slug = in.readString();
        content = in.readString();
        scroll_content = in.readString();
        description = in.readString();
        keywords = in.readString();
        modified = in.readString();
        created = in.readString();
        summary = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Articles and Article arrays from a
     * Parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(article_id);
        dest.writeString(language_key);
        dest.writeString(name);
        dest.writeString(browser_title);
        dest.writeString(show_name);
        dest.writeString(slug);
        dest.writeString(content);
        dest.writeString(scroll_content);
        dest.writeString(description);
        dest.writeString(keywords);
        dest.writeString(modified);
        dest.writeString(created);
        dest.writeString(summary);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
