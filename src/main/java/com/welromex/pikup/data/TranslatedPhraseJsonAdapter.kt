/*
 * Converts TranslatedPhrase to and from a JSON object through Moshi, using one nullable String
 * adapter for all three keys. Reading accepts keys in any order, skips unknown ones and leaves
 * absent keys null, while writing names the three keys in a fixed order.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TranslatedPhraseJsonAdapter(moshi: Moshi) : JsonAdapter<TranslatedPhrase>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("name_space", "english_phrase", "translated_phrase")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name_space")

  override fun fromJson(reader: JsonReader): TranslatedPhrase {
    var name_space: String? = null
    var english_phrase: String? = null
    var translated_phrase: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so {"name_space":"a","name_space":"b"} yields
      // b.
      when (reader.selectName(options)) {
        0 -> name_space = nullableStringAdapter.fromJson(reader)
        1 -> english_phrase = nullableStringAdapter.fromJson(reader)
        2 -> translated_phrase = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its whole value must
          // be skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} gives all three fields null.
    return TranslatedPhrase(
        name_space = name_space,
        english_phrase = english_phrase,
        translated_phrase = translated_phrase
    )
  }

  override fun toJson(writer: JsonWriter, value: TranslatedPhrase?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name_space")
    nullableStringAdapter.toJson(writer, value.name_space)
    writer.name("english_phrase")
    nullableStringAdapter.toJson(writer, value.english_phrase)
    writer.name("translated_phrase")
    nullableStringAdapter.toJson(writer, value.translated_phrase)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TranslatedPhrase)"
}
