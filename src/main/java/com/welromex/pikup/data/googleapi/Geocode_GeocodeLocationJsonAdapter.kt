/*
 * Converts a latitude/longitude JSON object with keys "lat" and "lng" to and from
 * Geocode.GeocodeLocation through Moshi. fromJson walks the object's keys once, matching each
 * against a prebuilt options table, and decodes both numbers with one shared Double adapter. Both
 * properties are required and non-null, and any other key is skipped. toJson writes the same two
 * keys in a fixed order.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Geocode_GeocodeLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Geocode.GeocodeLocation>() {

  /**
   * The index order matters: selectName returns 0 for "lat" and 1 for "lng", and the when in
   * fromJson relies on that.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  /**
   * One primitive double adapter serves both fields, yet each fromJson result is still checked for
   * null where it is used.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Geocode.GeocodeLocation").append(')') }

  override fun fromJson(reader: JsonReader): Geocode.GeocodeLocation {
    var lat: Double? = null
    var lng: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key outside options, for example "alt", which takes the skip
      // branch.
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> lat = doubleAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'lat' was null at ${reader.path}")
        1 -> lng = doubleAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'lng' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves its local at null, so construction throws JsonDataException; for
    // example {"lat":1.0} fails on 'lng'.
    return Geocode.GeocodeLocation(
        lat = lat ?: throw JsonDataException("Required property 'lat' missing at ${reader.path}"),
        lng = lng ?: throw JsonDataException("Required property 'lng' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value_: Geocode.GeocodeLocation?) {
    if (value_ == null) {
      // A null input is rejected instead of being written as JSON null, unless the adapter is
      // wrapped with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }
}
