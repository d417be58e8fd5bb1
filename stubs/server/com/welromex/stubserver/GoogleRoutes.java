// Stand-in for the app's server: the Google web-service shaped routes (geocode, directions, places),
// answered from the "places" of the data file, both under /maps/api/ and the middle-server /geocoding/index/.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.welromex.stubserver.Store.dbl;
import static com.welromex.stubserver.Store.str;

public class GoogleRoutes {

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // geocode: latlng "lat,lng" gives the nearest place, address gives the places whose name
        // or address contains it
        StubServer.Route geocode = q -> {
            // Missing both latlng and address gives ZERO_RESULTS here, where Google's Geocoding
            // API answers INVALID_REQUEST; no API key is checked, so requests Google would deny
            // with REQUEST_DENIED still succeed.
            List<JsonObject> found;
            double[] point = latLng(q.str("latlng"));
            if (point != null) {
                found = byDistance(s.rows("places", p -> true), point);
                // A reverse lookup returns only the single nearest place, however far away,
                // whereas Google returns several results of different types for the point.
                found = found.isEmpty() ? found : found.subList(0, 1);
            } else {
                found = search(s, q.str("address"));
            }
            JsonArray results = new JsonArray();
            for (JsonObject place : found) {
                JsonObject r = new JsonObject();
                r.addProperty("place_id", str(place, "place_id"));
                r.addProperty("formatted_address", str(place, "address"));
                r.add("geometry", geometry(place));
                r.add("address_components", components(place));
                results.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
            return o;
        };
        routes.put("maps/api/geocode/json", geocode);
        routes.put("geocoding/index/geocode", geocode);

        // directions: origin and destination ("lat,lng" or a place text); one straight-line route
        StubServer.Route directions = q -> {
            double[] from = point(s, q.str("origin"));
            double[] to = point(s, q.str("destination"));
            JsonObject o = new JsonObject();
            JsonArray routesOut = new JsonArray();
            o.add("routes", routesOut);
            // An empty or unmatched origin or destination gives NOT_FOUND; Google gives
            // INVALID_REQUEST when either parameter is missing.
            if (from == null || to == null) {
                o.addProperty("status", "NOT_FOUND");
                return o;
            }
            // Distance and time come from the straight line at a fixed speed per mode, not along
            // roads as in Google's Directions API, so there is always exactly one leg with one
            // step.
            int meters = (int) Math.round(distance(from, to));
            String mode = q.str("mode").isEmpty() ? "driving" : q.str("mode").toLowerCase();
            double kmh = mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : mode.equals("transit") ? 25 : 40;
            int seconds = (int) Math.round(meters / (kmh / 3.6));
            String points = polyline(from, to);

            JsonObject step = new JsonObject();
            step.add("distance", value(meters, meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0)));
            step.add("duration", value(seconds, Math.max(1, Math.round(seconds / 60f)) + " mins"));
            step.add("start_location", location(from));
            step.add("end_location", location(to));
            step.add("polyline", points(points));
            step.addProperty("travel_mode", mode.toUpperCase());
            step.addProperty("html_instructions", "Head to destination");
            JsonObject leg = step.deepCopy();
            leg.remove("polyline");
            leg.remove("travel_mode");
            leg.remove("html_instructions");
            // The addresses echo the raw query text, where Google returns the formatted address it
            // resolved.
            leg.addProperty("start_address", q.str("origin"));
            leg.addProperty("end_address", q.str("destination"));
            JsonArray steps = new JsonArray();
            steps.add(step);
            leg.add("steps", steps);
            JsonArray legs = new JsonArray();
            legs.add(leg);

            JsonObject bounds = new JsonObject();
            bounds.add("northeast", location(new double[]{Math.max(from[0], to[0]), Math.max(from[1], to[1])}));
            bounds.add("southwest", location(new double[]{Math.min(from[0], to[0]), Math.min(from[1], to[1])}));
            JsonObject route = new JsonObject();
            route.add("bounds", bounds);
            route.add("legs", legs);
            route.add("overview_polyline", points(points));
            route.addProperty("summary", "");
            routesOut.add(route);
            o.addProperty("status", "OK");
            return o;
        };
        routes.put("maps/api/directions/json", directions);
        routes.put("geocoding/index/directions", directions);

