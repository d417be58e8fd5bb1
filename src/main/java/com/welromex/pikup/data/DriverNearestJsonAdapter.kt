/*
 * Converts DriverNearest to and from a JSON object with Moshi, one field at a time. The
 * constructor builds one delegate adapter per value type from the supplied Moshi instance, and
 * fromJson and toJson send each property through the matching delegate. Reading matches keys
 * against a fixed option table, so key order in the input does not matter and unknown keys are
 * skipped. The fields id, fullname, user_rate and total_product reject an explicit JSON null. Any
 * absent key falls back to DriverNearest's constructor default.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DriverNearestJsonAdapter(moshi: Moshi) : JsonAdapter<DriverNearest>() {
    /**
     * The key order here fixes the index that selectName returns, from 0 for id to 12 for
     * vehicle_plate. The when branches in fromJson depend on these indices, so adding or
     * reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "fullname", "last_latitude", "last_longitude", "last_course", "distance", "user_rate",
            "total_product", "picture", "phone", "email", "vehicle_model_name", "vehicle_plate")

    /**
     * Primitive int adapter, used for total_product as well as id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "fullname")

    /**
     * Uses the boxed Double type so a JSON null can be read; latitude and longitude share this
     * adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "last_latitude")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "last_course")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "distance")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "user_rate")

    /**
     * Shared by picture, phone, email, vehicle_model_name and vehicle_plate; unlike stringAdapter,
     * it is typed to allow null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "picture")

    override fun fromJson(reader: JsonReader): DriverNearest {
        reader.beginObject()
        // Locals start as null so a missing key can be told apart from a value that was read. The
        // non-null properties need no flag, because a null read from their adapters throws instead
        // of being stored.
        var id: Int? = null
        var fullname: String? = null
        var last_latitude: Double? = null
        // The _set flags record that a key appeared even when its value was JSON null, so an
        // explicit null is kept rather than being replaced by the default.
        var last_latitude_set = false
        var last_longitude: Double? = null
        var last_longitude_set = false
        var last_course: Int? = null
        var last_course_set = false
        var distance: Float? = null
        var distance_set = false
        var user_rate: Long? = null
        var total_product: Int? = null
        var picture: String? = null
        var picture_set = false
        var phone: String? = null
        var phone_set = false
        var email: String? = null
        var email_set = false
        var vehicle_model_name: String? = null
        var vehicle_model_name_set = false
        var vehicle_plate: String? = null
        var vehicle_plate_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails with the JSON path in the message, for example
                    // $[0].id when the object sits in an array. An absent id is not an error and
                    // becomes -1 further down.
                    id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    fullname = stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'fullname' was null at ${reader.path}")
                }
                2 -> {
                    last_latitude = nullableDoubleAdapter.fromJson(reader)
                    last_latitude_set = true
                }
                3 -> {
                    last_longitude = nullableDoubleAdapter.fromJson(reader)
                    last_longitude_set = true
                }
                4 -> {
                    last_course = nullableIntAdapter.fromJson(reader)
                    last_course_set = true
                }
                5 -> {
                    distance = nullableFloatAdapter.fromJson(reader)
                    distance_set = true
                }
                6 -> {
                    user_rate = longAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'user_rate' was null at ${reader.path}")
                }
                7 -> {
                    total_product = intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'total_product' was null at ${reader.path}")
                }
                8 -> {
                    picture = nullableStringAdapter.fromJson(reader)
                    picture_set = true
                }
                9 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    phone_set = true
                }
                10 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    email_set = true
                }
                11 -> {
                    vehicle_model_name = nullableStringAdapter.fromJson(reader)
                    vehicle_model_name_set = true
                }
                12 -> {
                    vehicle_plate = nullableStringAdapter.fromJson(reader)
                    vehicle_plate_set = true
                }
                -1 -> {
                    // For an unknown key, both the name and the value are consumed so the loop
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This call must come after the loop, because endObject expects the reader to be at the
        // object's closing brace.
        reader.endObject()
        // Each fallback reads its default from a fresh DriverNearest. For example, an input of
        // just {"id":7} yields fullname "", user_rate 0, total_product 0 and null for every
        // nullable field.
        return DriverNearest().copy(
                id = id
                        ?: DriverNearest().id,
                fullname = fullname
                        ?: DriverNearest().fullname,
                last_latitude = if (last_latitude_set) last_latitude else DriverNearest().last_latitude,
                last_longitude = if (last_longitude_set) last_longitude else DriverNearest().last_longitude,
                last_course = if (last_course_set) last_course else DriverNearest().last_course,
                distance = if (distance_set) distance else DriverNearest().distance,
                user_rate = user_rate
                        ?: DriverNearest().user_rate,
                total_product = total_product
                        ?: DriverNearest().total_product,
                picture = if (picture_set) picture else DriverNearest().picture,
                phone = if (phone_set) phone else DriverNearest().phone,
                email = if (email_set) email else DriverNearest().email,
                vehicle_model_name = if (vehicle_model_name_set) vehicle_model_name else DriverNearest().vehicle_model_name,
                vehicle_plate = if (vehicle_plate_set) vehicle_plate else DriverNearest().vehicle_plate
        )
    }

    /**
     * Names all thirteen keys in the same order as options. Nullable properties go through the
     * nullable adapters, while id, fullname, user_rate and total_product use the non-null ones.
     */
    override fun toJson(writer: JsonWriter, value: DriverNearest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("fullname")
        stringAdapter.toJson(writer, value.fullname)
        writer.name("last_latitude")
        nullableDoubleAdapter.toJson(writer, value.last_latitude)
        writer.name("last_longitude")
        nullableDoubleAdapter.toJson(writer, value.last_longitude)
        writer.name("last_course")
        nullableIntAdapter.toJson(writer, value.last_course)
        writer.name("distance")
        nullableFloatAdapter.toJson(writer, value.distance)
        writer.name("user_rate")
        longAdapter.toJson(writer, value.user_rate)
        writer.name("total_product")
        intAdapter.toJson(writer, value.total_product)
        writer.name("picture")
        nullableStringAdapter.toJson(writer, value.picture)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("vehicle_model_name")
        nullableStringAdapter.toJson(writer, value.vehicle_model_name)
        writer.name("vehicle_plate")
        nullableStringAdapter.toJson(writer, value.vehicle_plate)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DriverNearest)"
    }
}
