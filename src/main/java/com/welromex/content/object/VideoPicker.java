/*
 * Describes one video item for picking and uploading: a local video Uri, a YouTube link, or an
 * entry with isAdd set. The constructor used decides isAdd, which is true only for the no-argument
 * form. getIdYoutube derives the video id from the link when none was stored, and setIdYoutube
 * rebuilds the link from an id so the two agree. Instances pass between screens as Parcelables.
 */
package com.welromex.content.object;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.welromex.nailsandspa.NailSpaApplication;

public class VideoPicker implements Parcelable{

    /**
     * A public counter with no logic in this class; it is left out of the parcel, so it restarts
     * at 0 after unparcelling.
     */
    public int tryUpload = 0;

    public VideoPicker(Uri uri){
        this.uri = uri;
        isAdd = false;
    }

    /**
     * The only constructor that sets isAdd to true; uri, title and link stay null.
     */
    public VideoPicker(){
        isAdd = true;
    }

    private Uri uri;

    private boolean isAdd;

    private String title;

    private String description;

    private String urlYoutube;

    private String idYoutube;

    protected VideoPicker(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        isAdd = in.readByte() != 0;
        title = in.readString();
        description = in.readString();
        urlYoutube = in.readString();
        idYoutube = in.readString();
    }

    public VideoPicker(String url) {
        this.urlYoutube = url;
        isAdd = false;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri pathVideo) {
        this.uri = pathVideo;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlYoutube() {
        return urlYoutube;
    }

    /**
     * A stored id wins; otherwise the piece after the first "=" is taken, so "...watch?v=abc123"
     * gives "abc123", and a link without "=" gives its last "/" segment, so ".../abc123" gives
     * "abc123".
     */
    public String getIdYoutube() {
        if (this.idYoutube != null && !idYoutube.isEmpty()) {
            return idYoutube;
        }
        String[] arr = urlYoutube.split("=");
        if (arr.length > 1)
            return urlYoutube.split("=")[1];
        return urlYoutube.split("/")[urlYoutube.split("/").length - 1];
    }

    public void setIdYoutube(String idYoutube) {
        this.idYoutube = idYoutube;
        // The link becomes the translated string stored under the key "youtube_watch_link"
        // followed by the id.
        this.urlYoutube = NailSpaApplication.getInstance().getStringTranslated("youtube_watch_link") + idYoutube;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor, and isAdd is written as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(urlYoutube);
        dest.writeString(idYoutube);
    }

    public static final Creator<VideoPicker> CREATOR = new Creator<VideoPicker>() {
        @Override
        public VideoPicker createFromParcel(Parcel in) {
            return new VideoPicker(in);
        }

        @Override
        public VideoPicker[] newArray(int size) {
            return new VideoPicker[size];
        }
    };
}
