// Stand-in for the app's server: the customer booking routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * Reservations and message threads ("reservations": a booking, type 3, or another message with its
 * replies in "reply"), staff ("staffs") and rooms ("sales_places").
 * reservation_status: 0 cancelled, 1 confirmed, 2 waiting, 3 done.
 */
public class BookingRoutes {
    static final String TIME_TAKEN = "This time is already booked, please choose another %s time";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // addReservation (multipart): a new thread (a booking of type 3 with date, times, shop,
        // [sales_places_id], [itemJson]; a contact message of another type), or with parent_id a
        // reply kept in its thread's "reply". A booking whose room (or shop, when no room is named)
        // already holds a waiting or confirmed booking at an overlapping time is refused.
        routes.put("addReservation", q -> {
            JsonObject found = s.byId("users", q.num("user_id"));
            // a message from the contact screen (type 1) may come from a guest, and a merchant books
            // for a client of its own (tenant_user_id)
            if (!s.isApp(q.str("app_id")) || found == null && q.num("type") != 1 && !q.has("tenant_user_id")) {
                return fail(s.isApp(q.str("app_id")) ? "User not found" : "Application not found");
            }
            JsonObject user = found == null ? new JsonObject() : found;
            if (q.num("parent_id") > 0) {
                JsonObject thread = s.byId("reservations", q.num("parent_id"));
                if (thread == null || q.str("message").trim().isEmpty()) {
                    return fail(thread == null ? "Message not found" : "Message is empty");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("message", q.str("message"));
                reply.addProperty("owner", num(user, "id"));
                reply.addProperty("created", now());
                if (!thread.has("reply")) {
                    thread.add("reply", new JsonArray());
                }
                thread.getAsJsonArray("reply").add(reply);
                thread.addProperty("last_message", q.str("message"));
                thread.addProperty("last_update", str(reply, "created"));
                return ok();
            }
            JsonObject row = new JsonObject();
            row.addProperty("app_id", q.str("app_id"));
            row.addProperty("user_id", found == null ? q.num("user_id") : num(user, "id"));
            row.addProperty("owner", found == null ? q.num("user_id") : num(user, "id"));
            row.addProperty("parent_id", 0);
            row.addProperty("name", q.has("name") ? q.str("name") : q.has("full_name") ? q.str("full_name") : str(user, "fullname"));
            row.addProperty("email", q.has("email") ? q.str("email") : str(user, "email"));
            row.addProperty("phone", q.has("phone") || q.num("type") == 1 ? q.str("phone") : str(user, "phone"));
            row.addProperty("subject", q.str("subject"));
            row.addProperty("message", q.str("message"));
            row.addProperty("last_message", q.str("message"));
            row.addProperty("type", q.num("type"));
            row.addProperty("is_read", 1);
            row.addProperty("created", now());
            row.add("reply", new JsonArray());
            if (q.num("type") != 3) {
                if (q.str("message").trim().isEmpty()) {
                    return fail("Message is empty");
                }
                s.insert("reservations", row);
                return ok();
            }
            if (q.str("reserve_date").isEmpty() || q.str("from_time").isEmpty() || s.byId("shops", q.num("shop_id")) == null) {
                return errors("Please choose the shop, date and time");
            }
            int roomId = q.num("sales_places_id");
            for (JsonObject other : s.rows("reservations", r -> num(r, "parent_id") == 0 && num(r, "type") == 3)) {
                boolean active = num(other, "reservation_status") == 1 || num(other, "reservation_status") == 2;
                boolean samePlace = roomId > 0 ? num(other, "sales_places_id") == roomId : num(other, "shop_id") == q.num("shop_id");
                if (active && samePlace && str(other, "reserve_date").equals(q.str("reserve_date"))
                        && time(q.str("from_time")).compareTo(str(other, "to_time")) < 0
                        && str(other, "from_time").compareTo(to(q)) < 0) {
                    return errors(TIME_TAKEN);
                }
            }
            // only what the request sends: the app reads adults, children and staff_id as numbers
            for (String key : Arrays.asList("reserve_date", "shop_id", "adults", "children", "staff_id", "tenant_user_id", "issuer")) {
                if (q.has(key)) {
                    row.addProperty(key, q.str(key));
                }
            }
            row.addProperty("from_time", time(q.str("from_time")));
            row.addProperty("to_time", to(q));
            row.addProperty("sales_places_id", roomId);
            row.addProperty("reservation_status", 2);
            row.addProperty("status", 1);
            row.add("services", services(s, q.str("itemJson")));
            s.insert("reservations", row);
            JsonObject notify = new JsonObject();
            notify.addProperty("app_id", q.str("app_id"));
            notify.addProperty("message_id", str(row, "id"));
            notify.addProperty("user_id", str(row, "owner"));
            notify.addProperty("type", str(row, "type"));
            notify.addProperty("shop_id", str(row, "shop_id"));
            JsonObject o = ok();
            o.add("data", row);
            o.add("dataNotify", notify);
            return o;
        });

        // sendMailAndNotificationAfterAddReservation: app_id, message_id, user_id, type, shop_id;
        // the shop is told of the booking (kept in "reservation_notices")
        routes.put("sendMailAndNotificationAfterAddReservation", q -> {
            JsonObject reservation = s.byId("reservations", q.num("message_id"));
            if (reservation == null || num(reservation, "owner") != q.num("user_id")) {
                return fail("Reservation not found");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("message_id", q.num("message_id"));
            notice.addProperty("shop_id", q.num("shop_id"));
            notice.addProperty("type", q.num("type"));
            s.insert("reservation_notices", notice);
            return ok();
        });

        // getListReservation/{app_id}/{user_id}/{type_ids}[?start&length][&shop_id|tenant_user_id]:
        // the threads of those types, newest first: of a shop, of a customer of the tenant, else
        // the user's own (the company's managers see all)
        routes.put("getListReservation", q -> {
            List<String> types = Arrays.asList(q.arg(2) == null ? new String[0] : q.arg(2).split(","));
            int userId = q.intArg(1, 0);
            JsonObject user = s.byId("users", userId);
            boolean manager = user != null && num(user, "is_admin_app") == 1;
            List<JsonObject> found = s.rows("reservations", r -> num(r, "parent_id") == 0 && types.contains(str(r, "type"))
                    && (q.has("shop_id") ? num(r, "shop_id") == q.num("shop_id")
                    : q.has("tenant_user_id") ? num(r, "tenant_user_id") == q.num("tenant_user_id")
                    : manager || num(r, "user_id") == userId || num(r, "owner") == userId));
            found.sort((a, b) -> str(b, "created").compareTo(str(a, "created")));
            int start = Math.min(found.size(), Math.max(0, q.num("start")));
            int length = q.has("length") ? q.num("length") : found.size();
            JsonArray data = new JsonArray();
            for (int i = start; i < Math.min(found.size(), start + length); i++) {
                data.add(detail(s, found.get(i)));
            }
            JsonObject o = ok();
            o.addProperty("total_data", found.size());
            o.add("data", data);
            return o;
        });

        // getDetailReservation/{id}: the thread with its replies ("reply") and room
        routes.put("getDetailReservation", q -> {
            JsonObject row = s.byId("reservations", q.intArg(0, 0));
            if (row == null || num(row, "parent_id") != 0) {
                return fail("Reservation not found");
            }
            JsonObject o = ok();
            o.add("data", detail(s, row));
            return o;
        });

        // cancelReservation: reservation_id; a waiting or confirmed booking becomes cancelled
        routes.put("cancelReservation", q -> {
            JsonObject row = s.byId("reservations", q.num("reservation_id"));
            if (row == null || num(row, "parent_id") != 0) {
                return fail("Reservation not found");
            }
            if (num(row, "reservation_status") == 0 || num(row, "reservation_status") == 3) {
                return fail("This reservation can not be cancelled");
            }
            row.addProperty("reservation_status", 0);
            return ok();
        });

        // updateUnreadMessages/{app_id}: message_ids "1,2"; those threads are read
        routes.put("updateUnreadMessages", q -> {
            for (String id : q.str("message_ids").split(",")) {
                JsonObject row = id.trim().matches("\\d+") ? s.byId("reservations", Integer.parseInt(id.trim())) : null;
                if (row == null) {
                    return fail("Message not found");
                }
                row.addProperty("is_read", 1);
            }
            return ok();
        });

        // getListStaff/{app_id}[/{shop_id}]: the staff of the company, or of one shop
        routes.put("getListStaff", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail("Application not found");
            }
            int shopId = q.intArg(1, 0);
            return StartRoutes.list(s.rows("staffs", r -> shopId <= 0 || num(r, "shop_id") == shopId));
        });
    }

    /** to_time as sent, else from_time (a booking without services takes no time), as HH:mm:ss. */
    private static String to(Request q) {
        return time(q.str("to_time").isEmpty() ? q.str("from_time") : q.str("to_time"));
    }

    /** The server keeps times as HH:mm:ss; the app sends HH:mm. */
    private static String time(String hhmm) {
        return hhmm.length() == 5 ? hhmm + ":00" : hhmm;
    }

    private static JsonObject errors(String message) {
        JsonObject o = fail(message);
        o.addProperty("errors", message);
        return o;
    }

    /** itemJson {"<service id>": {price, amount, unit, staff_id, ...}} as the booked services. */
    private static JsonArray services(Store s, String itemJson) {
        JsonArray out = new JsonArray();
        if (itemJson.isEmpty()) {
            return out;
        }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(itemJson).getAsJsonObject().entrySet()) {
            JsonObject service = s.byId("services", Integer.parseInt(e.getKey()));
            if (service == null) {
                continue;
            }
            JsonObject line = service.deepCopy();
            JsonObject item = e.getValue().getAsJsonObject();
            line.addProperty("amount", num(item, "amount"));
            line.addProperty("count", num(item, "amount"));
            line.addProperty("staff_id", num(item, "staff_id"));
            line.addProperty("receptionist_id", num(item, "receptionist_id"));
            out.add(line);
        }
        return out;
    }

    /** The thread with its room, each booked service with its technician and consultant. */
    private static JsonObject detail(Store s, JsonObject row) {
        JsonObject o = row.deepCopy();
        if (o.has("services")) {
            for (JsonElement e : o.getAsJsonArray("services")) {
                JsonObject technician = s.byId("staffs", num(e.getAsJsonObject(), "staff_id"));
                JsonObject consultant = s.byId("staffs", num(e.getAsJsonObject(), "receptionist_id"));
                if (technician != null) {
                    e.getAsJsonObject().add("techStaff", technician);
                }
                if (consultant != null) {
                    e.getAsJsonObject().add("consultantStaff", consultant);
                }
            }
        }
        JsonObject room = s.byId("sales_places", num(row, "sales_places_id"));
        if (room != null) {
            o.add("room", room);
        }
        if (!o.has("attachment")) {
            o.add("attachment", new JsonArray());
        }
        if (!o.has("last_update")) {
            o.addProperty("last_update", str(row, "created"));
        }
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
