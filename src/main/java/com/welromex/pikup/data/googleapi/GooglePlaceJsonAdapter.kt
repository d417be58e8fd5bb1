/*
 * Converts GooglePlace to and from JSON with Moshi. fromJson walks the object key by key, matches
 * each name against a fixed option list and hands each value to either the shared String adapter
 * or the geometry adapter. toJson writes the same five keys in the same order.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GooglePlaceJsonAdapter(moshi: Moshi): JsonAdapter<GooglePlace>() {

    /**
     * The position of each name here is the case number in fromJson, so reordering this list
     * changes which field each key fills.
     */
    private val options = JsonReader.Options.of(
        "id",
        "geometry",
        "formatted_address",
        "name",
        "place_id"
    )

    /**
     * A single String adapter reads and writes all four text fields.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableGeometryAdapter = moshi.adapter<GooglePlace.Geometry?>(GooglePlace.Geometry::class.java, emptySet(), "geometry")

    override fun fromJson(reader: JsonReader): GooglePlace {
        var id: String? = null
        var geometry: GooglePlace.Geometry? = null

        var address: String? = null
        var placeName: String? = null
        var placeId: String? = null

        reader.beginObject()

        while(reader.hasNext()) {
            // selectName returns the index of the matching option, or -1 for a key not in the
            // list.
            when(reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A JSON null under a text key fails the whole parse. An absent key leaves the
                    // local null, and it becomes "" below.
                    if(id == null) throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> geometry = nullableGeometryAdapter.fromJson(reader)

                2 -> {
                    address = stringAdapter.fromJson(reader)
                    if(address == null) throw JsonDataException("Non-null value 'address' was null at ${reader.path}")
                }
                3 -> {
                    placeName = stringAdapter.fromJson(reader)
                    if(placeName == null) throw JsonDataException("Non-null value 'placeName' was null at ${reader.path}")
                }
                4 -> {
                    placeId = stringAdapter.fromJson(reader)
                    if (placeId == null) throw JsonDataException("Non-null value 'place_id' was null at ${reader.path}")
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing text keys default to empty strings, and missing geometry stays null. For
        // example, an object with only "name" yields a place whose isInvalid() is true.
        return GooglePlace(
            id = id ?: "",
            geometry = geometry,
            address = address ?: "",
            placeName = placeName ?: "",
            place_id = placeId ?: ""
        )
    }

    /**
     * A null place is rejected outright. Otherwise all five keys are always written, including
     * empty strings and a null geometry.
     */
    override fun toJson(writer: JsonWriter, value: GooglePlace?) {
        if(value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        with (writer) {
            name("id")
            stringAdapter.toJson(this, value.id)

            name("geometry")
            nullableGeometryAdapter.toJson(this, value.geometry)

            name("formatted_address")
            stringAdapter.toJson(this, value.address)

            name("name")
            stringAdapter.toJson(this, value.placeName)

            name("place_id")
            stringAdapter.toJson(this, value.place_id)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GooglePlace)"
}
