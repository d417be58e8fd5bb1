// Stand-in for the app's server: the order, cart, delivery and shipper routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.dbl;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * Orders ("carts", one row per order with its "items", as the cashier's carts), the shippers'
 * denials ("order_denials"), the reasons of a failed delivery ("order_reasons"), the bargains of the
 * ship fee ("bargains"), the ship fee ("ship_fee") and the sent order e-mails ("order_emails"). An
 * order's status: 0 waiting, 1 processing (a shipper took it), 2 shipping, 3 shipped, 4 cancelled or
 * failed, 5 completed, 6 returned; its name is kept in status_string. A shipper is a user with
 * "shipper": 1; "online" and "lat"/"lng" say where it waits.
 */
public class OrderRoutes {
    static final List<String> STATUS = Arrays.asList("Waiting", "Processing", "Shipping", "Shipped", "Cancelled", "Completed", "Returned");
    static final String TAKEN = "This order has been taken by another shipper";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // saveCartData (multipart): itemJson {"<service or product id>": {price, amount, ...}} and
        // the order's fields; cart_id changes a waiting order of the user. Replies the new bill and
        // the company e-mail to tell.
        routes.put("saveCartData", q -> {
            if (q.has("sales_places_id")) {
                return MerchantRoutes.tableOrder(s, q); // a restaurant table's order
            }
            JsonObject user = s.byId("users", q.num("user_id"));
            if (user == null) {
                return fail("User not found");
            }
            JsonArray items = items(s, q.str("itemJson"));
            if (items.size() == 0 && !q.has("fee_ship")) {
                return fail("Your cart is empty");
            }
            JsonObject order;
            if (q.num("cart_id") > 0) {
                order = s.byId("carts", q.num("cart_id"));
                if (order == null || num(order, "user_id") != num(user, "id") || num(order, "status") != 0) {
                    return fail("This order can not be changed any more");
                }
            } else {
                order = new JsonObject();
                order.addProperty("app_id", q.str("app_id"));
                order.addProperty("user_id", str(user, "id"));
                order.addProperty("customer", str(user, "id"));
                order.addProperty("customer_name", str(user, "fullname"));
                status(order, 0);
                order.addProperty("created", BookingRoutes.now());
                order.addProperty("ondate", BookingRoutes.now().substring(0, 10));
                order.addProperty("ontime", BookingRoutes.now().substring(11));
                s.insert("carts", order);
                order.addProperty("order_code", String.format("DH%05d", num(order, "id")));
            }
            for (String key : Arrays.asList("description", "point_used", "quotation_only", "order_paid", "payment_type",
                    "amount", "fee_ship", "bargain", "cash_advance", "delivery_address", "delivery_time", "delivery_phone",
                    "receiver", "receive_address", "receive_province", "receive_district", "receive_ward", "shop_id",
                    "delivery_map_latitude", "delivery_map_longitude", "receive_map_latitude", "receive_map_longitude")) {
                if (q.has(key)) {
                    order.addProperty(key, q.str(key));
                }
            }
            order.add("items", items);
            order.addProperty("modified", BookingRoutes.now());
            JsonArray bills = new JsonArray();
            bills.add(order);
            JsonObject data = new JsonObject();
            data.add("MobileOrderBillApplication", bills);
            JsonObject o = ok();
            o.addProperty("order_id", num(order, "id"));
            o.add("data", data);
            o.addProperty("list_email", str(s.profile(), "email"));
            return o;
        });

        // getCartDataByUser/{app_id}/{user_id}[?tenant_user_id|customer_id]: the orders of the user,
        // of a customer of the tenant, or the open (waiting) carts of a customer; newest first
        routes.put("getCartDataByUser", q -> {
            int userId = q.intArg(1, 0);
            if (!q.has("tenant_user_id") && !q.has("customer_id") && s.byId("users", userId) == null) {
                return fail("User not found");
            }
            return carts(s.rows("carts", c -> q.has("tenant_user_id") ? num(c, "tenant_user_id") == q.num("tenant_user_id")
                    : q.has("customer_id") ? num(c, "user_id") == q.num("customer_id") && num(c, "status") == 0
                    : num(c, "user_id") == userId));
        });

