/*
 * Holds one promotion's fields; instances sort ascending by order, and the companion's three codes
 * are candidate values for type.
 */
package com.welromex.pikup.data

class Promotion(
        var id: Int = -1,
        var picture: String? = null,
        var name: String? = null,
        var expired_date: String? = null,
        var description: String? = null,
        var order: Double = 0.0,
        var is_active: Int = 0,
        var type: Int = 0
) : Comparable<Promotion> {

    companion object {
        var TYPE_LARGE = 0x01
        var TYPE_MEDIUM = 0x02
        var TYPE_SMALL = 0x03
    }

    override fun compareTo(other: Promotion): Int {
        // Uses Double's total order: NaN sorts last.
        return this.order.compareTo(other.order)
    }
}
