/*
 * Holds a named address with optional coordinates that can be passed in Android Parcels and
 * converted to JSON by a Moshi adapter.
 */
package com.welromex.pikup.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class AddressBookmark (
        var id: Int = -1,
        var name: String? = null,
        var address: String? = null,
        var latitude: Double? = null,
        var longitude: Double? = null) : Parcelable
