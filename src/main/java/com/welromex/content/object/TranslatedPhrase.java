/*
 * Maps one translated phrase entry keyed by its name space.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * One translated phrase; name_space is the key the phrase is stored under.
 */
public class TranslatedPhrase {
    @SerializedName("name_space")
    public String nameSpace;
    /**
     * Private with only a getter, so the text can be read but not changed from outside.
     */
    @SerializedName("translated_phrase")
    private String translatedPhrase;

    public String getTranslatedPhrase() {
        return translatedPhrase;
    }
}
