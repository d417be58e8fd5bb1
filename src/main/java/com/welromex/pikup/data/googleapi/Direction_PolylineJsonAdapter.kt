/*
 * Reads and writes Direction.Polyline as JSON with Moshi, handling only the points key. A one-bit
 * mask notes whether points appeared. The result is a default Polyline, copied with the parsed
 * value only when that bit was cleared. Other keys are skipped.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Direction_PolylineJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Direction.Polyline>() {
    private val options: JsonReader.Options = JsonReader.Options.of("points")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "points")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("Direction.Polyline").append(')')
    }

    override fun fromJson(reader: JsonReader): Direction.Polyline {
        var points: String? = null
        // Bit 0 set means points has not been seen yet.
        var `value$mask`: Int = 0b1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    points = nullableStringAdapter.fromJson(reader)
                    `value$mask` = `value$mask` and 0xfffffffe.toInt() // 0b1111...10
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and then skipValue drop an unknown key together with its whole
                    // value, nested objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Direction.Polyline()
        // A missing points key keeps the default null, and an explicit JSON null also gives null
        // through the parsed value.
        return result.copy(
            points = if (`value$mask` and 0x1 == 0) points else result.points
        )
    }

    override fun toJson(writer: JsonWriter, value: Direction.Polyline?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("points")
        nullableStringAdapter.toJson(writer, value.points)
        writer.endObject()

    }
}
