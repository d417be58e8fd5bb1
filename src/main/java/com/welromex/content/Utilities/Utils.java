/*
 * Static helpers shared by the app's screens; most of them read NailSpaApplication's current state
 * (translations, skin, company profile) through app() instead of a passed context. The number
 * helpers rebuild a DecimalFormat from the profile on every call, so formatNumber, formatFloat and
 * parseNumber always agree on the symbols, and the date helpers make a new SimpleDateFormat for
 * each call. The navigation helpers clear the task with NEW_TASK and CLEAR_TASK and finish the
 * caller when it is an activity. CircleTransform is a Picasso transformation used when loading
 * images.
 */
package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.squareup.picasso.Transformation;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Skin;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: dialogs, number and date formats (numbers follow the company profile's decimal
 * and grouping symbols, dates default to "yyyy-MM-dd HH:mm:ss" as the server sends them), the
 * keyboard, the skin, distances and moving to the main screen.
 */
public class Utils {

    /**
     * Server dates are parsed with Locale.US, so month and digit forms do not depend on the device
     * language.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // average delivery speed used for time estimates: 30 km/h, i.e. 500 m a minute
    private static final int METERS_PER_MINUTE = 500;

    /**
     * Every helper that needs a translation, the skin or the company profile goes through this, so
     * they work without an activity but need the application instance to exist.
     */
    private static NailSpaApplication app() {
        return NailSpaApplication.getInstance();
    }

