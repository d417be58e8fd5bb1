/*
 * Holds one user's profile as decoded from a JSON object by a Moshi adapter generated from the
 * JsonClass annotation. Every property is a mutable var declared in the class body, so the adapter
 * builds an instance with the no-argument constructor and then assigns only the keys present in
 * the input; absent keys keep the declared default. Most fields are nullable Strings or untyped
 * Any values, and a few are non-null numbers or booleans with defaults. The fullName and userEmail
 * getters derive display values from the decoded fields.
 */
package com.welromex.pikup.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// User profile fields: contact details, account flags, menu access and payment settings.
@JsonClass(generateAdapter = true)
class UserProfile {

    /**
     * Each Json annotation fixes the wire key, so renaming a Kotlin property leaves the JSON key
     * unchanged, while editing the annotation string changes which key is read and written. Here
     * the key and the property name match in every field.
     */
    @Json(name="staff")
    var staff:String?=null

    @Json(name="phone")
    var phone:String?=null

    @Json(name="is_facebook")
    var is_facebook:String?=null

    /**
     * Typed as Any, so Moshi's object adapter decides the runtime type from the JSON. An object
     * becomes a Map, an array a List, a number a Double, plus String or Boolean, and JSON null
     * stays null. Readers must check the type before casting.
     */
    @Json(name="card_id")
    var card_id:Any?=null

    @Json(name="credit_amount_limit")
    var credit_amount_limit:String?=null

    @Json(name="chat_uid")
    var chat_uid:Any?=null

    /**
     * Because this is Any, a numeric coordinate such as 105.8 arrives as a Double, while a quoted
     * "105.8" stays a String. Both shapes can reach callers.
     */
    @Json(name="company_longitude")
    var company_longitude:Any?=null

    @Json(name="logon_by")
    var logon_by:String?=null

    @Json(name="company_name")
    var company_name:String?=null

    @Json(name="bottom_bar_text_color")
    var bottom_bar_text_color:String?=null

    /**
     * Moshi's String adapter returns a JSON number as its text, so 1 decodes to "1". A JSON true
     * or false for this key throws a JsonDataException and fails the whole profile.
     */
    @Json(name="allow_user_rate")
    var allow_user_rate:String?=null

    @Json(name="user_rate")
    var user_rate:String?=null

    @Json(name="company_address")
    var company_address:String?=null

    @Json(name="home_longitude")
    var home_longitude:Any?=null

    @Json(name="turn_off_captcha")
    var turn_off_captcha:String?=null

    @Json(name="tenant_id")
    var tenant_id:String?=null

    @Json(name="copyright_slogan_user")
    var copyright_slogan_user:Any?=null

    @Json(name="birthday")
    var birthday:Any?=null

    @Json(name="mobile_footer_background_color_user")
    var mobile_footer_background_color_user:String?=null

    /**
     * Non-null with a default, so a missing key leaves 0. An explicit JSON null throws. A quoted
     * "7" parses to 7, but 7.5 or a non-numeric string throws.
     */
    @Json(name="id")
    var id:Int=0

    @Json(name="facebook_url")
    var facebook_url:Any?=null

    @Json(name="turn_on_twitter")
    var turn_on_twitter:String?=null

    @Json(name="left_treview_background_color")
    var left_treview_background_color:String?=null

    @Json(name="first_total_point")
    var first_total_point:String?=null

    @Json(name="created")
    var created:String?=null

    @Json(name="top_bar_background_color")
    var top_bar_background_color:String?=null

    @Json(name="driving_license_number")
    var driving_license_number:Any?=null

    @Json(name="ip_last_login")
    var ip_last_login:Any?=null

    @Json(name="linked_in_url")
    var linked_in_url:Any?=null

    @Json(name="pinterest_url")
    var pinterest_url:Any?=null

    /**
     * Elements are untyped, so each entry is whatever the JSON held. An object becomes a Map and a
     * number becomes a Double. A missing key or JSON null leaves the list null rather than empty.
     */
    @Json(name="personal_image")
    var personal_image:List<Any>?=null

    @Json(name="modified")
    var modified:String?=null

    @Json(name="facebook_id")
    var facebook_id:String?=null

    @Json(name="driver_with_vehicle_image")
    var driver_with_vehicle_image:List<Any>?=null

    @Json(name="is_default_password")
    var is_default_password:String?=null

    @Json(name="picture")
    var picture:String?=null

    @Json(name="vehicle_plate")
    var vehicle_plate:Any?=null

    @Json(name="is_reset_color_skin")
    var is_reset_color_skin:String?=null