        // cancelCartData (multipart): app_id, user_id, cart_id; a waiting or processing order of the user
        routes.put("cancelCartData", q -> {
            JsonObject order = s.byId("carts", q.num("cart_id"));
            if (order == null || num(order, "user_id") != q.num("user_id")) {
                return fail("Order not found");
            }
            if (num(order, "status") >= 2) {
                return fail("This order is on its way and can not be cancelled");
            }
            status(order, 4);
            return ok();
        });

        // getOrderById/{order_id}: one order
        routes.put("getOrderById", q -> {
            JsonObject order = s.byId("carts", q.intArg(0, 0));
            if (order == null) {
                return fail("Order not found");
            }
            JsonObject o = ok();
            o.add("data", cart(order));
            return o;
        });

        // checkOrderAccept/{order_id}: success once a shipper has taken the order
        routes.put("checkOrderAccept", q -> {
            JsonObject order = s.byId("carts", q.intArg(0, 0));
            if (order == null) {
                return fail("Order not found");
            }
            return num(order, "shipper_id") != 0 ? ok() : fail("Waiting for a shipper");
        });

        // sendEmailOrder/?order_id&list_email: the order e-mail is sent (kept in "order_emails")
        routes.put("sendEmailOrder", q -> {
            if (s.byId("carts", q.num("order_id")) == null || q.str("list_email").isEmpty()) {
                return fail("Order not found");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("order_id", q.num("order_id"));
            mail.addProperty("list_email", q.str("list_email"));
            s.insert("order_emails", mail);
            return ok();
        });

        // getListBargain: the percentages a shipper may take off the ship fee
        routes.put("getListBargain", q -> {
            JsonObject o = ok();
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("bargains")) {
                data.add(e);
            }
            o.add("data", data);
            return o;
        });

        // getFeeShip/{app_id} (multipart): user_address (delivery), receive_address (pick-up), items;
        // goods (items) without a pick-up come from the shop nearest the delivery address. The fee
        // grows with the distance: base_fee + fee_per_km for each started km
        routes.put("getFeeShip", q -> {
            double[] to = GoogleRoutesPoint.of(s, q.str("user_address"));
            boolean goods = items(s, q.str("items")).size() > 0;
            JsonObject shop = goods && to != null && q.str("receive_address").isEmpty() ? nearest(s.rows("shops", r -> true), to) : null;
            double[] from = shop != null ? latLng(shop) : GoogleRoutesPoint.of(s, q.str("receive_address"));
            if (from == null || to == null) {
                return fail("Address not found");
            }
            JsonObject fees = s.object("ship_fee");
            double km = Math.ceil(GoogleRoutes.distance(from, to) / 1000);
            JsonObject fee = new JsonObject();
            fee.addProperty("total_fee_ship", num(fees, "base_fee") + km * num(fees, "fee_per_km"));
            if (shop != null) {
                fee.add("shop", shop);
            }
            JsonObject o = ok();
            o.add("data", fee);
            return o;
        });

        // getListShopNearest/{app_id}?address&coords: the shops, nearest to coords (or the address) first
        routes.put("getListShopNearest", q -> {
            double[] from = GoogleRoutesPoint.of(s, q.str("coords").isEmpty() ? q.str("address") : q.str("coords"));
            List<JsonObject> shops = s.rows("shops", r -> true);
            if (from != null) {
                shops.sort((a, b) -> Double.compare(GoogleRoutes.distance(from, latLng(a)), GoogleRoutes.distance(from, latLng(b))));
            }
            return StartRoutes.list(shops);
        });

        // getListOrder/ (form): user_id (the shipper), lat_lng; the waiting orders it hasn't denied, nearest first
        routes.put("getListOrder", q -> {
            JsonObject shipper = s.byId("users", q.num("user_id"));
            if (shipper == null || num(shipper, "shipper") != 1) {
                return fail("Shipper not found");
            }
            double[] at = GoogleRoutesPoint.of(s, q.str("lat_lng"));
            List<JsonObject> found = s.rows("carts", r -> num(r, "status") == 0 && s.row("order_denials",
                    d -> num(d, "order_id") == num(r, "id") && num(d, "user_id") == q.num("user_id")) == null);
            if (at != null) {
                found.sort((a, b) -> Double.compare(GoogleRoutes.distance(at, pickUp(a)), GoogleRoutes.distance(at, pickUp(b))));
            }
            return carts(found);
        });

