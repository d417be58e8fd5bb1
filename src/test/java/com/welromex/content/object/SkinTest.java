/*
 * Parses a skin response with Gson and checks that a valid hex colour becomes its int value while
 * an unreadable one gives -1.
 */
package com.welromex.content.object;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The skin the start loads (getSkin) gives the colours the screens paint with. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    @Test
    public void skinColoursParseAndTabFilterFallsBack() {
        Skin.Response response = new Gson().fromJson(
                "{\"success\":true,\"skin\":{\"primary_light_color\":\"#FF8800\",\"tab_icons_filter_color\":\"nope\"}}",
                Skin.Response.class);
        assertEquals(Color.rgb(0xFF, 0x88, 0x00), response.skin.getPrimaryLightColor());
        // -1 as an int is 0xFFFFFFFF, the same value as opaque white.
        assertEquals(-1, response.skin.getTabIconsFilterColor());
    }
}
