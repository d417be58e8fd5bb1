/*
 * Converts a Product to and from a JSON object through Moshi. fromJson matches each key against
 * the options table by index, reads it with a typed delegate adapter, then copies a default
 * Product so absent keys keep their defaults. Nullable fields carry an assigned flag, so an
 * explicit JSON null overrides the default. id, like_num and discount reject null and fall back
 * only when absent. toJson writes all ten names in one fixed order, with no skipping.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson; for example, "price" is 6 and "discount" is 9.
     */
    private val options = JsonReader.Options.of("id", "description", "title", "name", "ordinal",
        "picture", "price", "user_id", "like_num", "discount")

    /**
     * Shared by id and like_num, the two non-null Int fields.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")

    /**
     * javaObjectType gives the boxed type so the adapter can return null; discount below uses the
     * primitive class instead.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "ordinal")

    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "price")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "user_id")

    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "discount")

    override fun fromJson(reader: JsonReader): Product {
        var id: Int? = null
        var description: String? = null
        // Only the flag tells "key present with null" from "key absent", since both leave the
        // value null.
        var descriptionAssigned = false
        var title: String? = null
        var titleAssigned = false
        var name: String? = null
        var nameAssigned = false
        var ordinal: Double? = null
        var ordinalAssigned = false
        var picture: String? = null
        var pictureAssigned = false
        var price: Long? = null
        var priceAssigned = false
        var userId: Int? = null
        var userIdAssigned = false
        // likeNum and discount need no flag: null is rejected when read, so null here can only
        // mean the key was absent.
        var likeNum: Int? = null
        var discount: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for id throws with the JSON path instead of falling back to
                    // the default.
                    id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionAssigned = true
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleAssigned = true
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameAssigned = true
                }
                4 -> {
                    ordinal = nullableDoubleAdapter.fromJson(reader)
                    ordinalAssigned = true
                }
                5 -> {
                    picture = nullableStringAdapter.fromJson(reader)
                    pictureAssigned = true
                }
                6 -> {
                    price = nullableLongAdapter.fromJson(reader)
                    priceAssigned = true
                }
                7 -> {
                    userId = nullableIntAdapter.fromJson(reader)
                    userIdAssigned = true
                }
                8 -> {
                    likeNum = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'like_num' was null at ${reader.path}")
                }
                9 -> {
                    discount = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'discount' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // The default Product supplies every unread value. For {"title":null,"id":5}, the result
        // has title null and id 5, with all other fields as in Product().
        val result = Product()
        // Repeated keys are fine: the last value read wins because each branch overwrites its
        // variable.
        return result.copy(id = id ?: result.id,
            description = if (descriptionAssigned) description else result.description,
            title = if (titleAssigned) title else result.title,
            name = if (nameAssigned) name else result.name,
            ordinal = if (ordinalAssigned) ordinal else result.ordinal,
            picture = if (pictureAssigned) picture else result.picture,
            price = if (priceAssigned) price else result.price,
            user_id = if (userIdAssigned) userId else result.user_id,
            like_num = likeNum ?: result.like_num,
            discount = discount ?: result.discount)
    }

    override fun toJson(writer: JsonWriter, value: Product?) {
        // Nullable writes must go through nullSafe(), which handles null before reaching this
        // method.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names appear in the output in this order, whatever order the input had.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("ordinal")
        nullableDoubleAdapter.toJson(writer, value.ordinal)
        writer.name("picture")
        nullableStringAdapter.toJson(writer, value.picture)
        writer.name("price")
        nullableLongAdapter.toJson(writer, value.price)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.user_id)
        writer.name("like_num")
        intAdapter.toJson(writer, value.like_num)
        writer.name("discount")
        doubleAdapter.toJson(writer, value.discount)
        writer.endObject()
    }

    /**
     * Fixed label that names the handled type, independent of any Product value.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Product)"
    }

}
