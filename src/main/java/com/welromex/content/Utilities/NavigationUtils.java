/*
 * Starts LogInActivity in one of three ways, tried in order: as a fresh task, for a result from an
 * activity, or as a plain start.
 */
package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welromex.content.ui.login.LogInActivity;

/**
 * Moves to the sign-in screen.
 */
public class NavigationUtils {

    public static void moveToLogin(Context context) {
        // -1 asks for no result and false keeps the back stack, so this ends in the plain start
        // branch.
        moveToLogin(context, false, -1);
    }

    /**
     * Opens the sign-in screen. With asFirstScreen it replaces the whole task (the app cannot be
     * used before signing in); a requestCode of 0 or more asks the calling activity for the result.
     */
    public static void moveToLogin(Context context, boolean asFirstScreen, int requestCode) {
        Intent intent = new Intent(context, LogInActivity.class);
        if (asFirstScreen) {
            // NEW_TASK with CLEAR_TASK removes every activity of the task before the sign-in
            // screen starts, and a calling activity is finished as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A requestCode given with a context that is not an activity also ends here, and no
            // result comes back.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
