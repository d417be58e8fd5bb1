package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

// This file shows one part of the UserProfile class: its equals override, which compares
// every stored field of two profiles. Members used here but declared in other parts:
//   private var menu_myregis_alias: String?
//   private var menu_myregis_granted: String?
//   private var menu_myreservation_alias: String?
//   private var menu_myreservation_granted: String?
//   private var menu_myservice_alias: Any?
//   private var menu_myservice_granted: String?
//   private var menu_mytree_alias: Any?
//   private var menu_staffman_alias: Any?
//   private var mobile_footer_background_color_user: String?
//   private var mobile_footer_background_transparent_user: String?
//   private var mobile_footer_font_color_user: String?
//   private var module_color_style: String?
//   private var name_customer_id: String?
//   private var organization_id: Any?
//   private var orig_phone_number: Any?
//   private var parent_id: Any?
//   private var password: String?
//   private var password_mail: Any?
//   private var paypal_at: Any?
//   private var paypal_cancel: Any?
//   private var paypal_email: Any?
//   private var paypal_return: Any?
//   private var paypal_rm: Any?
//   private var paypal_sandbox: String?
//   private var personal_image: List<Any?>?
//   private var phone: String?
//   private var picture: String?
//   private var pinterest_url: Any?
//   private var port_mail: Any?
//   private var pos_picture: Any?
//   private var position_id: Any?
//   private var primary_domain: Any?
//   private var programmed_object_alias: Any?
//   private var rating: String?
//   private var self_browser_title: Any?
//   private var self_cover: Any?
//   private var self_introduction: String?
//   private var self_seo_description: Any?
//   private var self_seo_keyword: Any?
//   private var self_sub_title: Any?
//   private var self_summary: Any?
//   private var self_title: Any?
//   private var service_picture: Any?
//   private var show_categories: Any?
//   private var sign_up_by: String?
//   private var skype_id: Any?
//   private var sns_link: String?
//   private var sponsor_id: Any?
//   private var staff: String?
//   private var status: String?
//   private var suggest_change_password: String?
//   private var tenant_id: String?
//   private var text_color_user: String?
//   private var timezone: String?
//   private var timezone_value: String?
//   private var token: Any?
//   private var top_bar_background_color: String?
//   private var transport_mail: Any?
//   private var tree_direction: String?
//   private var turn_off_captcha: String?
//   private var turn_on_facebook: String?
//   private var turn_on_google: String?
//   private var turn_on_linkedin: String?
//   private var turn_on_skype: String?
//   private var turn_on_twitter: String?
//   private var twitter_url: Any?
//   private var type: String?
//   private var type_name: String?
//   private var unit: Any?
//   private var user_name_mail: Any?
//   private var user_rate: String?
//   private var vehicle_capacity: String?
//   private var vehicle_image: List<Any?>?
//   private var vehicle_model_name: Any?
//   private var vehicle_plate: Any?
//   private var vehicle_registration_image: List<Any?>?
//   private var vehicle_type_id: String?
//   private var video_category_subscribe: String?
//   private var website: String?
//   private var youtube_url: Any?
//   private var credit: Double
//   private var debit: Double
//   private var driverRegistration: Int
@JsonClass(generateAdapter = true)
class UserProfile {
    /**
     * Every nullable field defaults to null, so a JSON key that is absent leaves the field null.
     * An explicit JSON null also leaves it null, and equals cannot tell the two cases apart.
     */
    private var access_menus: String? = null
    /**
     * Fields typed Any? accept whatever JSON value the server sends. Moshi's untyped decoding
     * yields a String, Double, Boolean, List or Map. Their equals is therefore structural. A JSON
     * number arrives as a Double, so 1 and 1.0 from the server compare equal.
     */
    private var additional_phones: Any? = null
    private var allow_user_rate: String? = null
    private var app_language: String? = null
    private var append_footer: Any? = null
    private var background_color_user: String? = null
    private var birthday: Any? = null
    private var bottom_bar_background_color: String? = null
    private var bottom_bar_text_color: String? = null
    private var card_id: Any? = null
    private var chat_uid: Any? = null
    private var company_address: String? = null
    private var company_id: Any? = null
    private var company_latitude: Any? = null
    private var company_longitude: Any? = null
    private var company_name: String? = null
    private var contact_email: String? = null
    private var copyright_slogan_user: Any? = null
    private var created: String? = null
    private var created_user: Any? = null
    private var credit_amount_limit: String? = null
    private var customer_account_tab_access: Any? = null
    private var customer_id: String? = null
    private var customer_id_number: String? = null
    private var customer_id_old: String? = null
    private var department_id: Any? = null
    private var detail_access_menus: String? = null
    private var domain: Any? = null
    /**
     * The image list fields compare element by element in order. A null list and an empty list are
     * different, and the same images in another order make the profiles unequal.
     */
    private var driver_with_vehicle_image: List<Any?>? = null
    private var driving_license_image: List<Any?>? = null
    private var driving_license_number: Any? = null
    private var email: String? = null
    private var facebook_id: String? = null
    private var facebook_url: Any? = null
    private var first_total_point: String? = null
    private var for_test: String? = null
    private var full_name: String? = null
    /**
     * full_name and fullname are separate fields, and both take part in equals. Setting only one
     * of them leaves the other unchanged, so two profiles can differ on the one that was not set.
     */
    private var fullname: String? = null
    private var google_company_address: String? = null
    private var google_home_address: String? = null
    private var google_plus_url: Any? = null
    private var hobbies: Any? = null
    private var home_address: String? = null
    private var home_latitude: Any? = null
    private var home_longitude: Any? = null
    private var host_mail: Any? = null
    /**
     * id is non-null with a default of 0. A payload without an id yields 0 rather than failing,
     * and two such profiles match on this field.
     */
    private var id: Int = 0
    private var id_card_image: List<Any?>? = null
    private var id_card_number: Any? = null
    private var instagram_url: Any? = null
    private var ip_last_login: Any? = null
    /**
     * Flag-like fields such as is_admin are kept as strings exactly as received. Equality is
     * textual, so "1" and "true" are different values here.
     */
    private var is_admin: String? = null
    private var is_default_password: String? = null
    private var is_display_on_our_team: String? = null
    private var is_employee: String? = null
    private var is_facebook: String? = null
    private var is_hide_menu: String? = null
    private var is_manage_object: String? = null
    private var is_mobile: String? = null
    private var is_mobile_login: String? = null
    /**
     * is_ready is a non-null Boolean defaulting to false, so a missing key and an explicit false
     * give the same state.
     */
    private var is_ready: Boolean = false
    private var is_reset_color_skin: String? = null
    /**
     * is_selected_primary and is_show_store are nullable Booleans, so null, false and true are
     * three distinct states for equals. Code that reads them must handle null separately from
     * false.
     */
    private var is_selected_primary: Boolean? = null
    private var is_show_store: Boolean? = null
    private var is_ssl: String? = null
    private var language: String? = null
    private var last_logon: String? = null
    private var left_treview_background_color: String? = null
    private var left_treview_menu_background_color_selected_item: String? = null
    private var left_treview_menu_text_color: String? = null
    private var left_treview_menu_text_color_selected_item: String? = null
    private var level: String? = null
    private var linked_in_url: Any? = null
    private var logon_by: String? = null
    private var logon_first_time: String? = null
    private var logout_url: Any? = null
    private var menu_dashboard_alias: String? = null
    private var menu_dashboard_granted: String? = null
    private var menu_my_app_regis_alias: Any? = null
    private var menu_my_app_regis_granted: String? = null
    private var menu_my_curernt_app_granted: String? = null
    private var menu_my_current_app_alias: Any? = null
    private var menu_my_install_app_alias: Any? = null
    private var menu_my_install_app_granted: String? = null
    private var menu_my_online_app_store_alias: Any? = null
    private var menu_my_online_app_store_granted: String? = null
    private var menu_my_social_share_alias: Any? = null
    private var menu_my_social_share_granted: String? = null
    private var menu_myacc_alias: String? = null
    private var menu_myacc_granted: String? = null
    private var menu_myaffiliate_alias: Any? = null
    private var menu_myapp_alias: String? = null
    private var menu_myapp_granted: String? = null
    private var menu_myappointment_alias: String? = null
    private var menu_myappointment_granted: String? = null
    private var menu_mycashier_alias: Any? = null
    private var menu_mycashier_granted: String? = null
    private var menu_mycrm_alias: String? = null
    private var menu_mycrm_granted: String? = null
    private var menu_mymess_alias: String? = null
    private var menu_mymess_granted: String? = null
    private var menu_mymobilepos_alias: Any? = null
    private var menu_mymobilepos_granted: String? = null
    /**
     * modified is declared here, yet equals checks it in alphabetical position among the fields
     * declared elsewhere. The order of fields in the chain only affects where the comparison
     * stops, not the result.
     */
    private var modified: String? = null

