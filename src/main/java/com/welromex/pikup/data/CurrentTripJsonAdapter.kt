/*
 * Converts CurrentTrip values to and from JSON objects through Moshi, using the snake_case keys
 * listed in options. Reading walks the object once and routes each recognised key, by its index in
 * options, to one of five shared value adapters. For most properties it also records whether the
 * key appeared at all. Once the object ends, it builds a CurrentTrip from status and two other
 * fields, then copies in each remaining property only where its key was seen. Writing emits all 34
 * keys in the same fixed order.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The moshi instance is used only while the fields below are initialised to look up value
 * adapters; the class does not keep it.
 */
public class CurrentTripJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentTrip>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson are
   * numbered 0 to 33 to match it, so inserting, removing or reordering a name here shifts every
   * later branch onto the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "app_id", "user_id",
      "customer_name", "customer_email", "customer_phone", "customer_additional_phones",
      "customer_avatar", "driver_id", "driver_name", "driver_email", "driver_phone",
      "driver_additional_phones", "driver_avatar", "found_drivers", "hint", "hint_picture",
      "modified", "orther_price", "vehicle_capacity", "vehicle_model_name", "vehicle_plate",
      "vehicle_type", "expected_price", "dest_address", "dest_longitude", "dest_latitude",
      "org_address", "org_longitude", "org_latitude", "accept_trip_id", "cancelled_user", "status",
      "created")

  /**
   * Shared by id and status; because the type is primitive Int, a JSON null for either key is
   * rejected with a JsonDataException instead of producing null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * One adapter instance serves every String property on both the read and the write path; the
   * name argument only labels the property in lookup error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "app_id")

  /**
   * Uses the boxed Integer type, so a JSON null reads back as Kotlin null; user_id, driver_id and
   * accept_trip_id go through it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "user_id")

  /**
   * Boxed Double for orther_price and the four coordinates, so they may be null in either
   * direction.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "orther_price")

  /**
   * Primitive Double for expected_price alone, so a JSON null there cannot be stored.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "expected_price")

  /**
   * The initial capacity of 34 covers the 33-character label, so the builder does not need to
   * grow.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CurrentTrip").append(')') }

  /**
   * Each property gets a nullable local, and most also get a Set flag. Without the flag, a key
   * sent as null could not be told apart from a key that was left out.
   */
  public override fun fromJson(reader: JsonReader): CurrentTrip {
    // id has no Set flag because its value can never be null once read; null here therefore means
    // the key was absent, and the copy falls back to trip.id.
    var id: Int? = null
    var app_id: String? = null
    var user_id: Int? = null
    // Pattern for every xxxSet flag: if the JSON is {"status":1,"hint":null}, hintSet becomes true
    // and the result has hint = null even when the constructor default is not null, while an
    // absent driver_name leaves driver_nameSet false and keeps trip.driver_name.
    var user_idSet: Boolean = false
    var customer_name: String? = null
    var customer_nameSet: Boolean = false
    var customer_email: String? = null
    var customer_emailSet: Boolean = false
    var customer_phone: String? = null
    var customer_phoneSet: Boolean = false
    var customer_additional_phones: String? = null
    var customer_avatar: String? = null
    var customer_avatarSet: Boolean = false
    var driver_id: Int? = null
    var driver_idSet: Boolean = false
    var driver_name: String? = null
    var driver_nameSet: Boolean = false
    var driver_email: String? = null
    var driver_emailSet: Boolean = false
    var driver_phone: String? = null
    var driver_phoneSet: Boolean = false
    var driver_additional_phones: String? = null
    var driver_additional_phonesSet: Boolean = false
    var driver_avatar: String? = null
    var driver_avatarSet: Boolean = false
    var found_drivers: String? = null
    var found_driversSet: Boolean = false
    var hint: String? = null
    var hintSet: Boolean = false
    var hint_picture: String? = null
    var hint_pictureSet: Boolean = false
    var modified: String? = null
    var modifiedSet: Boolean = false
    var orther_price: Double? = null
    var orther_priceSet: Boolean = false
    var vehicle_capacity: String? = null
    var vehicle_capacitySet: Boolean = false
    var vehicle_model_name: String? = null
    var vehicle_model_nameSet: Boolean = false
    var vehicle_plate: String? = null
    var vehicle_plateSet: Boolean = false
    var vehicle_type: String? = null
    var vehicle_typeSet: Boolean = false
    var expected_price: Double? = null
    var dest_address: String? = null
    var dest_addressSet: Boolean = false
    var dest_longitude: Double? = null
    var dest_longitudeSet: Boolean = false
    var dest_latitude: Double? = null
    var dest_latitudeSet: Boolean = false
    var org_address: String? = null
    var org_addressSet: Boolean = false
    var org_longitude: Double? = null
    var org_longitudeSet: Boolean = false
    var org_latitude: Double? = null
    var org_latitudeSet: Boolean = false
    var accept_trip_id: Int? = null
    var accept_trip_idSet: Boolean = false
    var cancelled_user: String? = null
    var cancelled_userSet: Boolean = false
    var status: Int? = null
    var created: String? = null
    var createdSet: Boolean = false

    // Expects the reader to be positioned at an object; any other token makes beginObject throw
    // before any local is touched.
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its branch runs again, and the value that comes later in the object
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit null for id is an error, but a missing id is not; in that case the
        // constructor default survives.
        0 -> id = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        // app_id has no Set flag because it is passed straight to the constructor below, so an
        // absent key and a null key both end up as null rather than as any default.
        1 -> app_id = nullableStringAdapter.fromJson(reader)
        2 -> {
          user_id = nullableIntAdapter.fromJson(reader)
          user_idSet = true
        }
        3 -> {
          customer_name = nullableStringAdapter.fromJson(reader)
          customer_nameSet = true
        }
        4 -> {
          customer_email = nullableStringAdapter.fromJson(reader)
          customer_emailSet = true
        }
        5 -> {
          customer_phone = nullableStringAdapter.fromJson(reader)
          customer_phoneSet = true
        }
        // Handled like app_id: passed to the constructor as is, with absence and null both giving
        // null.
        6 -> customer_additional_phones = nullableStringAdapter.fromJson(reader)
        7 -> {
          customer_avatar = nullableStringAdapter.fromJson(reader)
          customer_avatarSet = true
        }
        8 -> {
          driver_id = nullableIntAdapter.fromJson(reader)
          driver_idSet = true
        }
        9 -> {
          driver_name = nullableStringAdapter.fromJson(reader)
          driver_nameSet = true
        }
        10 -> {
          driver_email = nullableStringAdapter.fromJson(reader)
          driver_emailSet = true
        }
        11 -> {
          driver_phone = nullableStringAdapter.fromJson(reader)
          driver_phoneSet = true
        }
        12 -> {
          driver_additional_phones = nullableStringAdapter.fromJson(reader)
          driver_additional_phonesSet = true
        }
        13 -> {
          driver_avatar = nullableStringAdapter.fromJson(reader)
          driver_avatarSet = true
        }
        14 -> {
          found_drivers = nullableStringAdapter.fromJson(reader)
          found_driversSet = true
        }
        15 -> {
          hint = nullableStringAdapter.fromJson(reader)
          hintSet = true
        }
        16 -> {
          hint_picture = nullableStringAdapter.fromJson(reader)
          hint_pictureSet = true
        }
        17 -> {
          modified = nullableStringAdapter.fromJson(reader)
          modifiedSet = true
        }
        18 -> {
          orther_price = nullableDoubleAdapter.fromJson(reader)
          orther_priceSet = true
        }
        19 -> {
          vehicle_capacity = nullableStringAdapter.fromJson(reader)
          vehicle_capacitySet = true
        }
        20 -> {
          vehicle_model_name = nullableStringAdapter.fromJson(reader)
          vehicle_model_nameSet = true
        }
        21 -> {
          vehicle_plate = nullableStringAdapter.fromJson(reader)
          vehicle_plateSet = true
        }
        22 -> {
          vehicle_type = nullableStringAdapter.fromJson(reader)
          vehicle_typeSet = true
        }
        // Same rule as id: a null value throws here, while a missing key leaves expected_price
        // null and the copy keeps trip.expected_price.
        23 -> expected_price =
            doubleAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'expected_price' was null at ${reader.path}")
        24 -> {
          dest_address = nullableStringAdapter.fromJson(reader)
          dest_addressSet = true
        }
        25 -> {
          dest_longitude = nullableDoubleAdapter.fromJson(reader)
          dest_longitudeSet = true
        }
        26 -> {
          dest_latitude = nullableDoubleAdapter.fromJson(reader)
          dest_latitudeSet = true
        }
        27 -> {
          org_address = nullableStringAdapter.fromJson(reader)
          org_addressSet = true
        }
        28 -> {
          org_longitude = nullableDoubleAdapter.fromJson(reader)
          org_longitudeSet = true
        }
        29 -> {
          org_latitude = nullableDoubleAdapter.fromJson(reader)
          org_latitudeSet = true
        }
        30 -> {
          accept_trip_id = nullableIntAdapter.fromJson(reader)
          accept_trip_idSet = true
        }
        31 -> {
          cancelled_user = nullableStringAdapter.fromJson(reader)
          cancelled_userSet = true
        }
        // status is the only key that must be present: a null value fails here, and an absent key
        // fails at construction after the object is read.
        32 -> status = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
        33 -> {
          created = nullableStringAdapter.fromJson(reader)
          createdSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The whole object is consumed before any required-property check, so reader.path in the
    // status error below points past the object rather than into it.
    reader.endObject()
    // Only app_id, customer_additional_phones and status go to the constructor; the copy then
    // overlays every other property. For example, if dest_latitude is absent, its flag stays false
    // and the value comes from trip.dest_latitude; if it is present, the parsed value wins even
    // when that value is null.
    val trip = CurrentTrip(
        app_id = app_id,
        customer_additional_phones = customer_additional_phones,
        status = status
            ?: throw JsonDataException("Required property 'status' missing at ${reader.path}")
    )
    // Properties absent from the JSON keep the constructor defaults.
    return trip.copy(
        id = id ?: trip.id,
        user_id = if (user_idSet) user_id else trip.user_id,
        customer_name = if (customer_nameSet) customer_name else trip.customer_name,
        customer_email = if (customer_emailSet) customer_email else trip.customer_email,
        customer_phone = if (customer_phoneSet) customer_phone else trip.customer_phone,
        customer_avatar = if (customer_avatarSet) customer_avatar else trip.customer_avatar,
        driver_id = if (driver_idSet) driver_id else trip.driver_id,
        driver_name = if (driver_nameSet) driver_name else trip.driver_name,
        driver_email = if (driver_emailSet) driver_email else trip.driver_email,
        driver_phone = if (driver_phoneSet) driver_phone else trip.driver_phone,
        driver_additional_phones = if (driver_additional_phonesSet) driver_additional_phones else
            trip.driver_additional_phones,
        driver_avatar = if (driver_avatarSet) driver_avatar else trip.driver_avatar,
        found_drivers = if (found_driversSet) found_drivers else trip.found_drivers,
        hint = if (hintSet) hint else trip.hint,
        hint_picture = if (hint_pictureSet) hint_picture else trip.hint_picture,
        modified = if (modifiedSet) modified else trip.modified,
        orther_price = if (orther_priceSet) orther_price else trip.orther_price,
        vehicle_capacity = if (vehicle_capacitySet) vehicle_capacity else trip.vehicle_capacity,
        vehicle_model_name = if (vehicle_model_nameSet) vehicle_model_name else
            trip.vehicle_model_name,
        vehicle_plate = if (vehicle_plateSet) vehicle_plate else trip.vehicle_plate,
        vehicle_type = if (vehicle_typeSet) vehicle_type else trip.vehicle_type,
        expected_price = expected_price ?: trip.expected_price,
        dest_address = if (dest_addressSet) dest_address else trip.dest_address,
        dest_longitude = if (dest_longitudeSet) dest_longitude else trip.dest_longitude,
        dest_latitude = if (dest_latitudeSet) dest_latitude else trip.dest_latitude,
        org_address = if (org_addressSet) org_address else trip.org_address,
        org_longitude = if (org_longitudeSet) org_longitude else trip.org_longitude,
        org_latitude = if (org_latitudeSet) org_latitude else trip.org_latitude,
        accept_trip_id = if (accept_trip_idSet) accept_trip_id else trip.accept_trip_id,
        cancelled_user = if (cancelled_userSet) cancelled_user else trip.cancelled_user,
        created = if (createdSet) created else trip.created
    )
  }

  /**
   * Writes every property, including nulls, in the same order as options; whether null entries
   * actually appear in the output is governed by the writer's serializeNulls setting, not by this
   * method.
   */
  public override fun toJson(writer: JsonWriter, value: CurrentTrip?) {
    // A null CurrentTrip is refused outright rather than written as JSON null, as the message
    // says; callers that need null must use the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Key strings here are typed separately from options, so renaming a key means changing both
    // places or the written JSON will not read back into the same property.
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("app_id")
    nullableStringAdapter.toJson(writer, value.app_id)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.user_id)
    writer.name("customer_name")
    nullableStringAdapter.toJson(writer, value.customer_name)
    writer.name("customer_email")
    nullableStringAdapter.toJson(writer, value.customer_email)
    writer.name("customer_phone")
    nullableStringAdapter.toJson(writer, value.customer_phone)
    writer.name("customer_additional_phones")
    nullableStringAdapter.toJson(writer, value.customer_additional_phones)
    writer.name("customer_avatar")
    nullableStringAdapter.toJson(writer, value.customer_avatar)
    writer.name("driver_id")
    nullableIntAdapter.toJson(writer, value.driver_id)
    writer.name("driver_name")
    nullableStringAdapter.toJson(writer, value.driver_name)
    writer.name("driver_email")
    nullableStringAdapter.toJson(writer, value.driver_email)
    writer.name("driver_phone")
    nullableStringAdapter.toJson(writer, value.driver_phone)
    writer.name("driver_additional_phones")
    nullableStringAdapter.toJson(writer, value.driver_additional_phones)
    writer.name("driver_avatar")
    nullableStringAdapter.toJson(writer, value.driver_avatar)
    writer.name("found_drivers")
    nullableStringAdapter.toJson(writer, value.found_drivers)
    writer.name("hint")
    nullableStringAdapter.toJson(writer, value.hint)
    writer.name("hint_picture")
    nullableStringAdapter.toJson(writer, value.hint_picture)
    writer.name("modified")
    nullableStringAdapter.toJson(writer, value.modified)
    writer.name("orther_price")
    nullableDoubleAdapter.toJson(writer, value.orther_price)
    writer.name("vehicle_capacity")
    nullableStringAdapter.toJson(writer, value.vehicle_capacity)
    writer.name("vehicle_model_name")
    nullableStringAdapter.toJson(writer, value.vehicle_model_name)
    writer.name("vehicle_plate")
    nullableStringAdapter.toJson(writer, value.vehicle_plate)
    writer.name("vehicle_type")
    nullableStringAdapter.toJson(writer, value.vehicle_type)
    writer.name("expected_price")
    // Always written as a number, since the property passed to doubleAdapter here is a non-null
    // Double.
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
    writer.name("status")
    // status is written with the same primitive adapter that reads it, so the output always
    // carries the one key that fromJson requires.
    intAdapter.toJson(writer, value.status)
    writer.name("created")
    nullableStringAdapter.toJson(writer, value.created)
    // Closes the object opened above; the writer is left ready for whatever value its caller
    // writes next.
    writer.endObject()
  }
}
