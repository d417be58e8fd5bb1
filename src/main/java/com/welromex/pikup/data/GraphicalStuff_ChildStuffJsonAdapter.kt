/*
 * Converts between JSON objects and GraphicalStuff.ChildStuff values with Moshi. All seven keys
 * are optional and nullable strings, read and written through one shared adapter. fromJson starts
 * from a ChildStuff built with no arguments and replaces only the properties whose keys appeared.
 * toJson writes all seven keys in a fixed order.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GraphicalStuff_ChildStuffJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphicalStuff.ChildStuff>() {
  /**
   * Positions 0 to 6 here must stay in step with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "parent_id", "name",
      "real_name", "icon", "status", "ordinal")

  /**
   * One adapter serves every property because all seven are nullable strings; ordinal is a string
   * here, unlike the Float ordinal of GraphicalStuff.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): GraphicalStuff.ChildStuff {
    var id: String? = null
    // The Set flags separate a key given as null from a missing key: {"icon": null} makes icon
    // null, while no icon key keeps ChildStuff's default.
    var idSet = false
    var parentId: String? = null
    var parentIdSet = false
    var name: String? = null
    var nameSet = false
    var realName: String? = null
    var realNameSet = false
    var icon: String? = null
    var iconSet = false
    var status: String? = null
    var statusSet = false
    var ordinal: String? = null
    var ordinalSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // No key is required and none rejects null, so an empty object {} yields a plain
      // ChildStuff().
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        1 -> {
          parentId = nullableStringAdapter.fromJson(reader)
          parentIdSet = true
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        3 -> {
          realName = nullableStringAdapter.fromJson(reader)
          realNameSet = true
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          iconSet = true
        }
        5 -> {
          status = nullableStringAdapter.fromJson(reader)
          statusSet = true
        }
        6 -> {
          ordinal = nullableStringAdapter.fromJson(reader)
          ordinalSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue passes over a nested object or array as a whole, so unknown structured
          // values do not break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property starts at the class's default, and copy then lays over it only the keys that
    // were present.
    val result = GraphicalStuff.ChildStuff()
    return result.copy(
        id = when {
          idSet -> id
          else -> result.id
        },
        parent_id = when {
          parentIdSet -> parentId
          else -> result.parent_id
        },
        name = when {
          nameSet -> name
          else -> result.name
        },
        real_name = when {
          realNameSet -> realName
          else -> result.real_name
        },
        icon = when {
          iconSet -> icon
          else -> result.icon
        },
        status = when {
          statusSet -> status
          else -> result.status
        },
        ordinal = when {
          ordinalSet -> ordinal
          else -> result.ordinal
        },
        )
  }

  override fun toJson(writer: JsonWriter, value: GraphicalStuff.ChildStuff?) {
    // Writing a null ChildStuff is refused rather than emitted as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("parent_id")
    nullableStringAdapter.toJson(writer, value.parent_id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("real_name")
    nullableStringAdapter.toJson(writer, value.real_name)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("ordinal")
    nullableStringAdapter.toJson(writer, value.ordinal)
    writer.endObject()
  }

  /**
   * 58 is the builder's starting capacity, not a limit on the text.
   */
  override fun toString(): String = buildString(58) {
    append("GeneratedJsonAdapter(").append("GraphicalStuff.ChildStuff").append(')')
  }
}