    /**
     * Two profiles are equal only when every stored field matches, so a change in any single
     * field, including password, token or a colour setting, makes them unequal. The identity check
     * returns early for the same instance, and the type check rejects null and non-UserProfile
     * values before any field is read. The && chain stops at the first field that differs.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is UserProfile &&
                access_menus == other.access_menus && additional_phones == other.additional_phones && allow_user_rate == other.allow_user_rate && app_language == other.app_language && append_footer == other.append_footer && background_color_user == other.background_color_user && birthday == other.birthday && bottom_bar_background_color == other.bottom_bar_background_color && bottom_bar_text_color == other.bottom_bar_text_color && card_id == other.card_id && chat_uid == other.chat_uid && company_address == other.company_address && company_id == other.company_id && company_latitude == other.company_latitude && company_longitude == other.company_longitude && company_name == other.company_name && contact_email == other.contact_email && copyright_slogan_user == other.copyright_slogan_user && created == other.created && created_user == other.created_user && credit_amount_limit == other.credit_amount_limit && customer_account_tab_access == other.customer_account_tab_access && customer_id == other.customer_id && customer_id_number == other.customer_id_number && customer_id_old == other.customer_id_old && department_id == other.department_id && detail_access_menus == other.detail_access_menus && domain == other.domain && driver_with_vehicle_image == other.driver_with_vehicle_image && driving_license_image == other.driving_license_image && driving_license_number == other.driving_license_number && email == other.email && facebook_id == other.facebook_id && facebook_url == other.facebook_url && first_total_point == other.first_total_point && for_test == other.for_test && full_name == other.full_name && fullname == other.fullname && google_company_address == other.google_company_address && google_home_address == other.google_home_address && google_plus_url == other.google_plus_url && hobbies == other.hobbies && home_address == other.home_address && home_latitude == other.home_latitude && home_longitude == other.home_longitude && host_mail == other.host_mail && id == other.id && id_card_image == other.id_card_image && id_card_number == other.id_card_number && instagram_url == other.instagram_url && ip_last_login == other.ip_last_login && is_admin == other.is_admin && is_default_password == other.is_default_password && is_display_on_our_team == other.is_display_on_our_team && is_employee == other.is_employee && is_facebook == other.is_facebook && is_hide_menu == other.is_hide_menu && is_manage_object == other.is_manage_object && is_mobile == other.is_mobile && is_mobile_login == other.is_mobile_login && is_ready == other.is_ready && is_reset_color_skin == other.is_reset_color_skin && is_selected_primary == other.is_selected_primary && is_show_store == other.is_show_store && is_ssl == other.is_ssl && language == other.language && last_logon == other.last_logon && left_treview_background_color == other.left_treview_background_color && left_treview_menu_background_color_selected_item == other.left_treview_menu_background_color_selected_item && left_treview_menu_text_color == other.left_treview_menu_text_color && left_treview_menu_text_color_selected_item == other.left_treview_menu_text_color_selected_item && level == other.level && linked_in_url == other.linked_in_url && logon_by == other.logon_by && logon_first_time == other.logon_first_time && logout_url == other.logout_url && menu_dashboard_alias == other.menu_dashboard_alias && menu_dashboard_granted == other.menu_dashboard_granted && menu_my_app_regis_alias == other.menu_my_app_regis_alias && menu_my_app_regis_granted == other.menu_my_app_regis_granted && menu_my_curernt_app_granted == other.menu_my_curernt_app_granted && menu_my_current_app_alias == other.menu_my_current_app_alias && menu_my_install_app_alias == other.menu_my_install_app_alias && menu_my_install_app_granted == other.menu_my_install_app_granted && menu_my_online_app_store_alias == other.menu_my_online_app_store_alias && menu_my_online_app_store_granted == other.menu_my_online_app_store_granted && menu_my_social_share_alias == other.menu_my_social_share_alias && menu_my_social_share_granted == other.menu_my_social_share_granted && menu_myacc_alias == other.menu_myacc_alias && menu_myacc_granted == other.menu_myacc_granted && menu_myaffiliate_alias == other.menu_myaffiliate_alias && menu_myapp_alias == other.menu_myapp_alias && menu_myapp_granted == other.menu_myapp_granted && menu_myappointment_alias == other.menu_myappointment_alias && menu_myappointment_granted == other.menu_myappointment_granted && menu_mycashier_alias == other.menu_mycashier_alias && menu_mycashier_granted == other.menu_mycashier_granted && menu_mycrm_alias == other.menu_mycrm_alias && menu_mycrm_granted == other.menu_mycrm_granted && menu_mymess_alias == other.menu_mymess_alias && menu_mymess_granted == other.menu_mymess_granted && menu_mymobilepos_alias == other.menu_mymobilepos_alias && menu_mymobilepos_granted == other.menu_mymobilepos_granted && menu_myregis_alias == other.menu_myregis_alias && menu_myregis_granted == other.menu_myregis_granted && menu_myreservation_alias == other.menu_myreservation_alias && menu_myreservation_granted == other.menu_myreservation_granted && menu_myservice_alias == other.menu_myservice_alias && menu_myservice_granted == other.menu_myservice_granted && menu_mytree_alias == other.menu_mytree_alias && menu_staffman_alias == other.menu_staffman_alias && mobile_footer_background_color_user == other.mobile_footer_background_color_user && mobile_footer_background_transparent_user == other.mobile_footer_background_transparent_user && mobile_footer_font_color_user == other.mobile_footer_font_color_user && modified == other.modified && module_color_style == other.module_color_style && name_customer_id == other.name_customer_id && organization_id == other.organization_id && orig_phone_number == other.orig_phone_number && parent_id == other.parent_id && password == other.password && password_mail == other.password_mail && paypal_at == other.paypal_at && paypal_cancel == other.paypal_cancel && paypal_email == other.paypal_email && paypal_return == other.paypal_return && paypal_rm == other.paypal_rm && paypal_sandbox == other.paypal_sandbox && personal_image == other.personal_image && phone == other.phone && picture == other.picture && pinterest_url == other.pinterest_url && port_mail == other.port_mail && pos_picture == other.pos_picture && position_id == other.position_id && primary_domain == other.primary_domain && programmed_object_alias == other.programmed_object_alias && rating == other.rating && self_browser_title == other.self_browser_title && self_cover == other.self_cover && self_introduction == other.self_introduction && self_seo_description == other.self_seo_description && self_seo_keyword == other.self_seo_keyword && self_sub_title == other.self_sub_title && self_summary == other.self_summary && self_title == other.self_title && service_picture == other.service_picture && show_categories == other.show_categories && sign_up_by == other.sign_up_by && skype_id == other.skype_id && sns_link == other.sns_link && sponsor_id == other.sponsor_id && staff == other.staff && status == other.status && suggest_change_password == other.suggest_change_password && tenant_id == other.tenant_id && text_color_user == other.text_color_user && timezone == other.timezone && timezone_value == other.timezone_value && token == other.token && top_bar_background_color == other.top_bar_background_color && transport_mail == other.transport_mail && tree_direction == other.tree_direction && turn_off_captcha == other.turn_off_captcha && turn_on_facebook == other.turn_on_facebook && turn_on_google == other.turn_on_google && turn_on_linkedin == other.turn_on_linkedin && turn_on_skype == other.turn_on_skype && turn_on_twitter == other.turn_on_twitter && twitter_url == other.twitter_url && type == other.type && type_name == other.type_name && unit == other.unit && user_name_mail == other.user_name_mail && user_rate == other.user_rate && vehicle_capacity == other.vehicle_capacity && vehicle_image == other.vehicle_image && vehicle_model_name == other.vehicle_model_name && vehicle_plate == other.vehicle_plate && vehicle_registration_image == other.vehicle_registration_image && vehicle_type_id == other.vehicle_type_id && video_category_subscribe == other.video_category_subscribe && website == other.website && youtube_url == other.youtube_url && credit.compareTo(other.credit) == 0 && debit.compareTo(other.debit) == 0 && driverRegistration == other.driverRegistration
}
