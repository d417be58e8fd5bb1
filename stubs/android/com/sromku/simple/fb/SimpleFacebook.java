// Stand-in for Simple Facebook (com.sromku.simple.fb.SimpleFacebook): Facebook sign-in without
// Facebook. Every login answers onCancel() unless a test has first called
// SimpleFacebook.setAccount(profile); then the login succeeds (onLogin with a new random access
// token; no permissions are configured, so both permission lists are empty) and getProfile answers
// that profile's requested properties until the account is set to null again.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.Collections;
import java.util.UUID;

public class SimpleFacebook {
    private static SimpleFacebook instance;
    private static Profile account;

    private String accessToken;

    private SimpleFacebook() {
    }

    /** Sets the Facebook account logins succeed with (null: logins are cancelled again). */
    public static synchronized void setAccount(Profile profile) {
        account = profile;
        if (instance != null && profile == null) {
            instance.accessToken = null;
        }
    }

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        // The activity is ignored, whereas Simple Facebook keeps it to open the Facebook login
        // screen.
        return getInstance();
    }

    public static synchronized SimpleFacebook getInstance() {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public synchronized boolean isLogin() {
        return accessToken != null;
    }

    public void login(OnLoginListener onLoginListener) {
        String token;
        synchronized (this) {
            if (account == null) {
                token = null;
            } else {
                if (accessToken == null) {
                    accessToken = UUID.randomUUID().toString();
                }
                token = accessToken;
            }
        }
        if (token == null) {
            onLoginListener.onCancel();
        } else {
            onLoginListener.onLogin(token, Collections.emptyList(), Collections.emptyList());
        }
    }

    /** Logins finish without a Facebook screen, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getProfile(Profile.Properties properties, OnProfileListener onProfileListener) {
        Profile profile;
        synchronized (this) {
            profile = accessToken != null ? account : null;
        }
        if (profile == null) {
            onProfileListener.onFail("You are not logged in");
        } else {
            onProfileListener.onComplete(profile.only(properties));
        }
    }
}
