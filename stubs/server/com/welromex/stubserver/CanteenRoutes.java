// Stand-in for the app's server: the canteen routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.welromex.stubserver.StartRoutes.array;
import static com.welromex.stubserver.StartRoutes.list;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * The canteen's weekly menu (daily_menus: dishes served on a weekday, "onday" Monday..Sunday, of a
 * shop) and the users' orders of a dish on a date (daily_menu_orders: status 0 ordered, 1 checked
 * in, 2 cancelled).
 */
public class CanteenRoutes {
    private static final int ORDERED = 0;
    private static final int CHECKED_IN = 1;
    private static final int CANCELLED = 2;

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getListDailyMenuByDate: app_id, user_id, start_date, end_date, shop_id -> one entry a day
        // with its dishes, each with the user's order of that day (or null)
        routes.put("getListDailyMenuByDate", q -> {
            JsonObject user = user(s, q.str("app_id"), q.num("user_id"));
            if (user == null) {
                return fail("User not found");
            }
            LocalDate from;
            LocalDate to;
            try {
                from = LocalDate.parse(q.str("start_date"));
                to = LocalDate.parse(q.str("end_date"));
            } catch (DateTimeParseException e) {
                return fail("The dates must be yyyy-MM-dd");
            }
            List<JsonObject> days = new ArrayList<>();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                String date = day.toString();
                JsonArray dishes = new JsonArray();
                for (JsonObject dish : s.rows("daily_menus", m -> str(m, "onday").equalsIgnoreCase(weekday)
                        && num(m, "status") == 1 && (str(m, "shop_id").isEmpty() || str(m, "shop_id").equals(q.str("shop_id"))))) {
                    JsonObject d = dish.deepCopy();
                    d.addProperty("ondate", date);
                    d.add("user_order", order(s, num(user, "id"), num(dish, "id"), date));
                    dishes.add(d);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("date", date);
                entry.add("menu", dishes);
                days.add(entry);
            }
            return list(days);
        });

        // userOrderDailyMenu: app_id, user_id, daily_menu_ids, ondate -> {success, data: the order}
        routes.put("userOrderDailyMenu", q -> {
            JsonObject user = user(s, q.str("app_id"), q.num("user_id"));
            JsonObject dish = s.byId("daily_menus", q.num("daily_menu_ids"));
            if (user == null) {
                return fail("User not found");
            }
            if (dish == null || q.str("ondate").isEmpty()) {
                return fail("The dish is not on the menu");
            }
            JsonObject order = new JsonObject();
            order.addProperty("daily_menu_id", String.valueOf(num(dish, "id")));
            order.addProperty("user_id", String.valueOf(num(user, "id")));
            order.addProperty("ondate", q.str("ondate"));
            order.addProperty("status", ORDERED);
            order.addProperty("created", now());
            order.addProperty("modified", now());
            s.insert("daily_menu_orders", order);
            JsonObject o = ok();
            o.add("data", order);
            return o;
        });

        // userCancelDailyMenuOrder: order_daily_menu_ids "12,15" -> those orders are cancelled
        routes.put("userCancelDailyMenuOrder", q -> {
            List<JsonObject> orders = new ArrayList<>();
            for (String id : q.str("order_daily_menu_ids").split(",")) {
                JsonObject order = id.trim().matches("\\d+") ? s.byId("daily_menu_orders", Integer.parseInt(id.trim())) : null;
                if (order == null || num(order, "status") != ORDERED) {
                    return fail("Order not found");
                }
                orders.add(order);
            }
            for (JsonObject order : orders) {
                order.addProperty("status", CANCELLED);
                order.addProperty("modified", now());
            }
            return ok();
        });

        // checkInDailyMenuOrderByUser: app_id, customer_id (the scanned code), date -> the customer
        // and the dishes ordered that day, now checked in (a second scan answers them again and
        // keeps the first check-in's time);
        // otherwise the reason in "errors"
        routes.put("checkInDailyMenuOrderByUser", q -> {
            String appId = q.str("app_id");
            JsonObject customer = s.row("users", u -> str(u, "app_id").equals(appId)
                    && !q.str("customer_id").isEmpty() && str(u, "customer_id").equals(q.str("customer_id")));
            if (customer == null) {
                return failWith("No customer has this code");
            }
            String date = q.str("date");
            List<JsonObject> orders = s.rows("daily_menu_orders", o -> num(o, "user_id") == num(customer, "id")
                    && str(o, "ondate").equals(date) && num(o, "status") != CANCELLED);
            if (orders.isEmpty()) {
                return failWith(str(customer, "fullname") + " has no meal ordered for today");
            }
            List<JsonObject> dishes = new ArrayList<>();
            for (JsonObject order : orders) {
                if (num(order, "status") == ORDERED) {
                    order.addProperty("status", CHECKED_IN);
                    order.addProperty("modified", now());
                }
                JsonObject dish = s.byId("daily_menus", num(order, "daily_menu_id"));
                if (dish != null) {
                    JsonObject d = dish.deepCopy();
                    d.addProperty("ondate", date);
                    d.add("user_order", order);
                    dishes.add(d);
                }
            }
            JsonObject c = customer.deepCopy();
            c.remove("password");
            JsonObject o = ok();
            o.add("customer", c);
            o.add("menu_order", array(dishes));
            return o;
        });
    }

    private static JsonObject user(Store s, String appId, int id) {
        return s.row("users", u -> num(u, "id") == id && str(u, "app_id").equals(appId));
    }

    /** The user's latest order of that dish on that date that is not cancelled, or null. */
    private static JsonObject order(Store s, int userId, int dishId, String date) {
        JsonObject found = null;
        for (JsonObject o : s.rows("daily_menu_orders", o -> num(o, "user_id") == userId
                && num(o, "daily_menu_id") == dishId && str(o, "ondate").equals(date) && num(o, "status") != CANCELLED)) {
            found = o;
        }
        return found;
    }

    private static JsonObject failWith(String message) {
        JsonObject o = fail(message);
        o.addProperty("errors", message);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
