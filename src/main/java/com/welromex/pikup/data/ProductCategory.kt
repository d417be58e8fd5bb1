/*
 * Holds one product category for Moshi, whose @Json names fill the nested Language; ids, flags and
 * image fields are plain values with defaults, so a bare ProductCategory() has id -1 and zeros
 * elsewhere.
 */
package com.welromex.pikup.data

import com.squareup.moshi.Json

data class ProductCategory(
    var id: Int = -1,
    var parent_id: Int = 0,
    var name: Language? = null,
    var image_icon: String? = null,
    var image_background: String? = null,
    var image_banner: String? = null,
    var logo: String? = null,
    var description: Language? = null,
    var slug: String? = null,
    var link: String? = null,
    var order: Double? = null,
    var is_featured: Int = 0,
    var status: Int = 0,
    var type: Int = 0
) {

    /**
     * Return English name, or an empty string if there is none
     * */
    val defaultName: String get() {
        return name?.en_us ?: ""
    }

    data class Language(
        @Json(name = "en-us") var en_us: String? = null,
        @Json(name = "vi-vn") var vi_vn: String? = null,
        @Json(name = "ja-jp") var ja_jp: String? = null
    )

}
