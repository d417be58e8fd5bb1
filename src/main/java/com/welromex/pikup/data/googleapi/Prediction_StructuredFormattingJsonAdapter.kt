/*
 * Maps Prediction.StructuredFormatting to and from a JSON object with main_text and secondary_text
 * strings. fromJson reads the object field by field and skips unknown names. It starts from a
 * default StructuredFormatting, so either missing field becomes the empty string from the
 * constructor default. A JSON null for either field throws JsonDataException instead of falling
 * back to the default. toJson writes both strings in order and throws on a null value.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Prediction_StructuredFormattingJsonAdapter(moshi: Moshi) : JsonAdapter<Prediction.StructuredFormatting>() {
    private val options = JsonReader.Options.of("main_text", "secondary_text")

    /**
     * One non-null string adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "main_text")

    override fun fromJson(reader: JsonReader): Prediction.StructuredFormatting {
        var main_text: String? = null
        var secondary_text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> main_text = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'main_text' was null at ${reader.path}")
                // {"main_text":"Cafe","secondary_text":null} fails here even though main_text was
                // valid.
                1 -> secondary_text = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'secondary_text' was null at ${reader.path}")
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"main_text":"Cafe"} yields main_text "Cafe" and secondary_text "".
        val result = Prediction.StructuredFormatting()
        return result.copy(
                main_text = main_text ?: result.main_text,
                secondary_text = secondary_text ?: result.secondary_text)
    }

    override fun toJson(writer: JsonWriter, value: Prediction.StructuredFormatting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("main_text")
        stringAdapter.toJson(writer, value.main_text)
        writer.name("secondary_text")
        stringAdapter.toJson(writer, value.secondary_text)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Prediction.StructuredFormatting)"
}
