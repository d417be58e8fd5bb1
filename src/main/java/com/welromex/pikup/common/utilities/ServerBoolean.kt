/*
 * Runtime Moshi qualifier marking Booleans carried as 0/1 integers in JSON.
 */
package com.welromex.pikup.common.utilities

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class ServerBoolean
