// Stand-in for the app's server: the merchant routes: cashier, POS, clients, tables, CRM (area E).
package com.welromex.stubserver;

import java.util.Map;

public class MerchantRoutes {
    public static void register(Map<String, StubServer.Route> routes, Store s) {
    }
}
