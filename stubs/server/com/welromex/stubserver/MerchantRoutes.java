// Stand-in for the app's server: the merchant routes: cashier, POS, clients, tables, CRM (area E).
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * Tables: "tenant_users" (a merchant's clients: id, user_id, fullname, tel, email,
 * additional_phones, picture), "user_pictures", "reservations", "staffs", "carts" (bills and table
 * orders: user_id, tenant_user_id, amount, point_used, items[], sales_places_id, status),
 * "sales_places", "loyalties" (credit/debit rows per user), "coupons", "vouchers", "messages"
 * (CRM: reservations of type 1 with replies) and "pushes" (notifications sent to customers).
 * Routes other areas may also answer (shared paths) are put only when none is registered yet.
 */
public class MerchantRoutes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // viewTenantUser/{app_id}[/{tenant_user_id}]: the clients, or one as a user
        routes.put("viewTenantUser", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail("Application not found");
            }
            if (q.arg(1) == null) {
                return list(s.rows("tenant_users", t -> true));
            }
            JsonObject tenant = s.byId("tenant_users", q.intArg(1, -1));
            if (tenant == null) {
                return fail("Client not found");
            }
            JsonObject o = ok();
            o.add("user", tenant);
            return o;
        });
        // createTenantUser (form): app_id, full_name, email, tel, additional_phones
        routes.put("createTenantUser", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail("Application not found");
            }
            if (q.str("full_name").trim().isEmpty() || q.str("tel").trim().isEmpty()) {
                return fail("Full name and phone are required");
            }
            JsonObject t = new JsonObject();
            t.addProperty("app_id", q.str("app_id"));
            fillTenant(t, q);
            s.insert("tenant_users", t);
            t.addProperty("user_id", 1000 + num(t, "id"));
            JsonObject o = ok();
            o.add("data", t);
            return o;
        });
        // editTenantUser (multipart): tenant_user_id and the same fields
        routes.put("editTenantUser", q -> {
            JsonObject t = s.byId("tenant_users", q.num("tenant_user_id"));
            if (t == null) {
                return fail("Client not found");
            }
            if (q.str("full_name").trim().isEmpty() || q.str("tel").trim().isEmpty()) {
                return fail("Full name and phone are required");
            }
            fillTenant(t, q);
            JsonObject o = ok();
            o.add("data", t);
            return o;
        });
        // deleteTenantUser (form): tenant_user_id
        routes.put("deleteTenantUser", q -> {
            JsonObject t = s.byId("tenant_users", q.num("tenant_user_id"));
            if (t == null) {
                return fail("Client not found");
            }
            s.table("tenant_users").remove(t);
            return ok();
        });

        // getListUserPictureLibrary/{user_id}
        routes.put("getListUserPictureLibrary", q -> {
            int userId = q.intArg(0, -1);
            return list(s.rows("user_pictures", p -> num(p, "user_id") == userId));
        });
        // addUserPictureLibrary (multipart): app_id, user_id, picture (file)
        routes.put("addUserPictureLibrary", q -> {
            if (!q.files.containsKey("picture") || q.num("user_id") == 0) {
                return fail("No picture");
            }
            JsonObject p = new JsonObject();
            p.addProperty("app_id", q.str("app_id"));
            p.addProperty("user_id", q.num("user_id"));
            p.addProperty("description", "");
            p.addProperty("created", LocalDateTime.now().format(TIME));
            s.insert("user_pictures", p);
            p.addProperty("picture_name", "picture" + num(p, "id"));
            p.addProperty("picture", "http://{host}/img/picture" + num(p, "id") + ".png");
            JsonObject o = ok();
            o.add("data", p);
            return o;
        });
        // deleteUserPictureLibrary (multipart): id
        routes.put("deleteUserPictureLibrary", q -> {
            JsonObject p = s.byId("user_pictures", q.num("id"));
            if (p == null) {
                return fail("Picture not found");
            }
            s.table("user_pictures").remove(p);
            return ok();
        });

        // getListReservation/{app_id}/{user_id}/{type_ids}: ?shop_id (a shop's), ?tenant_user_id
        // (a client's), else the user's own; newest first, paged by start/length
        routes.putIfAbsent("getListReservation", q -> {
            List<String> types = List.of(String.valueOf(q.arg(2)).split(","));
            int userId = q.intArg(1, 0);
            List<JsonObject> rows = s.rows("reservations", r -> types.contains(str(r, "type"))
                    && (q.has("shop_id") ? num(r, "shop_id") == q.num("shop_id")
                    : q.has("tenant_user_id") ? num(r, "tenant_user_id") == q.num("tenant_user_id")
                    : num(r, "user_id") == userId || num(r, "owner") == userId));
            JsonObject o = list(page(rows, q));
            o.addProperty("total_data", rows.size());
            return o;
        });
        // getDetailReservation/{id}
        routes.putIfAbsent("getDetailReservation", q -> {
            JsonObject r = s.byId("reservations", q.intArg(0, -1));
            if (r == null) {
                return fail("Reservation not found");
            }
            JsonObject o = ok();
            o.add("data", r);
            return o;
        });
        // confirmReservation (form): id, status (1 confirmed, 0 cancelled)
        routes.putIfAbsent("confirmReservation", q -> {
            JsonObject r = s.byId("reservations", q.num("id"));
            if (r == null) {
                return fail("Reservation not found");
            }
            r.addProperty("reservation_status", q.num("status"));
            return ok();
        });
        // addReservation (multipart): app_id, user_id, type, shop_id, reserve_date, from_time,
        // to_time, itemJson, [tenant_user_id, staff_id, subject, message, full_name, phone]
        routes.putIfAbsent("addReservation", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail("Application not found");
            }
            if (q.str("reserve_date").isEmpty() || q.str("from_time").isEmpty()) {
                return fail("Date and time are required");
            }
            JsonObject r = new JsonObject();
            for (String k : new String[]{"app_id", "subject", "message", "reserve_date", "from_time", "to_time", "itemJson",
                    "full_name", "phone", "email"}) {
                r.addProperty(k, q.str(k));
            }
            for (String k : new String[]{"user_id", "type", "shop_id", "tenant_user_id", "staff_id", "issuer", "adults", "children"}) {
                r.addProperty(k, q.num(k));
            }
            r.addProperty("name", q.str("full_name"));
            r.addProperty("reservation_status", 2);
            r.addProperty("created", LocalDateTime.now().format(TIME));
            s.insert("reservations", r);
            JsonObject o = ok();
            o.addProperty("errors", "");
            JsonObject notify = new JsonObject();
            notify.addProperty("app_id", q.str("app_id"));
            notify.addProperty("message_id", num(r, "id"));
            notify.addProperty("user_id", q.num("user_id"));
            notify.addProperty("type", q.num("type"));
            notify.addProperty("shop_id", q.num("shop_id"));
            o.add("dataNotify", notify);
            return o;
        });

        // getCartDataByUser/{app_id}/{user_id}: ?tenant_user_id (a client's bills), ?customer_id (the
        // customer's open carts), else the user's own carts
        routes.putIfAbsent("getCartDataByUser", q -> {
            int userId = q.intArg(1, 0);
            return list(s.rows("carts", c -> q.has("tenant_user_id") ? num(c, "tenant_user_id") == q.num("tenant_user_id")
                    : q.has("customer_id") ? num(c, "user_id") == q.num("customer_id") && num(c, "status") == 0
                    : num(c, "user_id") == userId));
        });

        // getListStaff/{app_id}[/{shop_id}]
        routes.putIfAbsent("getListStaff", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail("Application not found");
            }
            int shopId = q.intArg(1, 0);
            return list(s.rows("staffs", st -> shopId == 0 || num(st, "shop_id") == shopId));
        });
    }

    private static void fillTenant(JsonObject t, Request q) {
        t.addProperty("fullname", q.str("full_name").trim());
        t.addProperty("email", q.str("email"));
        t.addProperty("tel", q.str("tel"));
        t.addProperty("additional_phones", q.str("additional_phones"));
    }

    static List<JsonObject> page(List<JsonObject> rows, Request q) {
        int start = Math.min(q.num("start"), rows.size());
        int length = q.has("length") ? q.num("length") : rows.size();
        return rows.subList(start, Math.min(rows.size(), start + length));
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonObject o = ok();
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        o.add("data", data);
        return o;
    }
}
