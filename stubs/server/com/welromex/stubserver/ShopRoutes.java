// Stand-in for the app's server: the shops, services and products routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StartRoutes.array;
import static com.welromex.stubserver.StartRoutes.list;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;

/**
 * Tables: shop_categories (shop_ids lists the shops of a category), shop_pictures and
 * shop_holidays (by shop_id, joined into a shop as list_pictures and public_holidays),
 * shop_promotions, polygons (coords), likes (bookmarks of a user), buy_sell_prices (a service's
 * buy/sell price on a date, "times" counting the updates of that date), catalogue_products (the
 * products module) and the tree of their categories (service_categories), products (the product
 * shop), suppliers and bills (quick-deal sales).
 */
public class ShopRoutes {
    private static final String NO_APP = "Application not found";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getListShopCategories/{app_id}: {success, data[]}
        routes.put("getListShopCategories", q -> s.isApp(q.arg(0)) ? list(s.rows("shop_categories", r -> true)) : fail(NO_APP));

        // getListShop/{app_id}/{time_zone}[/{category_id} | /null/{shop_id}]?q= and
        // getListShop/{app_id}/null/0/{brand_id}: {success, data[]} of shops whose name or address holds q,
        // with their hours in the asked time zone
        routes.put("getListShop", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            boolean byBrand = "null".equals(q.arg(1));
            int categoryId = byBrand ? 0 : q.intArg(2, 0);
            int shopId = !byBrand && "null".equals(q.arg(2)) ? q.intArg(3, 0) : 0;
            int brandId = byBrand ? q.intArg(3, 0) : 0;
            JsonObject category = categoryId > 0 ? s.byId("shop_categories", categoryId) : null;
            if (categoryId > 0 && category == null) {
                return fail("Category not found");
            }
            ZoneOffset asked;
            try {
                asked = byBrand ? null : ZoneId.of(q.arg(1)).getRules().getOffset(Instant.now());
            } catch (RuntimeException e) {
                return fail("Time zone not valid");
            }
            String text = q.str("q").toLowerCase();
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : s.rows("shops", r -> true)) {
                if ((category == null || category.getAsJsonArray("shop_ids").contains(shop.get("id")))
                        && (shopId == 0 || num(shop, "id") == shopId) && (brandId == 0 || num(shop, "brand_id") == brandId)
                        && (str(shop, "name") + " " + str(shop, "address")).toLowerCase().contains(text)) {
                    JsonObject view = shopView(s, shop);
                    if (asked != null) {
                        convertHours(view, asked);
                    }
                    shops.add(view);
                }
            }
            return list(shops);
        });

        // getDetailShop/{shop_id}: data is the shop, and holds it again as data.shop (both readers)
        routes.put("getDetailShop", q -> {
            JsonObject shop = s.byId("shops", q.intArg(0, 0));
            if (shop == null) {
                return fail("Shop not found");
            }
            JsonObject data = shopView(s, shop);
            data.add("shop", data.deepCopy());
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // getListPolygon/{app_id}: {success, data[{coords[{lat, lng}]}]}
        routes.put("getListPolygon", q -> s.isApp(q.arg(0)) ? list(s.rows("polygons", r -> true)) : fail(NO_APP));

        // submitLike / removeLiked: app_id, user_id and shop_id or product_id
        routes.put("submitLike", q -> like(s, q, true));
        routes.put("removeLiked", q -> like(s, q, false));

        // getDetailService/{service_id}: {success, data} of the service
        routes.put("getDetailService", q -> {
            JsonObject service = s.byId("services", q.intArg(0, 0));
            if (service == null) {
                return fail("Service not found");
            }
            JsonObject o = ok();
            o.add("data", service);
            return o;
        });

        // getBuySellServiceByTime: app_id, date (yyyy-MM-dd), times (0: the last update of the day);
        // the groups and their services with that update's buy and sell prices
        routes.put("getBuySellServiceByTime", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            String date = q.str("date");
            List<JsonObject> prices = s.rows("buy_sell_prices", r -> str(r, "date").equals(date));
            int total = prices.stream().mapToInt(r -> num(r, "times")).max().orElse(0);
            int times = q.num("times") == 0 ? total : q.num("times");
            JsonArray data = new JsonArray();
            for (JsonObject group : sorted(s.rows("services", r -> num(r, "parent_id") == 0))) {
                List<JsonObject> children = new ArrayList<>();
                for (JsonObject child : sorted(s.rows("services", r -> num(r, "parent_id") == num(group, "id")))) {
                    for (JsonObject price : prices) {
                        if (num(price, "service_id") == num(child, "id") && num(price, "times") == times) {
                            JsonObject c = child.deepCopy();
                            for (String key : new String[]{"buy", "sell", "date", "times", "applied_from"}) {
                                c.add(key, price.get(key));
                            }
                            children.add(c);
                        }
                    }
                }
                if (!children.isEmpty()) {
                    // the board shows the update's time from the first row, a group
                    JsonObject g = group.deepCopy();
                    g.add("applied_from", children.get(0).get("applied_from"));
                    data.add(g);
                    children.forEach(data::add);
                }
            }
            if (data.size() == 0) {
                return fail("No prices on that date");
            }
            JsonObject o = ok();
            o.add("data", data);
            o.addProperty("times", total);
            o.addProperty("date", date);
            return o;
        });

        // getServicesCategories/{app_id}: {success, data[]} of the category tree (service_categories by
        // parent_id), each category with its sub-categories in childs; names are texts per language
        routes.put("getServicesCategories", q -> s.isApp(q.arg(0)) ? list(categoryTree(s, 0)) : fail(NO_APP));

        // getListCategories/{app_id}[/null/{group_type}]: the service groups as categories
        routes.put("getListCategories", q -> s.isApp(q.arg(0))
                ? list(sorted(s.rows("services", r -> num(r, "parent_id") == 0))) : fail(NO_APP));

        // getListProductByCategoryID/{app_id}/{category_id}?start=&length=&name=: the services of a
        // group whose name holds name, one page of them, and total_data of all that match
        routes.put("getListProductByCategoryID", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            int categoryId = q.intArg(1, 0);
            if (s.row("services", r -> num(r, "id") == categoryId && num(r, "parent_id") == 0) == null) {
                return fail("Category not found");
            }
            String name = q.str("name").toLowerCase();
            List<JsonObject> found = sorted(s.rows("services", r -> num(r, "parent_id") == categoryId
                    && str(r, "name").toLowerCase().contains(name)));
            int start = Math.min(found.size(), Math.max(0, q.num("start")));
            int length = q.has("length") ? q.num("length") : found.size();
            JsonObject o = list(found.subList(start, Math.min(found.size(), start + length)));
            o.addProperty("total_data", found.size());
            return o;
        });

        // getServicesOfShop/{app_id}/0/null/0: each shop that has its own services, with them as items
        routes.put("getServicesOfShop", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            List<JsonObject> sections = new ArrayList<>();
            for (JsonObject shop : s.rows("shops", r -> true)) {
                List<JsonObject> items = sorted(s.rows("services", r -> num(r, "parent_id") != 0 && num(r, "shop_id") == num(shop, "id")));
                if (!items.isEmpty()) {
                    JsonObject section = new JsonObject();
                    section.add("shop_logo", shop.get("logo"));
                    section.add("shop_name", shop.get("name"));
                    section.add("shop_address", shop.get("address"));
                    section.add("items", array(items));
                    sections.add(section);
                }
            }
            return list(sections);
        });

        // getProductByCategoryID/{category_id}: {success, data[]} of the products module
        routes.put("getProductByCategoryID", q -> list(s.rows("catalogue_products", r -> num(r, "category_id") == q.intArg(0, 0))));

        // getListSuppliers/{app_id}: {success, data[{app_id, name, description, logo}]}
        routes.put("getListSuppliers", q -> s.isApp(q.arg(0)) ? list(s.rows("suppliers", r -> true)) : fail(NO_APP));

        // proceedSellItems: app_id, customer_id (the user's id or customer id), total_sell_value,
        // itemJson {"service id": {price, amount, unit}}: the user sells items back for points
        routes.put("proceedSellItems", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            String customer = q.str("customer_id");
            JsonObject user = s.row("users", u -> str(u, "app_id").equals(q.str("app_id"))
                    && (str(u, "id").equals(customer) || str(u, "customer_id").equals(customer)));
            if (user == null) {
                return fail("Customer not found");
            }
            int amount = 0;
            try {
                for (Map.Entry<String, JsonElement> item : JsonParser.parseString(q.str("itemJson")).getAsJsonObject().entrySet()) {
                    amount += num(item.getValue().getAsJsonObject(), "amount") * Math.max(1, num(item.getValue().getAsJsonObject(), "unit"));
                }
            } catch (RuntimeException e) {
                return fail("The items are not valid");
            }
            double value;
            try {
                value = Double.parseDouble(q.str("total_sell_value").trim());
            } catch (NumberFormatException e) {
                return fail("The value is not valid");
            }
            JsonObject totals = totals(s, user);
            if (amount <= 0 || amount > num(totals, "total_items")) {
                return fail("Not enough items to sell");
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("user_id", num(user, "id"));
            bill.addProperty("type", "sell");
            bill.addProperty("credit", value);
            bill.addProperty("debit", 0);
            bill.addProperty("items", -amount);
            bill.addProperty("item_json", q.str("itemJson"));
            s.insert("bills", bill);
            // the points go to the user's point rows, where the cashier's bills take theirs from
            JsonObject points = new JsonObject();
            points.addProperty("user_id", num(user, "id"));
            points.addProperty("transaction_date", LocalDateTime.now().format(MerchantRoutes.TIME));
            points.addProperty("credit", value);
            points.addProperty("debit", 0);
            points.addProperty("type", "Sell");
            s.insert("loyalty_transactions", points);
            JsonObject o = totals(s, user);
            o.addProperty("bill_id", str(bill, "id"));
            return o;
        });
    }

    /** The user's points (their point rows) and items (counted as the loyalty routes count them). */
    static JsonObject totals(Store s, JsonObject user) {
        JsonObject points = MerchantRoutes.points(s, num(user, "id"));
        JsonObject o = ok();
        o.addProperty("total_credit", Store.dbl(points, "credit"));
        o.addProperty("total_debit", Store.dbl(points, "debit"));
        o.addProperty("total_items", LoyaltyRoutes.totalItems(s, user));
        return o;
    }

    private static Object like(Store s, Request q, boolean add) {
        String appId = q.str("app_id");
        if (!s.isApp(appId)) {
            return fail(NO_APP);
        }
        if (s.row("users", u -> num(u, "id") == q.num("user_id") && str(u, "app_id").equals(appId)) == null) {
            return fail("User not found");
        }
        String key = q.has("shop_id") ? "shop_id" : "product_id";
        if (key.equals("shop_id") ? s.byId("shops", q.num(key)) == null : s.byId("services", q.num(key)) == null) {
            return fail(key.equals("shop_id") ? "Shop not found" : "Product not found");
        }
        JsonArray likes = s.table("likes");
        for (int i = 0; i < likes.size(); i++) {
            JsonObject like = likes.get(i).getAsJsonObject();
            if (num(like, "user_id") == q.num("user_id") && like.has(key) && num(like, key) == q.num(key)) {
                if (!add) {
                    likes.remove(i);
                }
                return ok();
            }
        }
        if (add) {
            JsonObject like = new JsonObject();
            like.addProperty("user_id", q.num("user_id"));
            like.addProperty(key, q.num(key));
            like.addProperty("created", LocalDateTime.now().format(MerchantRoutes.TIME));
            s.insert("likes", like);
        }
        return ok();
    }

    /**
     * Adds the working_hour_*_convert fields: the shop's hours, kept in its own time ("timezone",
     * hours from GMT), as the hours of each weekday of the asked offset. A day's hours go under
     * the weekday on which they start there; hours that run past that weekday's midnight give the
     * next weekday its "to", as the app reads a "from" after the "to" (open after from or before
     * to). A weekday on which no hours fall is closed (00:00 to 00:00), or not known ("") when
     * the shop gives no hours for it.
     */
    private static void convertHours(JsonObject shop, ZoneOffset asked) {
        ZoneOffset own = ZoneOffset.ofTotalSeconds((int) Math.round(Store.dbl(shop, "timezone") * 3600));
        String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
        String[] from = new String[7], to = new String[7], carried = new String[7];
        boolean[] overnight = new boolean[7];
        LocalDate monday = LocalDate.of(2024, 1, 1);
        for (int i = 0; i < 7; i++) {
            String f = str(shop, "working_hour_from_" + days[i]);
            String t = str(shop, "working_hour_to_" + days[i]);
            if (f.isEmpty() || t.isEmpty() || f.startsWith("00:00") && t.startsWith("00:00")) {
                continue;
            }
            OffsetDateTime start = OffsetDateTime.of(monday.plusDays(i), LocalTime.parse(f.substring(0, 5)), own).withOffsetSameInstant(asked);
            OffsetDateTime end = OffsetDateTime.of(monday.plusDays(i), LocalTime.parse(t.substring(0, 5)), own).withOffsetSameInstant(asked);
            if (!end.isAfter(start)) {
                end = end.plusDays(1);
            }
            int d = start.getDayOfWeek().getValue() - 1;
            from[d] = start.toLocalTime().toString();
            if (end.toLocalDate().equals(start.toLocalDate())) {
                to[d] = end.toLocalTime().toString();
            } else {
                overnight[d] = true;
                carried[(d + 1) % 7] = end.toLocalTime().toString();
            }
        }
        for (int d = 0; d < 7; d++) {
            if (from[d] == null && carried[d] == null) {
                from[d] = to[d] = str(shop, "working_hour_from_" + days[d]).isEmpty() ? "" : "00:00";
            } else if (from[d] == null) {
                from[d] = "00:00";
                to[d] = carried[d];
            } else if (overnight[d]) {
                to[d] = carried[d] != null ? carried[d] : "23:59";
            }
            shop.addProperty("working_hour_from_" + days[d] + "_convert", from[d]);
            shop.addProperty("working_hour_to_" + days[d] + "_convert", to[d]);
        }
    }

    /** The shop with its pictures and holidays from their tables, when its own lists are empty. */
    private static JsonObject shopView(Store s, JsonObject shop) {
        JsonObject o = shop.deepCopy();
        int id = num(shop, "id");
        if (!o.has("list_pictures") || o.getAsJsonArray("list_pictures").size() == 0) {
            o.add("list_pictures", array(sorted(s.rows("shop_pictures", r -> num(r, "shop_id") == id))));
        }
        if (!o.has("public_holidays") || o.getAsJsonArray("public_holidays").size() == 0) {
            o.add("public_holidays", array(s.rows("shop_holidays", r -> num(r, "shop_id") == id)));
        }
        return o;
    }

    private static List<JsonObject> categoryTree(Store s, int parentId) {
        List<JsonObject> level = new ArrayList<>();
        for (JsonObject row : sorted(s.rows("service_categories", r -> num(r, "parent_id") == parentId))) {
            JsonObject category = row.deepCopy();
            category.add("childs", array(categoryTree(s, num(row, "id"))));
            level.add(category);
        }
        return level;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparingDouble(r -> Store.dbl(r, "ordinal")));
        return rows;
    }
}
