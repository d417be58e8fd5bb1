// Stand-in for the app's server: the restaurant-brand (saigontaste) routes (area J).
package com.welromex.stubserver;

import java.util.Map;

public class SaigonTasteRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
