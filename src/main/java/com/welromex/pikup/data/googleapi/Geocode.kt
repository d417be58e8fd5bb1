/*
 * Holds a parsed Geocoding response, with accessors that read only the first result's formatted
 * address or its latitude and longitude.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Geocode(
  var results: List<Results>? = null,
  var status: String? = null
){
  @JsonClass(generateAdapter = true)
  data class Results(
    var formatted_address: String? = null,
    var geometry: Geometry? = null,
    var address_components: List<AddressComponents>? = null
  )

  @JsonClass(generateAdapter = true)
  data class Geometry(
    var location: GeocodeLocation? = null,
    var location_type: String? = null
  )

  /**
   * Returns null for a null or empty results list; otherwise it returns the first result's
   * address, which may itself be null.
   */
  fun getFullAddress(): String? {
    return if (results.isNullOrEmpty())
      null
    else
      results!![0].formatted_address
  }

  fun getDisplayAddress() : Pair<String?, String?> {
    return Pair(null, null)
  }

  /**
   * Returns null when there are no results, or when the first result lacks geometry or location.
   * Otherwise, for example, lat 48.2 and lng 16.4 give Pair(48.2, 16.4).
   */
  fun getLocation(): Pair<Double, Double>? {
    if (results.isNullOrEmpty())
      return null
    else
      if (results!![0].geometry == null) return null
      if (results!![0].geometry!!.location == null) return null
      return Pair(results!![0].geometry!!.location!!.lat, results!![0].geometry!!.location!!.lng)
  }

  @JsonClass(generateAdapter = true)
  data class AddressComponents(
    var long_name: String? = null,
    var short_name: String? = null,
    var types: List<String>? = null
  )


  // for lat & lng (Location)
  @JsonClass(generateAdapter = true)
  data class GeocodeLocation(
    var lat: Double,
    var lng: Double
  )
}
