/*
 * Gson-mapped video attachment record whose fields, including id, url, type and the message and
 * parent message ids, all arrive as strings.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class Videos {

    @SerializedName("id")
    private String id ;

    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private String type ;

    @SerializedName("message_id")
    private String message_id;

    @SerializedName("message_parent_id")
    private String message_parent_id ;

    @SerializedName("created")
    private String created ;

    @SerializedName("modified")
    private String modified ;

}
