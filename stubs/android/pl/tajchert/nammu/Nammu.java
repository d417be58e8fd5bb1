/*
 * Init here stores nothing, unlike the Nammu library, which keeps the given context and opens its
 * shared preferences in init.
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for Nammu (runtime permissions helper): asks Android for the permissions that are not
 * held yet and calls the callback once the activity forwards the answer.
 */
public class Nammu {
    private static final int FIRST_REQUEST_CODE = 0x4e00;
    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private static int asked;

    /** Nothing to set up: the checks use the activity given to askForPermission. */
    public static void init(Context context) {
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        askForPermission(activity, new String[]{permission}, callback);
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean held = true;
        for (String permission : permissions) {
            held &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            callback.permissionGranted();
            return;
        }
        int requestCode = FIRST_REQUEST_CODE + (asked++ & 0xff);
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
