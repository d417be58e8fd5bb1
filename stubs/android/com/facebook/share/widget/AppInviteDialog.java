// Stand-in for the Facebook share SDK (com.facebook.share.widget.AppInviteDialog): the invite dialog
// needs the Facebook app or its web service, neither of which is here, so canShow() is false and
// show() opens nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private AppInviteDialog() {
    }

    public static boolean canShow() {
        return false;
    }

    public static void show(Activity activity, AppInviteContent appInviteContent) {
    }
}