    @Json(name="logon_first_time")
    var logon_first_time:String?=null

    @Json(name="email")
    var email:String?=null

    @Json(name="is_mobile_login")
    var is_mobile_login:String?=null

    @Json(name="vehicle_model_name")
    var vehicle_model_name:Any?=null

    @Json(name="paypal_cancel")
    var paypal_cancel:Any?=null

    @Json(name="menu_my_install_app_alias")
    var menu_my_install_app_alias:Any?=null

    @Json(name="hobbies")
    var hobbies:Any?=null

    @Json(name="show_categories")
    var show_categories:Any?=null

    @Json(name="customer_account_tab_access")
    var customer_account_tab_access:Any?=null

    @Json(name="append_footer")
    var append_footer:Any?=null

    @Json(name="google_plus_url")
    var google_plus_url:Any?=null

    @Json(name="turn_on_facebook")
    var turn_on_facebook:String?=null

    @Json(name="last_logon")
    var last_logon:String?=null

    /**
     * Kept as raw text, with nothing in this class splitting or parsing it. Any format it follows
     * is applied elsewhere.
     */
    @Json(name="access_menus")
    var access_menus:String?=null

    @Json(name="paypal_at")
    var paypal_at:Any?=null

    @Json(name="is_hide_menu")
    var is_hide_menu:String?=null

    @Json(name="menu_myappointment_alias")
    var menu_myappointment_alias:String?=null

    @Json(name="is_mobile")
    var is_mobile:String?=null

    /**
     * This key and the later fullname key are separate fields. The fullName getter reads only
     * fullname, so a payload that fills only full_name still gives an empty fullName.
     */
    @Json(name="full_name")
    var full_name:String?=null

    @Json(name="is_manage_object")
    var is_manage_object:String?=null

    @Json(name="transport_mail")
    var transport_mail:Any?=null

    @Json(name="id_card_image")
    var id_card_image:List<Any>?=null

    @Json(name="customer_id")
    var customer_id:String?=null

    @Json(name="paypal_return")
    var paypal_return:Any?=null

    @Json(name="paypal_sandbox")
    var paypal_sandbox:String?=null

    @Json(name="type_name")
    var type_name:String?=null

    @Json(name="user_name_mail")
    var user_name_mail:Any?=null

    @Json(name="bottom_bar_background_color")
    var bottom_bar_background_color:String?=null

    @Json(name="password")
    var password:String?=null

    @Json(name="left_treview_menu_background_color_selected_item")
    var left_treview_menu_background_color_selected_item:String?=null

    /**
     * The granted flags are Strings, while many of the matching alias fields are Any. A granted
     * value and its alias can therefore decode to different runtime types.
     */
    @Json(name="menu_mymess_granted")
    var menu_mymess_granted:String?=null

    @Json(name="is_admin")
    var is_admin:String?=null

    @Json(name="vehicle_registration_image")
    var vehicle_registration_image:List<Any>?=null

    @Json(name="text_color_user")
    var text_color_user:String?=null

    @Json(name="mobile_footer_font_color_user")
    var mobile_footer_font_color_user:String?=null

    @Json(name="self_cover")
    var self_cover:Any?=null

    @Json(name="detail_access_menus")
    var detail_access_menus:String?=null

    @Json(name="sns_link")
    var sns_link:String?=null

    @Json(name="tree_direction")
    var tree_direction:String?=null

    /**
     * The input may be a JSON number or a numeric string, so "12.5" decodes to 12.5. JSON null or
     * text such as "abc" throws, and a missing key leaves 0.0. Debit below follows the same rules.
     */
    @Json(name="credit")
    var credit:Double=0.0

    @Json(name="timezone_value")
    var timezone_value:String?=null

    @Json(name="programmed_object_alias")
    var programmed_object_alias:Any?=null

    @Json(name="organization_id")
    var organization_id:Any?=null

    /**
     * Source of the fullName getter at the end of the class.
     */
    @Json(name="fullname")
    var fullname:String?=null

    @Json(name="self_seo_description")
    var self_seo_description:Any?=null

    @Json(name="module_color_style")
    var module_color_style:String?=null

    @Json(name="self_introduction")
    var self_introduction:String?=null

    @Json(name="customer_id_old")
    var customer_id_old:String?=null

    @Json(name="turn_on_google")
    var turn_on_google:String?=null

    @Json(name="skype_id")
    var skype_id:Any?=null

    @Json(name="home_latitude")
    var home_latitude:Any?=null

    @Json(name="timezone")
    var timezone:String?=null

    @Json(name="unit")
    var unit:Any?=null

