/*
 * Adds a typed data payload to the flag-only envelope and tightens its isSuccessfully check.
 */
package com.welromex.pikup.data.base

/**
 * Envelope of the API answers that carry one object; like AppJsonArray, a success flag with no
 * data counts as failure.
 */
open class AppJsonObject<T> : AppJsonBoolean() {

    open var data: T? = null

    override val isSuccessfully: Boolean
        get() = success && data != null
}
