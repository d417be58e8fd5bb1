/*
 * Reads and writes Prediction as a JSON object with id, place_id, structured_formatting and
 * is_bookmark. fromJson collects each recognised field into a nullable local and skips unknown
 * names. It then builds a Prediction, filling an absent id or is_bookmark from the constructor
 * defaults. place_id and structured_formatting accept explicit nulls, while a null id or
 * is_bookmark throws JsonDataException. toJson hands all four names to the writer in a fixed
 * order.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PredictionJsonAdapter(moshi: Moshi) : JsonAdapter<Prediction>() {
    /**
     * Positions here map to the when branches 0 to 3 in fromJson.
     */
    private val options = JsonReader.Options.of("id", "place_id", "structured_formatting", "is_bookmark")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "place_id")

    /**
     * Nested objects are read and written by whichever adapter Moshi supplies for
     * StructuredFormatting.
     */
    private val nullableStructuredFormattingAdapter: JsonAdapter<Prediction.StructuredFormatting?> = moshi.adapter(Prediction.StructuredFormatting::class.java, emptySet(), "structured_formatting")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "is_bookmark")

    override fun fromJson(reader: JsonReader): Prediction {
        var id: String? = null
        var place_id: String? = null
        var structured_formatting: Prediction.StructuredFormatting? = null
        // Each local stays null only if its name never appeared, which lets the copy step below
        // tell absent fields from present ones.
        var is_bookmark: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                // Unlike id, an explicit null is stored as is, and an absent place_id also stays
                // null.
                1 -> place_id = nullableStringAdapter.fromJson(reader)
                2 -> structured_formatting = nullableStructuredFormattingAdapter.fromJson(reader)
                3 -> is_bookmark = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_bookmark' was null at ${reader.path}")
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // place_id and structured_formatting have no constructor defaults, so they are passed in
        // directly; for example, {} yields id "", place_id null, structured_formatting null and
        // is_bookmark false.
        val result = Prediction(place_id = place_id, structured_formatting = structured_formatting)
        return result.copy(
                id = id ?: result.id,
                is_bookmark = is_bookmark ?: result.is_bookmark)
    }

    override fun toJson(writer: JsonWriter, value: Prediction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("place_id")
        // A null place_id is passed to the writer as a null value rather than being rejected.
        nullableStringAdapter.toJson(writer, value.place_id)
        writer.name("structured_formatting")
        nullableStructuredFormattingAdapter.toJson(writer, value.structured_formatting)
        writer.name("is_bookmark")
        booleanAdapter.toJson(writer, value.is_bookmark)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Prediction)"
}