    @Json(name="department_id")
    var department_id:Any?=null

    @Json(name="menu_my_app_regis_alias")
    var menu_my_app_regis_alias:Any?=null

    @Json(name="instagram_url")
    var instagram_url:Any?=null

    @Json(name="name_customer_id")
    var name_customer_id:String?=null

    @Json(name="self_title")
    var self_title:Any?=null

    @Json(name="twitter_url")
    var twitter_url:Any?=null

    @Json(name="menu_dashboard_granted")
    var menu_dashboard_granted:String?=null

    @Json(name="menu_my_social_share_granted")
    var menu_my_social_share_granted:String?=null

    /**
     * Non-null Boolean, so only JSON true or false is accepted. A string "true", a number or an
     * explicit null throws, and a missing key leaves false.
     */
    @Json(name="is_ready")
    var is_ready:Boolean=false

    @Json(name="service_picture")
    var service_picture:Any?=null

    @Json(name="primary_domain")
    var primary_domain:Any?=null

    @Json(name="company_id")
    var company_id:Any?=null

    @Json(name="menu_myacc_alias")
    var menu_myacc_alias:String?=null

    @Json(name="paypal_email")
    var paypal_email:Any?=null

    /**
     * Nullable Boolean, so both a missing key and JSON null give null. Callers must treat null
     * apart from false.
     */
    @Json(name="is_show_store")
    var is_show_store:Boolean?=null

    @Json(name="menu_my_curernt_app_granted")
    var menu_my_curernt_app_granted:String?=null

    @Json(name="background_color_user")
    var background_color_user:String?=null

    @Json(name="menu_my_app_regis_granted")
    var menu_my_app_regis_granted:String?=null

    @Json(name="menu_mytree_alias")
    var menu_mytree_alias:Any?=null

    @Json(name="menu_my_current_app_alias")
    var menu_my_current_app_alias:Any?=null

    /**
     * Typed as Any, so a numeric token would decode as a Double, such as 123 becoming 123.0.
     * Turning it back into text yields "123.0", not "123".
     */
    @Json(name="token")
    var token:Any?=null

    @Json(name="vehicle_type_id")
    var vehicle_type_id:String?=null

    @Json(name="menu_myapp_alias")
    var menu_myapp_alias:String?=null

    @Json(name="menu_my_online_app_store_granted")
    var menu_my_online_app_store_granted:String?=null

    @Json(name="menu_mycrm_alias")
    var menu_mycrm_alias:String?=null

    @Json(name="menu_myaffiliate_alias")
    var menu_myaffiliate_alias:Any?=null

    @Json(name="position_id")
    var position_id:Any?=null

    @Json(name="menu_my_online_app_store_alias")
    var menu_my_online_app_store_alias:Any?=null

    @Json(name="type")
    var type:String?=null

    @Json(name="contact_email")
    var contact_email:String?=null

    @Json(name="menu_myreservation_alias")
    var menu_myreservation_alias:String?=null

    @Json(name="pos_picture")
    var pos_picture:Any?=null

    @Json(name="orig_phone_number")
    var orig_phone_number:Any?=null

    @Json(name="driving_license_image")
    var driving_license_image:List<Any>?=null

    @Json(name="menu_mycashier_granted")
    var menu_mycashier_granted:String?=null

    @Json(name="menu_mycashier_alias")
    var menu_mycashier_alias:Any?=null

    @Json(name="menu_my_install_app_granted")
    var menu_my_install_app_granted:String?=null

    @Json(name="menu_myreservation_granted")
    var menu_myreservation_granted:String?=null

    @Json(name="left_treview_menu_text_color")
    var left_treview_menu_text_color:String?=null

    @Json(name="sponsor_id")
    var sponsor_id:Any?=null

    @Json(name="paypal_rm")
    var paypal_rm:Any?=null

    @Json(name="level")
    var level:String?=null

    @Json(name="menu_mymess_alias")
    var menu_mymess_alias:String?=null

    @Json(name="is_employee")
    var is_employee:String?=null

    @Json(name="menu_myregis_granted")
    var menu_myregis_granted:String?=null

    @Json(name="password_mail")
    var password_mail:Any?=null

    @Json(name="menu_myappointment_granted")
    var menu_myappointment_granted:String?=null

    @Json(name="self_browser_title")
    var self_browser_title:Any?=null

    @Json(name="for_test")
    var for_test:String?=null

    @Json(name="menu_my_social_share_alias")
    var menu_my_social_share_alias:Any?=null

    @Json(name="additional_phones")
    var additional_phones:Any?=null

    @Json(name="language")
    var language:String?=null

