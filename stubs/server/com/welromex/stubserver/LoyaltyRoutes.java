// Stand-in for the app's server: the loyalty, membership and scanning routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StartRoutes.list;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.dbl;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * Points (loyalty_transactions: credit/debit rows of a user), coupons a customer holds
 * (customer_coupons), shop coupons to receive (store_coupons), gift vouchers redeemed by scanning
 * (gift_vouchers), items, membership cards, e-wallet and payment transactions, scan history, and
 * the codes of the scan-and-buy items (item_qrcodes).
 */
public class LoyaltyRoutes {
    private static final String NO_USER = "User not found";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getTotalLoyaltyByUser/{app_id}/{user_id}: {success, data: {credit, debit}, total_items}
        routes.put("getTotalLoyaltyByUser", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            if (user == null) {
                return fail(NO_USER);
            }
            double credit = 0;
            double debit = 0;
            for (JsonObject r : userRows(s, "loyalty_transactions", user)) {
                credit += dbl(r, "credit");
                debit += dbl(r, "debit");
            }
            JsonObject data = new JsonObject();
            data.addProperty("credit", credit);
            data.addProperty("debit", debit);
            JsonObject o = ok();
            o.add("data", data);
            o.addProperty("total_items", totalItems(s, user));
            return o;
        });

        // getListLoyaltyByUser/{app_id}/{user_id}: the user's point rows, newest first
        routes.put("getListLoyaltyByUser", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            if (user == null) {
                return fail(NO_USER);
            }
            return list(newestFirst(userRows(s, "loyalty_transactions", user), "transaction_date"));
        });

        // getCouponByCustomer/{app_id}/{user_id}: {success, data[]} of the unused coupons the user holds
        routes.put("getCouponByCustomer", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            if (user == null) {
                return fail(NO_USER);
            }
            return list(s.rows("customer_coupons", c -> num(c, "user_id") == num(user, "id") && num(c, "status") == 0));
        });

        // getNumOfItemsByUser/{app_id}/{user_id}: {success, total}
        routes.put("getNumOfItemsByUser", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            if (user == null) {
                return fail(NO_USER);
            }
            JsonObject o = ok();
            o.addProperty("total", totalItems(s, user));
            return o;
        });

        // getListItemsByUser/{app_id}/{user_id}: {success, data[{name, total}]}
        routes.put("getListItemsByUser", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            return user == null ? fail(NO_USER) : list(items(s, user));
        });

        // getListMembershipCardOfUser/{app_id}/{user_id}: the cards the user bought
        routes.put("getListMembershipCardOfUser", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            return user == null ? fail(NO_USER) : list(userRows(s, "membership_cards", user));
        });

        // getListEWalletByUser/{app_id}/{user_id}?length=&start=: one page, newest first, and totalRecord
        routes.put("getListEWalletByUser", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            if (user == null) {
                return fail(NO_USER);
            }
            List<JsonObject> rows = newestFirst(userRows(s, "ewallet_transactions", user), "created_at");
            JsonObject o = page(rows, q.num("start"), q.has("length") ? q.num("length") : rows.size());
            o.addProperty("totalRecord", rows.size());
            return o;
        });

        // getListTransactionByUser: app_id, user_id, from_date, to_date, start, length
        routes.put("getListTransactionByUser", q -> {
            JsonObject user = user(s, q.str("app_id"), q.str("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            String from = q.str("from_date");
            String to = q.str("to_date").isEmpty() ? "9999" : q.str("to_date") + " 23:59:59";
            List<JsonObject> rows = newestFirst(s.rows("transactions", t -> num(t, "user_id") == num(user, "id")
                    && str(t, "ondate").compareTo(from) >= 0 && str(t, "ondate").compareTo(to) <= 0), "ondate");
            JsonObject o = page(rows, q.num("start"), q.has("length") ? q.num("length") : rows.size());
            o.addProperty("total", rows.size());
            return o;
        });

        // getListPromotionByShop/{app_id}/{store_id}: the coupons a shop (0: every shop) hands out, as promotions
        routes.put("getListPromotionByShop", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail("Application not found");
            }
            int shopId = q.intArg(1, -1);
            if (shopId != 0 && s.byId("shops", shopId) == null) {
                return fail("Shop not found");
            }
            String today = LocalDate.now().toString();
            List<JsonObject> rows = s.rows("store_coupons", c -> (shopId == 0 || num(c, "shop_id") == shopId)
                    && str(c, "is_active").equals("1") && str(c, "expired_date").compareTo(today) >= 0);
            JsonObject o = list(rows);
            o.addProperty("showing_style", str(s.profile(), "promotion_medium_style"));
            return o;
        });

        // receiveCoupon/: coupon_id (a store coupon), user_id -> the user holds one more coupon
        routes.put("receiveCoupon", q -> {
            JsonObject coupon = s.byId("store_coupons", q.num("coupon_id"));
            JsonObject user = s.byId("users", q.num("user_id"));
            if (coupon == null || !str(coupon, "is_active").equals("1")) {
                return fail("The coupon is not available");
            }
            if (user == null) {
                return fail(NO_USER);
            }
            if (s.row("customer_coupons", c -> num(c, "user_id") == num(user, "id")
                    && num(c, "store_coupon_id") == num(coupon, "id")) != null) {
                return fail("You have already received this coupon");
            }
            if (num(coupon, "quantity") <= 0) {
                return fail("No coupons left");
            }
            coupon.addProperty("quantity", num(coupon, "quantity") - 1);
            JsonObject held = giveCoupon(s, user, str(coupon, "name"), dbl(coupon, "coupon_value"),
                    str(coupon, "description"), str(coupon, "expired_date"), str(coupon, "picture"));
            held.addProperty("store_coupon_id", num(coupon, "id"));
            return ok();
        });

        // validateQRcode: app_id, user_id, qrcode ("voucher;secret") -> {success, data: coupon} or the reason
        routes.put("validateQRcode", q -> {
            JsonObject user = user(s, q.str("app_id"), q.str("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            JsonObject voucher = s.row("gift_vouchers", v -> str(v, "qrcode").equals(q.str("qrcode")));
            if (voucher == null) {
                return fail("This gift voucher code is not valid");
            }
            if (num(voucher, "status") != 0) {
                return fail("This gift voucher has already been used");
            }
            voucher.addProperty("status", 1);
            voucher.addProperty("user_id", num(user, "id"));
            voucher.addProperty("used", now());
            JsonObject o = ok();
            o.add("data", giveCoupon(s, user, str(voucher, "name"), dbl(voucher, "value"),
                    str(voucher, "description"), str(voucher, "expiration_date"), ""));
            return o;
        });

        // addScanHistory (multipart): app_id, user_id, url, [coords]
        routes.put("addScanHistory", q -> {
            JsonObject user = user(s, q.str("app_id"), q.str("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            if (q.str("url").isEmpty()) {
                return fail("The url field is required.");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", num(user, "id"));
            row.addProperty("url", q.str("url"));
            row.addProperty("name", q.str("url"));
            row.addProperty("coords", q.str("coords"));
            row.addProperty("picture", "http://{host}/img/scan.png");
            row.addProperty("created", now());
            s.insert("scan_history", row);
            return ok();
        });

        // getListScanHistory/{app_id}/{user_id}: the user's scans, newest first
        routes.put("getListScanHistory", q -> {
            JsonObject user = user(s, q.arg(0), q.arg(1));
            return user == null ? fail(NO_USER) : list(newestFirst(userRows(s, "scan_history", user), "created"));
        });

        // checkItemInfoByQrcode: app_id, user_id, qrcode, latitude, longitude -> the item (service) of that code
        routes.put("checkItemInfoByQrcode", q -> {
            JsonObject code = s.row("item_qrcodes", c -> str(c, "qrcode").equals(q.str("qrcode")));
            if (code == null || !s.isApp(q.str("app_id"))) {
                JsonObject o = fail("No item has this code");
                o.addProperty("errors", "No item has this code");
                return o;
            }
            JsonObject data = code.deepCopy();
            data.addProperty("id", num(code, "service_id"));
            data.addProperty("app_id", q.str("app_id"));
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });
    }

    /** The user of that id (a path or form value) in the tenant of that app id, or null. */
    private static JsonObject user(Store s, String appId, String id) {
        int userId;
        try {
            userId = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return s.row("users", u -> num(u, "id") == userId && str(u, "app_id").equals(appId));
    }

    private static List<JsonObject> userRows(Store s, String table, JsonObject user) {
        return s.rows(table, r -> num(r, "user_id") == num(user, "id"));
    }

    /**
     * The items the user holds, a row (service_id, name, total) per item: the opening rows
     * (user_items), less the units the user sold (bills), plus those of the user's paid carts.
     */
    private static List<JsonObject> items(Store s, JsonObject user) {
        List<JsonObject> held = new ArrayList<>();
        userRows(s, "user_items", user).forEach(r -> held.add(r.deepCopy()));
        for (JsonObject bill : userRows(s, "bills", user)) {
            count(s, held, MerchantRoutes.items(str(bill, "item_json")), -1);
        }
        for (JsonObject cart : s.rows("carts", c -> num(c, "user_id") == num(user, "id") && num(c, "status") == 1 && c.has("items"))) {
            count(s, held, cart.getAsJsonArray("items"), 1);
        }
        return held;
    }

    private static void count(Store s, List<JsonObject> held, JsonArray lines, int sign) {
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject row = held.stream().filter(r -> num(r, "service_id") == num(line, "id")).findFirst().orElse(null);
            if (row == null) {
                JsonObject service = s.byId("services", num(line, "id"));
                row = new JsonObject();
                row.addProperty("service_id", num(line, "id"));
                row.addProperty("name", service == null ? "" : str(service, "name"));
                held.add(row);
            }
            row.addProperty("total", num(row, "total") + sign * num(line, "amount") * Math.max(1, num(line, "unit")));
        }
    }

    /** The count of the user's items, the one that sell and buy change (ShopRoutes.totals). */
    static int totalItems(Store s, JsonObject user) {
        int total = 0;
        for (JsonObject item : items(s, user)) {
            total += num(item, "total");
        }
        return total;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String dateKey) {
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, dateKey)).reversed());
        return rows;
    }

    private static JsonObject page(List<JsonObject> rows, int start, int length) {
        int from = Math.max(0, Math.min(start, rows.size()));
        int to = Math.min(rows.size(), from + Math.max(0, length));
        return list(rows.subList(from, to));
    }

    /** A new unused coupon held by the user, as getCouponByCustomer lists it. */
    private static JsonObject giveCoupon(Store s, JsonObject user, String name, double value, String description,
                                         String expiration, String picture) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", num(user, "id"));
        c.addProperty("coupon_name", name);
        c.addProperty("coupon_value", value);
        c.addProperty("description", description);
        c.addProperty("expiration_date", expiration);
        c.addProperty("picture", picture);
        c.addProperty("resized_picture", picture);
        c.addProperty("status", 0);
        s.insert("customer_coupons", c);
        c.addProperty("coupon_id", String.valueOf(num(c, "id")));
        c.addProperty("coupon_increment_id", num(c, "id"));
        return c;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
