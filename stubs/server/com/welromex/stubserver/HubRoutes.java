// Stand-in for the app's server: the hub, home page and content routes.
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

        // OpenWeatherMap's daily forecast (data/2.5/forecast/daily?lat&lon&cnt&units),
        // reached by the JVM's hosts file: the tenant's forecast nearest to the point, day 0 today
        routes.put("data/2.5/forecast/daily", q -> {
            // Unlike OpenWeatherMap, which forecasts the exact point asked for, needs an appid key
            // and converts temperatures by the units argument, this stub ignores appid and units
            // and returns the stored forecast whose point lies nearest to lat and lon, with its
            // values as stored.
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
