/*
 * Saves and loads app state in the default shared preferences, one private key per item. Objects
 * and lists are stored as JSON strings written and read through adapters from
 * CommonUtils.jsonParser, while the driver mute and middle server flags are stored as plain
 * booleans. Every put with a null value removes its key, so the matching get then returns null, or
 * an empty list for list items. Writes go through apply(), so a get right after a put already sees
 * the new value in memory while the disk write finishes in the background.
 */
package com.welromex.pikup.common

import android.content.Context
import com.squareup.moshi.Types
import com.welromex.pikup.common.utilities.CommonUtils
import com.welromex.pikup.common.utilities.extension.getDefaultSharedPref
import com.welromex.pikup.data.CompanyProfile
import com.welromex.pikup.data.GraphicalStuff
import com.welromex.pikup.data.Promotion
import com.welromex.pikup.data.Skin
import com.welromex.pikup.data.UserProfile
import com.welromex.pikup.data.googleapi.GooglePlace
import kotlin.math.min

object DataPref {

    private const val COMPANY_PROFILE = "COMPANY_PROFILE"
    /**
     * Returns null when nothing is stored; a stored string that does not fit the CompanyProfile
     * JSON shape makes fromJson throw instead of returning null. The user profile and skin getters
     * below work the same way.
     */
    fun getCompanyProfile (context: Context) : CompanyProfile? =
            context.getDefaultSharedPref().getString(COMPANY_PROFILE, null)?.let {
                CommonUtils.jsonParser.adapter(CompanyProfile::class.java).fromJson(it)
            }

    /**
     * A null value removes the key instead of storing a JSON null, so the getter then reads it as
     * absent. The other object and list setters below follow the same rule.
     */
    fun putCompanyProfile(context: Context, value: CompanyProfile?) {
        value?.let {
            val json = CommonUtils.jsonParser.adapter(CompanyProfile::class.java).toJson(it)
            context.getDefaultSharedPref().edit().putString(COMPANY_PROFILE, json).apply()
        } ?: run {
            context.getDefaultSharedPref().edit().remove(COMPANY_PROFILE).apply()
        }
    }


    private const val USER_PROFILE = "USER_PROFILE"
    fun getUserProfile (context: Context) : UserProfile? =
        context.getDefaultSharedPref().getString(USER_PROFILE, null)?.let {
            CommonUtils.jsonParser.adapter(UserProfile::class.java).fromJson(it)
        }

    fun putUserProfile(context: Context, value: UserProfile?) {
        value?.let {
            val json = CommonUtils.jsonParser.adapter(UserProfile::class.java).toJson(it)
            context.getDefaultSharedPref().edit().putString(USER_PROFILE, json).apply()
        } ?: run {
            context.getDefaultSharedPref().edit().remove(USER_PROFILE).apply()
        }
    }

    private const val SKIN = "SKIN"
    fun getSkin (context: Context) : Skin? =
        context.getDefaultSharedPref().getString(SKIN, null)?.let {
            CommonUtils.jsonParser.adapter(Skin::class.java).fromJson(it)
        }

    fun putSkin(context: Context, value: Skin?) {
        value?.let {
            val json = CommonUtils.jsonParser.adapter(Skin::class.java).toJson(it)
            context.getDefaultSharedPref().edit().putString(SKIN, json).apply()
        } ?: run {
            context.getDefaultSharedPref().edit().remove(SKIN).apply()
        }
    }


    private const val PROMOTIONS = "PROMOTIONS"
    /**
     * Falls back to an empty list both when the key is unset and when the stored JSON is a bare
     * null, so callers never get null.
     */
    fun getPromotions (context: Context) : List<Promotion> =
            context.getDefaultSharedPref().getString(PROMOTIONS, null)?.let {
                // The element type of List is erased at runtime, so this parameterized type is
                // what tells the adapter to build Promotion objects; the other list readers and
                // writers build theirs the same way.
                val myType = Types.newParameterizedType(List::class.java, Promotion::class.java)
                CommonUtils.jsonParser.adapter<List<Promotion>>(myType).fromJson(it)
            } ?: emptyList()

    fun putPromotions(context: Context, value: List<Promotion>?) {
        value?.let {
            val myType = Types.newParameterizedType(List::class.java, Promotion::class.java)
            val json = CommonUtils.jsonParser.adapter<List<Promotion>>(myType).toJson(it)
            context.getDefaultSharedPref().edit().putString(PROMOTIONS, json).apply()
        } ?: run {
            context.getDefaultSharedPref().edit().remove(PROMOTIONS).apply()
        }
    }