        // checkOrderWaiting/{user_id}/{order_id}/{estimate_time}: the shipper takes a waiting order
        routes.put("checkOrderWaiting", q -> {
            JsonObject shipper = s.byId("users", q.intArg(0, 0));
            JsonObject order = s.byId("carts", q.intArg(1, 0));
            if (shipper == null || num(shipper, "shipper") != 1 || order == null) {
                return fail("Order not found");
            }
            if (num(order, "status") != 0 || num(order, "shipper_id") != 0) {
                return fail(TAKEN);
            }
            status(order, 1);
            order.addProperty("shipper_id", num(shipper, "id"));
            order.addProperty("shipper_name", str(shipper, "fullname"));
            order.addProperty("shipper_phone", str(shipper, "phone"));
            order.addProperty("number_plate", str(shipper, "number_plate"));
            order.addProperty("estimate_time", q.intArg(2, 0));
            return ok();
        });

        // orderDenied (form): user_id, order_id; the order is no longer offered to that shipper
        routes.put("orderDenied", q -> {
            JsonObject order = s.byId("carts", q.num("order_id"));
            if (order == null || s.byId("users", q.num("user_id")) == null) {
                return fail("Order not found");
            }
            JsonObject denial = new JsonObject();
            denial.addProperty("order_id", q.num("order_id"));
            denial.addProperty("user_id", q.num("user_id"));
            s.insert("order_denials", denial);
            return ok();
        });

        // getShipperList/{app_id} (multipart): user_id, coords; the online shippers, nearest first
        routes.put("getShipperList", q -> {
            double[] at = GoogleRoutesPoint.of(s, q.str("coords"));
            List<JsonObject> shippers = s.rows("users", u -> num(u, "shipper") == 1 && num(u, "online") == 1
                    && num(u, "id") != q.num("user_id"));
            if (at != null) {
                shippers.sort((a, b) -> Double.compare(GoogleRoutes.distance(at, point(a)), GoogleRoutes.distance(at, point(b))));
            }
            JsonArray data = new JsonArray();
            for (JsonObject shipper : shippers) {
                JsonObject u = shipper.deepCopy();
                u.remove("password");
                // the app reads a user's position from lat_lng, "lat,lng"
                u.addProperty("lat_lng", dbl(shipper, "lat") + "," + dbl(shipper, "lng"));
                data.add(u);
            }
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // updateStatusShipper/{user_id}/{status}: the shipper goes online (1) or offline (0)
        routes.put("updateStatusShipper", q -> {
            JsonObject shipper = s.byId("users", q.intArg(0, 0));
            if (shipper == null || num(shipper, "shipper") != 1) {
                return fail("Shipper not found");
            }
            shipper.addProperty("online", q.intArg(1, 0) == 1 ? 1 : 0);
            return ok();
        });

        // getListOrderByUser/{user_id}/{app_id}: the orders the shipper took, with the status names
        routes.put("getListOrderByUser", q -> {
            if (s.byId("users", q.intArg(0, 0)) == null) {
                return fail("User not found");
            }
            return carts(s.rows("carts", r -> num(r, "shipper_id") == q.intArg(0, 0)));
        });

        // updateStatusOrder/{order_id}/{status}[?reason_id&reason_text]: the shipper moves its order
        // on; a failed delivery (4) needs a reason
        routes.put("updateStatusOrder", q -> {
            JsonObject order = s.byId("carts", q.intArg(0, 0));
            int status = q.intArg(1, -1);
            if (order == null || status < 0 || status >= STATUS.size()) {
                return fail("Order not found");
            }
            if (status == 4 && q.str("reason_id").isEmpty() && q.str("reason_text").trim().isEmpty()) {
                return fail("Please give a reason");
            }
            status(order, status);
            if (q.has("reason_id") || q.has("reason_text")) {
                JsonObject reason = s.byId("order_reasons", q.num("reason_id"));
                order.addProperty("reason", reason != null ? str(reason, "reason") : q.str("reason_text"));
            }
            return ok();
        });

        // getListReason: the reasons a delivery can fail
        routes.put("getListReason", q -> StartRoutes.list(s.rows("order_reasons", r -> true)));

        // getListProvince, getListDistrictByProvinceId/{id}, getListWardByDistrictId/{id}: the
        // delivery address's lists ("provinces", "districts" with province_id, "wards" with
        // district_id); an unknown province or district is refused
        routes.put("getListProvince", q -> StartRoutes.list(s.rows("provinces", r -> true)));
        routes.put("getListDistrictByProvinceId", q -> s.row("provinces", r -> str(r, "id").equals(q.arg(0))) == null
                ? fail("Province not found")
                : StartRoutes.list(s.rows("districts", r -> str(r, "province_id").equals(q.arg(0)))));
        routes.put("getListWardByDistrictId", q -> s.row("districts", r -> str(r, "id").equals(q.arg(0))) == null
                ? fail("District not found")
                : StartRoutes.list(s.rows("wards", r -> str(r, "district_id").equals(q.arg(0)))));
    }

    /** {success, data[], order_status[]} of the orders, newest first. */
    private static JsonObject carts(List<JsonObject> orders) {
        orders.sort((a, b) -> num(b, "id") - num(a, "id"));
        JsonArray data = new JsonArray();
        orders.forEach(r -> data.add(cart(r)));
        JsonObject o = ok();
        o.add("data", data);
        JsonArray names = new JsonArray();
        STATUS.forEach(names::add);
        o.add("order_status", names);
        return o;
    }

    /** An order as replied: its status name is the stored one, else the name of its status. */
    private static JsonObject cart(JsonObject order) {
        JsonObject c = order.deepCopy();
        if (str(c, "status_string").isEmpty()) {
            c.addProperty("status_string", STATUS.get(Math.max(0, Math.min(STATUS.size() - 1, num(order, "status")))));
        }
        return c;
    }

    private static void status(JsonObject order, int status) {
        order.addProperty("status", status);
        order.addProperty("status_string", STATUS.get(status));
    }

    /** itemJson as order lines named after the services or products they are. */
    private static JsonArray items(Store s, String itemJson) {
        JsonArray out = new JsonArray();
        JsonElement json = itemJson.trim().isEmpty() ? null : JsonParser.parseString(itemJson);
        if (json == null || !json.isJsonObject()) {
            return out;
        }
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            JsonObject item = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : new JsonObject();
            int id = Integer.parseInt(e.getKey().replaceAll("\\D", "0"));
            JsonObject known = s.byId("services", id) != null ? s.byId("services", id) : s.byId("products", id);
            JsonObject line = new JsonObject();
            line.addProperty("id", id);
            line.addProperty("item_id", e.getKey());
            line.addProperty("name", known != null ? str(known, "name") : str(item, "name"));
            line.addProperty("amount", num(item, "amount"));
            line.addProperty("unit", num(item, "unit"));
            line.addProperty("price", dbl(item, "price") > 0 || known == null ? dbl(item, "price") : dbl(known, "price"));
            out.add(line);
        }
        return out;
    }

