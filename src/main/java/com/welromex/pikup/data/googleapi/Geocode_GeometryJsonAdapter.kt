/*
 * Reads and writes Geocode.Geometry objects, which hold an optional nested "location" handled by
 * the location adapter from Moshi and an optional "location_type" string. fromJson records which
 * keys appeared in the seen0 bitmask. It then builds the object directly when both keys arrived,
 * or copies a default instance and overrides only the fields that were present. An explicit JSON
 * null is kept as null, while an absent key keeps the default. toJson always writes both keys and
 * passes null values to the nullable adapters.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Geocode_GeometryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Geocode.Geometry>() {

  private val options: JsonReader.Options = JsonReader.Options.of("location", "location_type")

  /**
   * Both field adapters are typed nullable, so a JSON null becomes null instead of causing an
   * exception.
   */
  private val nullableGeocodeLocationAdapter: JsonAdapter<Geocode.GeocodeLocation?> =
      moshi.adapter(Geocode.GeocodeLocation::class.java, emptySet(), "location")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "location_type")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Geocode.Geometry").append(')') }

  override fun fromJson(reader: JsonReader): Geocode.Geometry {
    var location: Geocode.GeocodeLocation? = null
    var locationType: String? = null
    // Bit 0x1 marks "location" as seen and 0x2 marks "location_type", so 0x3 means both keys were
    // present.
    var seen0 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          location = nullableGeocodeLocationAdapter.fromJson(reader)
          // The bit is set even when the decoded value is null, which is how an explicit null is
          // told apart from a missing key.
          seen0 = seen0 or 0x1
       }
        1 -> {
          locationType = nullableStringAdapter.fromJson(reader)
          seen0 = seen0 or 0x2
       }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"location_type":"ROOFTOP"} leaves seen0 at 0x2, so the copy branch runs and
    // location keeps its default.
    return if (seen0 == 0x3) {
      Geocode.Geometry(
          location = location,
          location_type = locationType
      )
    } else {
      // Absent properties keep the constructor defaults.
      val defaults = Geocode.Geometry()
      // An absent key keeps whatever Geometry() declares as its default, which need not be null.
      defaults.copy(
          location = if ((seen0 and 0x1) != 0) location else defaults.location,
          location_type = if ((seen0 and 0x2) != 0) locationType else defaults.location_type
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Geocode.Geometry?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    nullableGeocodeLocationAdapter.toJson(writer, value_.location)
    writer.name("location_type")
    nullableStringAdapter.toJson(writer, value_.location_type)
    writer.endObject()
  }
}
