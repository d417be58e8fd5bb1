/*
 * Wraps a notification list response with its reported total and the notifications themselves,
 * each read from JSON by Gson.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ListNotification {
  @SerializedName("success")
  public boolean success;
  @SerializedName("total_data")
  public int total;
  @SerializedName("data")
  public List<Notification> data;

  public static class Notification {
    @SerializedName("id")
    public String id;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("message")
    public String message;
    @SerializedName("title")
    public String title;
    @SerializedName("log")
    public String log;
    @SerializedName("created")
    public Date created;
    @SerializedName("modified")
    public String modified;
    /**
     * Deletes carriage returns and line feeds, then everything from each < to the nearest >. So
     * <b>Hi</b>, then a line break, then there becomes Hithere: lines are joined without a space.
     * message must be non-null.
     */
    public String getMessage() {
      return message.replaceAll("(\\r|\\n)","").replaceAll("\\<.*?>","");
    }
  }
}