    @Json(name="menu_staffman_alias")
    var menu_staffman_alias:Any?=null

    @Json(name="menu_mymobilepos_granted")
    var menu_mymobilepos_granted:String?=null

    @Json(name="mobile_footer_background_transparent_user")
    var mobile_footer_background_transparent_user:String?=null

    @Json(name="menu_mymobilepos_alias")
    var menu_mymobilepos_alias:Any?=null

    /**
     * Same rules as id: a missing key leaves 0, a quoted integer parses, and a fraction or null
     * throws.
     */
    @Json(name="driverRegistration")
    var driverRegistration:Int=0

    @Json(name="menu_myacc_granted")
    var menu_myacc_granted:String?=null

    @Json(name="left_treview_menu_text_color_selected_item")
    var left_treview_menu_text_color_selected_item:String?=null

    @Json(name="home_address")
    var home_address:String?=null

    @Json(name="vehicle_image")
    var vehicle_image:List<Any>?=null

    @Json(name="turn_on_skype")
    var turn_on_skype:String?=null

    @Json(name="status")
    var status:String?=null

    @Json(name="google_company_address")
    var google_company_address:String?=null

    @Json(name="vehicle_capacity")
    var vehicle_capacity:String?=null

    @Json(name="host_mail")
    var host_mail:Any?=null

    @Json(name="is_display_on_our_team")
    var is_display_on_our_team:String?=null

    @Json(name="is_ssl")
    var is_ssl:String?=null

    @Json(name="suggest_change_password")
    var suggest_change_password:String?=null

    /**
     * A missing debit stays 0.0, the same default as a missing credit. An absent key cannot be
     * told apart from a real zero balance.
     */
    @Json(name="debit")
    var debit:Double=0.0

    @Json(name="video_category_subscribe")
    var video_category_subscribe:String?=null

    @Json(name="id_card_number")
    var id_card_number:Any?=null

    @Json(name="menu_myapp_granted")
    var menu_myapp_granted:String?=null

    @Json(name="website")
    var website:String?=null

    @Json(name="menu_myregis_alias")
    var menu_myregis_alias:String?=null

    @Json(name="menu_dashboard_alias")
    var menu_dashboard_alias:String?=null

    @Json(name="menu_mycrm_granted")
    var menu_mycrm_granted:String?=null

    @Json(name="app_language")
    var app_language:String?=null

    /**
     * Pairs with company_longitude and carries the same shape rules. A numeric value is a Double
     * and a quoted one is a String.
     */
    @Json(name="company_latitude")
    var company_latitude:Any?=null

    @Json(name="created_user")
    var created_user:Any?=null

    @Json(name="customer_id_number")
    var customer_id_number:String?=null

    @Json(name="domain")
    var domain:Any?=null

    @Json(name="google_home_address")
    var google_home_address:String?=null

    /**
     * Like is_show_store, this is three-valued: true, false, or null when the key is absent or
     * null.
     */
    @Json(name="is_selected_primary")
    var is_selected_primary:Boolean?=null

    @Json(name="logout_url")
    var logout_url:Any?=null

    @Json(name="menu_myservice_alias")
    var menu_myservice_alias:Any?=null

    @Json(name="menu_myservice_granted")
    var menu_myservice_granted:String?=null

    @Json(name="parent_id")
    var parent_id:Any?=null

    @Json(name="port_mail")
    var port_mail:Any?=null

    @Json(name="rating")
    var rating:String?=null

    @Json(name="self_seo_keyword")
    var self_seo_keyword:Any?=null

    @Json(name="self_sub_title")
    var self_sub_title:Any?=null

    @Json(name="self_summary")
    var self_summary:Any?=null

    /**
     * Sign-up and logon markers are free text here. Nothing in this class checks them against a
     * fixed set of values.
     */
    @Json(name="sign_up_by")
    var sign_up_by:String?=null

    @Json(name="turn_on_linkedin")
    var turn_on_linkedin:String?=null

    @Json(name="youtube_url")
    var youtube_url:Any?=null

    /**
     * Never returns null: a missing or null fullname gives "". An empty string in the JSON also
     * stays "".
     */
    val fullName: String get() = fullname ?: ""

    // Prefers the contact email and falls back to the account email.
    val userEmail: String? get() = if (!contact_email.isNullOrEmpty()) contact_email else if (!email.isNullOrEmpty()) email else null

    // This nested type has no defaults and non-null Double fields, so the generated adapter throws
    // unless both credit and debit are present and numeric.
    @JsonClass(generateAdapter = true)
    data class Loyalty(var credit: Double, var debit: Double)
}
