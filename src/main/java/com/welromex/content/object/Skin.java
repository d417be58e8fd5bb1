/*
 * Holds the app's theme as delivered in JSON: colors as strings, font sizes as ints, menu and map
 * settings, and a set of map style name constants. Most color getters turn the stored string into
 * an Android color int with Color.parseColor, which takes forms such as "#RRGGBB" or "#AARRGGBB"
 * and throws when the string is null or not a recognized color. For example, "#FF0000" gives
 * 0xFFFF0000. Only getTabIconsFilterColor guards against bad input, and a few getters return the
 * stored string without parsing it.
 */
package com.welromex.content.object;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class Skin {

    public static final String MAP_TYPE_STANDARD = "Standard";
    public static final String MAP_TYPE_SLIVER = "Sliver";
    public static final String MAP_TYPE_DARK = "Dark";
    public static final String MAP_TYPE_NIGHT = "Night";
    public static final String MAP_TYPE_AUBERGINE = "Aubergine";
    public static final String MAP_TYPE_RETRO = "Retro";

    @SerializedName("modified")
    private String modified;
    @SerializedName("primary_light_color")
    private String primaryLightColor;
    @SerializedName("primary_dark_color")
    private String primaryDarkColor;
    @SerializedName("dim_primary_dark_color")
    private String dimPrimaryDarkColor;
    @SerializedName("header_background_color")
    private String headerBackgroundColor;
    @SerializedName("header_font_color")
    private String headerFontColor;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("background_main_menu")
    private String backgroundMainMenu;
    @SerializedName("background_left_menu")
    private String backroundLeftMenu;
    @SerializedName("background_header_left_menu")
    private String backgroundHeaderLeftMenu;
    @SerializedName("font_color")
    private String fontColor;
    @SerializedName("main_screen_background_color")
    private String mainScreenBackgroundColor;
    @SerializedName("icons_filter_color")
    private String iconsFilterColor;
    @SerializedName("menu_font_color")
    private String menuFontColor;
    @SerializedName("tab_font_color")
    private String tab_font_color;
    @SerializedName("title_background_color")
    private String titleBackgroundColor;
    @SerializedName("service_font_color")
    private String serviceFontColor;
    @SerializedName("service_group_color")
    private String servicesGroupColor;
    @SerializedName("font_light_color")
    private String fontLightColor;
    @SerializedName("font_dark_color")
    private String fontDarkColor;
    /**
     * Gson leaves these int sizes at 0 when the key is missing from the JSON.
     */
    @SerializedName("font_size")
    private int fontSize;
    @SerializedName("large_font_size")
    private int largeFontSize;
    @SerializedName("medium_font_size")
    private int mediumFontSize;
    @SerializedName("smallest_font_size")
    private int smallestFontSize;
    @SerializedName("google_map_color")
    public String google_map_color;
    @SerializedName("main_menu_font_color")
    public String main_menu_font_color;
    @SerializedName("main_menu_normal_icon_filter_color")
    public String main_menu_normal_icon_filter_color;
    @SerializedName("main_menu_selected_font_color")
    public String main_menu_selected_font_color;
    @SerializedName("main_menu_selected_icon_filter_color")
    public String main_menu_selected_icon_filter_color;
    @SerializedName("tab_icons_filter_color")
    public String tab_icons_filter_color;
    @SerializedName("tab_background_color")
    public String tab_background_color;


    /**
     * Envelope for the skin reply; unlike the other responses here, it carries the payload under
     * the key skin, not data.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("skin")
        public Skin skin;
    }

    /**
     * Stores the string as given; nothing here checks that parseColor would accept it.
     */
    public void setBackgroundColor(String color){
        this.backgroundColor = color;
    }

    /**
     * Throws if primary_light_color was absent from the JSON, since parseColor then gets null.
     */
    public int getPrimaryLightColor() {
        return Color.parseColor(this.primaryLightColor);
    }
    /**
     * Returns the raw text of the field that getPrimaryDarkColor parses.
     */
    public String getPrimaryDark() {
        return this.primaryDarkColor;
    }
    public int getPrimaryDarkColor() {
        return Color.parseColor(this.primaryDarkColor);
    }

    public int getDimPrimaryDarkColor() {
        return Color.parseColor(this.dimPrimaryDarkColor);
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public int getHeaderFontColor() {
        return Color.parseColor(this.headerFontColor);
    }

    public int getMainScreenBackgroundColor() {
        return Color.parseColor(this.mainScreenBackgroundColor);
    }

    /**
     * Returned as stored, without parseColor, like the two left menu getters below.
     */
    public String getBackgroundMainMenu() {
        return backgroundMainMenu;
    }

    public String getBackroundLeftMenu() {
        return backroundLeftMenu;
    }

    public String getBackgroundHeaderLeftMenu() {
        return backgroundHeaderLeftMenu;
    }

    public int getIconsFilterColor() {
        return Color.parseColor(this.iconsFilterColor);
    }
    public int getMenuFontColor() {
        return Color.parseColor( this.menuFontColor);
    }
    public int getTabFontColor() {
        return Color.parseColor( this.tab_font_color);
    }

    public int getTabIconsFilterColor() {
        // The unbraced if governs the whole try, so a null or empty value skips parsing and falls
        // through to -1, as does a value parseColor rejects.
        if(this.tab_icons_filter_color != null && !this.tab_icons_filter_color.isEmpty())
        try
        {
            return Color.parseColor(this.tab_icons_filter_color);
        }
        catch(Exception e)
        {
        }
        // As a color int, -1 is 0xFFFFFFFF, which is opaque white.
        return -1;
    }
}
