package com.welromex.content.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a link, an e-mail, a text message or a Facebook page to the app that handles it.
 */
public class ConnectUtils {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrlWithBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.formatWebAddress(url.trim()))));
    }

    /**
     * Lets the user pick a mail app to write to email; the picker is titled with the recipient's
     * name.
     */
    public static void sendEmailUseApp(Context context, String email, String name) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        // The chooser wraps the SENDTO intent, so the picker is shown even when a default mail app
        // is set; SENDTO with a mailto URI limits the list to apps that take mail.
        start(context, Intent.createChooser(intent, name));
    }

    public static void sendSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // "sms_body" is the extra that messaging apps read as the prefilled text.
        intent.putExtra("sms_body", body);
        start(context, intent);
    }

    /**
     * Opens the Facebook page in the Facebook app when it is installed, else in the browser.
     */
    public static void connectToFacebook(Context context, String pageUrl) {
        String url = Utils.formatWebAddress(pageUrl.trim());
        try {
            // This throws NameNotFoundException when the Facebook app is not installed, which
            // sends control to the browser branch; the returned info itself is not used.
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            // setPackage limits the intent to the Facebook app, so no other app can take the fb:
            // link.
            intent.setPackage(FACEBOOK_PACKAGE);
            start(context, intent);
        } catch (PackageManager.NameNotFoundException e) {
            // url is already formatted, and formatting it again in openUrlWithBrowser leaves it
            // unchanged because it now starts with a scheme.
            openUrlWithBrowser(context, url);
        }
    }
}
