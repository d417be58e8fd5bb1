package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter from these property names, so each name is the JSON key; renaming a
 * property changes which key it reads and writes.
 */
@JsonClass(generateAdapter = true)
class UserProfile {
    /**
     * A key absent from the JSON leaves the property at its initial value, which here is null.
     */
    var access_menus: String? = null
    /**
     * Properties typed Any? take whatever shape the JSON holds: Moshi gives a String, Double,
     * Boolean, List or Map. A JSON number therefore arrives as a Double, so 5 is read as 5.0.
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
     * Elements are untyped for the same reason, so a list of numbers holds Doubles.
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
     * full_name and fullname are separate JSON keys, each read and hashed on its own.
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
     * Stays 0 when the payload has no id key.
     */
    var id = 0
    var id_card_image: List<Any>? = null
    var id_card_number: Any? = null
    var instagram_url: Any? = null
    var ip_last_login: Any? = null
    var is_admin: String? = null
    var is_default_password: String? = null
    var is_display_on_our_team: String? = null
    var is_employee: String? = null
    var is_facebook: String? = null
    var is_hide_menu: String? = null
    var is_manage_object: String? = null
    var is_mobile: String? = null
    var is_mobile_login: String? = null
    /**
     * Stays false when the payload has no is_ready key.
     */
    var is_ready = false
    var is_reset_color_skin: String? = null
    /**
     * Unlike is_ready, this Boolean can be null, and absent is kept apart from false.
     */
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
    var logon_by: String? = null
    var logon_first_time: String? = null
    var logout_url: Any? = null
    var menu_dashboard_alias: String? = null
    var menu_dashboard_granted: String? = null
    var menu_my_app_regis_alias: Any? = null
    var menu_my_app_regis_granted: String? = null
    var menu_my_curernt_app_granted: String? = null
    var menu_my_current_app_alias: Any? = null
    var menu_my_install_app_alias: Any? = null
    var menu_my_install_app_granted: String? = null
    var menu_my_online_app_store_alias: Any? = null
    var menu_my_online_app_store_granted: String? = null
    var menu_my_social_share_alias: Any? = null
    var menu_my_social_share_granted: String? = null
    var menu_myacc_alias: String? = null
    var menu_myacc_granted: String? = null
    var menu_myaffiliate_alias: Any? = null
    var menu_myapp_alias: String? = null
    var menu_myapp_granted: String? = null
    var menu_myappointment_alias: String? = null
    var menu_myappointment_granted: String? = null
    var menu_mycashier_alias: Any? = null
    var menu_mycashier_granted: String? = null
    var menu_mycrm_alias: String? = null
    var menu_mycrm_granted: String? = null
    var menu_mymess_alias: String? = null
    var menu_mymess_granted: String? = null
    var menu_mymobilepos_alias: Any? = null
    var menu_mymobilepos_granted: String? = null
    var modified: String? = null

