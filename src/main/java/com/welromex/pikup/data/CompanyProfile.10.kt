package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyProfile(
    val about: String?,
    val about_phrase_1: String?,
    val about_phrase_2: String?,
    val activate_direct_advertisement: String?,
    val activate_mobile_advertisement: String?,
    val android_package_name: String?,
    val app_id: String?,
    val app_id_copy: String?,
    val appear_language: String?,
    val available_reports: String?,
    val background_color: String?,
    val background_desktop_menu: Any?,
    val background_header_left_menu: String?,
    val background_left_menu: String?,
    val background_main_menu: String?,
    val barcode: Any?,
    val browser_able: String?,
    val checkbox_value_registration: String?,
    val commission_per_request: String?,
    val company_address: String?,
    val company_name: String?,
    val connect_key: String?,
    val created: String?,
    val currency: String?,
    val customer: String?,
    val decimal_symbol: String?,
    val description: String?,
    val digit_grouping_symbol: String?,
    val digital_map_transit_server: Boolean,
    val dim_primary_dark_color: String?,
    val discount_fee_ship: String?,
    val display_name_mail: String?,
    val email: String?,
    val email_signature: String?,
    val enable_category: String?,
    val exchange_rate: String?,
    val experience_public_domain: String?,
    val facebook_account: String?,
    val facebook_authentication: String?,
    val facebook_authentication_account_kit: String?,
    val facebook_fanpage: String?,
    val facebook_password: String?,
    val fee_ship: String?,
    val font_color: String?,
    val font_dark_color: String?,
    val font_light_color: String?,
    val font_size: String?,
    val force_direct_advertisement: String?,
    val force_logon: String?,
    val force_mobile_advertisement: String?,
    val from_memory_buffer: String?,
    val full_name: String?,
    val google_address: String?,
    val google_map_color: String?,
    val gps_frequency: String?,
    val group_type: Boolean?,
    val header_background_color: String?,
    val header_font_color: String?,
    val height_image_resize: String?,
    val host_mail: String?,
    val how_does_it_work: String?,
    val how_does_it_work_phrase_1: String?,
    val how_does_it_work_phrase_2: String?,
    val icons_filter_color: String?,
    val id: String?,
    val image_resizer: String?,
    val initial_distance_ship: String?,
    val initial_fee_ship: String?,
    val instagram_account: String?,
    val instagram_password: String?,
    val intro_background_color: String?,
    val intro_screen_paging_color: String?,
    val intro_screen_selected_indicator_color: String?,
    val intro_screen_showing_style: String?,
    val intro_screen_type: String?,
    val intro_screen_unselected_indicator_color: String?,
    val intro_screen_video_name: Any?,
    val introduction_screen_last_update: Any?,
    val ios_package_name: String?,
    val is_coupon: String?,
    val is_default_google_map_api_key: String?,
    val is_default_marker: String?,
    val is_delivery: String?,
    val is_gps_app_tracking: String?,
    val is_loyalty: String?,
    val is_online_payment: String?,
    val is_organization_id_same_app_id: String?,
    val language_phrase_granted: String?,
    val large_font_size: String?,
    val latitude: String?,
    val link_on_apple_store: String?,
    val link_on_google_play: String?,
    val list_google_map_api_key: List<Any>?,
    val locked: String?,
    val logo: String?,
    val longitude: String?,
    val lottery_available_countries: String?,
    val lottery_name: String?,
    val lottery_rules: String?,
    val lottery_style: String?,
    val main_menu_font_color: String?,
    val main_menu_normal_icon_filter_color: String?,
    val main_menu_selected_font_color: String?,
    val main_menu_selected_icon_filter_color: String?,
    val main_screen_background_color: String?,
    val max_advertisenments: String?,
    val max_driver_bid: String?,
) {
    // Each field is folded in with the usual multiply-by-31 scheme, so field order matters:
    // swapping two lines changes the result for the same data. A null field contributes 0, and Int
    // overflow wraps silently, which is expected here. Worked number for the first two steps:
    // about = "a" gives 97, then about_phrase_1 = null gives 31 * 97 + 0 = 3007. Any code that
    // caches or persists these hashes will see different values if a line is added, removed or
    // reordered.
    override fun hashCode(): Int {
        // The seed is the first field's hash rather than a constant, so an all-null profile starts
        // at 0. Every null step keeps it at 0 too, so two profiles with all fields null hash
        // equally.
        var result = about?.hashCode() ?: 0
        result = 31 * result + (about_phrase_1?.hashCode() ?: 0)
        result = 31 * result + (about_phrase_2?.hashCode() ?: 0)
        result = 31 * result + (activate_direct_advertisement?.hashCode() ?: 0)
        result = 31 * result + (activate_mobile_advertisement?.hashCode() ?: 0)
        result = 31 * result + (android_package_name?.hashCode() ?: 0)
        result = 31 * result + (app_id?.hashCode() ?: 0)
        result = 31 * result + (app_id_copy?.hashCode() ?: 0)
        result = 31 * result + (appear_language?.hashCode() ?: 0)
        result = 31 * result + (available_reports?.hashCode() ?: 0)
        result = 31 * result + (background_color?.hashCode() ?: 0)
        // For an Any? field the hash comes from the runtime type Moshi produced. The same JSON
        // therefore hashes the same only while it decodes to the same kind of value, for example a
        // Map in one response and a String in another would not match.
        result = 31 * result + (background_desktop_menu?.hashCode() ?: 0)
        result = 31 * result + (background_header_left_menu?.hashCode() ?: 0)
        result = 31 * result + (background_left_menu?.hashCode() ?: 0)
        result = 31 * result + (background_main_menu?.hashCode() ?: 0)
        // barcode is Any? as well, so it follows the same runtime-type rule as the field above.
        result = 31 * result + (barcode?.hashCode() ?: 0)
        result = 31 * result + (browser_able?.hashCode() ?: 0)
        result = 31 * result + (checkbox_value_registration?.hashCode() ?: 0)
        result = 31 * result + (commission_per_request?.hashCode() ?: 0)
        result = 31 * result + (company_address?.hashCode() ?: 0)
        result = 31 * result + (company_name?.hashCode() ?: 0)
        result = 31 * result + (connect_key?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (customer?.hashCode() ?: 0)
        result = 31 * result + (decimal_symbol?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (digit_grouping_symbol?.hashCode() ?: 0)
        // This non-null Boolean contributes 1 or 0 rather than Boolean.hashCode(), which would
        // give 1231 or 1237. Switching to hashCode() would shift every hash computed after this
        // line.
        result = 31 * result + (if (digital_map_transit_server) 1 else 0)
        result = 31 * result + (dim_primary_dark_color?.hashCode() ?: 0)
        result = 31 * result + (discount_fee_ship?.hashCode() ?: 0)
        result = 31 * result + (display_name_mail?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (email_signature?.hashCode() ?: 0)
        result = 31 * result + (enable_category?.hashCode() ?: 0)
        result = 31 * result + (exchange_rate?.hashCode() ?: 0)
        result = 31 * result + (experience_public_domain?.hashCode() ?: 0)
        result = 31 * result + (facebook_account?.hashCode() ?: 0)
        result = 31 * result + (facebook_authentication?.hashCode() ?: 0)
        result = 31 * result + (facebook_authentication_account_kit?.hashCode() ?: 0)
        result = 31 * result + (facebook_fanpage?.hashCode() ?: 0)
        result = 31 * result + (facebook_password?.hashCode() ?: 0)
        result = 31 * result + (fee_ship?.hashCode() ?: 0)
        result = 31 * result + (font_color?.hashCode() ?: 0)
        result = 31 * result + (font_dark_color?.hashCode() ?: 0)
        result = 31 * result + (font_light_color?.hashCode() ?: 0)
        result = 31 * result + (font_size?.hashCode() ?: 0)
        result = 31 * result + (force_direct_advertisement?.hashCode() ?: 0)
        result = 31 * result + (force_logon?.hashCode() ?: 0)
        result = 31 * result + (force_mobile_advertisement?.hashCode() ?: 0)
        result = 31 * result + (from_memory_buffer?.hashCode() ?: 0)
        result = 31 * result + (full_name?.hashCode() ?: 0)
        result = 31 * result + (google_address?.hashCode() ?: 0)
        result = 31 * result + (google_map_color?.hashCode() ?: 0)
        result = 31 * result + (gps_frequency?.hashCode() ?: 0)
        // Unlike the field above, group_type is a nullable Boolean and goes through
        // Boolean.hashCode(). It contributes 1231 for true, 1237 for false and 0 for null, so null
        // and false are still told apart.
        result = 31 * result + (group_type?.hashCode() ?: 0)
        result = 31 * result + (header_background_color?.hashCode() ?: 0)
        result = 31 * result + (header_font_color?.hashCode() ?: 0)
        result = 31 * result + (height_image_resize?.hashCode() ?: 0)
        result = 31 * result + (host_mail?.hashCode() ?: 0)
        result = 31 * result + (how_does_it_work?.hashCode() ?: 0)
        result = 31 * result + (how_does_it_work_phrase_1?.hashCode() ?: 0)
        result = 31 * result + (how_does_it_work_phrase_2?.hashCode() ?: 0)
        result = 31 * result + (icons_filter_color?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (image_resizer?.hashCode() ?: 0)
        result = 31 * result + (initial_distance_ship?.hashCode() ?: 0)
        result = 31 * result + (initial_fee_ship?.hashCode() ?: 0)
        result = 31 * result + (instagram_account?.hashCode() ?: 0)
        result = 31 * result + (instagram_password?.hashCode() ?: 0)
        result = 31 * result + (intro_background_color?.hashCode() ?: 0)
        result = 31 * result + (intro_screen_paging_color?.hashCode() ?: 0)
        result = 31 * result + (intro_screen_selected_indicator_color?.hashCode() ?: 0)
        result = 31 * result + (intro_screen_showing_style?.hashCode() ?: 0)
        result = 31 * result + (intro_screen_type?.hashCode() ?: 0)
        result = 31 * result + (intro_screen_unselected_indicator_color?.hashCode() ?: 0)
        // This Any? field hashes by whatever runtime type was decoded for it.
        result = 31 * result + (intro_screen_video_name?.hashCode() ?: 0)
        // This Any? field follows the same runtime-type rule as intro_screen_video_name.
        result = 31 * result + (introduction_screen_last_update?.hashCode() ?: 0)
        result = 31 * result + (ios_package_name?.hashCode() ?: 0)
        result = 31 * result + (is_coupon?.hashCode() ?: 0)
        result = 31 * result + (is_default_google_map_api_key?.hashCode() ?: 0)
        result = 31 * result + (is_default_marker?.hashCode() ?: 0)
        result = 31 * result + (is_delivery?.hashCode() ?: 0)
        result = 31 * result + (is_gps_app_tracking?.hashCode() ?: 0)
        result = 31 * result + (is_loyalty?.hashCode() ?: 0)
        result = 31 * result + (is_online_payment?.hashCode() ?: 0)
        result = 31 * result + (is_organization_id_same_app_id?.hashCode() ?: 0)
        result = 31 * result + (language_phrase_granted?.hashCode() ?: 0)
        result = 31 * result + (large_font_size?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (link_on_apple_store?.hashCode() ?: 0)
        result = 31 * result + (link_on_google_play?.hashCode() ?: 0)
        // A List hash depends on both element order and element values. The same keys in a
        // different order yield a different result, while an empty list gives 1, which differs
        // from null's 0.
        result = 31 * result + (list_google_map_api_key?.hashCode() ?: 0)
        result = 31 * result + (locked?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (lottery_available_countries?.hashCode() ?: 0)
        result = 31 * result + (lottery_name?.hashCode() ?: 0)
        result = 31 * result + (lottery_rules?.hashCode() ?: 0)
        result = 31 * result + (lottery_style?.hashCode() ?: 0)
        result = 31 * result + (main_menu_font_color?.hashCode() ?: 0)
        result = 31 * result + (main_menu_normal_icon_filter_color?.hashCode() ?: 0)
        result = 31 * result + (main_menu_selected_font_color?.hashCode() ?: 0)
        result = 31 * result + (main_menu_selected_icon_filter_color?.hashCode() ?: 0)
        result = 31 * result + (main_screen_background_color?.hashCode() ?: 0)
        result = 31 * result + (max_advertisenments?.hashCode() ?: 0)
        result = 31 * result + (max_driver_bid?.hashCode() ?: 0)
        // From here on the lines read properties such as maximum_distance and the paypal_* fields,
        // which must exist as members of this class for the file to compile. Keep this list in
        // step with the property list whenever either changes.
        result = 31 * result + (maximum_distance?.hashCode() ?: 0)
        result = 31 * result + (maximum_fee_ship?.hashCode() ?: 0)
        result = 31 * result + (medium_font_size?.hashCode() ?: 0)
        result = 31 * result + (menu_font_color?.hashCode() ?: 0)
        result = 31 * result + (menu_type?.hashCode() ?: 0)
        result = 31 * result + (minimum_fee_ship?.hashCode() ?: 0)
        result = 31 * result + (mixed_big_sized_adv?.hashCode() ?: 0)
        result = 31 * result + (mobile_advertisement_intension?.hashCode() ?: 0)
        result = 31 * result + (mobile_advertisement_server?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (multiple_shop?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (no_of_digit_after_decimal?.hashCode() ?: 0)
        result = 31 * result + (other_contact?.hashCode() ?: 0)
        // password_mail goes into the hash like any other string. Its value, like the other
        // password and key fields below, is not logged or shown here.
        result = 31 * result + (password_mail?.hashCode() ?: 0)
        result = 31 * result + (paypal_amount?.hashCode() ?: 0)
        result = 31 * result + (paypal_business_acc?.hashCode() ?: 0)
        result = 31 * result + (paypal_cmd?.hashCode() ?: 0)
        result = 31 * result + (paypal_currency_code?.hashCode() ?: 0)
        result = 31 * result + (paypal_hosted_button?.hashCode() ?: 0)
        result = 31 * result + (paypal_is_test?.hashCode() ?: 0)
        result = 31 * result + (paypal_item_name?.hashCode() ?: 0)
        result = 31 * result + (paypal_post_url?.hashCode() ?: 0)
        result = 31 * result + (paypal_post_url_test?.hashCode() ?: 0)
        result = 31 * result + (paypal_rm?.hashCode() ?: 0)
        result = 31 * result + (permission_tab_shop?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (pinterest_account?.hashCode() ?: 0)
        result = 31 * result + (pinterest_password?.hashCode() ?: 0)
        result = 31 * result + (point_over?.hashCode() ?: 0)
        result = 31 * result + (point_ratio?.hashCode() ?: 0)
        result = 31 * result + (port_mail?.hashCode() ?: 0)
        result = 31 * result + (preferred_domain?.hashCode() ?: 0)
        result = 31 * result + (price_is_before_tax?.hashCode() ?: 0)
        result = 31 * result + (primary_dark_color?.hashCode() ?: 0)
        result = 31 * result + (primary_light_color?.hashCode() ?: 0)
        result = 31 * result + (privacy?.hashCode() ?: 0)
        result = 31 * result + (privacy_phrase_1?.hashCode() ?: 0)
        result = 31 * result + (privacy_phrase_2?.hashCode() ?: 0)
        result = 31 * result + (promotion_large_style?.hashCode() ?: 0)
        result = 31 * result + (promotion_large_style_auto_play?.hashCode() ?: 0)
        result = 31 * result + (promotion_medium_style?.hashCode() ?: 0)
        result = 31 * result + (promotion_medium_style_auto_play?.hashCode() ?: 0)
        result = 31 * result + (promotion_showing_style?.hashCode() ?: 0)
        result = 31 * result + (promotion_small_style?.hashCode() ?: 0)
        result = 31 * result + (promotion_small_style_auto_play?.hashCode() ?: 0)
        result = 31 * result + (refresh_rate_advertisement?.hashCode() ?: 0)
        result = 31 * result + (registered_with_sponsor?.hashCode() ?: 0)
        result = 31 * result + (request_birthday_registration?.hashCode() ?: 0)
        result = 31 * result + (request_with_phone_number?.hashCode() ?: 0)
        result = 31 * result + (reservation_option?.hashCode() ?: 0)
        result = 31 * result + (reservation_step?.hashCode() ?: 0)
        result = 31 * result + (return_exchange?.hashCode() ?: 0)
        result = 31 * result + (return_exchange_phrase_1?.hashCode() ?: 0)
        result = 31 * result + (return_exchange_phrase_2?.hashCode() ?: 0)
        // row_per_page is hashed as whatever type the property declares, so a string "10" and a
        // number 10 would not give the same contribution.
        result = 31 * result + (row_per_page?.hashCode() ?: 0)
        result = 31 * result + (schema?.hashCode() ?: 0)
        result = 31 * result + (secret_key_for_uploader?.hashCode() ?: 0)
        result = 31 * result + (sender_id?.hashCode() ?: 0)
        result = 31 * result + (server_key?.hashCode() ?: 0)
        result = 31 * result + (service_buy_online?.hashCode() ?: 0)
        result = 31 * result + (service_font_color?.hashCode() ?: 0)
        result = 31 * result + (service_group_color?.hashCode() ?: 0)
        result = 31 * result + (service_showing_type?.hashCode() ?: 0)
        result = 31 * result + (service_type?.hashCode() ?: 0)
        result = 31 * result + (services?.hashCode() ?: 0)
        result = 31 * result + (shipping?.hashCode() ?: 0)
        result = 31 * result + (shipping_phrase_1?.hashCode() ?: 0)
        result = 31 * result + (shipping_phrase_2?.hashCode() ?: 0)
        result = 31 * result + (shop_startup_type?.hashCode() ?: 0)
        result = 31 * result + (show_below_member_ship_card?.hashCode() ?: 0)
        result = 31 * result + (show_icon_only?.hashCode() ?: 0)
        result = 31 * result + (show_on_app?.hashCode() ?: 0)
        result = 31 * result + (show_shop_service?.hashCode() ?: 0)
        result = 31 * result + (showing_styles?.hashCode() ?: 0)
        result = 31 * result + (single_login?.hashCode() ?: 0)
        result = 31 * result + (skip_introduction_screen?.hashCode() ?: 0)
        result = 31 * result + (small_font_size?.hashCode() ?: 0)
        result = 31 * result + (smallest_font_size?.hashCode() ?: 0)
        result = 31 * result + (source_ip_to_access_api?.hashCode() ?: 0)
        result = 31 * result + (start_up_bottom_session?.hashCode() ?: 0)
        result = 31 * result + (start_up_middle_session?.hashCode() ?: 0)
        result = 31 * result + (start_up_top_session?.hashCode() ?: 0)
        result = 31 * result + (tab_1?.hashCode() ?: 0)
        result = 31 * result + (tab_1_icon?.hashCode() ?: 0)
        result = 31 * result + (tab_1_menu_code?.hashCode() ?: 0)
        result = 31 * result + (tab_2?.hashCode() ?: 0)
        result = 31 * result + (tab_2_icon?.hashCode() ?: 0)
        result = 31 * result + (tab_2_menu_code?.hashCode() ?: 0)
        result = 31 * result + (tab_3?.hashCode() ?: 0)
        result = 31 * result + (tab_3_icon?.hashCode() ?: 0)
        result = 31 * result + (tab_3_menu_code?.hashCode() ?: 0)
        result = 31 * result + (tab_4?.hashCode() ?: 0)
        result = 31 * result + (tab_4_icon?.hashCode() ?: 0)
        result = 31 * result + (tab_4_menu_code?.hashCode() ?: 0)
        result = 31 * result + (tab_5?.hashCode() ?: 0)
        result = 31 * result + (tab_5_icon?.hashCode() ?: 0)
        result = 31 * result + (tab_5_menu_code?.hashCode() ?: 0)
        result = 31 * result + (tab_background_color?.hashCode() ?: 0)
        result = 31 * result + (tab_font_color?.hashCode() ?: 0)
        result = 31 * result + (tab_position?.hashCode() ?: 0)
        result = 31 * result + (term?.hashCode() ?: 0)
        result = 31 * result + (term_phrase_1?.hashCode() ?: 0)
        result = 31 * result + (term_phrase_2?.hashCode() ?: 0)
        result = 31 * result + (time_ship?.hashCode() ?: 0)
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + (title_background_color?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_1_alias?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_1_code?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_1_flag?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_2_alias?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_2_code?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_2_flag?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_default_alias?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_default_code?.hashCode() ?: 0)
        result = 31 * result + (translated_phrase_default_flag?.hashCode() ?: 0)
        result = 31 * result + (transport_mail?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (type_of_point_accumulated_in_the_past?.hashCode() ?: 0)
        result = 31 * result + (unit_ship?.hashCode() ?: 0)
        result = 31 * result + (user_registration?.hashCode() ?: 0)
        result = 31 * result + (user_registration_by?.hashCode() ?: 0)
        result = 31 * result + (username_mail?.hashCode() ?: 0)
        result = 31 * result + (valid_time_of_point?.hashCode() ?: 0)
        result = 31 * result + (vat?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (width_image_resize?.hashCode() ?: 0)
        result = 31 * result + (working_hour_from?.hashCode() ?: 0)
        result = 31 * result + (working_hour_to?.hashCode() ?: 0)
        result = 31 * result + (youtube_channel_id?.hashCode() ?: 0)
        // The result is an arbitrary Int that may be negative after wrapping. Callers that use it
        // as an index must handle the sign.
        return result
    }
}
