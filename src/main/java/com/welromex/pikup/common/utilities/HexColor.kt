/*
 * Runtime Moshi qualifier that sends annotated Int values through ColorAdapter.
 */
package com.welromex.pikup.common.utilities

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class HexColor
