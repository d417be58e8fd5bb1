/*
 * Holds a set of colors, font sizes and background values that Moshi reads from JSON through an
 * adapter it generates for this class. Each property's JSON key is its own snake_case name, since
 * no other name is given. Every property is nullable, so a key that is missing or null is left as
 * null. Properties marked HexColor arrive as Int.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonClass
import com.welromex.pikup.common.utilities.HexColor

/**
 * The generated adapter calls the constructor, and every property is a var, so callers may change
 * a value after parsing.
 */
@JsonClass(generateAdapter = true)
data class Skin (
        @HexColor var font_color: Int?,
        @HexColor var background_color: Int?,
        @HexColor var title_background_color: Int?,

        @HexColor var primary_light_color: Int?,
        @HexColor var primary_dark_color: Int?,

        @HexColor var dim_primary_dark_color: Int?,

        @HexColor var font_light_color: Int?,
        @HexColor var font_dark_color: Int?,

        @HexColor var service_group_color: Int?,
        @HexColor var service_font_color: Int?,

        @HexColor var header_background_color: Int?,
        @HexColor var header_font_color: Int?,

        @HexColor var main_screen_background_color: Int?,

        @HexColor var tab_background_color: Int?,
        @HexColor var tab_font_color: Int?,

        @HexColor var icons_filter_color: Int?,
        @HexColor var menu_font_color: Int?,

        @HexColor var main_menu_font_color: Int?,
        @HexColor var main_menu_selected_icon_filter_color: Int?,
        @HexColor var main_menu_normal_icon_filter_color: Int?,
        @HexColor var main_menu_selected_font_color: Int?,

        @HexColor var intro_background_color: Int?,

        var font_size: Int?,
        var smallest_font_size: Int?,
        var small_font_size: Int?,
        var medium_font_size: Int?,
        var large_font_size: Int?,

        var google_map_color: String?,
        var background_main_menu: String?,
        var background_left_menu: String?,
        var background_header_left_menu: String?) {

}
