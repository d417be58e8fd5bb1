// Stand-in for the app's server: the the hub, home page and content routes (area B).
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StartRoutes.array;
import static com.welromex.stubserver.StartRoutes.list;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * Search, points, suggested apps, news feed, article chains, contact messages and the customer's
 * notifications (both kept as "reservations" rows by type), and the OpenWeatherMap daily forecast.
 */
public class HubRoutes {
    private static final String NO_APP = "Application not found";
    /** Items of one news feed page. */
    private static final int NEWS_PAGE = 3;

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // searchAllByKeyword: app_id, keyword -> shops and priced services/products whose name holds it
        routes.put("searchAllByKeyword", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            String keyword = q.str("keyword").trim().toLowerCase();
            if (keyword.isEmpty()) {
                return fail("Keyword is empty");
            }
            JsonArray data = new JsonArray();
            for (JsonObject shop : s.rows("shops", r -> str(r, "name").toLowerCase().contains(keyword))) {
                JsonObject o = shop.deepCopy();
                o.addProperty("element_type", "SHOP");
                o.addProperty("price", "");
                data.add(o);
            }
            for (String table : new String[]{"services", "products"}) {
                for (JsonObject item : s.rows(table, r -> !str(r, "price").isEmpty() && str(r, "name").toLowerCase().contains(keyword))) {
                    JsonObject o = item.deepCopy();
                    o.addProperty("element_type", table.equals("services") ? "SERVICE" : "PRODUCT");
                    data.add(o);
                }
            }
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // getTotalLoyaltyByUser/{app_id}/{user_id}: the sums of the user's loyalty transactions
        routes.put("getTotalLoyaltyByUser", q -> {
            int userId = q.intArg(1, 0);
            if (!s.isApp(q.arg(0)) || s.byId("users", userId) == null) {
                return fail("User not found");
            }
            double credit = 0;
            double debit = 0;
            for (JsonObject t : s.rows("loyalty_transactions", r -> num(r, "user_id") == userId)) {
                credit += Store.dbl(t, "credit");
                debit += Store.dbl(t, "debit");
            }
            JsonObject data = new JsonObject();
            data.addProperty("credit", credit);
            data.addProperty("debit", debit);
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // getListSuggestedApps/{app_id}
        routes.put("getListSuggestedApps", q -> s.isApp(q.arg(0)) ? list(s.rows("suggested_apps", r -> true)) : fail(NO_APP));

        // getFacebookNewFeed/{app_id}[?page=n]: a page of the feed, newest first; paging.next
        // is the full address of the next page while there is one
        routes.put("getFacebookNewFeed", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            List<JsonObject> feed = s.rows("news_feeds", r -> true);
            feed.sort(Comparator.comparing((JsonObject r) -> str(r, "created_time")).reversed());
            int page = Math.max(1, q.num("page"));
            int from = Math.min(feed.size(), (page - 1) * NEWS_PAGE);
            int to = Math.min(feed.size(), from + NEWS_PAGE);
            JsonObject o = ok();
            o.add("data", array(feed.subList(from, to)));
            if (to < feed.size()) {
                JsonObject paging = new JsonObject();
                paging.addProperty("next", "http://" + q.host + "/mobile_module/api/getFacebookNewFeed/" + q.arg(0) + "?page=" + (page + 1));
                o.add("paging", paging);
            }
            return o;
        });

        // getArticleByID/{chain code}: data.chains, the chain's articles in order
        routes.put("getArticleByID", q -> {
            List<JsonObject> chain = s.rows("articles", r -> str(r, "chain").equals(q.arg(0)));
            if (chain.isEmpty()) {
                return fail("Article not found");
            }
            chain.sort(Comparator.comparingDouble(r -> Store.dbl(r, "ordinal")));
            JsonObject data = new JsonObject();
            data.add("chains", array(chain));
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // addReservation (sendMessageToShop): app_id, user_id, subject, message, name, type,
        // [email], [phone], [parent_id] -> a message row, or a reply added to its thread
        routes.put("addReservation", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            if (q.str("message").trim().isEmpty()) {
                return fail("The message is empty");
            }
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            if (q.num("parent_id") > 0) {
                JsonObject thread = s.byId("reservations", q.num("parent_id"));
                if (thread == null) {
                    return fail("Message not found");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("message", q.str("message"));
                reply.addProperty("owner", q.num("user_id"));
                reply.addProperty("created", now);
                if (!thread.has("reply")) {
                    thread.add("reply", new JsonArray());
                }
                thread.getAsJsonArray("reply").add(reply);
                thread.addProperty("last_message", q.str("message"));
                return ok();
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"app_id", "subject", "message", "name", "email", "phone", "reserve_date", "from_time", "to_time", "shop_id"}) {
                row.addProperty(field, q.str(field));
            }
            row.addProperty("user_id", q.num("user_id"));
            row.addProperty("owner", q.num("user_id"));
            row.addProperty("type", q.num("type"));
            row.addProperty("last_message", q.str("message"));
            row.addProperty("is_read", 0);
            row.addProperty("created", now);
            s.insert("reservations", row);
            return ok();
        });

        // getListReservation/{app_id}/{user_id}/{type_ids}?start&length (getListNotification):
        // the user's rows of those types, newest first, with their count
        routes.put("getListReservation", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            int userId = q.intArg(1, 0);
            List<String> types = Arrays.asList(q.arg(2) == null ? new String[0] : q.arg(2).split(","));
            List<JsonObject> rows = s.rows("reservations", r -> num(r, "user_id") == userId && types.contains(str(r, "type")));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "created")).reversed());
            int start = Math.min(rows.size(), Math.max(0, q.num("start")));
            int length = q.has("length") ? q.num("length") : rows.size();
            JsonObject o = list(rows.subList(start, Math.min(rows.size(), start + length)));
            o.addProperty("total_data", rows.size());
            return o;
        });

        // getDetailReservation/{id}: the thread with its replies
        routes.put("getDetailReservation", q -> {
            JsonObject row = s.byId("reservations", q.intArg(0, 0));
            if (row == null) {
                return fail("Message not found");
            }
            JsonObject o = ok();
            o.add("data", row);
            return o;
        });

        // updateUnreadMessages/{app_id}: message_ids "1,2" are marked read
        routes.put("updateUnreadMessages", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            for (String id : q.str("message_ids").split(",")) {
                JsonObject row = s.byId("reservations", parse(id));
                if (row == null) {
                    return fail("Message not found");
                }
                row.addProperty("is_read", 1);
            }
            return ok();
        });

        // OpenWeatherMap's daily forecast (data/2.5/forecast/daily?lat&lon&cnt&units),
        // reached by the JVM's hosts file: the tenant's forecast nearest to the point, day 0 today
        routes.put("data/2.5/forecast/daily", q -> {
            double lat = parseDouble(q.str("lat"));
            double lon = parseDouble(q.str("lon"));
            JsonObject place = null;
            for (JsonObject f : s.rows("weather_forecasts", r -> true)) {
                if (place == null || GoogleRoutes.distance(new double[]{lat, lon}, new double[]{Store.dbl(f, "lat"), Store.dbl(f, "lon")})
                        < GoogleRoutes.distance(new double[]{lat, lon}, new double[]{Store.dbl(place, "lat"), Store.dbl(place, "lon")})) {
                    place = f;
                }
            }
            JsonObject o = new JsonObject();
            if (place == null) {
                o.addProperty("cod", "404");
                o.addProperty("message", "city not found");
                return o;
            }
            JsonArray days = new JsonArray();
            int cnt = q.has("cnt") ? q.num("cnt") : 7;
            JsonArray all = place.getAsJsonArray("days");
            for (int i = 0; i < Math.min(cnt, all.size()); i++) {
                JsonObject day = all.get(i).getAsJsonObject().deepCopy();
                day.addProperty("dt", LocalDate.now().plusDays(i).atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
                days.add(day);
            }
            JsonObject city = new JsonObject();
            city.addProperty("name", str(place, "name"));
            o.add("city", city);
            o.addProperty("cod", "200");
            o.addProperty("cnt", days.size());
            o.add("list", days);
            return o;
        });
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
