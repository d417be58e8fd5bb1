package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter from these property names, so each snake_case name must match its
 * JSON key exactly, and renaming one silently stops it from being filled. Fields typed Any? take
 * whatever JSON value arrives (string, number, object or list). When credit, debit or
 * driverRegistration is absent from the JSON, it keeps its default, so a missing credit or debit
 * reads -1.0 rather than 0.0.
 */
@JsonClass(generateAdapter = true)
data class UserProfile(
    var contact_email: String?,
    var email: String?,
    var fullname: String?,
    var pos_picture: Any?,
    var position_id: Any?,
    var primary_domain: Any?,
    var programmed_object_alias: Any?,
    var rating: String?,
    var self_browser_title: Any?,
    var self_cover: Any?,
    var self_introduction: String?,
    var self_seo_description: Any?,
    var self_seo_keyword: Any?,
    var self_sub_title: Any?,
    var self_summary: Any?,
    var self_title: Any?,
    var service_picture: Any?,
    var show_categories: Any?,
    var sign_up_by: String?,
    var skype_id: Any?,
    var sns_link: String?,
    var sponsor_id: Any?,
    var staff: String?,
    var status: String?,
    var suggest_change_password: String?,
    var tenant_id: String?,
    var text_color_user: String?,
    var timezone: String?,
    var timezone_value: String?,
    var token: Any?,
    var top_bar_background_color: String?,
    var transport_mail: Any?,
    var tree_direction: String?,
    var turn_off_captcha: String?,
    var turn_on_facebook: String?,
    var turn_on_google: String?,
    var turn_on_linkedin: String?,
    var turn_on_skype: String?,
    var turn_on_twitter: String?,
    var twitter_url: Any?,
    var type: String?,
    var type_name: String?,
    var unit: Any?,
    var user_name_mail: Any?,
    var user_rate: String?,
    var vehicle_capacity: String?,
    var vehicle_image: List<Any>?,
    var vehicle_model_name: Any?,
    var vehicle_plate: Any?,
    var vehicle_registration_image: List<Any>?,
    var vehicle_type_id: String?,
    var video_category_subscribe: String?,
    var website: String?,
    var youtube_url: Any?,
    var credit: Double = -1.0,
    var debit: Double = -1.0,
    var driverRegistration: Int = 0
) {
    // Never null: yields "" when fullname is null, so callers can use it directly as display text.
    val fullName: String get() = fullname ?: ""

    // Prefers the contact email and falls back to the account email.
    val userEmail: String? get() = if (!contact_email.isNullOrEmpty()) contact_email else if (!email.isNullOrEmpty()) email else null
}
