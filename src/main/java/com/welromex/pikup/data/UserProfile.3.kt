package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at build time, so JSON keys must match these property names exactly;
 * renaming a property silently drops that field from parsing.
 */
@JsonClass(generateAdapter = true)
class UserProfile {
    /**
     * Flags and numbers arrive as strings here; callers must parse them and handle null when the
     * key is absent.
     */
    var access_menus: String? = null
    /**
     * Fields typed Any? accept whatever JSON type the server sends, so readers must check the
     * runtime type before use.
     */
    var additional_phones: Any? = null
    var allow_user_rate: String? = null
    var app_language: String? = null
    var append_footer: Any? = null
    var background_color_user: String? = null
    var birthday: Any? = null
    var bottom_bar_background_color: String? = null
    var bottom_bar_text_color: String? = null
    var card_id: Any? = null
    var chat_uid: Any? = null
    var company_address: String? = null
    var company_id: Any? = null
    var company_latitude: Any? = null
    var company_longitude: Any? = null
    var company_name: String? = null
    var contact_email: String? = null
    var copyright_slogan_user: Any? = null
    var created: String? = null
    var created_user: Any? = null
    var credit_amount_limit: String? = null
    var customer_account_tab_access: Any? = null
    var customer_id: String? = null
    var customer_id_number: String? = null
    var customer_id_old: String? = null
    var department_id: Any? = null
    var detail_access_menus: String? = null
    var domain: Any? = null
    /**
     * Image lists may be null when the key is absent, which is distinct from an empty list.
     */
    var driver_with_vehicle_image: List<Any>? = null
    var driving_license_image: List<Any>? = null
    var driving_license_number: Any? = null
    var email: String? = null
    var facebook_id: String? = null
    var facebook_url: Any? = null
    var first_total_point: String? = null
    var for_test: String? = null
    /**
     * Both full_name and fullname are mapped because each is a separate JSON key; neither is
     * filled from the other.
     */
    var full_name: String? = null
    var fullname: String? = null
    var google_company_address: String? = null
    var google_home_address: String? = null
    var google_plus_url: Any? = null
    var hobbies: Any? = null
    var home_address: String? = null
    var home_latitude: Any? = null
    var home_longitude: Any? = null
    var host_mail: Any? = null
    /**
     * Non-null with a default, so a missing id parses as 0 rather than failing.
     */
    var id: Int = 0
    var id_card_image: List<Any>? = null
    var id_card_number: Any? = null
    var instagram_url: Any? = null
    var ip_last_login: Any? = null
    var is_admin: String? = null
    var is_default_password: String? = null
    var is_display_on_our_team: String? = null
    var is_employee: String? =
        null
    var is_facebook: String? = null
    var is_hide_menu: String? = null
    var is_manage_object: String? = null
    var is_mobile: String? = null
    var is_mobile_login: String? = null
    /**
     * Defaults to false when the key is missing, unlike the nullable Boolean fields below.
     */
    var is_ready: Boolean = false
    var is_reset_color_skin: String? = null
    var is_selected_primary: Boolean? = null
    var is_show_store: Boolean? = null
    var is_ssl: String? = null
    var language: String? = null
    var last_logon: String? = null
    var left_treview_background_color: String? = null
    var left_treview_menu_background_color_selected_item: String? = null
    var left_treview_menu_text_color: String? = null
    var left_treview_menu_text_color_selected_item: String? = null
    var level: String? = null
    var linked_in_url: Any? = null
}
