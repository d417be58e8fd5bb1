// Stand-in for the app's server: its in-memory state, one per tenant, loaded from the tenants' data files.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One folder per tenant under the data folder, named by its application id; each of its .json files
 * is one JSON object: "company_profile", "skin" and other single objects, and one array per table
 * ("users", "shops", ...). The files of a folder make one state: tables of the same name are joined,
 * objects merged. The .json files beside the folders (the phrase pack the tenants share) come first
 * in every tenant's state. Rows are JSON objects with an "id"; routes read and change them in place.
 * Requests are served one at a time, under this store's lock (StubServer), which its public methods
 * take too, so a test's read waits for the request being answered. Each request is served by the tenant
 * it names (its app_id parameter, else a path segment that is a tenant's id); one that names none
 * by the tenant the app works on (the one its start asked the company profile of, or a test's
 * choice), and one that names an unknown id fails that route's own check.
 */
public class Store {
    private final Map<String, JsonObject> tenants = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private JsonObject data;
    private String home;

    public Store(Path folder) throws IOException {
        List<Path> shared;
        try (Stream<Path> files = Files.list(folder)) {
            shared = files.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        try (Stream<Path> dirs = Files.list(folder)) {
            for (Path dir : (Iterable<Path>) dirs.sorted()::iterator) {
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                JsonObject state = new JsonObject();
                for (Path file : shared) {
                    merge(state, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                        if (file.toString().endsWith(".json")) {
                            merge(state, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
                tenants.put(dir.getFileName().toString(), state);
            }
        }
        use(StubServer.DEFAULT_TENANT);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            } else if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The tenant the app works on: it serves requests that name none (and a test's changes). */
    public synchronized Store use(String appId) {
        home = appId;
        data = tenants.get(appId);
        return this;
    }

    /** Selects the tenant that the request names, else the one the app works on. */
    void select(Request request) {
        data = tenants.get(home);
        List<String> names = new ArrayList<>();
        names.add(request.param("app_id"));
        names.addAll(request.args);
        for (String name : names) {
            if (name != null && tenants.containsKey(name)) {
                data = tenants.get(name);
                return;
            }
        }
    }

    /** The application ids of all tenants. */
    public synchronized List<String> appIds() {
        return new ArrayList<>(tenants.keySet());
    }

    /** A single object of the data file, such as "skin"; an empty object when absent. */
    public synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public synchronized JsonObject profile() {
        return object("company_profile");
    }

    /** The company profile of the tenant of that id (not the selected one), or null when there is none. */
    public synchronized JsonObject profile(String appId) {
        JsonObject state = tenants.get(appId);
        return state == null ? null : state.getAsJsonObject("company_profile");
    }

    /** True when appId is the tenant's application id. */
    public synchronized boolean isApp(String appId) {
        return str(profile(), "app_id").equalsIgnoreCase(appId);
    }

    /** The table of that name, created empty when the data file has none. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first row matching, or null. */
    public synchronized JsonObject row(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = rows(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject byId(String table, int id) {
        return row(table, r -> num(r, "id") == id);
    }

    /** Adds the row with the next free id and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, num(e.getAsJsonObject(), "id"));
        }
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** The member's value as a string; "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The member's value as an int (numbers and numeric strings); 0 otherwise. */
    public static int num(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
