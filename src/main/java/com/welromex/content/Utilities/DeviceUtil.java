/*
 * Static helpers over Android's display metrics, phone intents, the contacts provider, the default
 * time zone and the app's cache directory. The content-height methods subtract the system bars and
 * the app's bars from the raw display height to size a main-screen view. callAndInsertPhone ties
 * the contact helpers together: it looks the number up with contactExists, inserts one raw contact
 * and its data rows with insertNewContact, and then calls through callPhone. deleteCache removes
 * the cache tree recursively through deleteDir.
 */
package com.welromex.content.Utilities;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Device helpers: screen sizes, phone calls and the address book, the time zone and the cache.
 */
public class DeviceUtil {

    // height of the bottom tab bar of the main screen
    private static final float TAB_BAR_HEIGHT_DP = 56;

    /**
     * Multiplies dp by the density of the context's display, e.g. 56 dp at density 3.0 gives 168
     * px; the result is a float that callers truncate with a cast.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        // Uses the system resources, so no context is needed and the value is the whole display
        // width in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthOfDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density, truncated, e.g. 1080 px at density 2.625 gives 411 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getFullScreenStartupContent(Context context, boolean isFull) {
        return getFullScreenStartupContent(context, isFull, 0);
    }

    /**
     * Height in pixels of the content area of the main screen: the screen less the status bar and
     * the action bar, less the bottom tab bar when not full, less extraDp.
     */
    public static int getFullScreenStartupContent(Context context, boolean isFull, int extraDp) {
        Resources resources = context.getResources();
        int height = resources.getDisplayMetrics().heightPixels;
        // Looks up the platform's status_bar_height dimension by name; 0 means it was not found,
        // and then nothing is subtracted.
        int statusBar = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar > 0) {
            height -= resources.getDimensionPixelSize(statusBar);
        }
        // Resolves actionBarSize from the context's theme; the default of 0 applies when the theme
        // does not define it.
        TypedArray actionBar = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        height -= actionBar.getDimensionPixelSize(0, 0);
        // The TypedArray must be recycled once read, and it is not used afterwards.
        actionBar.recycle();
        if (!isFull) {
            // E.g. a 1920 px screen at density 3 with a 72 px status bar and a 168 px action bar
            // leaves 1680 px, and the 168 px tab bar brings it to 1512.
            height -= (int) convertDpToPixel(TAB_BAR_HEIGHT_DP, context);
        }
        // extraDp is converted with the same density; 0 removes nothing.
        return height - (int) convertDpToPixel(extraDp, context);
    }

    /**
     * Content height for the article chain of the main screen (with the tab bar shown).
     */
    public static int getFullScreenStartupContentSkillUpCIty(Context context) {
        // Same as the two-argument call with isFull false, so the tab bar is subtracted and no
        // extra space is removed.
        return getFullScreenStartupContent(context, false);
    }

    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Calls the number when the app may place calls, else opens the dialler with it.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_CALL needs the CALL_PHONE permission at run time, while ACTION_DIAL only opens
        // the dialler and needs none, so the permission decides the action.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A context that is not an activity can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Calls the number; with insert, first saves it as a contact when the address book does not
     * have it yet.
     */
    public static void callAndInsertPhone(Context context, String phone, String email, String name, String website, boolean insert) {
        // The lookup runs only when insert is set, and the call is placed whatever the insert
        // returns.
        if (insert && !contactExists(context, phone)) {
            insertNewContact(context, phone, email, name, website);
        }
        callPhone(context, phone);
    }

    public static boolean contactExists(Context context, String phone) {
        // A null or empty number counts as not being in the address book.
        if (phone == null || phone.isEmpty()) {
            return false;
        }
        // The number is encoded as one path segment appended to the phone lookup filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        // try-with-resources closes the cursor, and a null cursor is allowed there.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            // The number exists when the lookup returns at least one row.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            // Any failure, such as a SecurityException when the contacts permission is missing, is
            // logged and treated as not found.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds a contact with the name, phone, e-mail and website; false when the address book
     * refused it.
     */
    public static boolean insertNewContact(Context context, String phone, String email, String name, String website) {
        // All operations go into one batch, so the raw contact and its data rows are applied
        // together.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact must be operation 0, because every data row's back reference points to
        // that index; null account type and name tie it to no account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // addData skips null or empty fields, so a contact may get only some of these rows.
        addData(ops, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        addData(ops, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.ADDRESS, email);
        addData(ops, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Website.URL, website);
        try {
            // applyBatch throws RemoteException or OperationApplicationException on failure, and
            // both land in the catch below.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends one Data row of the given MIME type holding value in column, or nothing when value
     * is null or empty.
     */
    private static void addData(ArrayList<ContentProviderOperation> ops, String mimeType, String column, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        // withValueBackReference fills RAW_CONTACT_ID from the result of operation 0 in the same
        // batch, since that id is not known before the batch runs.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(column, value)
                .build());
    }

    public static void deleteCache(Context context) {
        // deleteDir removes the cache directory itself as well as everything in it.
        deleteDir(context.getCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles returns null for a plain file, so a file goes straight to delete; a directory
        // is emptied first because File.delete fails on a non-empty one.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored, so if one cannot be deleted the final delete
                // of dir returns false.
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
