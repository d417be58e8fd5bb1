package com.welromex.pikup.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Many properties are read only through JSON binding, so unused-member warnings for them are
 * silenced here.
 */
@Suppress("UNUSED")
@JsonClass(generateAdapter = true)
class CompanyProfile (

    @Json(name = "about") val about: String?,
    @Json(name = "about_phrase_1") val about_phrase_1: String?,
    @Json(name = "about_phrase_2") val about_phrase_2: String?,
    @Json(name = "activate_direct_advertisement") val activate_direct_advertisement: String?,
    @Json(name = "activate_mobile_advertisement") val activate_mobile_advertisement: String?,
    @Json(name = "android_package_name") val android_package_name: String?,
    @Json(name = "app_id") val app_id: String?,
    @Json(name = "app_id_copy") val app_id_copy: String?,
    @Json(name = "appear_language") val appear_language: String?,
    @Json(name = "available_reports") val available_reports: String?,
    @Json(name = "background_color") val background_color: String?,
    @Json(name = "background_desktop_menu") val background_desktop_menu: Any?,
    @Json(name = "background_header_left_menu") val background_header_left_menu: String?,
    @Json(name = "background_left_menu") val background_left_menu: String?,
    @Json(name = "background_main_menu") val background_main_menu: String?,
    @Json(name = "barcode") val barcode: Any?,
    @Json(name = "browser_able") val browser_able: String?,
    @Json(name = "checkbox_value_registration") val checkbox_value_registration: String?,
    @Json(name = "commission_per_request") val commission_per_request: String?,
    @Json(name = "company_address") val company_address: String?,
    @Json(name = "company_name") val company_name: String?,
    @Json(name = "connect_key") val connect_key: String?,
    @Json(name = "created") val created: String?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "customer") val customer: String?,
    @Json(name = "decimal_symbol") val decimal_symbol: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "digit_grouping_symbol") val digit_grouping_symbol: String?,
    @Json(name = "digital_map_transit_server") val digital_map_transit_server: Boolean,
    @Json(name = "dim_primary_dark_color") val dim_primary_dark_color: String?,
    @Json(name = "discount_fee_ship") val discount_fee_ship: String?,
    @Json(name = "display_name_mail") val display_name_mail: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "email_signature") val email_signature: String?,
    @Json(name = "enable_category") val enable_category: String?,
    @Json(name = "exchange_rate") val exchange_rate: String?,
    @Json(name = "experience_public_domain") val experience_public_domain: String?,
    @Json(name = "facebook_account") val facebook_account: String?,
    @Json(name = "facebook_authentication") val facebook_authentication: String?,
    @Json(name = "facebook_authentication_account_kit") val facebook_authentication_account_kit: String?,
    @Json(name = "facebook_fanpage") val facebook_fanpage: String?,
    @Json(name = "facebook_password") val facebook_password: String?,
    @Json(name = "fee_ship") val fee_ship: String?,
    @Json(name = "font_color") val font_color: String?,
    @Json(name = "font_dark_color") val font_dark_color: String?,
    @Json(name = "font_light_color") val font_light_color: String?,
    @Json(name = "font_size") val font_size: String?,
    @Json(name = "force_direct_advertisement") val force_direct_advertisement: String?,
    @Json(name = "force_logon") val force_logon: String?,
    @Json(name = "force_mobile_advertisement") val force_mobile_advertisement: String?,
    @Json(name = "from_memory_buffer") val from_memory_buffer: String?,
    @Json(name = "full_name") val full_name: String?,
    @Json(name = "google_address") val google_address: String?,
    @Json(name = "google_map_color") val google_map_color: String?,
    @Json(name = "gps_frequency") val gps_frequency: String?,
    @Json(name = "group_type") val group_type: Boolean?,
    @Json(name = "header_background_color") val header_background_color: String?,
    @Json(name = "header_font_color") val header_font_color: String?,
    @Json(name = "height_image_resize") val height_image_resize: String?,
    @Json(name = "host_mail") val host_mail: String?,
    @Json(name = "how_does_it_work") val how_does_it_work: String?,
    @Json(name = "how_does_it_work_phrase_1") val how_does_it_work_phrase_1: String?,
    @Json(name = "how_does_it_work_phrase_2") val how_does_it_work_phrase_2: String?,
    @Json(name = "icons_filter_color") val icons_filter_color: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "image_resizer") val image_resizer: String?,
    @Json(name = "initial_distance_ship") val initial_distance_ship: String?,
    @Json(name = "initial_fee_ship") val initial_fee_ship: String?,
    @Json(name = "instagram_account") val instagram_account: String?,
    @Json(name = "instagram_password") val instagram_password: String?,
    @Json(name = "intro_background_color") val intro_background_color: String?,
    @Json(name = "intro_screen_paging_color") val intro_screen_paging_color: String?,
    @Json(name = "intro_screen_selected_indicator_color") val intro_screen_selected_indicator_color: String?,
    @Json(name = "intro_screen_showing_style") val intro_screen_showing_style: String?,
    @Json(name = "intro_screen_type") val intro_screen_type: String?,
    @Json(name = "intro_screen_unselected_indicator_color") val intro_screen_unselected_indicator_color: String?,
    @Json(name = "intro_screen_video_name") val intro_screen_video_name: Any?,
    @Json(name = "introduction_screen_last_update") val introduction_screen_last_update: Any?,
    @Json(name = "ios_package_name") val ios_package_name: String?,
    @Json(name = "is_coupon") val is_coupon: String?,
    @Json(name = "is_default_google_map_api_key") val is_default_google_map_api_key: String?,
    @Json(name = "is_default_marker") val is_default_marker: String?,
    @Json(name = "is_delivery") val is_delivery: String?,
    @Json(name = "is_gps_app_tracking") val is_gps_app_tracking: String?,
    @Json(name = "is_loyalty") val is_loyalty: String?,
    @Json(name = "is_online_payment") val is_online_payment: String?,
    @Json(name = "is_organization_id_same_app_id") val is_organization_id_same_app_id: String?,
    @Json(name = "language_phrase_granted") val language_phrase_granted: String?,
    @Json(name = "large_font_size") val large_font_size: String?,
    @Json(name = "latitude") val latitude: String?,
    @Json(name = "link_on_apple_store") val link_on_apple_store: String?,
    @Json(name = "link_on_google_play") val link_on_google_play: String?,
    @Json(name = "list_google_map_api_key") val list_google_map_api_key: List<Any?>?,
    @Json(name = "locked") val locked: String?,
    @Json(name = "logo") val logo: String?,
    @Json(name = "longitude") val longitude: String?,
    @Json(name = "lottery_available_countries") val lottery_available_countries: String?,
    @Json(name = "lottery_name") val lottery_name: String?,
    @Json(name = "lottery_rules") val lottery_rules: String?,
    @Json(name = "lottery_style") val lottery_style: String?,
    @Json(name = "main_menu_font_color") val main_menu_font_color: String?,
    @Json(name = "main_menu_normal_icon_filter_color") val main_menu_normal_icon_filter_color: String?,
    @Json(name = "main_menu_selected_font_color") val main_menu_selected_font_color: String?,
    @Json(name = "main_menu_selected_icon_filter_color") val main_menu_selected_icon_filter_color: String?,
    @Json(name = "main_screen_background_color") val main_screen_background_color: String?,
    @Json(name = "max_advertisenments") val max_advertisenments: String?,
    @Json(name = "max_driver_bid") val max_driver_bid: String?

) {
    // Two profiles are equal only when every listed field matches. Fields are checked one after
    // another, and the method stops at the first mismatch. Strings compare by content, so "1" and
    // "1.0" count as different values even where the field holds a number.
    override fun equals(other: Any?): Boolean {
        // Comparing an instance with itself returns immediately and skips the field-by-field walk.
        if (this === other) return true
        // Kotlin classes are final unless marked open, and this one is not, so this check admits
        // only another CompanyProfile. A null argument also fails here.
        if (other !is CompanyProfile) return false

        // Each nullable field counts as equal when both sides are null, and as unequal when only
        // one side is null.
        if (about != other.about) return false
        if (about_phrase_1 != other.about_phrase_1) return false
        if (about_phrase_2 != other.about_phrase_2) return false
        if (activate_direct_advertisement != other.activate_direct_advertisement) return false
        if (activate_mobile_advertisement != other.activate_mobile_advertisement) return false
        if (android_package_name != other.android_package_name) return false
        if (app_id != other.app_id) return false
        if (app_id_copy != other.app_id_copy) return false
        if (appear_language != other.appear_language) return false
        if (available_reports != other.available_reports) return false
        if (background_color != other.background_color) return false
        // This field is declared Any?, so Moshi fills it with whatever shape the JSON holds, such
        // as a String, Double, Boolean, Map or List. The comparison then uses that runtime type's
        // equals. A JSON number 1 becomes the Double 1.0, so it never equals the String "1".
        if (background_desktop_menu != other.background_desktop_menu) return false
        if (background_header_left_menu != other.background_header_left_menu) return false
        if (background_left_menu != other.background_left_menu) return false
        if (background_main_menu != other.background_main_menu) return false
        // Like the other Any? fields, this one compares by the runtime type Moshi chose when
        // decoding.
        if (barcode != other.barcode) return false
        if (browser_able != other.browser_able) return false
        if (checkbox_value_registration != other.checkbox_value_registration) return false
        if (commission_per_request != other.commission_per_request) return false
        if (company_address != other.company_address) return false
        if (company_name != other.company_name) return false
        if (connect_key != other.connect_key) return false
        if (created != other.created) return false
        if (currency != other.currency) return false
        if (customer != other.customer) return false
        if (decimal_symbol != other.decimal_symbol) return false
        if (description != other.description) return false
        if (digit_grouping_symbol != other.digit_grouping_symbol) return false
        // This is the only non-nullable field in the constructor. The generated Moshi adapter
        // throws when the JSON omits "digital_map_transit_server" or sends null for it, so a
        // parsed instance always holds true or false here.
        if (digital_map_transit_server != other.digital_map_transit_server) return false
        if (dim_primary_dark_color != other.dim_primary_dark_color) return false
        if (discount_fee_ship != other.discount_fee_ship) return false
        if (display_name_mail != other.display_name_mail) return false
        if (email != other.email) return false
        if (email_signature != other.email_signature) return false
        if (enable_category != other.enable_category) return false
        if (exchange_rate != other.exchange_rate) return false
        if (experience_public_domain != other.experience_public_domain) return false
        if (facebook_account != other.facebook_account) return false
        if (facebook_authentication != other.facebook_authentication) return false
        if (facebook_authentication_account_kit != other.facebook_authentication_account_kit) return false
        if (facebook_fanpage != other.facebook_fanpage) return false
        if (facebook_password != other.facebook_password) return false
        if (fee_ship != other.fee_ship) return false
        if (font_color != other.font_color) return false
        if (font_dark_color != other.font_dark_color) return false
        if (font_light_color != other.font_light_color) return false
        if (font_size != other.font_size) return false
        if (force_direct_advertisement != other.force_direct_advertisement) return false
        if (force_logon != other.force_logon) return false
        if (force_mobile_advertisement != other.force_mobile_advertisement) return false
        if (from_memory_buffer != other.from_memory_buffer) return false
        if (full_name != other.full_name) return false
        if (google_address != other.google_address) return false
        if (google_map_color != other.google_map_color) return false
        if (gps_frequency != other.gps_frequency) return false
        // Because this Boolean is nullable, a missing value (null) does not equal false. Two
        // profiles that differ only by absent versus false are therefore unequal.
        if (group_type != other.group_type) return false
        if (header_background_color != other.header_background_color) return false
        if (header_font_color != other.header_font_color) return false
        if (height_image_resize != other.height_image_resize) return false
        if (host_mail != other.host_mail) return false
        if (how_does_it_work != other.how_does_it_work) return false
        if (how_does_it_work_phrase_1 != other.how_does_it_work_phrase_1) return false
        if (how_does_it_work_phrase_2 != other.how_does_it_work_phrase_2) return false
        if (icons_filter_color != other.icons_filter_color) return false
        if (id != other.id) return false
        if (image_resizer != other.image_resizer) return false
        if (initial_distance_ship != other.initial_distance_ship) return false
        if (initial_fee_ship != other.initial_fee_ship) return false
        if (instagram_account != other.instagram_account) return false
        if (instagram_password != other.instagram_password) return false
        if (intro_background_color != other.intro_background_color) return false
        if (intro_screen_paging_color != other.intro_screen_paging_color) return false
        if (intro_screen_selected_indicator_color != other.intro_screen_selected_indicator_color) return false
        if (intro_screen_showing_style != other.intro_screen_showing_style) return false
        if (intro_screen_type != other.intro_screen_type) return false
        if (intro_screen_unselected_indicator_color != other.intro_screen_unselected_indicator_color) return false
        // This is an Any? field, so the result depends on the runtime type Moshi decoded, as with
        // background_desktop_menu.
        if (intro_screen_video_name != other.intro_screen_video_name) return false
        // This is an Any? field, compared through the runtime type Moshi produced, as with
        // background_desktop_menu.
        if (introduction_screen_last_update != other.introduction_screen_last_update) return false
        if (ios_package_name != other.ios_package_name) return false
        if (is_coupon != other.is_coupon) return false
        if (is_default_google_map_api_key != other.is_default_google_map_api_key) return false
        if (is_default_marker != other.is_default_marker) return false
        if (is_delivery != other.is_delivery) return false
        if (is_gps_app_tracking != other.is_gps_app_tracking) return false
        if (is_loyalty != other.is_loyalty) return false
        if (is_online_payment != other.is_online_payment) return false
        if (is_organization_id_same_app_id != other.is_organization_id_same_app_id) return false
        if (language_phrase_granted != other.language_phrase_granted) return false
        if (large_font_size != other.large_font_size) return false
        if (latitude != other.latitude) return false
        if (link_on_apple_store != other.link_on_apple_store) return false
        if (link_on_google_play != other.link_on_google_play) return false
        // The list comparison is structural and element by element in order. The same keys in a
        // different order make the profiles unequal. An empty list is also unequal to null.
        if (list_google_map_api_key != other.list_google_map_api_key) return false
        if (locked != other.locked) return false
        if (logo != other.logo) return false
        if (longitude != other.longitude) return false
        if (lottery_available_countries != other.lottery_available_countries) return false
        if (lottery_name != other.lottery_name) return false
        if (lottery_rules != other.lottery_rules) return false
        if (lottery_style != other.lottery_style) return false
        if (main_menu_font_color != other.main_menu_font_color) return false
        if (main_menu_normal_icon_filter_color != other.main_menu_normal_icon_filter_color) return false
        if (main_menu_selected_font_color != other.main_menu_selected_font_color) return false
        if (main_menu_selected_icon_filter_color != other.main_menu_selected_icon_filter_color) return false
        if (main_screen_background_color != other.main_screen_background_color) return false
        if (max_advertisenments != other.max_advertisenments) return false
        if (max_driver_bid != other.max_driver_bid) return false
        if (maximum_distance != other.maximum_distance) return false
        if (maximum_fee_ship != other.maximum_fee_ship) return false
        if (medium_font_size != other.medium_font_size) return false
        if (menu_font_color != other.menu_font_color) return false
        if (menu_type != other.menu_type) return false
        if (minimum_fee_ship != other.minimum_fee_ship) return false
        if (mixed_big_sized_adv != other.mixed_big_sized_adv) return false
        if (mobile_advertisement_intension != other.mobile_advertisement_intension) return false
        if (mobile_advertisement_server != other.mobile_advertisement_server) return false
        if (modified != other.modified) return false
        if (multiple_shop != other.multiple_shop) return false
        if (name != other.name) return false
        if (no_of_digit_after_decimal != other.no_of_digit_after_decimal) return false
        if (other_contact != other.other_contact) return false
        if (password_mail != other.password_mail) return false
        if (paypal_amount != other.paypal_amount) return false
        if (paypal_business_acc != other.paypal_business_acc) return false
        if (paypal_cmd != other.paypal_cmd) return false
        if (paypal_currency_code != other.paypal_currency_code) return false
        if (paypal_hosted_button != other.paypal_hosted_button) return false
        if (paypal_is_test != other.paypal_is_test) return false
        if (paypal_item_name != other.paypal_item_name) return false
        if (paypal_post_url != other.paypal_post_url) return false
        if (paypal_post_url_test != other.paypal_post_url_test) return false
        if (paypal_rm != other.paypal_rm) return false
        if (permission_tab_shop != other.permission_tab_shop) return false
        if (phone != other.phone) return false
        if (pinterest_account != other.pinterest_account) return false
        if (pinterest_password != other.pinterest_password) return false
        if (point_over != other.point_over) return false
        if (point_ratio != other.point_ratio) return false
        if (port_mail != other.port_mail) return false
        if (preferred_domain != other.preferred_domain) return false
        if (price_is_before_tax != other.price_is_before_tax) return false
        if (primary_dark_color != other.primary_dark_color) return false
        if (primary_light_color != other.primary_light_color) return false
        if (privacy != other.privacy) return false
        if (privacy_phrase_1 != other.privacy_phrase_1) return false
        if (privacy_phrase_2 != other.privacy_phrase_2) return false
        if (promotion_large_style != other.promotion_large_style) return false
        if (promotion_large_style_auto_play != other.promotion_large_style_auto_play) return false
        if (promotion_medium_style != other.promotion_medium_style) return false
        if (promotion_medium_style_auto_play != other.promotion_medium_style_auto_play) return false
        if (promotion_showing_style != other.promotion_showing_style) return false
        if (promotion_small_style != other.promotion_small_style) return false
        if (promotion_small_style_auto_play != other.promotion_small_style_auto_play) return false
        if (refresh_rate_advertisement != other.refresh_rate_advertisement) return false
        if (registered_with_sponsor != other.registered_with_sponsor) return false
        if (request_birthday_registration != other.request_birthday_registration) return false
        if (request_with_phone_number != other.request_with_phone_number) return false
        if (reservation_option != other.reservation_option) return false
        if (reservation_step != other.reservation_step) return false
        if (return_exchange != other.return_exchange) return false
        if (return_exchange_phrase_1 != other.return_exchange_phrase_1) return false
        if (return_exchange_phrase_2 != other.return_exchange_phrase_2) return false
        if (row_per_page != other.row_per_page) return false
        if (schema != other.schema) return false
        if (secret_key_for_uploader != other.secret_key_for_uploader) return false
        if (sender_id != other.sender_id) return false
        if (server_key != other.server_key) return false
        if (service_buy_online != other.service_buy_online) return false
        if (service_font_color != other.service_font_color) return false
        if (service_group_color != other.service_group_color) return false
        if (service_showing_type != other.service_showing_type) return false
        if (service_type != other.service_type) return false
        if (services != other.services) return false
        if (shipping != other.shipping) return false
        if (shipping_phrase_1 != other.shipping_phrase_1) return false
        if (shipping_phrase_2 != other.shipping_phrase_2) return false
        if (shop_startup_type != other.shop_startup_type) return false
        if (show_below_member_ship_card != other.show_below_member_ship_card) return false
        if (show_icon_only != other.show_icon_only) return false
        if (show_on_app != other.show_on_app) return false
        if (show_shop_service != other.show_shop_service) return false
        if (showing_styles != other.showing_styles) return false
        if (single_login != other.single_login) return false
        if (skip_introduction_screen != other.skip_introduction_screen) return false
        if (small_font_size != other.small_font_size) return false
        if (smallest_font_size != other.smallest_font_size) return false
        if (source_ip_to_access_api != other.source_ip_to_access_api) return false
        if (start_up_bottom_session != other.start_up_bottom_session) return false
        if (start_up_middle_session != other.start_up_middle_session) return false
        if (start_up_top_session != other.start_up_top_session) return false
        if (tab_1 != other.tab_1) return false
        if (tab_1_icon != other.tab_1_icon) return false
        if (tab_1_menu_code != other.tab_1_menu_code) return false
        if (tab_2 != other.tab_2) return false
        if (tab_2_icon != other.tab_2_icon) return false
        if (tab_2_menu_code != other.tab_2_menu_code) return false
        if (tab_3 != other.tab_3) return false
        if (tab_3_icon != other.tab_3_icon) return false
        if (tab_3_menu_code != other.tab_3_menu_code) return false
        if (tab_4 != other.tab_4) return false
        if (tab_4_icon != other.tab_4_icon) return false
        if (tab_4_menu_code != other.tab_4_menu_code) return false
        if (tab_5 != other.tab_5) return false
        if (tab_5_icon != other.tab_5_icon) return false
        if (tab_5_menu_code != other.tab_5_menu_code) return false
        if (tab_background_color != other.tab_background_color) return false
        if (tab_font_color != other.tab_font_color) return false
        if (tab_position != other.tab_position) return false
        if (term != other.term) return false
        if (term_phrase_1 != other.term_phrase_1) return false
        if (term_phrase_2 != other.term_phrase_2) return false
        if (time_ship != other.time_ship) return false
        if (timezone != other.timezone) return false
        if (title_background_color != other.title_background_color) return false
        if (translated_phrase_1_alias != other.translated_phrase_1_alias) return false
        if (translated_phrase_1_code != other.translated_phrase_1_code) return false
        if (translated_phrase_1_flag != other.translated_phrase_1_flag) return false
        if (translated_phrase_2_alias != other.translated_phrase_2_alias) return false
        if (translated_phrase_2_code != other.translated_phrase_2_code) return false
        if (translated_phrase_2_flag != other.translated_phrase_2_flag) return false
        if (translated_phrase_default_alias != other.translated_phrase_default_alias) return false
        if (translated_phrase_default_code != other.translated_phrase_default_code) return false
        if (translated_phrase_default_flag != other.translated_phrase_default_flag) return false
        if (transport_mail != other.transport_mail) return false
        if (type != other.type) return false
        if (type_of_point_accumulated_in_the_past != other.type_of_point_accumulated_in_the_past) return false
        if (unit_ship != other.unit_ship) return false
        if (user_registration != other.user_registration) return false
        if (user_registration_by != other.user_registration_by) return false
        if (username_mail != other.username_mail) return false
        if (valid_time_of_point != other.valid_time_of_point) return false
        if (vat != other.vat) return false
        if (version != other.version) return false
        if (website != other.website) return false
        if (width_image_resize != other.width_image_resize) return false
        if (working_hour_from != other.working_hour_from) return false
        if (working_hour_to != other.working_hour_to) return false
        if (youtube_channel_id != other.youtube_channel_id) return false

        // Reaching this line means every compared field matched.
        return true
    }

}
