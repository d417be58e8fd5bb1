/*
 * Builds the intent for the pikup module's start screen, after writing the host's user and company
 * into the preference keys the module reads. mainScreen turns the host's ready and transit flags
 * into booleans, puts the currency into the module's phrase store, copies the skin and menus once,
 * and then keeps copying them whenever the preferences change. The screen returned depends on the
 * user's type and on driver approval.
 */
package com.welromex.content.ui.pikup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.ui.pikup.driver.PikupDriverActivity;
import com.welromex.content.ui.pikup.driverinfoinput.PikupDriverInfoActivity;
import com.welromex.nailsandspa.NailSpaApplication;

/**
 * The main screen of the 123pickup apps: the driver's screen for a driver, else the rider's screen
 * of the pikup module, which reads the signed-in user, the company, the skin and the menus under its own keys
 * (pikup DataPref: USER_PROFILE, COMPANY_PROFILE, SKIN, GRAPHICAL_STUFFS) and the host's server settings.
 */
public class PikupHost {
    /** Copies the skin and the menus as the launcher receives them (they may arrive after the sign-in). */
    private static final SharedPreferences.OnSharedPreferenceChangeListener COPY = (preferences, key) -> copy(preferences);

    /**
     * Needs a signed-in user and a company profile, since both are read field by field without
     * null checks.
     */
    public static Intent mainScreen(Context context) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        User user = app.getUser_2();
        SharedPreferences preferences = Utils.getSharedPreferences(context);
        // the module keeps the driver's ready flag ("1"/"0" here) as a boolean
        JsonObject profile = new Gson().toJsonTree(user).getAsJsonObject();
        // addProperty replaces the tree's own is_ready: "1" becomes true, and anything else,
        // including null, becomes false.
        profile.addProperty("is_ready", "1".equals(user.is_ready));
        preferences.edit().putString("USER_PROFILE", profile.toString()).apply();
        // the drawer names the company from its profile; the module keeps its transit-server flag (0/1 here) as a boolean
        JsonObject company = new Gson().toJsonTree(app.getCompanyProfile()).getAsJsonObject();
        // Only a value equal to 1 becomes true; 0 or null become false.
        company.addProperty("digital_map_transit_server", Integer.valueOf(1).equals(app.getCompanyProfile().digital_map_transit_server));
        preferences.edit().putString("COMPANY_PROFILE", company.toString()).apply();
        // the module's prices name the currency by its phrase "currency"
        if (app.mCurrencyUnit != null && !app.mCurrencyUnit.isEmpty())
            context.getSharedPreferences("TextPhrase", Context.MODE_PRIVATE).edit().putString("currency", app.mCurrencyUnit).apply();
        // Copies now for values already stored, then registers for later changes; the same
        // listener instance is registered on every call.
        copy(preferences);
        preferences.registerOnSharedPreferenceChangeListener(COPY);
        // a driver drives once approved (driverRegistration 1); until then the documents are asked for
        if ("Driver".equalsIgnoreCase(user.type_name))
            return new Intent(context, user.driverRegistration == 1 ? PikupDriverActivity.class : PikupDriverInfoActivity.class);
        // The rider screen is named by its class name, so it is resolved only when the intent
        // starts.
        return new Intent().setClassName(context, "com.welromex.pikup.view.main.customer.PikupCustomerActivity");
    }

    /**
     * Each source is a JSON object: SKIN gets the member "skin" of "skin", and GRAPHICAL_STUFFS
     * gets the member "data" of "stuff_json". An empty source leaves its target key as it was.
     */
    private static void copy(SharedPreferences preferences) {
        String skin = preferences.getString("skin", "");
        String stuff = preferences.getString("stuff_json", "");
        if (!skin.isEmpty())
            preferences.edit().putString("SKIN", JsonParser.parseString(skin).getAsJsonObject().get("skin").toString()).apply();
        if (!stuff.isEmpty())
            preferences.edit().putString("GRAPHICAL_STUFFS", JsonParser.parseString(stuff).getAsJsonObject().get("data").toString()).apply();
    }
}