    private const val PLACE_HISTORIES = "PLACE_HISTORIES"
    fun getPlaceSearchHistories (context: Context) : List<GooglePlace> =
            context.getDefaultSharedPref().getString(PLACE_HISTORIES, null)?.let {
                val myType = Types.newParameterizedType(List::class.java, GooglePlace::class.java)
                CommonUtils.jsonParser.adapter<List<GooglePlace>>(myType).fromJson(it)
            } ?: emptyList()

    fun putPlaceSearchHistories(context: Context, value: List<GooglePlace>?) {
        value?.let {
            val myType = Types.newParameterizedType(List::class.java, GooglePlace::class.java)
            val json = CommonUtils.jsonParser.adapter<List<GooglePlace>>(myType).toJson(it)
            context.getDefaultSharedPref().edit().putString(PLACE_HISTORIES, json).apply()
        } ?: run {
            context.getDefaultSharedPref().edit().remove(PLACE_HISTORIES).apply()
        }
    }

    // Moves the place to the front of the history, dropping an equal entry, and keeps at most 30 entries.
    fun putPlaceSearchHistory(context: Context, value: GooglePlace) {
        // The whole history is read, edited and written back as one JSON string on every call.
        val oldResults = getPlaceSearchHistories(context).toMutableList()
        // Entries match when their toString() output is equal, not by equals(), and only the first
        // match is removed.
        oldResults.indexOfFirst { it.toString() == value.toString() }.let { if (it >=0) oldResults.removeAt(it) }
        oldResults.add(0,value)
        // Example: a full history of 30 plus a new place gives 31 entries, and subList(0, 30)
        // drops the oldest one at the end; with 5 entries min keeps all 5.
        putPlaceSearchHistories(context,  oldResults.subList(0, min(oldResults.size, 30)))
    }

    private const val GRAPHICAL_STUFFS = "GRAPHICAL_STUFFS"
    fun getGraphicalStuffs (context: Context) : List<GraphicalStuff> =
            context.getDefaultSharedPref().getString(GRAPHICAL_STUFFS, null)?.let {
                val myType = Types.newParameterizedType(List::class.java, GraphicalStuff::class.java)
                CommonUtils.jsonParser.adapter<List<GraphicalStuff>>(myType).fromJson(it)
            } ?: emptyList()

    fun putGraphicalStuffs(context: Context, value: List<GraphicalStuff>?) {
        value?.let {
            val myType = Types.newParameterizedType(List::class.java, GraphicalStuff::class.java)
            val json = CommonUtils.jsonParser.adapter<List<GraphicalStuff>>(myType).toJson(it)
            context.getDefaultSharedPref().edit().putString(GRAPHICAL_STUFFS, json).apply()
        } ?: run {
            context.getDefaultSharedPref().edit().remove(GRAPHICAL_STUFFS).apply()
        }
    }

    private const val DRIVER_MUTE = "DRIVER_MUTE"
    /**
     * An unset flag reads as false.
     */
    fun getDriverMute(context: Context): Boolean = context.getDefaultSharedPref().getBoolean(DRIVER_MUTE,false)

    /**
     * Flips the stored flag and returns its new value.
     */
    fun changeDriverMute(context: Context): Boolean {
        val sharedPreferences = context.getDefaultSharedPref()
        // On the first call the flag is unset, which reads as off, so it is written as true and
        // true is returned.
        return if (!sharedPreferences.contains(DRIVER_MUTE)) {
            sharedPreferences.edit().putBoolean(DRIVER_MUTE,true).apply()
            true
        } else {
            // Example: a stored true is written back as false and false is returned.
            val mode = sharedPreferences.getBoolean(DRIVER_MUTE,false)
            sharedPreferences.edit().putBoolean(DRIVER_MUTE,!mode).apply()
            !mode
        }
    }

    /**
     * The preference key is the string USE_MIDDLE_SERVER, not the constant's name, so stored
     * values are found only under that string.
     */
    private const val MIDDLE_SERVER_ENABLE = "USE_MIDDLE_SERVER"

    /**
     * Reads false until putGoogleApiMiddleServerEnable has stored a value.
     */
    fun isGoogleApiMiddleServerEnable(context: Context): Boolean = context.getDefaultSharedPref().getBoolean(MIDDLE_SERVER_ENABLE,false)

    fun putGoogleApiMiddleServerEnable(context: Context, value: Boolean) {
        context.getDefaultSharedPref().edit().putBoolean(MIDDLE_SERVER_ENABLE, value).apply()
    }

}
