/*
 * Converts the geometry object of a place to and from JSON, reading only its location key and
 * skipping any others. Unlike the text fields of GooglePlace, location is required: parsing fails
 * whether it is null or absent.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GooglePlace_GeometryJsonAdapter(moshi: Moshi): JsonAdapter<GooglePlace.Geometry>() {

    private val options = JsonReader.Options.of("location")
    private val locationAdapter = moshi.adapter<GooglePlace.Location>(GooglePlace.Location::class.java, emptySet(), "location")

    override fun fromJson(reader: JsonReader): GooglePlace.Geometry {

        var geometryLocation: GooglePlace.Location? = null
        reader.beginObject()
        while(reader.hasNext()) {
            // Index 0 is "location"; -1 marks any other key, whose name and value are both
            // skipped.
            when(reader.selectName(options)) {
                0 -> {
                    geometryLocation = locationAdapter.fromJson(reader)
                    if(geometryLocation == null) throw JsonDataException("Non-null value 'location' was null at ${reader.path}")
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This throw covers an object that never had a location key; for example, one holding only
        // a viewport key fails here.
        return GooglePlace.Geometry(
            geometryLocation ?: throw JsonDataException("Required property 'location' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: GooglePlace.Geometry?) {
        if(value == null)
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // The output holds only the location key, so other keys in the input are lost across a
        // read and write.
        writer.beginObject()
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GooglePlace.Geometry)"
}
