// Stand-in for the app's server: the merchant routes: cashier, POS, clients, tables, CRM.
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
        // viewTenantUser/{app_id}[/{tenant_user_id}]: the clients by name, or one as a user
        routes.put("viewTenantUser", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail("Application not found");
            }
            if (q.arg(1) == null) {
                List<JsonObject> clients = s.rows("tenant_users", t -> true);
                clients.sort((a, b) -> str(a, "fullname").compareToIgnoreCase(str(b, "fullname")));
                return list(clients);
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

        // confirmReservation (form): id, status (1 confirmed, 0 cancelled)
        routes.put("confirmReservation", q -> {
            JsonObject r = s.byId("reservations", q.num("id"));
            if (r == null) {
                return fail("Reservation not found");
            }
            r.addProperty("reservation_status", q.num("status"));
            return ok();
        });

        // confirmOrder/{order_id}/{status} (form): id, user_id, status
        routes.put("confirmOrder", q -> {
            JsonObject c = s.byId("carts", q.num("id"));
            if (c == null) {
                return fail("Order not found");
            }
            c.addProperty("status", q.num("status"));
            c.addProperty("confirmed_by", q.num("user_id"));
            return ok();
        });
        // getOrderStatus/: the status names; a status is its position
        routes.put("getOrderStatus", q -> {
            JsonObject o = ok();
            o.add("data", s.table("order_status"));
            return o;
        });

        // searchUserByApp/{app_id}?q: the app's customers whose name or e-mail holds q
        routes.put("searchUserByApp", q -> {
            String text = q.str("q").toLowerCase();
            return list(s.rows("users", u -> num(u, "is_admin_app") == 0 && !text.isEmpty()
                    && (str(u, "fullname").toLowerCase().contains(text) || str(u, "email").toLowerCase().contains(text)))
                    .stream().map(u -> {
                        JsonObject c = new JsonObject();
                        c.addProperty("user_id", num(u, "id"));
                        c.addProperty("customer_id", str(u, "customer_id"));
                        c.addProperty("fullname", str(u, "fullname"));
                        c.addProperty("email", str(u, "email"));
                        return c;
                    }).collect(java.util.stream.Collectors.toList()));
        });
        // pushNotificationForAllCustomer / pushNotificationForCustomer (multipart): app_id, user_id,
        // title, message, [user_ids], image[]: recorded in "pushes" with the customers it went to
        routes.put("pushNotificationForAllCustomer", q -> push(s, q, s.rows("users", u -> num(u, "is_admin_app") == 0)));
        routes.put("pushNotificationForCustomer", q -> {
            List<JsonObject> to = new java.util.ArrayList<>();
            for (String id : q.str("user_ids").split(",")) {
                JsonObject u = s.byId("users", Integer.parseInt("0" + id.trim()));
                if (u == null) {
                    return fail("Customer not found");
                }
                to.add(u);
            }
            return push(s, q, to);
        });

        // findCustomer/{app_id} (form): app_id, type (customer_id, phone or email), query
        routes.put("findCustomer", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail("Application not found");
            }
            String key = q.str("type").isEmpty() ? "customer_id" : q.str("type");
            return list(s.rows("users", u -> !q.str("query").trim().isEmpty() && str(u, key).equalsIgnoreCase(q.str("query").trim()))
                    .stream().map(u -> {
                        JsonObject c = new JsonObject();
                        for (String k : new String[]{"customer_id", "phone", "email", "fullname"}) {
                            c.addProperty(k, str(u, k));
                        }
                        c.addProperty("user_id", String.valueOf(num(u, "id")));
                        return c;
                    }).collect(java.util.stream.Collectors.toList()));
        });
        // getUserInfo/{user_id}: {success, profile}
        routes.put("getUserInfo", q -> {
            JsonObject u = s.byId("users", q.intArg(0, -1));
            if (u == null) {
                return fail("User not found");
            }
            JsonObject profile = u.deepCopy();
            profile.remove("password");
            JsonObject o = ok();
            o.add("profile", profile);
            return o;
        });
        // proceedCashier (form): app_id, cashier, customer or user_id, coupon_ids, original_bill_value,
        // i_want_to_use (points redeemed), amount_to_pay, itemJson, [cart_id, reservation_id,
        // is_prepay, sales_places_id, status_sales_places]: the bill is kept, the points and coupons
        // of a customer change; the reply carries the customer's new totals
        routes.put("proceedCashier", q -> proceed(s, q));
        // getListOrderBillByTime (form): app_id, [shop_id], from_date, to_date: the bills of the period
        routes.put("getListOrderBillByTime", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail("Application not found");
            }
            return list(s.rows("carts", c -> num(c, "issuer") != 0 && str(c, "ondate").compareTo(q.str("from_date")) >= 0
                    && str(c, "ondate").compareTo(q.str("to_date")) <= 0 && (q.num("shop_id") == 0 || num(c, "shop_id") == q.num("shop_id"))));
        });

        // checkInventory (form): itemJson {"<service id>": {amount, ...}}: refused when a line wants
        // more than the "inventory" row of that service holds
        routes.put("checkInventory", q -> {
            if (q.str("itemJson").isEmpty()) {
                return fail("No items");
            }
            for (com.google.gson.JsonElement e : items(q.str("itemJson"))) {
                JsonObject line = e.getAsJsonObject();
                JsonObject stock = s.row("inventory", i -> num(i, "item_id") == num(line, "id"));
                if (stock != null && num(stock, "quantity") < num(line, "amount")) {
                    JsonObject o = fail(str(stock, "name") + " is out of stock");
                    o.addProperty("errors", str(stock, "name") + " is out of stock");
                    return o;
                }
            }
            return ok();
        });
        // getOtherService/{app_id}: {success, service} the open-priced line of a POS bill
        routes.put("getOtherService", q -> {
            JsonObject other = s.row("services", sv -> num(sv, "is_other") == 1);
            if (!s.isApp(q.arg(0)) || other == null) {
                return fail("No other service");
            }
            JsonObject o = ok();
            o.add("data", other);
            return o;
        });
        // getVoucherInfo (form): app_id, user_id, voucher_code: an unused voucher of that code
        routes.put("getVoucherInfo", q -> {
            JsonObject v = s.row("vouchers", x -> str(x, "code").equalsIgnoreCase(q.str("voucher_code")));
            if (v == null || num(v, "consumed_by") != 0) {
                return fail(v == null ? "Voucher not found" : "The voucher was used");
            }
            JsonObject o = ok();
            o.add("data", v);
            return o;
        });
        // saveTransactions (form): app_id, user_id, voucher_code, consumed_by: the voucher is used
        routes.put("saveTransactions", q -> {
            JsonObject v = s.row("vouchers", x -> str(x, "code").equalsIgnoreCase(q.str("voucher_code")));
            if (v == null) {
                return fail("Voucher not found");
            }
            v.addProperty("consumed_by", q.num("consumed_by"));
            v.addProperty("user_id", q.num("user_id"));
            return ok();
        });

        // getListSalesPlaces/{app_id}[/{shop_id}]: the tables of the floor with their open order
        routes.put("getListSalesPlaces", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail("Application not found");
            }
            int shopId = q.intArg(1, 0);
            List<JsonObject> tables = s.rows("sales_places", t -> shopId == 0 || num(t, "shop_id") == shopId);
            // a main table lists the tables merged into its order (their merge_cart_id)
            return list(tables.stream().map(t -> {
                JsonObject c = t.deepCopy();
                if (str(t, "merge_cart_id").isEmpty() && num(t, "order_id") != 0) {
                    JsonArray merged = new JsonArray();
                    tables.stream().filter(m -> str(m, "merge_cart_id").equals(str(t, "order_id"))).forEach(merged::add);
                    c.add("merge_sales_places", merged);
                }
                return c;
            }).collect(java.util.stream.Collectors.toList()));
        });
        // getCartDataByOrderID/{order_id}: a table's order
        routes.put("getCartDataByOrderID", q -> {
            JsonObject c = s.byId("carts", q.intArg(0, -1));
            if (c == null) {
                return fail("Order not found");
            }
            JsonObject o = ok();
            o.add("data", c);
            return o;
        });
        // moveOrder (form): order_id, old_sales_places_id, new_sales_places_id (a free table)
        routes.put("moveOrder", q -> {
            JsonObject from = s.byId("sales_places", q.num("old_sales_places_id"));
            JsonObject to = s.byId("sales_places", q.num("new_sales_places_id"));
            JsonObject order = s.byId("carts", q.num("order_id"));
            if (from == null || to == null || order == null || num(from, "order_id") != num(order, "id") || num(to, "order_id") != 0) {
                return fail("The order can not be moved there");
            }
            to.addProperty("order_id", num(order, "id"));
            to.addProperty("status", 1);
            to.addProperty("modified", LocalDateTime.now().format(TIME));
            from.addProperty("order_id", 0);
            from.addProperty("status", 0);
            order.addProperty("sales_places_id", num(to, "id"));
            return ok();
        });
        // updateUserCartData (multipart): app_id, cart_id, user_id: the table order's customer
        routes.put("updateUserCartData", q -> {
            JsonObject order = s.byId("carts", q.num("cart_id"));
            if (order == null || (q.num("user_id") != 0 && s.byId("users", q.num("user_id")) == null)) {
                return fail(order == null ? "Order not found" : "Customer not found");
            }
            order.addProperty("user_id", q.num("user_id"));
            return ok();
        });
    }

    static JsonObject points(Store s, int userId) {
        double credit = 0, debit = 0;
        for (JsonObject r : s.rows("loyalty_transactions", r -> num(r, "user_id") == userId)) {
            credit += Store.dbl(r, "credit");
            debit += Store.dbl(r, "debit");
        }
        JsonObject data = new JsonObject();
        data.addProperty("credit", credit);
        data.addProperty("debit", debit);
        return data;
    }

    /**
     * saveCartData of a table (OrderRoutes passes those with sales_places_id): app_id, itemJson
     * {"1": {[id,] item_id, price, amount, unit, [option_orther]}, ...} the order's lines, [cart_id]
     * the table's open order (else a new one), sales_places_id, status_sales_places; with
     * merge_cart_id instead of lines, the order cart_id joins the order merge_cart_id and its table
     * becomes part of the main table.
     */
    static JsonObject tableOrder(Store s, Request q) {
        JsonObject place = s.byId("sales_places", q.num("sales_places_id"));
        JsonObject order = q.num("cart_id") != 0 ? s.byId("carts", q.num("cart_id")) : null;
        if (!s.isApp(q.str("app_id")) || place == null || (q.has("cart_id") && (order == null || num(order, "status") != 0))) {
            return fail("Order not found");
        }
        if (q.num("merge_cart_id") != 0) {
            JsonObject main = s.byId("carts", q.num("merge_cart_id"));
            if (order == null || main == null || main == order || num(main, "status") != 0) {
                return fail("The tables can not be merged");
            }
            main.getAsJsonArray("items").addAll(order.getAsJsonArray("items"));
            main.addProperty("amount", Store.dbl(main, "amount") + Store.dbl(order, "amount"));
            order.addProperty("status", 4);
            place.addProperty("order_id", num(main, "id"));
            place.addProperty("merge_cart_id", str(main, "id"));
            return ok();
        }
        if (q.str("itemJson").isEmpty() || (order == null && num(place, "order_id") != 0)) {
            return fail(q.str("itemJson").isEmpty() ? "Nothing to save" : "The table is taken");
        }
        JsonArray lines = new JsonArray();
        double amount = 0;
        for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(q.str("itemJson")).getAsJsonObject().entrySet()) {
            JsonObject line = e.getValue().getAsJsonObject().deepCopy();
            JsonObject dish = s.byId("services", num(line, "item_id"));
            line.addProperty("id", line.has("id") ? num(line, "id") : num(line, "item_id"));
            line.addProperty("item_id", str(line, "item_id"));
            line.addProperty("name", dish != null ? str(dish, "name") : str(line, "name"));
            amount += Store.dbl(line, "price") * num(line, "amount");
            lines.add(line);
        }
        if (order == null) {
            order = s.insert("carts", new JsonObject());
            order.addProperty("app_id", q.str("app_id"));
            order.addProperty("user_id", 0);
            order.addProperty("order_code", "T" + num(order, "id"));
            order.addProperty("status", 0);
            order.addProperty("ondate", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
            order.addProperty("ontime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        }
        order.add("items", lines);
        order.addProperty("amount", amount);
        order.addProperty("issuer", q.num("issuer"));
        order.addProperty("sales_places_id", num(place, "id"));
        order.addProperty("description", q.str("description"));
        place.addProperty("order_id", num(order, "id"));
        place.addProperty("status", q.num("status_sales_places"));
        place.addProperty("modified", LocalDateTime.now().format(TIME));
        JsonObject o = ok();
        o.addProperty("order_id", num(order, "id"));
        return o;
    }

    private static JsonObject proceed(Store s, Request q) {
        if (!s.isApp(q.str("app_id"))) {
            return fail("Application not found");
        }
        int customer = Integer.parseInt("0" + q.str("customer").trim());
        JsonObject user = customer == 0 ? null : s.byId("users", customer);
        if (customer != 0 && user == null) {
            return fail("Customer not found");
        }
        double use = Store.dbl(toJson(q), "i_want_to_use");
        double pay = Store.dbl(toJson(q), "amount_to_pay");
        if (user != null) {
            JsonObject total = points(s, customer);
            if (use > Store.dbl(total, "credit") - Store.dbl(total, "debit")) {
                JsonObject o = fail("Not enough points");
                o.addProperty("errors", "Not enough points");
                return o;
            }
        }
        JsonObject bill = q.num("cart_id") != 0 ? s.byId("carts", q.num("cart_id")) : null;
        if (bill == null) {
            bill = s.insert("carts", new JsonObject());
            bill.addProperty("app_id", q.str("app_id"));
            bill.addProperty("order_code", "B" + num(bill, "id"));
            bill.add("items", items(q.str("itemJson")));
        }
        bill.addProperty("user_id", customer);
        bill.addProperty("issuer", q.num("cashier"));
        bill.addProperty("amount", pay);
        bill.addProperty("point_used", use);
        bill.addProperty("coupon_ids", q.str("coupon_ids"));
        bill.addProperty("status", 1);
        bill.addProperty("ondate", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
        bill.addProperty("ontime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        for (String k : new String[]{"reservation_id", "sales_places_id", "is_prepay"}) {
            if (q.has(k)) {
                bill.addProperty(k, q.str(k));
            }
        }
        if (q.num("sales_places_id") != 0) {
            JsonObject place = s.byId("sales_places", q.num("sales_places_id"));
            if (place != null) {
                place.addProperty("status", q.num("status_sales_places"));
                place.addProperty("order_id", 0);
            }
            // the tables merged into the paid order are free again
            s.rows("sales_places", t -> q.num("cart_id") != 0 && str(t, "merge_cart_id").equals(q.str("cart_id"))).forEach(t -> {
                t.addProperty("status", 0);
                t.addProperty("order_id", 0);
                t.remove("merge_cart_id");
            });
        }
        JsonObject o = ok();
        o.addProperty("bill_id", num(bill, "id"));
        if (user != null) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", customer);
            row.addProperty("transaction_date", LocalDateTime.now().format(TIME));
            row.addProperty("credit", Math.floor(pay * Store.dbl(s.profile(), "cash_to_point")));
            row.addProperty("debit", use);
            row.addProperty("type", "Bill");
            row.addProperty("description", str(bill, "order_code"));
            s.insert("loyalty_transactions", row);
            List<String> coupons = List.of(q.str("coupon_ids").split(","));
            s.rows("customer_coupons", c -> num(c, "user_id") == customer && coupons.contains(str(c, "coupon_increment_id")))
                    .forEach(c -> c.addProperty("status", 1));
            JsonObject total = points(s, customer);
            o.addProperty("total_credit", Store.dbl(total, "credit"));
            o.addProperty("total_debit", Store.dbl(total, "debit"));
            o.addProperty("total_items", num(ShopRoutes.totals(s, user), "total_items"));
        }
        return o;
    }

    private static JsonObject toJson(Request q) {
        JsonObject o = new JsonObject();
        q.query.forEach(o::addProperty);
        q.form.forEach(o::addProperty);
        return o;
    }

    /** itemJson {"<id>": {price, amount, ...}} as bill lines named after the services. */
    static JsonArray items(String itemJson) {
        JsonArray out = new JsonArray();
        if (itemJson.isEmpty()) {
            return out;
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(itemJson).getAsJsonObject().entrySet()) {
            JsonObject line = e.getValue().getAsJsonObject().deepCopy();
            line.addProperty("id", Integer.parseInt(e.getKey()));
            line.addProperty("item_id", Integer.parseInt(e.getKey()));
            out.add(line);
        }
        return out;
    }

    private static JsonObject push(Store s, Request q, List<JsonObject> to) {
        if (!s.isApp(q.str("app_id")) || q.str("message").trim().isEmpty() || to.isEmpty()) {
            return fail("Nothing to send");
        }
        JsonObject p = new JsonObject();
        p.addProperty("sender", q.num("user_id"));
        p.addProperty("title", q.str("title"));
        p.addProperty("message", q.str("message"));
        p.addProperty("images", q.files.getOrDefault("image[]", List.of()).size());
        JsonArray ids = new JsonArray();
        to.forEach(u -> ids.add(num(u, "id")));
        p.add("user_ids", ids);
        p.addProperty("created", LocalDateTime.now().format(TIME));
        s.insert("pushes", p);
        return ok();
    }

    private static void fillTenant(JsonObject t, Request q) {
        t.addProperty("fullname", q.str("full_name").trim());
        t.addProperty("email", q.str("email"));
        t.addProperty("tel", q.str("tel"));
        t.addProperty("additional_phones", q.str("additional_phones"));
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonObject o = ok();
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        o.add("data", data);
        return o;
    }
}
