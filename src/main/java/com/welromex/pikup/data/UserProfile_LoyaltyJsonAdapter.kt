/*
 * Converts between a JSON object holding numeric credit and debit keys and UserProfile.Loyalty.
 * Unlike the Trip adapter, both keys are required: fromJson fails when either one is missing or
 * null, and toJson always writes both.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserProfile_LoyaltyJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile.Loyalty>() {
  /**
   * Index 0 is credit and index 1 is debit, and the when branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("credit", "debit")

  /**
   * A single non-null Double adapter reads and writes both fields.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "credit")

  /**
   * Values are collected first and checked only after the whole object has been read. Because of
   * this, key order in the input does not matter, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): UserProfile.Loyalty {
    var credit: Double? = null
    var debit: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> credit = doubleAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'credit' was null at ${reader.path}")
        1 -> debit = doubleAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'debit' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value of an unknown key are both skipped, so extra keys do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves its holder null, which throws here with the object's path. For example,
    // {"credit": 5.0} fails on debit.
    return UserProfile.Loyalty(
        credit = credit ?: throw JsonDataException("Required property 'credit' missing at ${reader.path}"),
        debit = debit ?: throw JsonDataException("Required property 'debit' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: UserProfile.Loyalty?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("credit")
    doubleAdapter.toJson(writer, value.credit)

    writer.name("debit")
    doubleAdapter.toJson(writer, value.debit)

    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("UserProfile.Loyalty").append(')')
  }
}