        // place autocomplete: input, [location "lat,lng"] -> up to 5 predictions, nearest first
        StubServer.Route autocomplete = q -> {
            List<JsonObject> found = search(s, q.str("input"));
            double[] center = latLng(q.str("location"));
            if (center != null) {
                found = byDistance(found, center);
            }
            JsonArray predictions = new JsonArray();
            for (JsonObject place : found.subList(0, Math.min(5, found.size()))) {
                String description = str(place, "name") + ", " + str(place, "address");
                JsonObject p = new JsonObject();
                p.addProperty("id", str(place, "place_id"));
                p.addProperty("place_id", str(place, "place_id"));
                p.addProperty("description", description);
                JsonObject formatting = new JsonObject();
                formatting.addProperty("main_text", str(place, "name"));
                formatting.addProperty("secondary_text", str(place, "address"));
                p.add("structured_formatting", formatting);
                JsonArray terms = new JsonArray();
                int offset = 0;
                for (String part : description.split(", ")) {
                    JsonObject term = new JsonObject();
                    term.addProperty("offset", offset);
                    term.addProperty("value", part);
                    terms.add(term);
                    offset += part.length() + 2;
                }
                p.add("terms", terms);
                p.addProperty("is_bookmark", false);
                predictions.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("predictions", predictions);
            o.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
            return o;
        };
        routes.put("maps/api/place/autocomplete/json", autocomplete);
        routes.put("geocoding/index/autocomplete", autocomplete);

        // place details: placeid (Google) or place_id (middle server)
        StubServer.Route details = q -> {
            String id = q.has("placeid") ? q.str("placeid") : q.str("place_id");
            JsonObject place = s.row("places", p -> str(p, "place_id").equals(id));
            JsonObject o = new JsonObject();
            o.add("html_attributions", new JsonArray());
            if (place == null) {
                o.addProperty("status", "NOT_FOUND");
                return o;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("place_id", id);
            r.addProperty("name", str(place, "name"));
            r.addProperty("formatted_address", str(place, "address"));
            r.add("geometry", geometry(place));
            r.add("address_components", components(place));
            o.add("result", r);
            o.addProperty("status", "OK");
            return o;
        };
        routes.put("maps/api/place/details/json", details);
        routes.put("geocoding/index/place_details", details);
    }

    private static List<JsonObject> search(Store s, String text) {
        String t = text.trim().toLowerCase();
        if (t.isEmpty()) {
            return new ArrayList<>();
        }
        return s.rows("places", p -> (str(p, "name") + ", " + str(p, "address")).toLowerCase().contains(t));
    }

    /** "lat,lng" as a point, or the first place matching the text. */
    private static double[] point(Store s, String text) {
        double[] p = latLng(text);
        if (p != null) {
            return p;
        }
        List<JsonObject> found = search(s, text);
        return found.isEmpty() ? null : new double[]{dbl(found.get(0), "lat"), dbl(found.get(0), "lng")};
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<JsonObject> byDistance(List<JsonObject> places, double[] from) {
        List<JsonObject> out = new ArrayList<>(places);
        out.sort(Comparator.comparingDouble(p -> distance(from, new double[]{dbl(p, "lat"), dbl(p, "lng")})));
        return out;
    }

    /** Great-circle distance in metres. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the two points. */
    static String polyline(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : new double[][]{from, to}) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static JsonObject location(double[] p) {
        JsonObject l = new JsonObject();
        l.addProperty("lat", p[0]);
        l.addProperty("lng", p[1]);
        return l;
    }

    private static JsonObject geometry(JsonObject place) {
        JsonObject g = new JsonObject();
        g.add("location", location(new double[]{dbl(place, "lat"), dbl(place, "lng")}));
        // Every place is reported as ROOFTOP, while Google varies location_type with the precision
        // of the match.
        g.addProperty("location_type", "ROOFTOP");
        return g;
    }

    /** Ward, district, province and country as Google address components. */
    private static JsonArray components(JsonObject place) {
        JsonArray a = new JsonArray();
        String[][] kinds = {{"ward", "sublocality_level_1"}, {"district", "administrative_area_level_2"},
                {"province", "administrative_area_level_1"}, {"country", "country"}};
        for (String[] kind : kinds) {
            if (!str(place, kind[0]).isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("long_name", str(place, kind[0]));
                c.addProperty("short_name", str(place, kind[0]));
                JsonArray types = new JsonArray();
                types.add(kind[1]);
                types.add("political");
                c.add("types", types);
                a.add(c);
            }
        }
        return a;
    }

    private static JsonObject value(int value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject points(String points) {
        JsonObject o = new JsonObject();
        o.addProperty("points", points);
        return o;
    }
}
