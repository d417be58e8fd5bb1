/*
 * Builds the addresses of the app server's API calls from three preference-backed settings, with
 * getters that read Utils.getSharedPreferences and setters that write through apply().
 * getApiWithApplicationId joins scheme, host, the fixed API_PATH, the caller's path and the
 * application id, in that order. getSchema and a null-context getApplicationId take the
 * application instance instead of a caller context, so they can be used where no context is at
 * hand.
 */
package com.welromex.content.Utilities;

import android.content.Context;

import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Where the app server is and which tenant the app is: the application id, the host name and the
 * scheme are settings kept in the shared preferences ("application_id", "host_name",
 * "host_scheme"); when a setting is not stored yet its default comes from the string resources.
 */
public class APIs {

    /**
     * Sits between host and call path and ends with a slash, so a path such as "getServices/" must
     * end with its own slash for the id to become a separate segment.
     */
    private static final String API_PATH = "/mobile_module/api/";

    public static String getApplicationId(Context context) {
        // UserInfoView.loadMyPoints asks with no context: the application's settings are the same
        if (context == null) {
            // Default preferences are the same file for every context of the package, so the
            // application context reads the same stored id.
            context = NailSpaApplication.getInstance();
        }
        return Utils.getSharedPreferences(context).getString("application_id",
                context.getString(R.string.default_application_id));
    }

    public static void setApplicationId(Context context, String applicationId) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // following getApplicationId already sees the new value.
        Utils.getSharedPreferences(context).edit().putString("application_id", applicationId).apply();
    }

    public static String getHostName(Context context) {
        // An empty stored host falls back to the resource default here, whereas for application_id
        // a stored empty value is returned as it is.
        String hostName = Utils.getSharedPreferences(context).getString("host_name", "");
        return hostName.isEmpty() ? context.getString(R.string.default_host_name) : hostName;
    }

    public static void setHostName(Context context, String hostName) {
        Utils.getSharedPreferences(context).edit().putString("host_name", hostName).apply();
    }

    /**
     * Scheme of the app server: with saved, the stored "host_scheme" setting when there is one;
     * otherwise the default scheme from the resources.
     */
    public static String getSchema(boolean saved) {
        Context context = NailSpaApplication.getInstance();
        String defaultScheme = context.getString(R.string.default_host_scheme);
        // With saved false the stored scheme is ignored even when one is set.
        return saved ? Utils.getSharedPreferences(context).getString("host_scheme", defaultScheme) : defaultScheme;
    }

    /**
     * Full address of an API call for the current application id, e.g. path "getServices/" gives
     * "http://HOST/mobile_module/api/getServices/APP_ID".
     */
    public static String getApiWithApplicationId(Context context, String path) {
        return getSchema(true) + "://" + getHostName(context) + API_PATH + path + getApplicationId(context);
    }
}
