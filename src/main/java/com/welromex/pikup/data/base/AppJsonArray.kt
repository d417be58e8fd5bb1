/*
 * Adds a nullable list payload; success now also requires the list to be non-null.
 */
package com.welromex.pikup.data.base

open class AppJsonArray<T>:AppJsonBoolean() {

    var data:List<T>?=null

    override val isSuccessfully: Boolean get() {
        return success && data!=null
    }

    fun isSuccessfullyAndNotEmpty():Boolean{
        return success && data!=null && data!!.isNotEmpty()
    }
}
