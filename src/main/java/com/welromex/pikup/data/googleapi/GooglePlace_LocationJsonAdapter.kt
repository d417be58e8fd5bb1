/*
 * Converts a JSON object with "lat" and "lng" numbers to and from GooglePlace.Location using
 * Moshi's streaming reader and writer. fromJson walks the object once and matches each name
 * against a prebuilt options table. A field that is absent keeps the value from a
 * default-constructed Location, while an explicit null for either field fails. toJson writes both
 * fields in a fixed order and rejects a null Location.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GooglePlace_LocationJsonAdapter(moshi: Moshi) : JsonAdapter<GooglePlace.Location>() {
    /**
     * The index order here decides the when branches in fromJson: 0 is lat and 1 is lng.
     */
    private val options = JsonReader.Options.of("lat", "lng")

    /**
     * One primitive double adapter is shared by both coordinates.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "lat")

    override fun fromJson(reader: JsonReader): GooglePlace.Location {

        var lat: Double? = null
        var lng: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here rather than falling back to the default, so {"lat":
                // null} throws while a missing lat does not.
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lat' was null at ${reader.path}")
                1 -> lng = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lng' was null at ${reader.path}")
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields take their values from a default Location; for example, {"lng": 2.5}
        // yields the default lat with lng 2.5.
        val result = GooglePlace.Location()
        return result.copy(
                lat = lat ?: result.lat,
                lng = lng ?: result.lng)
    }

    override fun toJson(writer: JsonWriter, value: GooglePlace.Location?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value.lng)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GooglePlace.Location)"
}
