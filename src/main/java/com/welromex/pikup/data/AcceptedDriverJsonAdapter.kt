/*
 * Reads and writes AcceptedDriver objects as flat JSON objects for Moshi. A single options table
 * maps each known key to an index, and a small set of per-type adapters is shared across all
 * fields of that type. fromJson walks the object once and stores each value it decodes, together
 * with a flag saying whether that key appeared. It then overlays those values on a
 * default-constructed AcceptedDriver through copy, so absent keys keep the class defaults. toJson
 * writes every field back under the same key spellings, so its output can be read by fromJson.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AcceptedDriverJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AcceptedDriver>() {
    /**
     * Key order fixes the index that selectName returns, and the when branches in fromJson depend
     * on it, so adding or reordering a name means renumbering those branches; "orther_price" is
     * the spelling read and written for the other_price field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "driver",
            "driver_id", "driver_name", "driver_phone", "driver_additional_phones",
            "driver_avatar", "driver_email", "is_accepted", "latitude", "longitude",
            "orther_price", "trip_id", "user_id", "vehicle_type", "vehicle_model_name",
            "vehicle_plate", "vehicle_capacity")

    /**
     * Non-null Int adapter shared by id and driver_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "id")

    /**
     * One nullable String adapter serves every string field, not only driver, and JSON null
     * decodes to a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "driver")

    /**
     * Boxed Double type lets this adapter yield null; it is used for both latitude and longitude.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "other_price")

    /**
     * Nullable Int adapter for trip_id and user_id; unlike intAdapter, JSON null is accepted for
     * these.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "trip_id")

    /**
     * Consumes exactly one JSON object from reader. A key that appears twice keeps its last value,
     * because each branch simply overwrites its local.
     */
    public override fun fromJson(reader: JsonReader): AcceptedDriver {
        var id: Int? = null
        var driver: String? = null
        var driver_id: Int? = null
        var driver_name: String? = null
        var driver_phone: String? = null
        var driver_additional_phones: String? = null
        var driver_avatar: String? = null
        var driver_email: String? = null
        var is_accepted: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var other_price: Long? = null
        var trip_id: Int? = null
        var user_id: Int? = null
        var vehicle_type: String? = null
        var vehicle_model_name: String? = null
        var vehicle_plate: String? = null
        var vehicle_capacity: String? = null
        reader.beginObject()
        // A flag per nullable field separates "key present with null" from "key absent", which a
        // null check alone cannot do. id and driver_id need no flag because a null for them is
        // rejected before it is stored.
        var driver_set = 0
        var driver_name_set = 0
        var driver_phone_set = 0
        var driver_additional_phones_set = 0
        var driver_avatar_set = 0
        var driver_email_set = 0
        var is_accepted_set = 0
        var latitude_set = 0
        var longitude_set = 0
        var orther_price_set = 0
        var trip_id_set = 0
        var user_id_set = 0
        var vehicle_type_set = 0
        var vehicle_model_name_set = 0
        var vehicle_plate_set = 0
        var vehicle_capacity_set = 0
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                // An explicit JSON null for id throws. A missing id key does not: id stays null
                // and copy falls back to the default.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at " + reader.path)
                1 -> {
                    driver = nullableStringAdapter.fromJson(reader)
                    driver_set = 1
                }
                2 -> driver_id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'driver_id' was null at " + reader.path)
                3 -> {
                    driver_name = nullableStringAdapter.fromJson(reader)
                    driver_name_set = 1
                }
                4 -> {
                    driver_phone = nullableStringAdapter.fromJson(reader)
                    driver_phone_set = 1
                }
                5 -> {
                    driver_additional_phones = nullableStringAdapter.fromJson(reader)
                    driver_additional_phones_set = 1
                }
                6 -> {
                    driver_avatar = nullableStringAdapter.fromJson(reader)
                    driver_avatar_set = 1
                }
                7 -> {
                    driver_email = nullableStringAdapter.fromJson(reader)
                    driver_email_set = 1
                }
                8 -> {
                    is_accepted = nullableStringAdapter.fromJson(reader)
                    is_accepted_set = 1
                }
                9 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    latitude_set = 1
                }
                10 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    longitude_set = 1
                }
                11 -> {
                    other_price = nullableLongAdapter.fromJson(reader)
                    orther_price_set = 1
                }
                12 -> {
                    trip_id = nullableIntAdapter.fromJson(reader)
                    trip_id_set = 1
                }
                13 -> {
                    user_id = nullableIntAdapter.fromJson(reader)
                    user_id_set = 1
                }
                14 -> {
                    vehicle_type = nullableStringAdapter.fromJson(reader)
                    vehicle_type_set = 1
                }
                15 -> {
                    vehicle_model_name = nullableStringAdapter.fromJson(reader)
                    vehicle_model_name_set = 1
                }
                16 -> {
                    vehicle_plate = nullableStringAdapter.fromJson(reader)
                    vehicle_plate_set = 1
                }
                17 -> {
                    vehicle_capacity = nullableStringAdapter.fromJson(reader)
                    vehicle_capacity_set = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Closing the object here leaves the reader positioned after it for the caller.
        reader.endObject()
        // Requires AcceptedDriver to be constructible with no arguments, because its defaults fill
        // every field whose key did not appear.
        val localResult = AcceptedDriver()
        // Example: {"id": 5, "driver_name": null} yields id 5 and driver_name null, even if the
        // default is non-null, while every other field keeps its default.
        return localResult.copy(
                id = id ?: localResult.id,
                driver = if (driver_set == 1) driver else localResult.driver,
                driver_id = driver_id ?: localResult.driver_id,
                driver_name = if (driver_name_set == 1) driver_name else localResult.driver_name,
                driver_phone = if (driver_phone_set == 1) driver_phone else localResult.driver_phone,
                driver_additional_phones = if (driver_additional_phones_set == 1) driver_additional_phones else localResult.driver_additional_phones,
                driver_avatar = if (driver_avatar_set == 1) driver_avatar else localResult.driver_avatar,
                driver_email = if (driver_email_set == 1) driver_email else localResult.driver_email,
                is_accepted = if (is_accepted_set == 1) is_accepted else localResult.is_accepted,
                latitude = if (latitude_set == 1) latitude else localResult.latitude,
                longitude = if (longitude_set == 1) longitude else localResult.longitude,
                other_price = if (orther_price_set == 1) other_price else localResult.other_price,
                trip_id = if (trip_id_set == 1) trip_id else localResult.trip_id,
                user_id = if (user_id_set == 1) user_id else localResult.user_id,
                vehicle_type = if (vehicle_type_set == 1) vehicle_type else localResult.vehicle_type,
                vehicle_model_name = if (vehicle_model_name_set == 1) vehicle_model_name else localResult.vehicle_model_name,
                vehicle_plate = if (vehicle_plate_set == 1) vehicle_plate else localResult.vehicle_plate,
                vehicle_capacity = if (vehicle_capacity_set == 1) vehicle_capacity else localResult.vehicle_capacity
        )
    }

    /**
     * Writes every field unconditionally, in options order. Whether null values appear as JSON
     * null or are dropped with their name depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: AcceptedDriver?) {
        // Throws rather than writing JSON null, so this adapter by itself cannot serialize a null
        // AcceptedDriver reference.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("driver")
        nullableStringAdapter.toJson(writer, value.driver)
        writer.name("driver_id")
        intAdapter.toJson(writer, value.driver_id)
        writer.name("driver_name")
        nullableStringAdapter.toJson(writer, value.driver_name)
        writer.name("driver_phone")
        nullableStringAdapter.toJson(writer, value.driver_phone)
        writer.name("driver_additional_phones")
        nullableStringAdapter.toJson(writer, value.driver_additional_phones)
        writer.name("driver_avatar")
        nullableStringAdapter.toJson(writer, value.driver_avatar)
        writer.name("driver_email")
        nullableStringAdapter.toJson(writer, value.driver_email)
        writer.name("is_accepted")
        nullableStringAdapter.toJson(writer, value.is_accepted)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        // Uses the same orther_price key that fromJson reads, so a written object reads back with
        // other_price intact.
        writer.name("orther_price")
        nullableLongAdapter.toJson(writer, value.other_price)
        writer.name("trip_id")
        nullableIntAdapter.toJson(writer, value.trip_id)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.user_id)
        writer.name("vehicle_type")
        nullableStringAdapter.toJson(writer, value.vehicle_type)
        writer.name("vehicle_model_name")
        nullableStringAdapter.toJson(writer, value.vehicle_model_name)
        writer.name("vehicle_plate")
        nullableStringAdapter.toJson(writer, value.vehicle_plate)
        writer.name("vehicle_capacity")
        nullableStringAdapter.toJson(writer, value.vehicle_capacity)
        writer.endObject()
    }

    /**
     * 38 is only the builder's initial capacity and does not limit the text.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AcceptedDriver").append(')')
    }
}
