// Stand-in for the app's server: the media, content and games routes (area H).
package com.welromex.stubserver;

import java.util.Map;

public class MediaRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
