// Stand-in for Facebook Account Kit (com.facebook.accountkit.ui.SkinManager): the look of the
// verification screen, which the stand-in AccountKitActivity does not draw, so nothing is kept.
package com.facebook.accountkit.ui;

public class SkinManager {
    public SkinManager(Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
    }

    public enum Skin {
        /**
         * Account Kit also has CLASSIC and CONTEMPORARY.
         */
        TRANSLUCENT
    }

    public enum Tint {
        WHITE
    }
}
