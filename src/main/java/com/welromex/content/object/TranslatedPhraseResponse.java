/*
 * Gson envelope for one language's phrases; data stays null when the key is absent.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope for the translated phrases of one language.
 */
public class TranslatedPhraseResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<TranslatedPhrase> data;
}
