package com.welromex.pikup.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyProfile(

    @Json(name = "refresh_rate_advertisement")
    var refresh_rate_advertisement : String? = null,

    @Json(name = "registered_with_sponsor")
    var registered_with_sponsor : String? = null,

    @Json(name = "request_birthday_registration")
    var request_birthday_registration : String? = null,

    @Json(name = "request_with_phone_number")
    var request_with_phone_number : String? = null,

    @Json(name = "reservation_option")
    var reservation_option : String? = null,

    @Json(name = "reservation_step")
    var reservation_step : List<Any>? = null,

    @Json(name = "return_exchange")
    var return_exchange : String? = null,

    @Json(name = "return_exchange_phrase_1")
    var return_exchange_phrase_1 : String? = null,

    @Json(name = "return_exchange_phrase_2")
    var return_exchange_phrase_2 : String? = null,

    @Json(name = "row_per_page")
    var row_per_page : String? = null,

    @Json(name = "schema")
    var schema : String? = null,

    @Json(name = "secret_key_for_uploader")
    var secret_key_for_uploader : String? = null,

    @Json(name = "sender_id")
    var sender_id : String? = null,

    @Json(name = "server_key")
    var server_key : String? = null,

    @Json(name = "service_buy_online")
    var service_buy_online : String? = null,

    @Json(name = "service_font_color")
    var service_font_color : String? = null,

    @Json(name = "service_group_color")
    var service_group_color : String? = null,

    @Json(name = "service_showing_type")
    var service_showing_type : String? = null,

    @Json(name = "service_type")
    var service_type : String? = null,

    @Json(name = "services")
    var services : String? = null,

    @Json(name = "shipping")
    var shipping : String? = null,

    @Json(name = "shipping_phrase_1")
    var shipping_phrase_1 : String? = null,

    @Json(name = "shipping_phrase_2")
    var shipping_phrase_2 : String? = null,

    @Json(name = "shop_startup_type")
    var shop_startup_type : String? = null,

    @Json(name = "show_below_member_ship_card")
    var show_below_member_ship_card : String? = null,

    @Json(name = "show_icon_only")
    var show_icon_only : String? = null,

    @Json(name = "show_on_app")
    var show_on_app : String? = null,

    @Json(name = "show_shop_service")
    var show_shop_service : String? = null,

    @Json(name = "showing_styles")
    var showing_styles : String? = null,

    @Json(name = "single_login")
    var single_login : String? = null,

    @Json(name = "skip_introduction_screen")
    var skip_introduction_screen : String? = null,

    @Json(name = "small_font_size")
    var small_font_size : String? = null,

    @Json(name = "smallest_font_size")
    var smallest_font_size : String? = null,

    @Json(name = "source_ip_to_access_api")
    var source_ip_to_access_api : String? = null,

    @Json(name = "start_up_bottom_session")
    var start_up_bottom_session : Any? = null,

    @Json(name = "start_up_middle_session")
    var start_up_middle_session : Any? = null,

    @Json(name = "start_up_top_session")
    var start_up_top_session : String? = null,

    @Json(name = "tab_1")
    var tab_1 : String? = null,

    @Json(name = "tab_1_icon")
    var tab_1_icon : String? = null,

    @Json(name = "tab_1_menu_code")
    var tab_1_menu_code : String? = null,

    @Json(name = "tab_2")
    var tab_2 : String? = null,

    @Json(name = "tab_2_icon")
    var tab_2_icon : Any? = null,

    @Json(name = "tab_2_menu_code")
    var tab_2_menu_code : String? = null,

    @Json(name = "tab_3")
    var tab_3 : String? = null,

    @Json(name = "tab_3_icon")
    var tab_3_icon : Any? = null,

    @Json(name = "tab_3_menu_code")
    var tab_3_menu_code : String? = null,

    @Json(name = "tab_4")
    var tab_4 : String? = null,

    @Json(name = "tab_4_icon")
    var tab_4_icon : Any? = null,

    @Json(name = "tab_4_menu_code")
    var tab_4_menu_code : String? = null,

    @Json(name = "tab_5")
    var tab_5 : String? = null,

    @Json(name = "tab_5_icon")
    var tab_5_icon : Any? = null,

    @Json(name = "tab_5_menu_code")
    var tab_5_menu_code : String? = null,

    @Json(name = "tab_background_color")
    var tab_background_color : String? = null,

    @Json(name = "tab_font_color")
    var tab_font_color : String? = null,

    @Json(name = "tab_position")
    var tab_position : String? = null,

    @Json(name = "term")
    var term : String? = null,

    @Json(name = "term_phrase_1")
    var term_phrase_1 : String? = null,

    @Json(name = "term_phrase_2")
    var term_phrase_2 : String? = null,

    @Json(name = "time_ship")
    var time_ship : String? = null,

    @Json(name = "timezone")
    var timezone : String? = null,

    @Json(name = "title_background_color")
    var title_background_color : String? = null,

    @Json(name = "translated_phrase_1_alias")
    var translated_phrase_1_alias : String? = null,

    @Json(name = "translated_phrase_1_code")
    var translated_phrase_1_code : String? = null,

    @Json(name = "translated_phrase_1_flag")
    var translated_phrase_1_flag : String? = null,

    @Json(name = "translated_phrase_2_alias")
    var translated_phrase_2_alias : String? = null,

    @Json(name = "translated_phrase_2_code")
    var translated_phrase_2_code : String? = null,

    @Json(name = "translated_phrase_2_flag")
    var translated_phrase_2_flag : String? = null,

    @Json(name = "translated_phrase_default_alias")
    var translated_phrase_default_alias : String? = null,

    @Json(name = "translated_phrase_default_code")
    var translated_phrase_default_code : String? = null,

    @Json(name = "translated_phrase_default_flag")
    var translated_phrase_default_flag : String? = null,

    @Json(name = "transport_mail")
    var transport_mail : String? = null,

    @Json(name = "type")
    var type : String? = null,

    @Json(name = "type_of_point_accumulated_in_the_past")
    var type_of_point_accumulated_in_the_past : String? = null,

    @Json(name = "unit_ship")
    var unit_ship : String? = null,

    @Json(name = "user_registration")
    var user_registration : String? = null,

    @Json(name = "user_registration_by")
    var user_registration_by : String? = null,

    @Json(name = "username_mail")
    var username_mail : String? = null,

    @Json(name = "valid_time_of_point")
    var valid_time_of_point : String? = null,

    @Json(name = "vat")
    var vat : String? = null,

    @Json(name = "version")
    var version : String? = null,

    @Json(name = "website")
    var website : String? = null,

    @Json(name = "width_image_resize")
    var width_image_resize : String? = null,

    @Json(name = "working_hour_from")
    var working_hour_from : String? = null,

    @Json(name = "working_hour_to")
    var working_hour_to : String? = null,

    @Json(name = "youtube_channel_id")
    var youtube_channel_id : String? = null

)