    private static double[] latLng(JsonObject shop) {
        return new double[]{dbl(shop, "latitude"), dbl(shop, "longitude")};
    }

    private static double[] point(JsonObject user) {
        return new double[]{dbl(user, "lat"), dbl(user, "lng")};
    }

    private static double[] pickUp(JsonObject order) {
        return new double[]{dbl(order, "receive_map_latitude"), dbl(order, "receive_map_longitude")};
    }

    private static JsonObject nearest(List<JsonObject> shops, double[] from) {
        JsonObject best = null;
        for (JsonObject shop : shops) {
            if (best == null || GoogleRoutes.distance(from, latLng(shop)) < GoogleRoutes.distance(from, latLng(best))) {
                best = shop;
            }
        }
        return best;
    }

    /** "lat,lng" or the first place whose name or address holds the text, as GoogleRoutes reads them. */
    static class GoogleRoutesPoint {
        static double[] of(Store s, String text) {
            String[] parts = text.split(",");
            if (parts.length == 2) {
                try {
                    return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                } catch (NumberFormatException ignored) {
                    // a place name with one comma
                }
            }
            String t = text.trim().toLowerCase();
            if (t.isEmpty()) {
                return null;
            }
            JsonObject place = s.row("places", p -> (str(p, "name") + ", " + str(p, "address")).toLowerCase().contains(t)
                    || t.contains(str(p, "address").toLowerCase()));
            return place == null ? null : new double[]{dbl(place, "lat"), dbl(place, "lng")};
        }
    }
}
