/*
 * Converts AddressBookmark objects to and from JSON objects for Moshi. fromJson matches known keys
 * by index, skips unknown ones and fills absent fields from a default-constructed AddressBookmark.
 * toJson writes all five fields back under the same key names.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AddressBookmarkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressBookmark>() {
    /**
     * Index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "address",
            "latitude", "longitude")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    public override fun fromJson(reader: JsonReader): AddressBookmark {
        var id: Int? = null
        var name: String? = null
        var address: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        // These flags record which nullable keys appeared, so an explicit null overrides a default
        // while an absent key leaves the default in place.
        var name_set = 0
        var address_set = 0
        var latitude_set = 0
        var longitude_set = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing id leaves the constructor default of -1, but an explicit null id
                // throws instead.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at " + reader.path)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    name_set = 1
                }
                2 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    address_set = 1
                }
                3 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    latitude_set = 1
                }
                4 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    longitude_set = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This instance is built only to read default values. The result is a fresh instance made
        // through the constructor, since AddressBookmark is a plain class without copy.
        val localResult = AddressBookmark()
        // Example: {"id": 7, "name": "Home", "latitude": null, "extra": 1} yields id 7, name
        // "Home", address null, latitude null and longitude null, and "extra" is skipped.
        return AddressBookmark(
                id = id ?: localResult.id,
                name = if (name_set == 1) name else localResult.name,
                address = if (address_set == 1) address else localResult.address,
                latitude = if (latitude_set == 1) latitude else localResult.latitude,
                longitude = if (longitude_set == 1) longitude else localResult.longitude
        )
    }

    /**
     * Throws on a null bookmark. Otherwise it writes every field, and null values are kept or
     * dropped according to the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: AddressBookmark?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AddressBookmark").append(')')
    }
}
