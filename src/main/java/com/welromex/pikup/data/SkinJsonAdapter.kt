/*
 * Converts Skin to and from a JSON object through Moshi. Three delegate adapters, built once in
 * the constructor from the given Moshi, split the 31 keys: 22 color keys go through an Int adapter
 * qualified with HexColor, five font-size keys through a plain Int adapter, and four keys through
 * a String adapter. fromJson collects each key into a nullable local and builds Skin at the end,
 * while toJson writes the same 31 keys in the same order as the options table.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.welromex.pikup.common.utilities.HexColor

class SkinJsonAdapter(moshi: Moshi) : JsonAdapter<Skin>() {
  /**
   * Key order here fixes the indices that selectName returns, 0 to 30, and the when branches in
   * fromJson depend on it; inserting or moving a name without renumbering those branches sends
   * values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("font_color",
      "background_color", "title_background_color", "primary_light_color", "primary_dark_color",
      "dim_primary_dark_color", "font_light_color", "font_dark_color", "service_group_color",
      "service_font_color", "header_background_color", "header_font_color",
      "main_screen_background_color", "tab_background_color", "tab_font_color",
      "icons_filter_color", "menu_font_color", "main_menu_font_color",
      "main_menu_selected_icon_filter_color", "main_menu_normal_icon_filter_color",
      "main_menu_selected_font_color", "intro_background_color", "font_size", "smallest_font_size",
      "small_font_size", "medium_font_size", "large_font_size", "google_map_color",
      "background_main_menu", "background_left_menu", "background_header_left_menu")

  /**
   * Types.getFieldJsonQualifierAnnotations reads the HexColor annotation back from this field by
   * reflection, so Moshi resolves whichever adapter is registered for Int with that qualifier. The
   * string passed must equal this field's name, and renaming one without the other breaks the
   * lookup. This single adapter then serves all 22 color keys, and the last argument names only
   * the first of them.
   */
  @field:HexColor
  private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      Types.getFieldJsonQualifierAnnotations(javaClass, "nullableIntAtHexColorAdapter"), "font_color")

  /**
   * Int::class.javaObjectType is the boxed Integer type, so the adapter works with Int? and JSON
   * null; no qualifier is passed, so the font sizes are read as ordinary numbers.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "font_size")

  /**
   * Shared by the four keys from google_map_color onward, whose values stay raw strings with no
   * color conversion.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "google_map_color")

  /**
   * Absent keys and keys whose value is JSON null leave their local null, and a key repeated in
   * the input keeps its last value. For example {"font_size": 14, "extra": true} yields a Skin
   * with font_size 14 and the other 30 fields null, and "extra" is skipped.
   */
  override fun fromJson(reader: JsonReader): Skin {
    var font_color: Int? = null
    var background_color: Int? = null
    var title_background_color: Int? = null
    var primary_light_color: Int? = null
    var primary_dark_color: Int? = null
    var dim_primary_dark_color: Int? = null
    var font_light_color: Int? = null
    var font_dark_color: Int? = null
    var service_group_color: Int? = null
    var service_font_color: Int? = null
    var header_background_color: Int? = null
    var header_font_color: Int? = null
    var main_screen_background_color: Int? = null
    var tab_background_color: Int? = null
    var tab_font_color: Int? = null
    var icons_filter_color: Int? = null
    var menu_font_color: Int? = null
    var main_menu_font_color: Int? = null
    var main_menu_selected_icon_filter_color: Int? = null
    var main_menu_normal_icon_filter_color: Int? = null
    var main_menu_selected_font_color: Int? = null
    var intro_background_color: Int? = null
    var font_size: Int? = null
    var smallest_font_size: Int? = null
    var small_font_size: Int? = null
    var medium_font_size: Int? = null
    var large_font_size: Int? = null
    var google_map_color: String? = null
    var background_main_menu: String? = null
    var background_left_menu: String? = null
    var background_header_left_menu: String? = null
    // beginObject fails unless the next token is an object, so a JSON array or scalar is rejected
    // here.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a matched name and returns its index in options; for a name not in the
      // table it returns -1 without consuming it.
      when (reader.selectName(options)) {
        // Each color value is decoded by the HexColor-qualified adapter, and the textual form it
        // accepts is defined by that adapter, not here.
        0 -> font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        1 -> background_color = nullableIntAtHexColorAdapter.fromJson(reader)
        2 -> title_background_color = nullableIntAtHexColorAdapter.fromJson(reader)
        3 -> primary_light_color = nullableIntAtHexColorAdapter.fromJson(reader)
        4 -> primary_dark_color = nullableIntAtHexColorAdapter.fromJson(reader)
        5 -> dim_primary_dark_color = nullableIntAtHexColorAdapter.fromJson(reader)
        6 -> font_light_color = nullableIntAtHexColorAdapter.fromJson(reader)
        7 -> font_dark_color = nullableIntAtHexColorAdapter.fromJson(reader)
        8 -> service_group_color = nullableIntAtHexColorAdapter.fromJson(reader)
        9 -> service_font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        10 -> header_background_color = nullableIntAtHexColorAdapter.fromJson(reader)
        11 -> header_font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        12 -> main_screen_background_color = nullableIntAtHexColorAdapter.fromJson(reader)
        13 -> tab_background_color = nullableIntAtHexColorAdapter.fromJson(reader)
        14 -> tab_font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        15 -> icons_filter_color = nullableIntAtHexColorAdapter.fromJson(reader)
        16 -> menu_font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        17 -> main_menu_font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        18 -> main_menu_selected_icon_filter_color =
            nullableIntAtHexColorAdapter.fromJson(reader)
        19 -> main_menu_normal_icon_filter_color =
            nullableIntAtHexColorAdapter.fromJson(reader)
        20 -> main_menu_selected_font_color = nullableIntAtHexColorAdapter.fromJson(reader)
        21 -> intro_background_color = nullableIntAtHexColorAdapter.fromJson(reader)
        // Indices 22 to 26 switch to the unqualified Int adapter.
        22 -> font_size = nullableIntAdapter.fromJson(reader)
        23 -> smallest_font_size = nullableIntAdapter.fromJson(reader)
        24 -> small_font_size = nullableIntAdapter.fromJson(reader)
        25 -> medium_font_size = nullableIntAdapter.fromJson(reader)
        26 -> large_font_size = nullableIntAdapter.fromJson(reader)
        27 -> google_map_color = nullableStringAdapter.fromJson(reader)
        28 -> background_main_menu = nullableStringAdapter.fromJson(reader)
        29 -> background_left_menu = nullableStringAdapter.fromJson(reader)
        30 -> background_header_left_menu = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unconsumed name and skipValue drops its
          // value, including any nested object or array, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is positioned after this object for the caller.
    reader.endObject()
    // Every Skin property is passed by name from its local, so all 31 constructor parameters must
    // accept null.
    return Skin(
        font_color = font_color,
        background_color = background_color,
        title_background_color = title_background_color,
        primary_light_color = primary_light_color,
        primary_dark_color = primary_dark_color,
        dim_primary_dark_color = dim_primary_dark_color,
        font_light_color = font_light_color,
        font_dark_color = font_dark_color,
        service_group_color = service_group_color,
        service_font_color = service_font_color,
        header_background_color = header_background_color,
        header_font_color = header_font_color,
        main_screen_background_color = main_screen_background_color,
        tab_background_color = tab_background_color,
        tab_font_color = tab_font_color,
        icons_filter_color = icons_filter_color,
        menu_font_color = menu_font_color,
        main_menu_font_color = main_menu_font_color,
        main_menu_selected_icon_filter_color = main_menu_selected_icon_filter_color,
        main_menu_normal_icon_filter_color = main_menu_normal_icon_filter_color,
        main_menu_selected_font_color = main_menu_selected_font_color,
        intro_background_color = intro_background_color,
        font_size = font_size,
        smallest_font_size = smallest_font_size,
        small_font_size = small_font_size,
        medium_font_size = medium_font_size,
        large_font_size = large_font_size,
        google_map_color = google_map_color,
        background_main_menu = background_main_menu,
        background_left_menu = background_left_menu,
        background_header_left_menu = background_header_left_menu
    )
  }

  /**
   * The adapter is not null-safe itself; callers that may pass null need nullSafe() around it.
   */
  override fun toJson(writer: JsonWriter, value: Skin?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call is followed at once by exactly one value write, which JsonWriter requires,
    // and keys go out in the options order. Whether a null field appears as a null entry or is
    // dropped depends on the delegate adapter and the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.font_color)
    writer.name("background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.background_color)
    writer.name("title_background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.title_background_color)
    writer.name("primary_light_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.primary_light_color)
    writer.name("primary_dark_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.primary_dark_color)
    writer.name("dim_primary_dark_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.dim_primary_dark_color)
    writer.name("font_light_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.font_light_color)
    writer.name("font_dark_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.font_dark_color)
    writer.name("service_group_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.service_group_color)
    writer.name("service_font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.service_font_color)
    writer.name("header_background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.header_background_color)
    writer.name("header_font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.header_font_color)
    writer.name("main_screen_background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.main_screen_background_color)
    writer.name("tab_background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.tab_background_color)
    writer.name("tab_font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.tab_font_color)
    writer.name("icons_filter_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.icons_filter_color)
    writer.name("menu_font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.menu_font_color)
    writer.name("main_menu_font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.main_menu_font_color)
    writer.name("main_menu_selected_icon_filter_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.main_menu_selected_icon_filter_color)
    writer.name("main_menu_normal_icon_filter_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.main_menu_normal_icon_filter_color)
    writer.name("main_menu_selected_font_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.main_menu_selected_font_color)
    writer.name("intro_background_color")
    nullableIntAtHexColorAdapter.toJson(writer, value.intro_background_color)
    // Font sizes go back out through the plain Int adapter, matching how fromJson read them, so a
    // round trip keeps 14 as 14.
    writer.name("font_size")
    nullableIntAdapter.toJson(writer, value.font_size)
    writer.name("smallest_font_size")
    nullableIntAdapter.toJson(writer, value.smallest_font_size)
    writer.name("small_font_size")
    nullableIntAdapter.toJson(writer, value.small_font_size)
    writer.name("medium_font_size")
    nullableIntAdapter.toJson(writer, value.medium_font_size)
    writer.name("large_font_size")
    nullableIntAdapter.toJson(writer, value.large_font_size)
    writer.name("google_map_color")
    nullableStringAdapter.toJson(writer, value.google_map_color)
    writer.name("background_main_menu")
    nullableStringAdapter.toJson(writer, value.background_main_menu)
    writer.name("background_left_menu")
    nullableStringAdapter.toJson(writer, value.background_left_menu)
    writer.name("background_header_left_menu")
    nullableStringAdapter.toJson(writer, value.background_header_left_menu)
    writer.endObject()
  }

  /**
   * Label returned when the adapter is printed.
   */
  override fun toString(): String = "GeneratedJsonAdapter(Skin)"
}
