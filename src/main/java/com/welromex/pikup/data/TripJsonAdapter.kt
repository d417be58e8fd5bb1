/*
 * Converts between JSON objects and Trip values using Moshi. fromJson walks the object's keys once
 * and matches each one against a fixed name table by index. It reads each value through one of
 * five shared type adapters, then builds the result by copying a default Trip, so keys left out of
 * the JSON keep the values of Trip(). toJson writes the same keys in table order through the same
 * adapters. The adapters are created once per instance from the Moshi passed to the constructor
 * and reused for every read and write.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TripJsonAdapter(moshi: Moshi) : JsonAdapter<Trip>() {
  /**
   * A name's position in this list is the index that selectName returns, so the when branches in
   * fromJson must follow this exact order. Inserting a name here shifts every later branch, and a
   * key not listed here yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "expected_price",
      "dest_address", "dest_longitude", "dest_latitude", "org_address", "org_longitude",
      "org_latitude", "accept_trip_id", "cancelled_user", "other_price", "status", "user_id",
      "user_fullname", "user_email", "user_phone", "user_avatar", "driver_id", "driver_fullname",
      "driver_email", "driver_phone", "driver_avatar", "created")

  /**
   * Used only for id, which may not be null. The nullable int fields go through nullableIntAdapter
   * instead, so that an explicit JSON null is accepted for them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Used only for expected_price. other_price may be null, so it uses nullableDoubleAdapter
   * instead.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "expected_price")

  /**
   * One adapter serves every text field, and each of those fields accepts a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dest_address")

  /**
   * The boxed Double type lets a JSON null come back as null. It serves the four coordinate fields
   * and other_price.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "dest_longitude")

  /**
   * Boxed Int adapter shared by accept_trip_id, status, user_id and driver_id, each of which may
   * be null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "accept_trip_id")

  /**
   * Reads exactly one JSON object. A key repeated in the input is read each time, and the last
   * value wins. A missing id or expected_price is not an error here, because both fall back to the
   * default Trip's values.
   */
  override fun fromJson(reader: JsonReader): Trip {
    // Each holder starts as null, meaning its key has not been seen yet. For the nullable fields,
    // null is also a legal value, which is why the Set flags below are needed.
    var id: Int? = null
    var expectedPrice: Double? = null
    var destAddress: String? = null
    var destLongitude: Double? = null
    var destLatitude: Double? = null
    var orgAddress: String? = null
    var orgLongitude: Double? = null
    var orgLatitude: Double? = null
    var acceptTripId: Int? = null
    var cancelledUser: String? = null
    var otherPrice: Double? = null
    var status: Int? = null
    var userId: Int? = null
    var userFullname: String? = null
    var userEmail: String? = null
    var userPhone: String? = null
    var userAvatar: String? = null
    var driverId: Int? = null
    var driverFullname: String? = null
    var driverEmail: String? = null
    var driverPhone: String? = null
    var driverAvatar: String? = null
    var created: String? = null

    reader.beginObject()
    // A non-zero flag records that the key appeared, even if its value was null. For example,
    // {"status": null} sets statusSet, so the result's status is null; with no status key at all,
    // the default Trip's status is kept. Each flag gets a distinct bit, but it is only ever tested
    // against zero.
    var destAddressSet: Int = 0
    var destLongitudeSet: Int = 0
    var destLatitudeSet: Int = 0
    var orgAddressSet: Int = 0
    var orgLongitudeSet: Int = 0
    var orgLatitudeSet: Int = 0
    var acceptTripIdSet: Int = 0
    var cancelledUserSet: Int = 0
    var otherPriceSet: Int = 0
    var statusSet: Int = 0
    var userIdSet: Int = 0
    var userFullnameSet: Int = 0
    var userEmailSet: Int = 0
    var userPhoneSet: Int = 0
    var userAvatarSet: Int = 0
    var driverIdSet: Int = 0
    var driverFullnameSet: Int = 0
    var driverEmailSet: Int = 0
    var driverPhoneSet: Int = 0
    var driverAvatarSet: Int = 0
    var createdSet: Int = 0
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null at this key is rejected with a JsonDataException that carries reader.path,
        // instead of being stored.
        0 -> id = intAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> expectedPrice = doubleAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'expected_price' was null at ${reader.path}")
        // From here on, each branch stores the value it read, null included, and then raises that
        // field's flag.
        2 -> {
          destAddress = nullableStringAdapter.fromJson(reader)
          destAddressSet = 0b1
        }
        3 -> {
          destLongitude = nullableDoubleAdapter.fromJson(reader)
          destLongitudeSet = 0b10
        }
        4 -> {
          destLatitude = nullableDoubleAdapter.fromJson(reader)
          destLatitudeSet = 0b100
        }
        5 -> {
          orgAddress = nullableStringAdapter.fromJson(reader)
          orgAddressSet = 0b1000
        }
        6 -> {
          orgLongitude = nullableDoubleAdapter.fromJson(reader)
          orgLongitudeSet = 0b10000
        }
        7 -> {
          orgLatitude = nullableDoubleAdapter.fromJson(reader)
          orgLatitudeSet = 0b100000
        }
        8 -> {
          acceptTripId = nullableIntAdapter.fromJson(reader)
          acceptTripIdSet = 0b1000000
        }
        9 -> {
          cancelledUser = nullableStringAdapter.fromJson(reader)
          cancelledUserSet = 0b10000000
        }
        10 -> {
          otherPrice = nullableDoubleAdapter.fromJson(reader)
          otherPriceSet = 0b100000000
        }
        11 -> {
          status = nullableIntAdapter.fromJson(reader)
          statusSet = 0b1000000000
        }
        12 -> {
          userId = nullableIntAdapter.fromJson(reader)
          userIdSet = 0b10000000000
        }
        13 -> {
          userFullname = nullableStringAdapter.fromJson(reader)
          userFullnameSet = 0b100000000000
        }
        14 -> {
          userEmail = nullableStringAdapter.fromJson(reader)
          userEmailSet = 0b1000000000000
        }
        15 -> {
          userPhone = nullableStringAdapter.fromJson(reader)
          userPhoneSet = 0b10000000000000
        }
        16 -> {
          userAvatar = nullableStringAdapter.fromJson(reader)
          userAvatarSet = 0b100000000000000
        }
        17 -> {
          driverId = nullableIntAdapter.fromJson(reader)
          driverIdSet = 0b1000000000000000
        }
        18 -> {
          driverFullname = nullableStringAdapter.fromJson(reader)
          driverFullnameSet = 0b10000000000000000
        }
        19 -> {
          driverEmail = nullableStringAdapter.fromJson(reader)
          driverEmailSet = 0b100000000000000000
        }
        20 -> {
          driverPhone = nullableStringAdapter.fromJson(reader)
          driverPhoneSet = 0b1000000000000000000
        }
        21 -> {
          driverAvatar = nullableStringAdapter.fromJson(reader)
          driverAvatarSet = 0b10000000000000000000
        }
        22 -> {
          created = nullableStringAdapter.fromJson(reader)
          createdSet = 0b100000000000000000000
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed. Otherwise the next hasNext or selectName
          // call would read the leftover value as if it were a key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader positioned after this object. This
    // matters when the Trip is nested inside a list or another object.
    reader.endObject()
    // Properties absent from the JSON keep the defaults of a blank Trip.
    val trip = Trip()
    // id and expected_price use ?: because their holders are null only when the key was absent.
    // The nullable fields test their flags instead, so an explicit null overrides the default.
    val result: Trip = trip.copy(
        id = id ?: trip.id,
        expected_price = expectedPrice ?: trip.expected_price,
        dest_address = if (destAddressSet != 0) destAddress else trip.dest_address,
        dest_longitude = if (destLongitudeSet != 0) destLongitude else trip.dest_longitude,
        dest_latitude = if (destLatitudeSet != 0) destLatitude else trip.dest_latitude,
        org_address = if (orgAddressSet != 0) orgAddress else trip.org_address,
        org_longitude = if (orgLongitudeSet != 0) orgLongitude else trip.org_longitude,
        org_latitude = if (orgLatitudeSet != 0) orgLatitude else trip.org_latitude,
        accept_trip_id = if (acceptTripIdSet != 0) acceptTripId else trip.accept_trip_id,
        cancelled_user = if (cancelledUserSet != 0) cancelledUser else trip.cancelled_user,
        other_price = if (otherPriceSet != 0) otherPrice else trip.other_price,
        status = if (statusSet != 0) status else trip.status,
        user_id = if (userIdSet != 0) userId else trip.user_id,
        user_fullname = if (userFullnameSet != 0) userFullname else trip.user_fullname,
        user_email = if (userEmailSet != 0) userEmail else trip.user_email,
        user_phone = if (userPhoneSet != 0) userPhone else trip.user_phone,
        user_avatar = if (userAvatarSet != 0) userAvatar else trip.user_avatar,
        driver_id = if (driverIdSet != 0) driverId else trip.driver_id,
        driver_fullname = if (driverFullnameSet != 0) driverFullname else trip.driver_fullname,
        driver_email = if (driverEmailSet != 0) driverEmail else trip.driver_email,
        driver_phone = if (driverPhoneSet != 0) driverPhone else trip.driver_phone,
        driver_avatar = if (driverAvatarSet != 0) driverAvatar else trip.driver_avatar,
        created = if (createdSet != 0) created else trip.created
    )
    return result
  }

  /**
   * Writes every property under its JSON key in the same order as options. Nullable properties are
   * handed to the writer as null; whether the name is then written with a null value or dropped
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Trip?) {
    // A null Trip is refused outright. Callers that must write null need to wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)

    writer.name("expected_price")
    doubleAdapter.toJson(writer, value.expected_price)

    writer.name("dest_address")
    nullableStringAdapter.toJson(writer, value.dest_address)

    writer.name("dest_longitude")
    nullableDoubleAdapter.toJson(writer, value.dest_longitude)

    writer.name("dest_latitude")
    nullableDoubleAdapter.toJson(writer, value.dest_latitude)

    writer.name("org_address")
    nullableStringAdapter.toJson(writer, value.org_address)

    writer.name("org_longitude")
    nullableDoubleAdapter.toJson(writer, value.org_longitude)

    writer.name("org_latitude")
    nullableDoubleAdapter.toJson(writer, value.org_latitude)

    writer.name("accept_trip_id")
    nullableIntAdapter.toJson(writer, value.accept_trip_id)

    writer.name("cancelled_user")
    nullableStringAdapter.toJson(writer, value.cancelled_user)

    writer.name("other_price")
    nullableDoubleAdapter.toJson(writer, value.other_price)

    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)

    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.user_id)

    writer.name("user_fullname")
    nullableStringAdapter.toJson(writer, value.user_fullname)

    writer.name("user_email")
    nullableStringAdapter.toJson(writer, value.user_email)

    writer.name("user_phone")
    nullableStringAdapter.toJson(writer, value.user_phone)

    writer.name("user_avatar")
    nullableStringAdapter.toJson(writer, value.user_avatar)

    writer.name("driver_id")
    nullableIntAdapter.toJson(writer, value.driver_id)

    writer.name("driver_fullname")
    nullableStringAdapter.toJson(writer, value.driver_fullname)

    writer.name("driver_email")
    nullableStringAdapter.toJson(writer, value.driver_email)

    writer.name("driver_phone")
    nullableStringAdapter.toJson(writer, value.driver_phone)

    writer.name("driver_avatar")
    nullableStringAdapter.toJson(writer, value.driver_avatar)

    writer.name("created")
    nullableStringAdapter.toJson(writer, value.created)

    writer.endObject()
  }

  /**
   * 26 is exactly the length of the returned label, so the builder never has to grow.
   */
  override fun toString(): String = buildString(26) {
    append("GeneratedJsonAdapter(").append("Trip").append(')')
  }
}
