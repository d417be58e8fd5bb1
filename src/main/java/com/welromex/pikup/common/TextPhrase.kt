/*
 * Keeps display phrases in the private preferences file TextPhrase: init replaces the whole set
 * from a map, setText overwrites one phrase and getText reads one.
 */
package com.welromex.pikup.common

import android.content.Context

object TextPhrase {

    private const val FILE_NAME = "TextPhrase"

    fun init(context: Context, map: HashMap<String,String>) : Boolean {
        val sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            // clear() runs in the same editor before the puts, so keys missing from the new map
            // are dropped when commit() runs.
            clear()
            map.forEach {
                if (!it.key.isNullOrEmpty()) {
                    val key = it.key!!
                    // Empty values fall back to the key with underscores as spaces and a capital
                    // first letter, so pick_up becomes Pick up; empty keys are skipped.
                    putString(key, if (it.value.isNullOrEmpty()) key.replace("_", " ").capitalize() else it.value)
                }
            }
            return commit()
        }
    }

    fun setText(context: Context, key: String, value: String) {
        val sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            putString(key, value)
            commit()
        }
    }

    fun getText(context: Context, nameSpace: String) : String {
        val sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // An unset key gets the same derived text as in init, without storing it.
        return sharedPref.getString(nameSpace, nameSpace.replace("_", " ").capitalize())!!
    }
}
