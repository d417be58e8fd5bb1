// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): sends nothing;
// logged events are kept in memory, in order, and getLoggedEvents() lists them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Event names and parameters are not checked, so every event is kept, whereas Firebase
            // Analytics drops events whose names break its naming rules.
            events.add(Pair.create(name, params == null ? null : new Bundle(params)));
        }
    }

    /** The events logged so far: name and parameters. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String VIEW_ITEM_LIST = "view_item_list";
        public static final String VIEW_SEARCH_RESULTS = "view_search_results";
    }

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String SEARCH_TERM = "search_term";
        public static final String SIGN_UP_METHOD = "sign_up_method";
    }
}
