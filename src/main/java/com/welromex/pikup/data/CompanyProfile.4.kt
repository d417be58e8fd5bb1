package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

/**
 * Company profile settings: intro screen, payment and marker settings, and the font,
 * colour and promotion options, with the names used by the JSON data.
 */
@JsonClass(generateAdapter = true)
data class CompanyProfile(

	var mobile_advertisement_intension: String? = null,





































	var primary_light_color: String? = null,
	var language_phrase_granted: String? = null,
	var phone: String? = null,
	var is_coupon: String? = null,
	var mobile_advertisement_server: String? = null,
	var pinterest_password: String? = null,
	var intro_screen_video_name: Any? = null,
	var privacy: String? = null,
	var is_gps_app_tracking: String? = null,
	var lottery_name: String? = null,
	var intro_screen_showing_style: String? = null,
	var port_mail: String? = null,
	var main_screen_background_color: String? = null,
	var main_menu_selected_icon_filter_color: String? = null,
	var lottery_available_countries: String? = null,
	val amount_after_decimal: String? = null,
	var medium_font_size: String? = null,
	var mixed_big_sized_adv: String? = null,
	var modified: String? = null,
	var paypal_is_test: String? = null,
	var is_default_google_map_api_key: String? = null,
	var ios_package_name: String? = null,
	var no_of_digit_after_decimal: String? = null,
	var logo: String? = null,
	var lottery_style: String? = null,
	var intro_screen_unselected_indicator_color: String? = null,
	var locked: String? = null,
	var paypal_currency_code: String? = null,
	var other_contact: String? = null,
	var is_loyalty: String? = null,
	var max_advertisenments: String? = null,
	var multiple_shop: String? = null,
	var privacy_phrase_1: String? = null, var permission_tab_shop: String? = null,var privacy_phrase_2: String? = null,
	var main_menu_font_color: String? = null,
	var list_google_map_api_key: List<Any?>? = null,
	var name: String? = null,
	val id: String? = null,
	var latitude: String? = null,
	var longitude: String? = null,
	var introduction_screen_last_update: Any? = null,
	var link_on_apple_store: String? = null,
	var promotion_large_style_auto_play: String? = null,
	var maximum_fee_ship: String? = null,
	var large_font_size: String? = null,
	var paypal_amount: String? = null,
	var menu_font_color: String? = null,
	var promotion_large_style: String? = null,
	var point_over: String? = null,
	var is_default_marker: String? = null, val user_notification_text: String?,
	var pinterest_account: String? = null,
	var paypal_cmd: String? = null,
	var is_organization_id_same_app_id: String? = null,
	var point_ratio: String? = null,
	var max_driver_bid: String? = null,
	var is_online_payment: String? = null,
	var main_menu_selected_font_color: String? = null,
	var preferred_domain: String? = null,
	var primary_dark_color: String? = null,
	var link_on_google_play: String? = null,
	var main_menu_normal_icon_filter_color: String? = null,
	var promotion_medium_style_auto_play: String? = null,
	var lottery_rules: String? = null,
	var paypal_business_acc: String? = null,
	var promotion_small_style_auto_play: String? = null,
	var maximum_distance: String? = null,
	var menu_type: String? = null,
	var is_delivery: String? = null,
	var intro_screen_type: String? = null,
	var intro_screen_selected_indicator_color: String? = null,
	var paypal_hosted_button: String? = null,
	var intro_screen_paging_color: String? = null,
	var paypal_post_url: String? = null,
	var promotion_small_style: String? = null,
	var password_mail: String? = null,
	var minimum_fee_ship: String? = null,
	var promotion_medium_style: String? = null,
	var paypal_item_name: String? = null,
	var promotion_showing_style: String? = null,
	var price_is_before_tax: String? = null,
	var paypal_post_url_test: String? = null,
	var paypal_rm: String? = null
)
