/*
 * Strips emoji from the text an EditText receives, by appending one shared stateless InputFilter
 * to whatever filters the view already has. The filter runs on each insertion, whether typed or
 * pasted, and looks only at the inserted range, so text already in the field is never rechecked.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that drops emoji and other pictographic symbols from what is typed or pasted.
 */
public class NoEmotionsEditText extends AppCompatEditText {

    /**
     * Per the InputFilter contract the filter sees the inserted range source[start, end) and
     * returns either null to accept it or the text to insert instead; dest and the replaced range
     * are not consulted.
     */
    private static final InputFilter EMOJI_FILTER = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = null;
        // Steps by code point rather than by char, so a surrogate pair is judged as one character
        // and never split.
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            // Pictographs from U+2600 up (so signs such as the degree sign stay), lone
            // surrogates, and the joiner, variation selector and skin tones emoji are built with.
            int type = Character.getType(codePoint);
            boolean emoji = (type == Character.OTHER_SYMBOL && codePoint >= 0x2600)
                    || type == Character.SURROGATE || codePoint == 0xFE0F || codePoint == 0x200D
                    || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF);
            // The builder is made only at the first emoji, seeded with everything before it, so
            // input without emoji allocates nothing; for "ab", U+2600, "c" it copies "ab", skips
            // the symbol and appends "c", giving "abc". Input made only of emoji returns an empty
            // builder, so nothing is inserted.
            if (emoji && kept == null)
                kept = new StringBuilder(source.subSequence(start, i));
            else if (!emoji && kept != null)
                kept.append(source, i, i + length);
            i += length;
        }
        // null keeps the input unchanged
        return kept;
    };

    public NoEmotionsEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public NoEmotionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    /**
     * Added to the filters already set (such as maxLength from the layout), not in their place.
     */
    private void addEmojiFilter() {
        InputFilter[] filters = getFilters();
        // One slot longer than the existing array, with the emoji filter last, so it sees what the
        // earlier filters let through.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = EMOJI_FILTER;
        setFilters(all);
    }
}
