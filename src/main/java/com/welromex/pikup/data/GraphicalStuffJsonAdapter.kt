/*
 * Converts between JSON objects and GraphicalStuff values with Moshi, mapping ten snake_case keys
 * to the data class's properties. The field adapters are built once from the Moshi instance and
 * shared by fromJson and toJson. fromJson accepts keys in any order and requires description and
 * child. It rejects explicit nulls for the non-null properties and leaves every other absent
 * property at the default GraphicalStuff supplies. toJson writes all ten keys in one fixed order.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GraphicalStuffJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphicalStuff>() {
  /**
   * Each name's position here is the index selectName returns in fromJson, so reordering or
   * inserting a name must be matched by renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "picture",
      "menu_name", "ordinal", "type", "platform", "description", "child", "customer_type")

  /**
   * Shared by id and customer_type, and built for the primitive int type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by code, picture, type and platform, the properties that may hold JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * Shared by menu_name and description; fromJson turns a null result from it into a
   * JsonDataException.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "menu_name")

  /**
   * Uses the boxed Float type so that ordinal can be read and written as null.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "ordinal")

  private val listOfChildStuffAdapter: JsonAdapter<List<GraphicalStuff.ChildStuff>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphicalStuff.ChildStuff::class.java),
          emptySet(), "child")

  override fun fromJson(reader: JsonReader): GraphicalStuff {
    var id: Int? = null
    var code: String? = null
    // Each Set flag records that its key appeared, so an explicit null can be told apart from an
    // absent key: {"code": null} gives code null, while no code key keeps the default.
    var codeSet = false
    var picture: String? = null
    var pictureSet = false
    var menuName: String? = null
    var ordinal: Float? = null
    var ordinalSet = false
    var type: String? = null
    var typeSet = false
    var platform: String? = null
    var platformSet = false
    var description: String? = null
    var child: List<GraphicalStuff.ChildStuff>? = null
    var customerType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1, and if a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
          }
        }
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          codeSet = true
        }
        2 -> {
          picture = nullableStringAdapter.fromJson(reader)
          pictureSet = true
        }
        3 -> menuName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'menu_name' was null at ${reader.path}")
        4 -> {
          ordinal = nullableFloatAdapter.fromJson(reader)
          ordinalSet = true
        }
        5 -> {
          type = nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        6 -> {
          platform = nullableStringAdapter.fromJson(reader)
          platformSet = true
        }
        7 -> description = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'description' was null at ${reader.path}")
        8 -> child = listOfChildStuffAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'child' was null at ${reader.path}")
        // customer_type has no Set flag: a null is rejected here, and an absent key falls back to
        // the default in the copy below.
        9 -> customerType = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'customer_type' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to keep the reader on the next key.
          reader.skipValue()
        }
      }
    }
    // The closing brace must be consumed before the result is built, so the reader is left past
    // this object.
    reader.endObject()
    // Only description and child go to the constructor, so a missing one fails here; the copy
    // below then lays each other key that was read over the constructor's defaults.
    val result = GraphicalStuff(
        description = description ?: throw JsonDataException(
            "Required property 'description' missing at ${reader.path}"),
        child = child ?: throw JsonDataException("Required property 'child' missing at ${reader.path}"))
    return result.copy(
        id = id ?: result.id,
        code = when {
          codeSet -> code
          else -> result.code
        },
        picture = when {
          pictureSet -> picture
          else -> result.picture
        },
        menu_name = menuName ?: result.menu_name,
        ordinal = when {
          ordinalSet -> ordinal
          else -> result.ordinal
        },
        type = when {
          typeSet -> type
          else -> result.type
        },
        platform = when {
          platformSet -> platform
          else -> result.platform
        },
        customer_type = customerType ?: result.customer_type,
        )
  }

  override fun toJson(writer: JsonWriter, value: GraphicalStuff?) {
    // A null GraphicalStuff is refused rather than written.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("picture")
    nullableStringAdapter.toJson(writer, value.picture)
    writer.name("menu_name")
    stringAdapter.toJson(writer, value.menu_name)
    writer.name("ordinal")
    nullableFloatAdapter.toJson(writer, value.ordinal)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value.platform)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("child")
    listOfChildStuffAdapter.toJson(writer, value.child)
    writer.name("customer_type")
    intAdapter.toJson(writer, value.customer_type)
    writer.endObject()
  }

  /**
   * 46 is only the builder's starting capacity, not a length limit.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("GraphicalStuff").append(')')
  }
}
