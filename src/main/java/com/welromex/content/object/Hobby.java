/*
 * Gson model of a hobby, with a selection flag sent by the server that the client can change.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A hobby the user can pick; selected tells whether the user has picked it. Cloneable so a
 * screen can change selection on its own copies.
 */
public class Hobby implements Cloneable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private String picture;
    /**
     * "is_selected" gives the starting state; setSelected and invertSelected change it only
     * locally.
     */
    @SerializedName("is_selected")
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void invertSelected() {
        selected = !selected;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Hobby> data;
    }
}
