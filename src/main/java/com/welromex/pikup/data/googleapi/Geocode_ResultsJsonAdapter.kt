/*
 * Decodes and encodes Geocode.Results, made of a formatted address string, a nested Geometry and a
 * list of address components, each delegated to its own Moshi adapter. fromJson uses the same
 * presence-bitmask scheme as the other adapters, with three bits. Every field is optional and
 * nullable, and unknown keys are skipped.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Geocode_ResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Geocode.Results>() {

  /**
   * Indices 0, 1 and 2 from selectName correspond to bits 0x1, 0x2 and 0x4 in seen0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("formatted_address", "geometry",
      "address_components")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "formatted_address")

  private val nullableGeometryAdapter: JsonAdapter<Geocode.Geometry?> =
      moshi.adapter(Geocode.Geometry::class.java, emptySet(), "geometry")

  /**
   * Types.newParameterizedType keeps the element type AddressComponents, which List::class.java
   * alone would lose to erasure, so Moshi can choose an element adapter for each list entry.
   */
  private val nullableListOfAddressComponentsAdapter: JsonAdapter<List<Geocode.AddressComponents>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Geocode.AddressComponents::class.java),
      emptySet(), "address_components")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Geocode.Results")
      .append(')') }

  override fun fromJson(reader: JsonReader): Geocode.Results {
    var formattedAddress: String? = null
    var geometry: Geocode.Geometry? = null
    var addressComponents: List<Geocode.AddressComponents>? = null
    // Each bit is set when its key is read, whether or not the value is null.
    var seen0 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          formattedAddress = nullableStringAdapter.fromJson(reader)
          seen0 = seen0 or 0x1
       }
        1 -> {
          geometry = nullableGeometryAdapter.fromJson(reader)
          seen0 = seen0 or 0x2
       }
        2 -> {
          // A JSON null here yields a null list rather than an empty one.
          addressComponents = nullableListOfAddressComponentsAdapter.fromJson(reader)
          seen0 = seen0 or 0x4
       }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0x7 means all three bits are set. An object with only "formatted_address" and "geometry"
    // gives 0x3, so address_components falls back to the default.
    return if (seen0 == 0x7) {
      Geocode.Results(
          formatted_address = formattedAddress,
          geometry = geometry,
          address_components = addressComponents
      )
    } else {
      // Absent properties keep the constructor defaults.
      val defaults = Geocode.Results()
      // The default instance is built only when at least one key was missing.
      defaults.copy(
          formatted_address = if ((seen0 and 0x1) != 0) formattedAddress else defaults.formatted_address,
          geometry = if ((seen0 and 0x2) != 0) geometry else defaults.geometry,
          address_components = if ((seen0 and 0x4) != 0) addressComponents else defaults.address_components
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Geocode.Results?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in options order, whatever order the input used, and the nested
    // geometry and list are written by their own adapters.
    writer.beginObject()
    writer.name("formatted_address")
    nullableStringAdapter.toJson(writer, value_.formatted_address)
    writer.name("geometry")
    nullableGeometryAdapter.toJson(writer, value_.geometry)
    writer.name("address_components")
    nullableListOfAddressComponentsAdapter.toJson(writer, value_.address_components)
    writer.endObject()
  }
}
