// Stand-in for the app's server: the restaurant-brand (saigontaste) routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.Store.dbl;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;
import static com.welromex.stubserver.StartRoutes.array;
import static com.welromex.stubserver.StartRoutes.list;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;

/**
 * Cities with shops, recommended, nearby and popular lists, the user's bookmarks ("likes", kept by
 * ShopRoutes' submitLike and removeLiked) and the brands' hotlines.
 */
public class SaigonTasteRoutes {
    private static final String NO_APP = "Application not found";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getListCityWithShop/{app_id}: the cities that have a shop
        routes.put("getListCityWithShop", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            return list(s.rows("cities", c -> !s.rows("shops", sh -> num(sh, "city_id") == num(c, "id")).isEmpty()));
        });

        // getListShopRecommendation/{app_id}/{city_id}: the recommended shops of the city
        routes.put("getListShopRecommendation", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            int city = q.intArg(1, 0);
            return list(s.rows("shops", sh -> num(sh, "recommended") == 1 && (city == 0 || num(sh, "city_id") == city)));
        });

        // getNeabyPlacesList?start=&length= with app_id, latitude, longitude, city_id: the city's shops, nearest first
        routes.put("getNeabyPlacesList", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            double lat = Double.parseDouble(q.str("latitude"));
            double lng = Double.parseDouble(q.str("longitude"));
            List<JsonObject> shops = s.rows("shops", sh -> q.num("city_id") == 0 || num(sh, "city_id") == q.num("city_id"));
            shops.sort(Comparator.comparingDouble(sh -> Math.hypot(dbl(sh, "latitude") - lat, dbl(sh, "longitude") - lng)));
            int from = Math.min(shops.size(), q.num("start"));
            return list(shops.subList(from, Math.min(shops.size(), from + Math.max(1, q.num("length")))));
        });

        // getListPopularSearchingProduct/{app_id}: the products (services of a group) by their
        // purchases, most first
        routes.put("getListPopularSearchingProduct", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            List<JsonObject> products = s.rows("services", p -> num(p, "parent_id") > 0 && num(p, "num_of_purchase") > 0);
            products.sort(Comparator.comparingInt(p -> -num(p, "num_of_purchase")));
            return list(products);
        });

        // getLikedList/{app_id}/{user_id}: the user's bookmarked shops and products
        routes.put("getLikedList", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonArray data = new JsonArray();
            for (JsonObject like : s.rows("likes", l -> num(l, "user_id") == q.intArg(1, 0))) {
                JsonObject b = like.deepCopy();
                JsonObject shop = s.byId("shops", num(like, "shop_id"));
                JsonObject product = s.byId("services", num(like, "product_id"));
                if (shop != null) {
                    b.addProperty("shop_name", str(shop, "name"));
                    b.addProperty("shop_address", str(shop, "address"));
                    b.addProperty("shop_picture", str(shop, "picture"));
                }
                if (product != null) {
                    b.addProperty("product_name", str(product, "name"));
                    b.addProperty("product_price", str(product, "price"));
                    b.addProperty("product_picture", str(product, "picture"));
                    b.addProperty("product_description", str(product, "content"));
                }
                data.add(b);
            }
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // getListMailPhoneBrand/{app_id}: the company, its brands with their shops, and shops of no
        // brand; the profile's hotline_type (1 to 4) tells how the app lists them
        routes.put("getListMailPhoneBrand", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonObject p = s.profile();
            JsonObject company = new JsonObject();
            company.addProperty("name", str(p, "company_name"));
            company.addProperty("picture", str(p, "logo"));
            company.addProperty("address", str(p, "company_address"));
            company.addProperty("phone", str(p, "phone"));
            company.addProperty("email", str(p, "email"));
            JsonArray brands = new JsonArray();
            for (JsonObject brand : s.rows("brands", r -> true)) {
                JsonObject b = brand.deepCopy();
                List<JsonObject> shops = byName(s.rows("shops", sh -> num(sh, "brand_id") == num(brand, "id")));
                b.add("shop", array(shops));
                b.addProperty("no_of_shop", shops.size());
                brands.add(b);
            }
            List<JsonObject> others = byName(s.rows("shops", sh -> num(sh, "brand_id") == 0));
            JsonObject data = new JsonObject();
            data.add("company", company);
            data.add("brand", brands);
            data.add("other_shop", array(others));
            data.addProperty("no_of_other_shop", others.size());
            data.addProperty("hotline_type", Math.max(1, num(p, "hotline_type")));
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });
    }

    private static List<JsonObject> byName(List<JsonObject> rows) {
        rows.sort(Comparator.comparing(r -> str(r, "name")));
        return rows;
    }
}
