/*
 * Converts AppJsonPlace to and from JSON with Moshi by matching its three property names. The
 * field adapters are fetched from the Moshi instance once, at construction, and both directions
 * reuse them. Reading stores each property in a local and skips unknown names. It then builds the
 * object and fails if html_attributions or status is missing or null; result may be absent or
 * null. Writing always emits all three names in a fixed order.
 */
package com.welromex.pikup.data.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.welromex.pikup.data.googleapi.GooglePlace

class AppJsonPlaceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppJsonPlace>() {
    /**
     * The order here sets the indexes selectName returns: 0 for html_attributions, 1 for result, 2
     * for status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("html_attributions", "result",
            "status")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "html_attributions")

    private val nullableGooglePlaceAdapter: JsonAdapter<GooglePlace?> =
            moshi.adapter(GooglePlace::class.java, emptySet(), "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")


    override fun fromJson(reader: JsonReader): AppJsonPlace {
        var html_attributions: List<String>? = null
        var result: GooglePlace? = null
        var status: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws at once; a missing key is caught only after
                // the loop.
                0 -> html_attributions = listOfStringAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'html_attributions' was null at " + reader.path)
                // There is no null check, so a null or absent value leaves result null.
                1 -> result = nullableGooglePlaceAdapter.fromJson(reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'status' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":"OK"} with no html_attributions throws here, even though status was
        // read.
        return AppJsonPlace(
                html_attributions = html_attributions ?: throw JsonDataException("Required property 'html_attributions' missing at " + reader.path),
                result = result,
                status = status ?: throw JsonDataException("Required property 'status' missing at " + reader.path)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppJsonPlace?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("html_attributions")
        listOfStringAdapter.toJson(writer, value.html_attributions)
        writer.name("result")
        nullableGooglePlaceAdapter.toJson(writer, value.result)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("AppJsonPlace").append(')')
    }
}