    /**
     * Folds every field into one Int in a fixed order, multiplying by 31 before each add.
     * Reordering lines changes the result for the same data. Int arithmetic wraps on overflow
     * without error. A null field adds 0, so null and a field whose own hash is 0 mix in the same
     * way. With only "a" (97) followed by one null: (0 * 31 + 97) * 31 + 0 = 3007.
     */
    override fun hashCode(): Int {
        var result = 0
        // Because each field is weighted by its position, two profiles with values swapped between
        // fields usually hash differently.
        result = result * 31 + if (access_menus != null) access_menus.hashCode() else 0
        result = result * 31 + if (additional_phones != null) additional_phones.hashCode() else 0
        result = result * 31 + if (allow_user_rate != null) allow_user_rate.hashCode() else 0
        result = result * 31 + if (app_language != null) app_language.hashCode() else 0
        result = result * 31 + if (append_footer != null) append_footer.hashCode() else 0
        result = result * 31 + if (background_color_user != null) background_color_user.hashCode() else 0
        result = result * 31 + if (birthday != null) birthday.hashCode() else 0
        result = result * 31 + if (bottom_bar_background_color != null) bottom_bar_background_color.hashCode() else 0
        result = result * 31 + if (bottom_bar_text_color != null) bottom_bar_text_color.hashCode() else 0
        result = result * 31 + if (card_id != null) card_id.hashCode() else 0
        result = result * 31 + if (chat_uid != null) chat_uid.hashCode() else 0
        result = result * 31 + if (company_address != null) company_address.hashCode() else 0
        result = result * 31 + if (company_id != null) company_id.hashCode() else 0
        result = result * 31 + if (company_latitude != null) company_latitude.hashCode() else 0
        result = result * 31 + if (company_longitude != null) company_longitude.hashCode() else 0
        result = result * 31 + if (company_name != null) company_name.hashCode() else 0
        result = result * 31 + if (contact_email != null) contact_email.hashCode() else 0
        result = result * 31 + if (copyright_slogan_user != null) copyright_slogan_user.hashCode() else 0
        result = result * 31 + if (created != null) created.hashCode() else 0
        result = result * 31 + if (created_user != null) created_user.hashCode() else 0
        result = result * 31 + if (credit_amount_limit != null) credit_amount_limit.hashCode() else 0
        result = result * 31 + if (customer_account_tab_access != null) customer_account_tab_access.hashCode() else 0
        result = result * 31 + if (customer_id != null) customer_id.hashCode() else 0
        result = result * 31 + if (customer_id_number != null) customer_id_number.hashCode() else 0
        result = result * 31 + if (customer_id_old != null) customer_id_old.hashCode() else 0
        result = result * 31 + if (department_id != null) department_id.hashCode() else 0
        result = result * 31 + if (detail_access_menus != null) detail_access_menus.hashCode() else 0
        result = result * 31 + if (domain != null) domain.hashCode() else 0
        // A List hash depends on both its elements and their order, so the same images in another
        // order give another value.
        result = result * 31 + if (driver_with_vehicle_image != null) driver_with_vehicle_image.hashCode() else 0
        result = result * 31 + if (driving_license_image != null) driving_license_image.hashCode() else 0
        result = result * 31 + if (driving_license_number != null) driving_license_number.hashCode() else 0
        result = result * 31 + if (email != null) email.hashCode() else 0
        result = result * 31 + if (facebook_id != null) facebook_id.hashCode() else 0
        result = result * 31 + if (facebook_url != null) facebook_url.hashCode() else 0
        result = result * 31 + if (first_total_point != null) first_total_point.hashCode() else 0
        result = result * 31 + if (for_test != null) for_test.hashCode() else 0
        result = result * 31 + if (full_name != null) full_name.hashCode() else 0
        result = result * 31 + if (fullname != null) fullname.hashCode() else 0
        result = result * 31 + if (google_company_address != null) google_company_address.hashCode() else 0
        result = result * 31 + if (google_home_address != null) google_home_address.hashCode() else 0
        result = result * 31 + if (google_plus_url != null) google_plus_url.hashCode() else 0
        result = result * 31 + if (hobbies != null) hobbies.hashCode() else 0
        result = result * 31 + if (home_address != null) home_address.hashCode() else 0
        result = result * 31 + if (home_latitude != null) home_latitude.hashCode() else 0
        result = result * 31 + if (home_longitude != null) home_longitude.hashCode() else 0
        result = result * 31 + if (host_mail != null) host_mail.hashCode() else 0
        // The Int id is added as it is, with no null case, because it always has a value.
        result = result * 31 + id
        result = result * 31 + if (id_card_image != null) id_card_image.hashCode() else 0
        result = result * 31 + if (id_card_number != null) id_card_number.hashCode() else 0
        result = result * 31 + if (instagram_url != null) instagram_url.hashCode() else 0
        result = result * 31 + if (ip_last_login != null) ip_last_login.hashCode() else 0
        result = result * 31 + if (is_admin != null) is_admin.hashCode() else 0
        result = result * 31 + if (is_default_password != null) is_default_password.hashCode() else 0
        result = result * 31 + if (is_display_on_our_team != null) is_display_on_our_team.hashCode() else 0
        result = result * 31 + if (is_employee != null) is_employee.hashCode() else 0
        result = result * 31 + if (is_facebook != null) is_facebook.hashCode() else 0
        result = result * 31 + if (is_hide_menu != null) is_hide_menu.hashCode() else 0
        result = result * 31 + if (is_manage_object != null) is_manage_object.hashCode() else 0
        result = result * 31 + if (is_mobile != null) is_mobile.hashCode() else 0
        result = result * 31 + if (is_mobile_login != null) is_mobile_login.hashCode() else 0
        // This field mixes in 1 or 0. The Boolean? fields below use Boolean.hashCode, which gives
        // 1231 or 1237. Changing this line to hashCode() would change every resulting hash.
        result = result * 31 + (if (is_ready) 1 else 0)
        result = result * 31 + (if (is_reset_color_skin != null) is_reset_color_skin.hashCode() else 0)
        // null adds 0, true adds 1231 and false adds 1237, so all three states differ.
        result = result * 31 + if (is_selected_primary != null) is_selected_primary.hashCode() else 0
        result = result * 31 + if (is_show_store != null) is_show_store.hashCode() else 0
        result = result * 31 + if (is_ssl != null) is_ssl.hashCode() else 0
        result = result * 31 + if (language != null) language.hashCode() else 0
        result = result * 31 + if (last_logon != null) last_logon.hashCode() else 0
        result = result * 31 + if (left_treview_background_color != null) left_treview_background_color.hashCode() else 0
        result = result * 31 + if (left_treview_menu_background_color_selected_item != null) left_treview_menu_background_color_selected_item.hashCode() else 0
        result = result * 31 + if (left_treview_menu_text_color != null) left_treview_menu_text_color.hashCode() else 0
        result = result * 31 + if (left_treview_menu_text_color_selected_item != null) left_treview_menu_text_color_selected_item.hashCode() else 0
        result = result * 31 + if (level != null) level.hashCode() else 0
        result = result * 31 + if (linked_in_url != null) linked_in_url.hashCode() else 0
        result = result * 31 + if (logon_by != null) logon_by.hashCode() else 0
        result = result * 31 + if (logon_first_time != null) logon_first_time.hashCode() else 0
        result = result * 31 + if (logout_url != null) logout_url.hashCode() else 0
        result = result * 31 + if (menu_dashboard_alias != null) menu_dashboard_alias.hashCode() else 0
        result = result * 31 + (if (menu_dashboard_granted != null) menu_dashboard_granted.hashCode() else 0)
        result = result * 31 + if (menu_my_app_regis_alias != null) menu_my_app_regis_alias.hashCode() else 0
        result = result * 31 + if (menu_my_app_regis_granted != null) menu_my_app_regis_granted.hashCode() else 0
        result = result * 31 + if (menu_my_curernt_app_granted != null) menu_my_curernt_app_granted.hashCode() else 0
        result = result * 31 + if (menu_my_current_app_alias != null) menu_my_current_app_alias.hashCode() else 0
        result = result * 31 + if (menu_my_install_app_alias != null) menu_my_install_app_alias.hashCode() else 0
        result = result * 31 + if (menu_my_install_app_granted != null) menu_my_install_app_granted.hashCode() else 0
        result = result * 31 + if (menu_my_online_app_store_alias != null) menu_my_online_app_store_alias.hashCode() else 0
        result = result * 31 + if (menu_my_online_app_store_granted != null) menu_my_online_app_store_granted.hashCode() else 0
        result = result * 31 + if (menu_my_social_share_alias != null) menu_my_social_share_alias.hashCode() else 0
        result = result * 31 + if (menu_my_social_share_granted != null) menu_my_social_share_granted.hashCode() else 0
        result = result * 31 + if (menu_myacc_alias != null) menu_myacc_alias.hashCode() else 0
        result = result * 31 + if (menu_myacc_granted != null) menu_myacc_granted.hashCode() else 0
        result = result * 31 + if (menu_myaffiliate_alias != null) menu_myaffiliate_alias.hashCode() else 0
        result = result * 31 + if (menu_myapp_alias != null) menu_myapp_alias.hashCode() else 0
        result = result * 31 + if (menu_myapp_granted != null) menu_myapp_granted.hashCode() else 0
        result = result * 31 + if (menu_myappointment_alias != null) menu_myappointment_alias.hashCode() else 0
        result = result * 31 + if (menu_myappointment_granted != null) menu_myappointment_granted.hashCode() else 0
        result = result * 31 + if (menu_mycashier_alias != null) menu_mycashier_alias.hashCode() else 0
        result = result * 31 + if (menu_mycashier_granted != null) menu_mycashier_granted.hashCode() else 0
        result = result * 31 + if (menu_mycrm_alias != null) menu_mycrm_alias.hashCode() else 0
        result = result * 31 + if (menu_mycrm_granted != null) menu_mycrm_granted.hashCode() else 0
        result = result * 31 + if (menu_mymess_alias != null) menu_mymess_alias.hashCode() else 0
        result = result * 31 + if (menu_mymess_granted != null) menu_mymess_granted.hashCode() else 0
        result = result * 31 + if (menu_mymobilepos_alias != null) menu_mymobilepos_alias.hashCode() else 0
        result = result * 31 + if (menu_mymobilepos_granted != null) menu_mymobilepos_granted.hashCode() else 0
        result = result * 31 + if (menu_myregis_alias != null) menu_myregis_alias.hashCode() else 0
        result = result * 31 + if (menu_myregis_granted != null) menu_myregis_granted.hashCode() else 0
        result = result * 31 + if (menu_myreservation_alias != null) menu_myreservation_alias.hashCode() else 0
        result = result * 31 + if (menu_myreservation_granted != null) menu_myreservation_granted.hashCode() else 0
        result = result * 31 + if (menu_myservice_alias != null) menu_myservice_alias.hashCode() else 0
        result = result * 31 + if (menu_myservice_granted != null) menu_myservice_granted.hashCode() else 0
        result = result * 31 + if (menu_mytree_alias != null) menu_mytree_alias.hashCode() else 0
        result = result * 31 + if (menu_staffman_alias != null) menu_staffman_alias.hashCode() else 0
        result = result * 31 + if (mobile_footer_background_color_user != null) mobile_footer_background_color_user.hashCode() else 0
        result = result * 31 + if (mobile_footer_background_transparent_user != null) mobile_footer_background_transparent_user.hashCode() else 0
        result = result * 31 + if (mobile_footer_font_color_user != null) mobile_footer_font_color_user.hashCode() else 0
        result = result * 31 + if (modified != null) modified.hashCode() else 0
        result = result * 31 + if (module_color_style != null) module_color_style.hashCode() else 0
        result = result * 31 + if (name_customer_id != null) name_customer_id.hashCode() else 0
        result = result * 31 + if (organization_id != null) organization_id.hashCode() else 0
        result = result * 31 + if (orig_phone_number != null) orig_phone_number.hashCode() else 0
        result = result * 31 + if (parent_id != null) parent_id.hashCode() else 0
        result = result * 31 + if (password != null) password.hashCode() else 0
        result = result * 31 + if (password_mail != null) password_mail.hashCode() else 0
        result = result * 31 + if (paypal_at != null) paypal_at.hashCode() else 0
        result = result * 31 + if (paypal_cancel != null) paypal_cancel.hashCode() else 0
        result = result * 31 + if (paypal_email != null) paypal_email.hashCode() else 0
        result = result * 31 + if (paypal_return != null) paypal_return.hashCode() else 0
        result = result * 31 + if (paypal_rm != null) paypal_rm.hashCode() else 0
        result = result * 31 + if (paypal_sandbox != null) paypal_sandbox.hashCode() else 0
        result = result * 31 + if (personal_image != null) personal_image.hashCode() else 0
        result = result * 31 + if (phone != null) phone.hashCode() else 0
        result = result * 31 + if (picture != null) picture.hashCode() else 0
        result = result * 31 + if (pinterest_url != null) pinterest_url.hashCode() else 0
        result = result * 31 + if (port_mail != null) port_mail.hashCode() else 0
        result = result * 31 + if (pos_picture != null) pos_picture.hashCode() else 0
        result = result * 31 + if (position_id != null) position_id.hashCode() else 0
        result = result * 31 + if (primary_domain != null) primary_domain.hashCode() else 0
        result = result * 31 + if (programmed_object_alias != null) programmed_object_alias.hashCode() else 0
        result = result * 31 + if (rating != null) rating.hashCode() else 0
        result = result * 31 + if (self_browser_title != null) self_browser_title.hashCode() else 0
        result = result * 31 + if (self_cover != null) self_cover.hashCode() else 0
        result = result * 31 + if (self_introduction != null) self_introduction.hashCode() else 0
        result = result * 31 + if (self_seo_description != null) self_seo_description.hashCode() else 0
        result = result * 31 + if (self_seo_keyword != null) self_seo_keyword.hashCode() else 0
        result = result * 31 + if (self_sub_title != null) self_sub_title.hashCode() else 0
        result = result * 31 + if (self_summary != null) self_summary.hashCode() else 0
        result = result * 31 + if (self_title != null) self_title.hashCode() else 0
        result = result * 31 + if (service_picture != null) service_picture.hashCode() else 0
        result = result * 31 + if (show_categories != null) show_categories.hashCode() else 0
        result = result * 31 + if (sign_up_by != null) sign_up_by.hashCode() else 0
        result = result * 31 + if (skype_id != null) skype_id.hashCode() else 0
        result = result * 31 + if (sns_link != null) sns_link.hashCode() else 0
        result = result * 31 + if (sponsor_id != null) sponsor_id.hashCode() else 0
        result = result * 31 + if (staff != null) staff.hashCode() else 0
        result = result * 31 + if (status != null) status.hashCode() else 0
        result = result * 31 + if (suggest_change_password != null) suggest_change_password.hashCode() else 0
        result = result * 31 + if (tenant_id != null) tenant_id.hashCode() else 0
        result = result * 31 + if (text_color_user != null) text_color_user.hashCode() else 0
        result = result * 31 + if (timezone != null) timezone.hashCode() else 0
        result = result * 31 + if (timezone_value != null) timezone_value.hashCode() else 0
        result = result * 31 + if (token != null) token.hashCode() else 0
        result = result * 31 + if (top_bar_background_color != null) top_bar_background_color.hashCode() else 0
        result = result * 31 + if (transport_mail != null) transport_mail.hashCode() else 0
        result = result * 31 + if (tree_direction != null) tree_direction.hashCode() else 0
        result = result * 31 + if (turn_off_captcha != null) turn_off_captcha.hashCode() else 0
        result = result * 31 + if (turn_on_facebook != null) turn_on_facebook.hashCode() else 0
        result = result * 31 + if (turn_on_google != null) turn_on_google.hashCode() else 0
        result = result * 31 + if (turn_on_linkedin != null) turn_on_linkedin.hashCode() else 0
        result = result * 31 + if (turn_on_skype != null) turn_on_skype.hashCode() else 0
        result = result * 31 + if (turn_on_twitter != null) turn_on_twitter.hashCode() else 0
        result = result * 31 + if (twitter_url != null) twitter_url.hashCode() else 0
        result = result * 31 + if (type != null) type.hashCode() else 0
        result = result * 31 + if (type_name != null) type_name.hashCode() else 0
        result = result * 31 + if (unit != null) unit.hashCode() else 0
        result = result * 31 + if (user_name_mail != null) user_name_mail.hashCode() else 0
        result = result * 31 + if (user_rate != null) user_rate.hashCode() else 0
        result = result * 31 + if (vehicle_capacity != null) vehicle_capacity.hashCode() else 0
        result = result * 31 + if (vehicle_image != null) vehicle_image.hashCode() else 0
        result = result * 31 + if (vehicle_model_name != null) vehicle_model_name.hashCode() else 0
        result = result * 31 + if (vehicle_plate != null) vehicle_plate.hashCode() else 0
        result = result * 31 + if (vehicle_registration_image != null) vehicle_registration_image.hashCode() else 0
        result = result * 31 + if (vehicle_type_id != null) vehicle_type_id.hashCode() else 0
        result = result * 31 + if (video_category_subscribe != null) video_category_subscribe.hashCode() else 0
        result = result * 31 + if (website != null) website.hashCode() else 0
        result = result * 31 + if (youtube_url != null) youtube_url.hashCode() else 0
        // Matches java.lang.Double.hashCode: the 64 bit pattern is XORed with its upper half and
        // cut to Int. For 1.0 the bits are 0x3FF0000000000000, the XOR gives 0x3FF000003FF00000,
        // and toInt keeps 0x3FF00000 = 1072693248. 0.0 and -0.0 have different bits and so hash
        // differently.
        result = result * 31 + ((java.lang.Double.doubleToLongBits(credit) xor (java.lang.Double.doubleToLongBits(credit) ushr 32)).toInt())
        // Same Double folding as credit. Every NaN is collapsed to one bit pattern by
        // doubleToLongBits, so all NaNs hash alike.
        result = result * 31 + ((java.lang.Double.doubleToLongBits(debit) xor (java.lang.Double.doubleToLongBits(debit) ushr 32)).toInt())
        // Added as it is, like id, as the last step of the fold.
        result = result * 31 + driverRegistration
        return result
    }
}
