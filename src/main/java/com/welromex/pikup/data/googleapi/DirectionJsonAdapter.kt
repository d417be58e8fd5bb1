/*
 * Reads and writes Direction as JSON with Moshi, handling only routes and status. A bit mask
 * records which keys actually appeared. After the loop a default Direction is built, and copy
 * replaces only the properties whose bit was cleared, so absent keys keep the constructor
 * defaults. Both properties accept JSON null. Writing always emits both names, including null
 * values.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DirectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Direction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("routes", "status")

    private val nullableListOfRoutesAdapter: JsonAdapter<List<Direction.Routes>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Direction.Routes::class.java), emptySet(), "routes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "status")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Direction").append(')')
    }

    override fun fromJson(reader: JsonReader): Direction {
        var routes: List<Direction.Routes>? = null
        var status: String? = null
        // Bit 0 marks routes as not yet seen and bit 1 marks status; both start set (0b11).
        var `value$mask`: Int = 0b11

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // routes
                    routes = nullableListOfRoutesAdapter.fromJson(reader)
                    // Clears bit 0. For example, mask 0b11 becomes 0b10, so routes comes from the
                    // parsed value even if that value was null.
                    `value$mask` = `value$mask` and 0xfffffffe.toInt() // 0b1111...10
                }

                1 -> {
                    // status
                    status = nullableStringAdapter.fromJson(reader)
                    `value$mask` = `value$mask` and 0xfffffffd.toInt() // 0b1111...01
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result =  Direction()

        // Example: input {"status":"OK"} leaves mask 0b10, so routes keeps the default null and
        // status becomes "OK".
        return result.copy(
                routes = if (`value$mask` and 0x1 == 0) routes else result.routes,
                status = if (`value$mask` and 0x2 == 0) status else result.status
            )
    }

    override fun toJson(writer: JsonWriter, value: Direction?) {
        // Throws for a null value; callers need nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("routes")
        nullableListOfRoutesAdapter.toJson(writer, value.routes)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
