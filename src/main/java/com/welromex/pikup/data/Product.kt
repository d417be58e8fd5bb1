/*
 * Holds one product, with Moshi's generated adapter, and derives a display name and a discounted
 * price; price 1999 with discount 15 gives 1999 - 299.85 = 1699.15, rounded to 1699.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonClass
import kotlin.math.roundToLong

@JsonClass(generateAdapter = true)
data class Product(
    var id: Int = -1,
    var description: String? = null,
    var title: String? = null,
    var name: String? = null,
    var ordinal: Double? = null,
    var picture: String? = null,
    var price: Long? = null,
    var user_id: Int? = null,
    var like_num: Int = 0,
    var discount: Double = 0.0
) {
  /**
   * Treats an empty title as missing, so title "" with name "Tea" gives "Tea".
   */
  val productName: String
    get() = when {
      !title.isNullOrEmpty() -> title.orEmpty()
      !name.isNullOrEmpty() -> name.orEmpty()
      else -> ""
    }

  // Price reduced by the discount percentage, rounded; 0 when there is no price.
  val discountPrice: Long
    get() = (price?.toDouble()?.let { it - (discount / 100.0) * it })?.roundToLong() ?: 0L
}
