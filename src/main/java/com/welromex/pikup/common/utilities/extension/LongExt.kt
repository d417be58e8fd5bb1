package com.welromex.pikup.common.utilities.extension

import android.content.Context
import com.welromex.pikup.R
import java.text.DecimalFormat

/**format input long currency to equivalent string value*/
fun Long.formatCurrency(): String = DecimalFormat("#,###").format(this)

/**
 * Example: 1234567 becomes "1,234,567" followed by the translated unit.
 */
fun Long.formatCurrencyWithUnit(context: Context) =
    "${formatCurrency()} ${context.getTranslatedString(R.string.currency)}"
