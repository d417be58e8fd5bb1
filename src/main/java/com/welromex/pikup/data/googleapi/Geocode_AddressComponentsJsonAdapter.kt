/*
 * Maps Geocode.AddressComponents to and from a JSON object through Moshi for the keys long_name,
 * short_name and types. The two name fields share one nullable String adapter, and types uses a
 * List<String> adapter; both are obtained from Moshi when this adapter is built. fromJson tracks
 * whether each key appeared, so an explicit null stays null while an absent key takes the
 * constructor default. toJson needs a non-null value and always writes all three keys.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Geocode_AddressComponentsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Geocode.AddressComponents>() {
  private val options: JsonReader.Options = JsonReader.Options.of("long_name", "short_name",
      "types")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "long_name")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "types")

  override fun toString(): String = "GeneratedJsonAdapter(Geocode.AddressComponents)"

  override fun fromJson(reader: JsonReader): Geocode.AddressComponents {
    var long_name: String? = null
    var short_name: String? = null
    var types: List<String>? = null
    var long_name_set = false
    var short_name_set = false
    var types_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options: 0 is long_name, 1 is short_name and 2 is types.
      // Unknown keys give -1 and are skipped with their value so the reader stays aligned. A key
      // that appears twice keeps the last value read.
      when (reader.selectName(options)) {
        0 -> {
          long_name = nullableStringAdapter.fromJson(reader)
          long_name_set = true
        }
        1 -> {
          short_name = nullableStringAdapter.fromJson(reader)
          short_name_set = true
        }
        2 -> {
          types = nullableListOfStringAdapter.fromJson(reader)
          types_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Geocode.AddressComponents(
        long_name = if (long_name_set) long_name else
            Geocode.AddressComponents().long_name,
        short_name = if (short_name_set) short_name else
            Geocode.AddressComponents().short_name,
        types = if (types_set) types else Geocode.AddressComponents().types)
  }

  override fun toJson(writer: JsonWriter, value: Geocode.AddressComponents?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("long_name")
    nullableStringAdapter.toJson(writer, value.long_name)
    writer.name("short_name")
    nullableStringAdapter.toJson(writer, value.short_name)
    writer.name("types")
    nullableListOfStringAdapter.toJson(writer, value.types)
    writer.endObject()
  }
}
