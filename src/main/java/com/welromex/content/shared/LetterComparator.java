/*
 * Comparator for sorting contacts under letter index sections.
 */
package com.welromex.content.shared;

import com.welromex.content.object.Contact;

import java.util.Comparator;

/**
 * Orders contacts by name for a letter index: names that do not start with a letter come first
 * (the "#" section), then names in alphabetical order, ignoring case. Null names count as "".
 */
public class LetterComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact left, Contact right) {
        // Names are trimmed first, so " Anna" counts as starting with a letter.
        String l = left.name == null ? "" : left.name.trim();
        String r = right.name == null ? "" : right.name.trim();
        // Character.isLetter accepts letters of any script, including accented ones, and an empty
        // name counts as a non-letter.
        boolean lLetter = !l.isEmpty() && Character.isLetter(l.charAt(0));
        boolean rLetter = !r.isEmpty() && Character.isLetter(r.charAt(0));
        if (lLetter != rLetter)
            return lLetter ? 1 : -1;
        // Within a group, "bob" against "Alice" is positive, so Alice comes first.
        return l.compareToIgnoreCase(r);
    }
}
