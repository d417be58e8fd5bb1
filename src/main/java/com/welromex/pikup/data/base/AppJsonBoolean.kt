/*
 * Subclasses override isSuccessfully to add their own conditions to success.
 */
package com.welromex.pikup.data.base

/**
 * Envelope of the API answers that carry only a success flag.
 */
open class AppJsonBoolean {

    open var success: Boolean = false

    open val isSuccessfully: Boolean
        get() = success
}
