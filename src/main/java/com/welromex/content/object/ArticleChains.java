/*
 * Gson envelope whose data object holds the list of articles under the JSON key chains.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleChains {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public DataChains data;

    public class DataChains {
        @SerializedName("chains")
        public List<Article> mArticleResponse;
    }
}
