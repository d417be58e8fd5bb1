// Stand-in for Simple Facebook (com.sromku.simple.fb.utils.Attributes): request attributes as
// name/value pairs.
package com.sromku.simple.fb.utils;

import java.util.HashMap;
import java.util.Map;

public class Attributes {
    final Map<String, String> attributes = new HashMap<>();

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
