package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfile(
    var access_menus: String? = "",

    var additional_phones: Any? = "",

    var allow_user_rate: String? = "",

    var app_language: String? = "",

    var append_footer: Any? = "",

    var background_color_user: String? = "",

    var birthday: Any? = "",

    var bottom_bar_background_color: String? = "",

    var bottom_bar_text_color: String? = "",

    var card_id: Any? = "",

    var chat_uid: Any? = "",

    var company_address: String? = "",

    var company_id: Any? = "",

    var company_latitude: Any? = "",

    var company_longitude: Any? = "",

    var company_name: String? = "",

    var contact_email: String? = "",

    var copyright_slogan_user: Any? = "",

    var created: String? = "",

    var created_user : Any? = "",

    var credit_amount_limit: String? = "",

    var customer_account_tab_access: Any? = "",

    var customer_id: String? = "",

    var customer_id_number: String? = "",

    var customer_id_old: String? = "",

    var department_id: Any? = "",

    var detail_access_menus: String? = "",

    var domain: Any? = "",

    var driver_with_vehicle_image: List<Any>? = ArrayList(),

    var driving_license_image: List<Any>? = ArrayList(),

    var driving_license_number: Any? = "",

    var email: String? = "",

    var facebook_id: String? = "",

    var facebook_url: Any? = "",

    var first_total_point: String? = "",

    var for_test: String? = "",

    var full_name: String? = "",

    var fullname: String? = "",

    var google_company_address: String? = "",

    var google_home_address: String? = "",

    var google_plus_url: Any? = "",

    var hobbies: Any? = "",

    var home_address: String? = "",

    var home_latitude: Any? = "",

    var home_longitude: Any? = "",

    var host_mail: Any? = "",

    var id: Int = 0,

    var id_card_image: List<Any>? = ArrayList(),

    var id_card_number: Any? = "",

    var instagram_url: Any? = "",

    var ip_last_login: Any? = "",

    var is_admin: String? = "",

    var is_default_password: String? = "",

    var is_display_on_our_team: String? = "",

    var is_employee: String? = "",

    var is_facebook: String? = "",

    var is_hide_menu: String? = "",

    var is_manage_object: String? = "",

    var is_mobile: String? = "",

    var is_mobile_login: String? = "",

    var is_ready: Boolean = false,

    var is_reset_color_skin: String? = "",

    var is_selected_primary: Boolean? = false,

    var is_show_store: Boolean? = false,

    var is_ssl: String? = "",

    var language: String? = "",

    var last_logon: String? = "",

    var left_treview_background_color: String? = "",

    var left_treview_menu_background_color_selected_item: String? = "",

    var left_treview_menu_text_color: String? = "",

    var left_treview_menu_text_color_selected_item: String? = "",

    var level: String? = "",

    var linked_in_url: Any? = "",

    var logon_by: String? = "",

    var logon_first_time: String? = "",

    var logout_url: Any? = "",

    var menu_dashboard_alias: String? = "",

    var menu_dashboard_granted: String? = "",

    var menu_my_app_regis_alias: Any? = "",

    var menu_my_app_regis_granted: String? = "",

    var menu_my_curernt_app_granted: String? = "",

    var menu_my_current_app_alias: Any? = "",

    var menu_my_install_app_alias: Any? = "",

    var menu_my_install_app_granted: String? = "",

    var menu_my_online_app_store_alias: Any? = "",

    var menu_my_online_app_store_granted: String? = "",

    var menu_my_social_share_alias: Any? = "",

    var menu_my_social_share_granted: String? = "",

    var menu_myacc_alias: String? = "",

    var menu_myacc_granted: String? = "",

    var menu_myaffiliate_alias: Any? = "",

    var menu_myapp_alias: String? = "",

    var menu_myapp_granted: String? = "",

    var menu_myappointment_alias: String? = "",

    var menu_myappointment_granted: String? = "",

    var menu_mycashier_alias: Any? = "",

    var menu_mycashier_granted: String? = "",

    var menu_mycrm_alias: String? = "",

    var menu_mycrm_granted: String? = "",

    var menu_mymess_alias: String? = "",

    var menu_mymess_granted: String? = "",

    var menu_mymobilepos_alias: Any? = "",

    var menu_mymobilepos_granted: String? = "",

    var menu_myregis_alias: String? = "",

    var menu_myregis_granted: String? = "",

    var menu_myreservation_alias: String? = "",

    var menu_myreservation_granted: String? = "",

    var menu_myservice_alias: Any? = "",

    var menu_myservice_granted: String? = "",

    var menu_mytree_alias: Any? = "",

    var menu_staffman_alias: Any? = "",

    var mobile_footer_background_color_user: String? = "",

    var mobile_footer_background_transparent_user: String? = "",

    var mobile_footer_font_color_user: String? = "",

    var modified: String? = "",

    var module_color_style: String? = "",

    var name_customer_id: String? = "",

    var organization_id: Any? = "",

    var orig_phone_number: Any? = "",

    var parent_id: Any? = "",

    var password: String? = "",

    var password_mail: Any? = "",

    var paypal_at: Any? = "",

    var paypal_cancel: Any? = "",

    var paypal_email: Any? = "",

    var paypal_return: Any? = "",

    var paypal_rm: Any? = "",

    var paypal_sandbox: String? = "",

    var personal_image: List<Any>? = ArrayList(),

    var phone: String? = "",

    var picture: String? = "",

    var pinterest_url: Any? = "",

    var port_mail: Any? = "",

    var pos_picture: Any? = "",

    var position_id: Any? = "",

    var primary_domain: Any? = "",

    var programmed_object_alias: Any? = "",

    var rating: String? = "",

    var self_browser_title: Any? = "",

    var self_cover: Any? = "",

    var self_introduction: String? = "",

    var self_seo_description: Any? = "",

    var self_seo_keyword: Any? = "",

    var self_sub_title: Any? = "",

    var self_summary: Any? = "",

    var self_title: Any? = "",

    var service_picture: Any? = "",

    var show_categories: Any? = "",

    var sign_up_by: String? = "",

    var skype_id: Any? = "",

    var sns_link: String? = "",

    var sponsor_id: Any? = "",

    var staff: String? = "",

    var status: String? = "",

    var suggest_change_password: String? = "",

    var tenant_id: String? = "",

    var text_color_user: String? = "",

    var timezone: String? = "",

    var timezone_value: String? = "",

    var token: Any? = "",

    var top_bar_background_color: String? = "",

    var transport_mail: Any? = "",

    var tree_direction: String? = "",

    var turn_off_captcha: String? = "",

    var turn_on_facebook: String? = "",

    var turn_on_google: String? = "",

    var turn_on_linkedin: String? = "",

    var turn_on_skype: String? = "",

    var turn_on_twitter: String? = "",

    var twitter_url: Any? = "",

    var type: String? = "",

    var type_name: String? = "",

    var unit: Any? = "",

    var user_name_mail: Any? = "",

    var user_rate: String? = "",

    var vehicle_capacity: String? = "",

    var vehicle_image: List<Any>? = ArrayList(),

    var vehicle_model_name: Any? = "",

    var vehicle_plate: Any? = "",

    var vehicle_registration_image: List<Any>? = ArrayList(),

    var vehicle_type_id: String? = "",

    var video_category_subscribe: String? = "",

    var website: String? = "",

    var youtube_url: Any? = "",

    var credit: Double = 0.0,
    var debit: Double = 0.0,

    var driverRegistration: Int = 0
) {

    // This nested type has no defaults and non-null Double fields, so the generated adapter throws
    // unless both credit and debit are present and numeric. It is independent of the credit and
    // debit properties on the outer class, and deserializing one never fills the other.
    @JsonClass(generateAdapter = true)
    data class Loyalty(var credit: Double, var debit: Double)

}
