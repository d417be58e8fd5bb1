// Stand-in for Simple Facebook (com.sromku.simple.fb.utils.PictureAttributes): the size and shape of
// a profile picture to ask for.
package com.sromku.simple.fb.utils;

public class PictureAttributes extends Attributes {
    PictureAttributes() {
    }

    public void setHeight(int pixels) {
        attributes.put("height", String.valueOf(pixels));
    }

    public void setWidth(int pixels) {
        attributes.put("width", String.valueOf(pixels));
    }

    public void setType(PictureType type) {
        attributes.put("type", type.name().toLowerCase());
    }

    public enum PictureType {
        /**
         * Only SQUARE, where Simple Facebook's PictureType also has SMALL, NORMAL and LARGE.
         */
        SQUARE
    }
}
