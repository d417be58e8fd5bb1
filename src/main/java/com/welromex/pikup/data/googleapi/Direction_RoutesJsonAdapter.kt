/*
 * Reads and writes a Direction.Routes as a JSON object through Moshi, handling only the
 * overview_polyline key and passing its value to the Polyline adapter that Moshi supplies.
 * fromJson skips any other key together with its value, and falls back to a default-constructed
 * Routes when the key is absent. toJson always writes the key, even for a null polyline.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Direction_RoutesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Direction.Routes>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("overview_polyline")

  private val nullablePolylineAdapter: JsonAdapter<Direction.Polyline?> =
      moshi.adapter(Direction.Polyline::class.java, emptySet(), "overview_polyline")

  override fun toString(): String = "GeneratedJsonAdapter(Direction.Routes)"

  override fun fromJson(reader: JsonReader): Direction.Routes {
    var overview_polyline: Direction.Polyline? = null
    // The flag separates an explicit JSON null from a missing key. A present null sets it, so that
    // null is kept and not replaced by the default.
    var overview_polyline_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          overview_polyline = nullablePolylineAdapter.fromJson(reader)
          overview_polyline_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Direction.Routes(
        overview_polyline = if (overview_polyline_set) overview_polyline else
            Direction.Routes().overview_polyline)
  }

  override fun toJson(writer: JsonWriter, value: Direction.Routes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("overview_polyline")
    nullablePolylineAdapter.toJson(writer, value.overview_polyline)
    writer.endObject()
  }
}
