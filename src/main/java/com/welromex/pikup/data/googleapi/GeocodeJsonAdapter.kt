/*
 * Converts Geocode to and from a JSON object through Moshi, handling the results and status keys
 * with a list-of-Results adapter and a String adapter that Moshi supplies. fromJson reads names in
 * any order, skips unknown keys together with their values, and fills each absent key from a
 * default-constructed Geocode. toJson writes both keys every time, emitting null where a field is
 * null.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GeocodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Geocode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results", "status")

  private val nullableListOfResultsAdapter: JsonAdapter<List<Geocode.Results>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Geocode.Results::class.java),
      emptySet(), "results")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(Geocode)"

  override fun fromJson(reader: JsonReader): Geocode {
    var results: List<Geocode.Results>? = null
    var status: String? = null
    var results_set = false
    var status_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, 0 for results and 1 for status, or -1 for
      // any other name. On -1 the name is still unconsumed, so skipName must consume it.
      when (reader.selectName(options)) {
        0 -> {
          results = nullableListOfResultsAdapter.fromJson(reader)
          results_set = true
        }
        1 -> {
          status = nullableStringAdapter.fromJson(reader)
          status_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Geocode(
        results = if (results_set) results else Geocode().results,
        status = if (status_set) status else Geocode().status)
  }

  override fun toJson(writer: JsonWriter, value: Geocode?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    nullableListOfResultsAdapter.toJson(writer, value.results)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
