/*
 * Converts a Date to LocalDateTime from its epoch millis in the system default zone.
 */
package com.welromex.pikup.common.utilities.extension

import java.util.Date
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(
    Instant.ofEpochMilli(time),
    ZoneId.systemDefault()
)
