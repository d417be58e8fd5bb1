/*
 * Re-formats an EditText's number after every edit: it strips grouping, splits off the decimal
 * part, formats the integer part with the DecimalFormat and writes the result back. Writing back
 * would fire the watcher again, so the watcher detaches itself around setText and also skips text
 * that is already formatted. Separators come from the format's own symbols, so they follow the
 * locale the DecimalFormat was created with.
 */
package com.welromex.content.shared;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Formats a number while it is typed, with the grouping of the given DecimalFormat pattern, for
 * example "#,###.##" turns 1234567.5 into "1,234,567.5". The decimal part is kept as typed, cut
 * to the pattern's number of decimals (none for "#,###"). The cursor keeps its distance from the
 * end of the text.
 */
public class NumberTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final DecimalFormat mFormat;

    public NumberTextWatcher(EditText editText, String pattern) {
        mEditText = editText;
        mFormat = new DecimalFormat(pattern);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String grouping = String.valueOf(mFormat.getDecimalFormatSymbols().getGroupingSeparator());
        char decimal = mFormat.getDecimalFormatSymbols().getDecimalSeparator();
        // Grouping is stripped first so the text is grouped again from scratch each time:
        // "12,3456" becomes "123456" and then "123,456".
        String raw = s.toString().replace(grouping, "");

        int separator = raw.indexOf(decimal);
        String integerPart = separator < 0 ? raw : raw.substring(0, separator);
        String decimalPart = "";
        // The separator and at most the pattern's fraction digits are kept as typed, so "1." or
        // "1.50" survives where formatting would drop it; with "#,###.##", "3.456" becomes "3.45".
        // With "#,###" the decimal part is dropped entirely.
        if (separator >= 0 && mFormat.getMaximumFractionDigits() > 0) {
            decimalPart = raw.substring(separator,
                    Math.min(raw.length(), separator + 1 + mFormat.getMaximumFractionDigits()));
        }

        String formatted;
        try {
            // An empty integer part (blank text or ".5") stays empty instead of becoming 0;
            // BigDecimal keeps long digit strings exact.
            formatted = (integerPart.isEmpty() ? "" : mFormat.format(new BigDecimal(integerPart)))
                    + decimalPart;
        } catch (NumberFormatException e) {
            // Not a plain number (e.g. a sign only): left as typed.
            return;
        }
        // Already-formatted text is left alone, so the cursor is not reset on the watcher's own or
        // a no-op change.
        if (formatted.equals(s.toString()))
            return;

        // The cursor keeps its count of characters from the end: "1234" with the cursor at the end
        // (fromEnd 0) becomes "1,234" with the cursor at 5. The result is clamped to [0, length].
        int fromEnd = s.length() - mEditText.getSelectionEnd();
        // Detached around setText, otherwise setText would call afterTextChanged again from inside
        // itself.
        mEditText.removeTextChangedListener(this);
        mEditText.setText(formatted);
        mEditText.setSelection(Math.max(0, Math.min(formatted.length(), formatted.length() - fromEnd)));
        mEditText.addTextChangedListener(this);
    }
}