    //region dialogs
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Not cancelable: only the button closes the dialog, and a null listener just dismisses
        // it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(app().getStringTranslated("ok"), listener)
                .show();
    }

    public static void showDialog(Context context, int title, String message, DialogInterface.OnClickListener listener) {
        // title is a string resource id, resolved with the given context.
        showDialog(context, context.getString(title), message, listener);
    }

    public static void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesListener) {
        // The No button gets a null listener, so it only dismisses.
        showDialogYesNo(context, title, message, yesListener, null);
    }

    public static void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener) {
        // The button texts are the translations of the keys "yes" and "no".
        showDialogYesNo(context, title, message, yesListener, noListener,
                app().getStringTranslated("yes"), app().getStringTranslated("no"));
    }

    public static void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener, String yesText, String noText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesText, yesListener)
                .setNegativeButton(noText, noListener)
                .show();
    }

    public static void showDialogCanNotGetData(Context context, DialogInterface.OnClickListener listener) {
        // An empty title leaves only the translated message.
        showDialog(context, "", app().getStringTranslated("can_not_get_data_from_server"), listener);
    }

    public static void showDialogConnectPlayServicesFailed(Context context, DialogInterface.OnClickListener listener) {
        showDialog(context, "", app().getStringTranslated("can_not_connect_google_play_services"), listener);
    }
    //endregion

    public static SharedPreferences getSharedPreferences(Context context) {
        // The package's default preference file; APIs keeps its settings in this same file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Colours the toolbar and the status bar with the server skin, and the title with its header
     * font colour. Either view may be null; without a skin nothing changes.
     */
    public static void applySkinFromServer(Context context, Toolbar toolbar, TextView titleTextView) {
        Skin skin = app().getSkin();
        if (skin == null) {
            return;
        }
        // A bad colour in the skin makes the setters throw IllegalArgumentException, which leaves
        // the remaining views as they were.
        try {
            if (toolbar != null) {
                toolbar.setBackgroundColor(skin.getPrimaryDarkColor());
                toolbar.setTitleTextColor(skin.getHeaderFontColor());
            }
            if (titleTextView != null) {
                titleTextView.setTextColor(skin.getHeaderFontColor());
            }
            // setStatusBarColor exists only from API 21, and only an activity has a window to
            // colour.
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((Activity) context).getWindow().setStatusBarColor(skin.getDimPrimaryDarkColor());
            }
        } catch (IllegalArgumentException e) {
            // the skin has no usable colour
            e.printStackTrace();
        }
    }

    /**
     * Applies the skin's map style (raw resource "map_style_" + style name, e.g. map_style_dark).
     * Returns false when the skin asks for the standard map or the style is not available.
     */
    public static boolean setGoogleMapColor(GoogleMap googleMap, Context context) {
        Skin skin = app().getSkin();
        // A null or empty style, or the standard one in any letter case, keeps the default map
        // look.
        if (googleMap == null || skin == null || skin.google_map_color == null || skin.google_map_color.isEmpty()
                || skin.google_map_color.equalsIgnoreCase(Skin.MAP_TYPE_STANDARD)) {
            return false;
        }
        // The resource is looked up by name at run time; Locale.US keeps the lower-casing stable
        // in locales such as Turkish, where 'I' lowers to a dotless i.
        int style = context.getResources().getIdentifier("map_style_" + skin.google_map_color.toLowerCase(Locale.US),
                "raw", context.getPackageName());
        // getIdentifier returns 0 for a missing resource, and the short-circuit skips loading
        // then; setMapStyle returns false when the style cannot be parsed.
        return style != 0 && googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, style));
    }

    //region numbers
    private static DecimalFormat numberFormat() {
        // Built fresh on each call, so a changed profile shows at once and no formatter instance
        // is shared between threads.
        CompanyProfile profile = app().getCompanyProfile();
        // US symbols serve as the base, and only the two separators are replaced.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        if (profile == null) {
            // Without a profile: comma grouping, dot decimal and at most two decimals, e.g.
            // 1234.567 gives "1,234.57".
            return new DecimalFormat("#,###.##", symbols);
        }
        // Only the first character of each profile symbol is used.
        symbols.setDecimalSeparator(profile.getDecimalSymbol().charAt(0));
        symbols.setGroupingSeparator(profile.getDigitGroupingSymbol().charAt(0));
        // In the pattern ',' and '.' are pattern characters for grouping and decimal, and the
        // symbols above decide which characters are printed for them.
        return new DecimalFormat(profile.getFormatDigitString(), symbols);
    }

    /**
     * Number for display, with the company's grouping and decimal symbols, e.g. 1234.5 gives
     * "1,234.5".
     */
    public static String formatNumber(double number) {
        return numberFormat().format(number);
    }

    /**
     * Number for an input field: the company's decimal symbol, no grouping, e.g. 1234.5 gives
     * "1234.5".
     */
    public static String formatFloat(float number) {
        DecimalFormat format = numberFormat();
        // E.g. with decimal symbol ',' 1234.5 gives "1234,5", never "1.234,5".
        format.setGroupingUsed(false);
        return format.format(number);
    }

    /**
     * Reads a number written by formatNumber or formatFloat (or typed by the user). Text that is
     * not a number gives 0.
     */
    public static float parseNumber(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        DecimalFormat format = numberFormat();
        // E.g. with grouping ',' and decimal '.', "1,234.5" becomes "1234.5" before parsing and
        // gives 1234.5.
        String grouping = String.valueOf(format.getDecimalFormatSymbols().getGroupingSeparator());
        try {
            // parse reads the longest leading number and ignores the rest, e.g. "12abc" gives 12;
            // only text that does not start with a number throws, which gives 0.
            return format.parse(text.trim().replace(grouping, "")).floatValue();
        } catch (ParseException e) {
            return 0;
        }
    }
    //endregion

    //region dates
    public static Date getDate(String date) {
        return getDate(date, DATE_TIME_FORMAT);
    }

    /**
     * Parses date with the given pattern; null when it does not match.
     */
    public static Date getDate(String date, String format) {
        try {
            // A new SimpleDateFormat for each call, since that class is not safe to share between
            // threads; text after a matching date is ignored.
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            // A null date or pattern ends here as well and also gives null.
            return null;
        }
    }

    public static String formatDateString(Date date) {
        return formatDateString(date, DATE_TIME_FORMAT);
    }

    public static String formatDateString(Date date, String format) {
        // Formats in the device locale while parsing uses Locale.US, so month or day names in the
        // pattern come out in the device language.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Rewrites date from one pattern to another, e.g. ("2019-05-31", "yyyy-MM-dd", "dd/MM/yyyy")
     * gives "31/05/2019".
     */
    public static String formatDateString(String date, String fromFormat, String toFormat) throws ParseException {
        // Unlike getDate, a date that does not match is thrown to the caller as ParseException.
        return formatDateString(new SimpleDateFormat(fromFormat, Locale.US).parse(date), toFormat);
    }

    public static String getDateTimeNowWithFormat() {
        return getDateTimeNowWithFormat(DATE_TIME_FORMAT);
    }

    public static String getDateTimeNowWithFormat(String format) {
        // The current time in the device's default time zone.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" dates: negative when the first is earlier, 0 when equal,
     * positive when later. A date that cannot be read counts as the earliest.
     */
    public static int compareTwoDate(String first, String second) {
        Date firstDate = getDate(first);
        Date secondDate = getDate(second);
        if (firstDate == null || secondDate == null) {
            // Both unreadable gives 0; with one unreadable, ("x", "2019-01-01 00:00:00") gives -1
            // and the reverse gives 1.
            return firstDate == secondDate ? 0 : (firstDate == null ? -1 : 1);
        }
        return firstDate.compareTo(secondDate);
    }

    /**
     * Calendar days from first to second: 1 when second is the next day, -1 the day before.
     */
    public static long calculateDays(Date first, Date second) {
        // both taken at noon, so a daylight-saving hour cannot change the rounded count
        return Math.round((noon(second) - noon(first)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The same calendar day at 12:00:00.000 in the default time zone; e.g. 23:00 one day and 01:00
     * the next become noons 24 hours apart, which is 1 day, and noons on either side of a
     * daylight-saving change are 23 or 25 hours apart, which still rounds to 1.
     */
    private static long noon(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Opening time as "HH:mm" (the server may add seconds); empty for no time.
     */
    public static String parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            // Null or blank gives an empty string, and convertGMTTime passes that on.
            return "";
        }
        String[] parts = time.trim().split(":");
        // Only hours and minutes are kept, padded to two digits, e.g. "9:5:00" gives "09:05" and
        // "14" gives "14:00"; the parts must be integers or parseInt throws.
        return String.format(Locale.US, "%02d:%02d", Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /**
     * A shop time "HH:mm" given in GMT+gmtOffset hours, as "HH:mm" in the device's time zone.
     */
    public static String convertGMTTime(String time, int gmtOffset) {
        String parsed = parseTime(time);
        if (parsed.isEmpty()) {
            return parsed;
        }
        // A GMT calendar holding today's date with the shop's clock time; seconds come from the
        // current time but are not printed.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parsed.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parsed.substring(3, 5)));
        // Subtracting the offset turns shop time into GMT, e.g. "09:00" with offset 7 is 02:00
        // GMT, which prints as "04:00" on a device in GMT+2.
        calendar.add(Calendar.HOUR_OF_DAY, -gmtOffset);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        // Only HH:mm is printed, so a shift into the previous or next day is not shown.
        format.setTimeZone(TimeZone.getDefault());
        return format.format(calendar.getTime());
    }

    /**
     * Same conversion as convertGMTTime, for the week's opening hours.
     */
    public static String formatGMTTime(String time, int gmtOffset) {
        return convertGMTTime(time, gmtOffset);
    }
    //endregion

    //region text
    public static Spanned fromHtml(String html) {
        // A null text gives an empty Spanned.
        if (html == null) {
            html = "";
        }
        // From API 24, FROM_HTML_MODE_LEGACY gives the same result as the one-argument call that
        // older versions use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static boolean isValidEmail(CharSequence email) {
        // matches() needs the whole text to be an address, not merely to contain one.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidWebAddress(String address) {
        return address != null && Patterns.WEB_URL.matcher(address).matches();
    }

    /**
     * Adds "http://" to an address that has no scheme.
     */
    public static String formatWebAddress(String address) {
        if (address.startsWith("http://") || address.startsWith("https://")) {
            return address;
        }
        return "http://" + address;
    }

    /**
     * Video id of a YouTube link (watch?v=ID, youtu.be/ID, embed/ID); the text itself when it is
     * no such link.
     */
    public static String getYoutubeIdFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // Takes the first run of 11 letters, digits, '_' or '-' after v=, youtu.be/, embed/ or
        // /v/; a longer run still yields its first 11 characters.
        Matcher matcher = Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([\\w-]{11})").matcher(url);
        // Text without a match is returned whole, so a bare id passed in comes back unchanged.
        return matcher.find() ? matcher.group(1) : url;
    }

    /**
     * Address of the first image (&lt;img src=...&gt;) in an HTML text; empty when there is none.
     */
    public static String getImgTagFromString(String html) {
        if (html == null) {
            return "";
        }
        // Case-insensitive, and src must be quoted with single or double quotes; the first match
        // in the text wins.
        Matcher matcher = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(html);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static CharSequence noTrailingWhiteLines(CharSequence text) {
        int end = text.length();
        // Trims from the end up to the last non-whitespace character, keeping leading whitespace;
        // text that is all whitespace gives an empty sequence.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
    //endregion

    //region device
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and isConnected is true only
        // when the network can carry data now.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Context context) {
        hideKeyboard(context, false);
    }

    /**
     * Hides the soft keyboard of the activity's focused view; with clearFocus that view also
     * loses the focus.
     */
    public static void hideKeyboard(Context context, boolean clearFocus) {
        // An activity is needed to find the focused view, so any other context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still closes a keyboard shown
            // for this window.
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (clearFocus) {
            view.clearFocus();
        }
    }

    public static void showKeyboard(View view, Context context) {
        // Focus comes first, since showSoftInput acts only on the focused view; SHOW_IMPLICIT is a
        // request the system may decline.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean canDrawOverlays(Context context) {
        // Before API 23 the overlay permission is granted at install time, so the answer is always
        // true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static String getCurrentVersion() {
        try {
            // The app asks about its own package; if that lookup fails, the version is empty.
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The DATA column gives a file path when the provider supplies one; the query can fail or
        // return no row for other providers.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback is the URI's path part, which names a file only for file: URIs.
        return uri.getPath();
    }

    /**
     * Prints the page in the web view; a short bill (small) goes on an A6 page, a longer one on A4.
     */
    public static void printWebView(Context context, WebView webView, String jobName, boolean small) {
        // The adapter prints what the web view holds when this is called, in A6 or A4 as small
        // decides.
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(small ? PrintAttributes.MediaSize.ISO_A6 : PrintAttributes.MediaSize.ISO_A4)
                .build();
        printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), attributes);
    }
    //endregion

    //region maps
    /**
     * Distance in metres between two positions; -1 when one of them is unknown.
     */
    public static float calculateDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1;
        }
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0]; a longer array would also receive
        // bearings, so one element is enough.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Distance for display: "850 m" below a kilometre, else "1.2 km"; null when a position is
     * unknown.
     */
    public static String calculateDistanceString(LatLng from, LatLng to) {
        float meters = calculateDistance(from, to);
        // -1 from calculateDistance marks an unknown position.
        if (meters < 0) {
            return null;
        }
        if (meters < 1000) {
            // The switch uses the unrounded value, e.g. 849.6 m gives "850 m" and 999.6 m gives
            // "1000 m".
            return String.format(Locale.getDefault(), "%d m", Math.round(meters));
        }
        // E.g. 1234 m gives "1.2 km", with the decimal mark of the device locale.
        return String.format(Locale.getDefault(), "%.1f km", meters / 1000);
    }

    public static int estimateMinutesByMeter(int meters) {
        // Rounds up, with at least 1 minute, e.g. 0 m gives 1, 500 m gives 1, 501 m gives 2 and
        // 1800 m gives 4.
        return Math.max(1, (int) Math.ceil(meters / (double) METERS_PER_MINUTE));
    }

    public static String estimateTimeByMeter(int meters) {
        // The number is followed by a space and the translation of "minutes".
        return estimateMinutesByMeter(meters) + " " + app().getStringTranslated("minutes");
    }

    /**
     * Centre of the box around the polygon's points.
     */
    public static LatLng getPolygonCenterPoint(List<LatLng> points) {
        // The start values are the extreme valid coordinates, so the first point replaces them; an
        // empty list gives (0, 0).
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // E.g. points (10, 20), (14, 30) and (12, 22) give the box centre (12, 25), not the
        // average of the points.
        return new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }
    //endregion

    //region navigation
    public static void moveToMainActivity(Context context) {
        moveToMainActivity(context, null);
    }

    /**
     * Opens the main screen as the only screen of the task, with the given extras, and over it the
     * screen that extra start_class names.
     */
    public static void moveToMainActivity(Context context, Bundle extras) {
        // The application id is lower-cased and compared with a fixed prefix; ids with that prefix
        // use the intent from PikupHost.mainScreen, and all others open Main2Activity.
        Intent intent = APIs.getApplicationId(context).toLowerCase().startsWith("123pickup")
                ? com.welromex.content.ui.pikup.PikupHost.mainScreen(context) : new Intent(context, Main2Activity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // NEW_TASK with CLEAR_TASK makes the main screen the only activity of the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // a push of another type names the screen to open after the start (start_class, the class's
        // full or simple name), with its id
        String startClass = extras == null ? null : extras.getString(com.welromex.nailsandspa.PendingActivity.TAG_START_CLASS);
        // start_class may be a full class name or a simple one; the first activity of the package
        // whose name equals it or ends in "." plus it is started.
        if (startClass != null && !startClass.isEmpty()) {
            try {
                for (android.content.pm.ActivityInfo screen : context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                    if (screen.name.equals(startClass) || screen.name.endsWith("." + startClass)) {
                        // It is started after the main screen, so it opens on top of it; only the
                        // int extra "id" is passed on, and a missing one reads as 0.
                        context.startActivity(new Intent().setClassName(context, screen.name)
                                .putExtra("id", extras.getInt("id")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup is logged, and the main screen stays on its own.
                e.printStackTrace();
            }
        }
        // The caller is finished as well when it is an activity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Drops the in-memory data and starts the app again from the launcher screen.
     */
    public static void restartApplication(Context context) {
        // The release happens before the launcher screen is started.
        app().releaseInstance();
        Intent intent = new Intent(context, PendingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
    //endregion

    /**
     * Picasso transformation that crops the image to a circle; with border, a white ring is drawn
     * around it.
     */
    public static class CircleTransform implements Transformation {
        /**
         * Part of key(), so images with and without the ring are cached separately.
         */
        private final boolean border;

        public CircleTransform(boolean border) {
            this.border = border;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Keeps the centre square with the shorter edge as its side, e.g. a 400×300 image
            // keeps x from 50 to 350.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            // createBitmap can return source itself when nothing is cropped; Picasso wants the
            // source recycled only when a new bitmap is returned.
            if (squared != source) {
                source.recycle();
            }
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the square's pixels, and drawing a circle with it keeps only the
            // round part.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            if (border) {
                Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
                ring.setStyle(Paint.Style.STROKE);
                ring.setColor(Color.WHITE);
                // The ring is 1/25 of the side, e.g. 4 px on 100 px; the stroke is centred on the
                // path, so the radius shrinks by half the width to keep the ring inside the
                // bitmap.
                ring.setStrokeWidth(size / 25f);
                canvas.drawCircle(radius, radius, radius - ring.getStrokeWidth() / 2, ring);
            }
            // squared is only read through the shader while drawing, so it can be freed once the
            // circle is drawn.
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso caches results by transformation key, so the two border variants must have
            // different keys.
            return "circle(border=" + border + ")";
        }
    }
}
