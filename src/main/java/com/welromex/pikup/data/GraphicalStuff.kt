/*
 * Holds one graphical entry, such as a menu item, resource or logo, with its child entries, and
 * answers questions about it. Moshi generates its JSON adapter. Checks on platform and type
 * compare text without regard to case. The title key is menu_name when that is set, and otherwise
 * is looked up from code.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

/**
 * description and child have no defaults, so the generated adapter fails when either is missing
 * from the JSON; every other field falls back to its default.
 */
@JsonClass(generateAdapter = true)
data class GraphicalStuff(
    var id: Int = -1,
    var code: String? = null,
    var picture: String? = null,
    // curent menu name
    var menu_name: String = "",
    var ordinal: Float? = null,
    // RESOURCE, MENUITEM, MENUSEPARATOR, LOGO
    var type: String? = null,
    var platform: String? = null,
    var description: String,
    var child: List<ChildStuff>,
    var customer_type: Int = 0
) {
    /**
     * These are declared in the class body, not the constructor, so equals, hashCode, toString and
     * copy ignore them.
     */
    val FLATFORM_ANDROID: String = "Android"
    val FLATFORM_ALL: String = "All"
    val FLATFORM_IOS: String = "Apple"
    val RESOURCE: String = "RESOURCE"
    val MENUITEM: String = "MENUITEM"
    val MENUSEPARATOR: String = "MENUSEPARATOR"
    val LOGO: String = "LOGO"
    val NO_AVATAR: String = "NOAVATAR"

    /**
     * Both sides are lowercased, so "ANDROID" or "all" count as active, while "Apple" or a null
     * platform fall to else and give false.
     */
    fun isActive() = when (platform?.toLowerCase()) {
        FLATFORM_ANDROID.toLowerCase(), FLATFORM_ALL.toLowerCase() -> {
            true
        }
        else -> {
            false
        }
    }

    fun isMenuItem(): Boolean = type?.toLowerCase() == MENUITEM.toLowerCase()

    /**
     * Needs both tests: type "menuitem" with code "MenuSeparator" gives true, but type "RESOURCE"
     * with that code gives false.
     */
    fun isMenuItemSeparator(): Boolean =
        isMenuItem() && code?.toLowerCase() == MENUSEPARATOR.toLowerCase()

    fun isResource(): Boolean = type?.toLowerCase() == RESOURCE.toLowerCase()

    /**
     * A non-empty menu_name is returned as is. Otherwise code must match exactly, so "CART" gives
     * "my_cart" but "cart" gives "". CASHIERTREE and CASHIER share "cashier". No branch returns
     * null.
     */
    fun getTitleNameSpace(): String? {
        return if (menu_name?.isNotEmpty() == true) {
            menu_name
        } else {
            when (code) {
                "APPOINTMENT" -> "appointment"
                "CART" -> "my_cart"
                "PROMOTION" -> "promotion"
                "EVENTS" -> "events"
                "CONTACT" -> "contact"
                "QUICKORDER" -> "quick_oder"
                "REINTRODUCTION" -> "reintroduction"
                "VIDEOS" -> "videos"
                "SETTING" -> "settings"
                "PINTEREST" -> "pinterest"
                "SUGGESTED" -> "suggested_apps"
                "EXTERNALSTORE" -> "external_store"
                "NAVIGATOR" -> "navigator"
                "CASHIERTREE" -> "cashier"
                "CASHIER" -> "cashier"
                "RECONNECT" -> "reconnect"
                "WORKPLACE" -> "workplace"
                "QUICKDEAL" -> "quick_deal"
                "CRM" -> "mobile_crm"
                "EXIT" -> "exit"
                "HELP" -> "how_does_it_work"
                "NEWS" -> "news"
                "SYNC" -> "sync"
                "WEATHERFORECAST" -> "weather_forecast"
                "SHAREAPP" -> "share_friend"
                "ABOUT" -> "about"
                "STORE" -> "supplier"
                "TERMS" -> "terms_n_conditions"
                "COUPONFINDER" -> "gift_finder"
                "BARCODE" -> "barcode_scan"
                "EXPERIENCE" -> "experiences"
                "GALLERY" -> "gallery"
                "RESERVATION" -> "reservation"
                "LOTTERY" -> "lottery"
                "LOYALTY" -> "loyalty"
                "MYNETWORK" -> "my_network"
                "PUSHNOTIFICATION" -> "push_notification"
                else -> ""
            }
        }
    }


    /**
     * Every field is nullable with a null default, so a child with missing keys still parses.
     */
    @JsonClass(generateAdapter = true)
    data class ChildStuff(
        var id: String? = null,
        var parent_id: String? = null,
        var name: String? = null,
        var real_name: String? = null,
        var icon: String? = null,
        var status: String? = null,
        var ordinal: String? = null
    )

}
