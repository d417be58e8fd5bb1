/*
 * Html.fromHtml calls handleTag for each tag it does not handle itself, once when it opens and
 * once when it closes, passing the text built so far in output. The handler only appends to the
 * end of that text.
 */
package com.welromex.content.Utilities;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handles the HTML list tags that Html.fromHtml does not know on older Android versions: each
 * &lt;li&gt; starts a new line with a bullet, and a list ends with a line break.
 */
public class MyTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li") && opening) {
            // A bullet starts on its own line unless the text is empty or already ends with a
            // newline, so no blank line is added.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }
            output.append("\u2022 ");
        } else if ((tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) && !opening) {
            // Only closing ul or ol tags get here; opening list tags and closing li tags add
            // nothing.
            output.append("\n");
        }
    }
}
