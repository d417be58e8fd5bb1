// Stand-in for the app's server: the ride-hailing (pikup) and driver store routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.Store.dbl;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;

/**
 * Trips: status 0 waiting for drivers' bids, 1 a driver confirmed (its "state" ON_THE_WAY, ARRIVAL,
 * GET_IN), 2 done, 3 cancelled. Drivers are the users of type_name "Driver"; a bid is a row of
 * "accepted_trips". Also the driver's products, the external store, address bookmarks, GPS
 * points and the Google-Translate speech route.
 */
public class PikupRoutes {
    private static final double NEARBY_METRES = 10000;
    private static final String NO_TRIP = "Trip not found";
    private static final String NO_USER = "User not found";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getListDriverNearestPosition: latitude, longitude -> the ready drivers within 10 km, nearest first
        routes.put("getListDriverNearestPosition", q -> {
            double[] at = {dbl(form(q), "latitude"), dbl(form(q), "longitude")};
            JsonArray out = new JsonArray();
            for (JsonObject d : nearbyDrivers(s, at)) {
                JsonObject o = driver(s, d);
                o.addProperty("distance", GoogleRoutes.distance(at, position(d)));
                out.add(o);
            }
            return data(out);
        });

        // createTrip/pickup: user_id, [driver_id], org_*, dest_*, expected_price -> the trip and the drivers told of it
        routes.put("createTrip/pickup", q -> {
            JsonObject user = s.byId("users", q.num("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            if (q.str("org_address").isEmpty() || q.str("dest_address").isEmpty()) {
                return fail("The pickup and the destination are required");
            }
            JsonObject trip = new JsonObject();
            trip.addProperty("app_id", str(user, "app_id"));
            trip.addProperty("user_id", num(user, "id"));
            for (String key : new String[]{"org_address", "dest_address"}) {
                trip.addProperty(key, q.str(key));
            }
            for (String key : new String[]{"org_latitude", "org_longitude", "dest_latitude", "dest_longitude", "expected_price"}) {
                trip.addProperty(key, Double.parseDouble(q.str(key)));
            }
            if (q.num("driver_id") > 0) {
                trip.addProperty("driver_id", q.num("driver_id"));
            }
            trip.addProperty("status", 0);
            trip.addProperty("created", now());
            s.insert("trips", trip);
            JsonArray found = new JsonArray();
            for (JsonObject d : nearbyDrivers(s, new double[]{dbl(trip, "org_latitude"), dbl(trip, "org_longitude")})) {
                if (q.num("driver_id") <= 0 || num(d, "id") == q.num("driver_id")) {
                    found.add(num(d, "id"));
                }
            }
            JsonObject o = ok();
            o.add("data", trip(s, trip));
            o.add("listFoundDriver", found);
            return o;
        });

        // getTripInfoById/{trip_id}
        routes.put("getTripInfoById", q -> {
            JsonObject trip = s.byId("trips", q.intArg(0, 0));
            return trip == null ? fail(NO_TRIP) : data(trip(s, trip));
        });

        // checkCurrentTrip: user_id -> the rider's or driver's trip that is not done nor cancelled
        routes.put("checkCurrentTrip", q -> {
            int id = q.num("user_id");
            List<JsonObject> open = s.rows("trips", t -> num(t, "status") < 2 && (num(t, "user_id") == id
                    || num(t, "status") == 1 && num(t, "driver_id") == id));
            if (open.isEmpty()) {
                return fail(NO_TRIP);
            }
            JsonObject t = trip(s, open.get(open.size() - 1));
            JsonObject user = s.byId("users", num(t, "user_id"));
            t.addProperty("customer_name", str(user, "fullname"));
            t.addProperty("customer_email", str(user, "email"));
            t.addProperty("customer_phone", str(user, "phone"));
            t.addProperty("customer_avatar", str(user, "picture"));
            t.addProperty("driver_name", str(t, "driver_fullname"));
            return data(t);
        });

        // getListAcceptedTrip/{trip_id}: the drivers' bids on the trip
        routes.put("getListAcceptedTrip", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : s.rows("accepted_trips", a -> num(a, "trip_id") == q.intArg(0, 0))) {
                out.add(accepted(s, a));
            }
            return data(out);
        });

        // acceptTrip: user_id, trip_id, driver_id, latitude, longitude, orther_price -> the driver's bid
        routes.put("acceptTrip", q -> {
            JsonObject trip = s.byId("trips", q.num("trip_id"));
            JsonObject driver = s.byId("users", q.num("driver_id"));
            if (trip == null || driver == null || num(trip, "status") != 0) {
                return fail(NO_TRIP);
            }
            JsonObject bid = s.row("accepted_trips", a -> num(a, "trip_id") == num(trip, "id") && num(a, "driver_id") == num(driver, "id"));
            if (bid == null) {
                bid = new JsonObject();
                bid.addProperty("trip_id", num(trip, "id"));
                bid.addProperty("driver_id", num(driver, "id"));
                bid.addProperty("user_id", num(trip, "user_id"));
                s.insert("accepted_trips", bid);
            }
            bid.addProperty("latitude", dbl(form(q), "latitude"));
            bid.addProperty("longitude", dbl(form(q), "longitude"));
            bid.addProperty("orther_price", q.str("orther_price").isEmpty() ? dbl(trip, "expected_price") : Double.parseDouble(q.str("orther_price")));
            bid.addProperty("is_accepted", "0");
            JsonObject reply = trip(s, trip);
            reply.addProperty("driver_id", num(driver, "id"));
            reply.addProperty("orther_price", dbl(bid, "orther_price"));
            reply.addProperty("other_price", dbl(bid, "orther_price"));
            return data(reply);
        });

        // driverCancelBidTrip: trip_id, driver_id -> the driver's bid is withdrawn
        routes.put("driverCancelBidTrip", q -> {
            JsonObject bid = s.row("accepted_trips", a -> num(a, "trip_id") == q.num("trip_id") && num(a, "driver_id") == q.num("driver_id"));
            if (bid == null) {
                return fail(NO_TRIP);
            }
            s.table("accepted_trips").remove(bid);
            return ok();
        });

        // confirmTrip: accept_trip_id -> the rider takes that bid: the trip gets its driver and price
        routes.put("confirmTrip", q -> {
            JsonObject bid = s.byId("accepted_trips", q.num("accept_trip_id"));
            JsonObject trip = bid == null ? null : s.byId("trips", num(bid, "trip_id"));
            if (trip == null || num(trip, "status") != 0) {
                return fail(NO_TRIP);
            }
            bid.addProperty("is_accepted", "1");
            trip.addProperty("driver_id", num(bid, "driver_id"));
            trip.addProperty("accept_trip_id", num(bid, "id"));
            trip.addProperty("orther_price", dbl(bid, "orther_price"));
            trip.addProperty("status", 1);
            trip.addProperty("state", "ON_THE_WAY");
            return ok();
        });

        // userCancelTrip: user_id, trip_id; driverCancelTrip: trip_id, driver_id
        routes.put("userCancelTrip", q -> cancel(s, q.num("trip_id"), t -> num(t, "user_id") == q.num("user_id"), "user"));
        routes.put("driverCancelTrip", q -> cancel(s, q.num("trip_id"), t -> num(t, "driver_id") == q.num("driver_id"), "driver"));

        // the driver's steps of a confirmed trip: arrived, the rider got in, done
        routes.put("pushNotificationArrival", q -> step(s, q, "ARRIVAL", 1));
        routes.put("updateTripStatusGetIn", q -> step(s, q, "GET_IN", 1));
        routes.put("updateTripStatusDone", q -> step(s, q, "DONE", 2));

        // updateReadyStatus[/]: user_id, is_ready "1"/"0"
        routes.put("updateReadyStatus", q -> {
            JsonObject user = s.byId("users", q.num("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            user.addProperty("is_ready", q.num("is_ready") == 1 ? "1" : "0");
            return ok();
        });

        // checkDriverStatus/{user_id}: success once the driver's documents were approved
        // (driverRegistration 0 documents awaited, 1 approved, 2 under review)
        routes.put("checkDriverStatus", q -> {
            JsonObject user = s.byId("users", q.intArg(0, 0));
            if (user == null) {
                return fail(NO_USER);
            }
            JsonObject o = num(user, "driverRegistration") == 1 ? ok() : fail("Waiting for review");
            o.addProperty("driverRegistration", num(user, "driverRegistration"));
            return o;
        });

        // updateDriverInfo / updateVehicleInfo (multipart): the pictures of each kind; the driver then waits for review
        routes.put("updateDriverInfo", q -> documents(s, q, "image[]", "id_card_image[]", "driving_license_image[]"));
        routes.put("updateVehicleInfo", q -> documents(s, q, "vehicle_registration_image[]", "vehicle_image[]", "driver_with_vehicle_image[]"));

        // receiveGpsTracker[/{saveType}]: a position of the user; it is also the driver's last position
        routes.put("receiveGpsTracker", q -> {
            JsonObject user = s.byId("users", q.num("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            JsonObject point = new JsonObject();
            point.addProperty("user_id", num(user, "id"));
            point.addProperty("timestamp", q.str("timestamp"));
            point.addProperty("latitude", Double.parseDouble(q.str("latitude")));
            point.addProperty("longitude", Double.parseDouble(q.str("longitude")));
            point.addProperty("course", q.num("course"));
            s.insert("gps_points", point);
            user.addProperty("last_latitude", dbl(point, "latitude"));
            user.addProperty("last_longitude", dbl(point, "longitude"));
            user.addProperty("last_course", q.num("course"));
            return ok();
        });

        // getListTripByUser/{app_id}/{user_id}; getListTripByDriver/{app_id}/{user_id}?from_date&to_date (yyyy-MM-dd)
        routes.put("getListTripByUser", q -> trips(s, t -> num(t, "user_id") == q.intArg(1, 0)));
        routes.put("getListTripByDriver", q -> {
            String from = q.str("from_date");
            String to = q.str("to_date").isEmpty() ? "9999" : q.str("to_date") + " 23:59:59";
            return trips(s, t -> num(t, "driver_id") == q.intArg(1, 0) && num(t, "status") == 2
                    && str(t, "created").compareTo(from) >= 0 && str(t, "created").compareTo(to) <= 0);
        });

        // the driver's products: getListPikupProductByDriver/{app_id}/{user_id}, update, remove
        routes.put("getListPikupProductByDriver", q -> {
            List<JsonObject> products = s.rows("pikup_products", p -> num(p, "user_id") == q.intArg(1, 0));
            products.sort(Comparator.comparingDouble(p -> dbl(p, "ordinal")));
            return data(StartRoutes.array(products));
        });
        routes.put("updatePikupProductByDriver", q -> {
            if (s.byId("users", q.num("user_id")) == null) {
                return fail(NO_USER);
            }
            if (q.str("name").trim().isEmpty()) {
                return fail("The name is required");
            }
            JsonObject product = q.num("product_id") > 0 ? s.byId("pikup_products", q.num("product_id")) : new JsonObject();
            if (product == null) {
                return fail("Product not found");
            }
            product.addProperty("user_id", q.num("user_id"));
            product.addProperty("name", q.str("name"));
            product.addProperty("title", q.str("name"));
            product.addProperty("price", q.num("price"));
            product.addProperty("description", q.str("description"));
            product.addProperty("ordinal", q.str("ordinal").isEmpty() ? 0 : Double.parseDouble(q.str("ordinal")));
            product.addProperty("is_active", q.num("is_active"));
            if (q.files.containsKey("picture") || !product.has("picture")) {
                product.addProperty("picture", "http://{host}/img/product_" + q.str("name").hashCode() + ".png");
            }
            if (!product.has("id")) {
                s.insert("pikup_products", product);
            }
            return data(product);
        });
        routes.put("removePikupProductByDriver", q -> {
            JsonObject product = s.byId("pikup_products", q.num("product_id"));
            if (product == null) {
                return fail("Product not found");
            }
            s.table("pikup_products").remove(product);
            return ok();
        });

        // the external store: getCategoriesExternalStore/{app_id}/{external_store}, getListProductOfCategories/{app_id}/{category_id}, getListProductOfSite/{language}
        routes.put("getCategoriesExternalStore", q -> data(StartRoutes.array(
                s.rows("store_categories", c -> num(c, "external_store") == q.intArg(1, 0) && num(c, "status") == 1))));
        routes.put("getListProductOfCategories", q -> data(StartRoutes.array(
                s.rows("store_products", p -> num(p, "category_id") == q.intArg(1, 0)))));
        routes.put("getListProductOfSite", q -> data(StartRoutes.array(s.rows("store_products", p -> true))));

        // address bookmarks: getListAddressBookmark/{app_id}/{user_id}, updateAddressBookmark, deleteAddressBookmark
        routes.put("getListAddressBookmark", q -> data(StartRoutes.array(
                s.rows("address_bookmarks", b -> num(b, "user_id") == q.intArg(1, 0)))));
        routes.put("updateAddressBookmark", q -> {
            if (s.byId("users", q.num("user_id")) == null) {
                return fail(NO_USER);
            }
            if (q.str("name").trim().isEmpty() || q.str("address").trim().isEmpty()) {
                return fail("The name and the address are required");
            }
            JsonObject b = new JsonObject();
            b.addProperty("user_id", q.num("user_id"));
            b.addProperty("name", q.str("name"));
            b.addProperty("address", q.str("address"));
            b.addProperty("latitude", Double.parseDouble(q.str("latitude")));
            b.addProperty("longitude", Double.parseDouble(q.str("longitude")));
            return data(s.insert("address_bookmarks", b));
        });
        routes.put("deleteAddressBookmark", q -> {
            JsonObject b = s.byId("address_bookmarks", q.num("address_bookmark_id"));
            if (b == null) {
                return fail("Bookmark not found");
            }
            s.table("address_bookmarks").remove(b);
            return ok();
        });

        // translate.google.com/translate_tts?q=...: a clip that says the text (an ID3 tag with it,
        // then silent MPEG frames); an empty text is refused as Google does
        routes.put("translate_tts", q -> {
            if (q.str("q").trim().isEmpty()) {
                return new StubServer.Raw("text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
            }
            byte[] text = q.str("q").getBytes(StandardCharsets.UTF_8);
            // The clip always has four 417-byte frames, whatever the length of the text, whereas
            // Google's speech runs longer for longer text; only the tag grows with the text: a
            // 5-byte text gives 10 + 11 + 5 + 4 × 417 = 1694 bytes.
            byte[] clip = new byte[10 + 11 + text.length + 417 * 4];
            int size = 11 + text.length;
            System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (size >> 7), (byte) (size & 0x7f),
                    'T', 'I', 'T', '2', 0, 0, 0, (byte) (text.length + 1), 0, 0, 0}, 0, clip, 0, 21);
            System.arraycopy(text, 0, clip, 21, text.length);
            for (int f = 21 + text.length; f + 4 <= clip.length; f += 417) {
                clip[f] = (byte) 0xFF;
                clip[f + 1] = (byte) 0xFB;
                clip[f + 2] = (byte) 0x90;
                clip[f + 3] = 0x64;
            }
            return new StubServer.Raw("audio/mpeg", clip);
        });
    }

    /** Form fields or query parameters as an object, for the number helpers. */
    private static JsonObject form(Request q) {
        JsonObject o = new JsonObject();
        q.query.forEach(o::addProperty);
        q.form.forEach(o::addProperty);
        return o;
    }

    private static JsonObject data(Object value) {
        JsonObject o = ok();
        o.add("data", value instanceof JsonArray ? (JsonArray) value : (JsonObject) value);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static double[] position(JsonObject user) {
        return new double[]{dbl(user, "last_latitude"), dbl(user, "last_longitude")};
    }

    private static List<JsonObject> nearbyDrivers(Store s, double[] at) {
        List<JsonObject> drivers = s.rows("users", u -> str(u, "type_name").equalsIgnoreCase("Driver")
                && str(u, "is_ready").equals("1") && u.has("last_latitude")
                && GoogleRoutes.distance(at, position(u)) <= NEARBY_METRES);
        drivers.sort(Comparator.comparingDouble(u -> GoogleRoutes.distance(at, position(u))));
        return drivers;
    }

    /** A driver as the rider's map and detail show it. */
    private static JsonObject driver(Store s, JsonObject d) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "fullname", "last_latitude", "last_longitude", "last_course", "user_rate",
                "picture", "phone", "email", "vehicle_model_name", "vehicle_plate"}) {
            if (d.has(key)) {
                o.add(key, d.get(key));
            }
        }
        o.addProperty("total_product", s.rows("pikup_products", p -> num(p, "user_id") == num(d, "id")).size());
        return o;
    }

    /** A trip with its rider's and driver's names, contacts and pictures. */
    private static JsonObject trip(Store s, JsonObject t) {
        JsonObject o = t.deepCopy();
        if (t.has("orther_price")) {
            o.addProperty("other_price", dbl(t, "orther_price"));
        }
        for (String role : new String[]{"user", "driver"}) {
            JsonObject u = s.byId("users", num(t, role + "_id"));
            if (u != null) {
                o.addProperty(role + "_fullname", str(u, "fullname"));
                o.addProperty(role + "_email", str(u, "email"));
                o.addProperty(role + "_phone", str(u, "phone"));
                o.addProperty(role + "_avatar", str(u, "picture"));
            }
        }
        return o;
    }

    private static JsonObject accepted(Store s, JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject d = s.byId("users", num(a, "driver_id"));
        o.addProperty("driver", str(d, "fullname"));
        o.addProperty("driver_name", str(d, "fullname"));
        o.addProperty("driver_phone", str(d, "phone"));
        o.addProperty("driver_email", str(d, "email"));
        o.addProperty("driver_avatar", str(d, "picture"));
        for (String key : new String[]{"vehicle_type", "vehicle_model_name", "vehicle_plate", "vehicle_capacity"}) {
            o.addProperty(key, str(d, key));
        }
        return o;
    }

    private static JsonObject trips(Store s, java.util.function.Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        List<JsonObject> found = s.rows("trips", filter);
        found.sort(Comparator.comparing((JsonObject t) -> str(t, "created")).reversed());
        for (JsonObject t : found) {
            out.add(trip(s, t));
        }
        return data(out);
    }

    private static JsonObject cancel(Store s, int tripId, java.util.function.Predicate<JsonObject> owns, String by) {
        JsonObject trip = s.byId("trips", tripId);
        if (trip == null || !owns.test(trip) || num(trip, "status") >= 2) {
            return fail(NO_TRIP);
        }
        trip.addProperty("status", 3);
        trip.addProperty("cancelled_user", by);
        return data(trip(s, trip));
    }

    /** A step of the confirmed trip by its driver. */
    private static JsonObject step(Store s, Request q, String state, int status) {
        JsonObject trip = s.byId("trips", q.num("trip_id"));
        if (trip == null || num(trip, "status") != 1 || num(trip, "driver_id") != q.num("driver_id")) {
            return fail(NO_TRIP);
        }
        trip.addProperty("state", state);
        trip.addProperty("status", status);
        return ok();
    }

    private static JsonObject documents(Store s, Request q, String... parts) {
        JsonObject user = s.byId("users", q.num("user_id"));
        if (user == null) {
            return fail(NO_USER);
        }
        int count = 0;
        for (String part : parts) {
            int n = q.files.containsKey(part) ? q.files.get(part).size() : 0;
            user.addProperty(part.replace("[]", "_count"), n);
            count += n;
        }
        if (count == 0) {
            return fail("Add at least one picture");
        }
        user.addProperty("driverRegistration", 2);
        return ok();
    }
}
