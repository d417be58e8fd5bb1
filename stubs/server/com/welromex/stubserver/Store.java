// Stand-in for the app's server: its in-memory state, loaded from the tenant data file.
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
import java.util.function.Predicate;

/**
 * The data file is one JSON object: "company_profile", "skin" and other single objects, and one
 * array per table ("users", "shops", ...). Rows are JSON objects with an "id"; routes read and
 * change them in place. Requests are served one at a time, so no locking is needed.
 */
public class Store {
    private final JsonObject data;

    public Store(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** A single object of the data file, such as "skin"; an empty object when absent. */
    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public JsonObject profile() {
        return object("company_profile");
    }

    /** True when appId is the tenant's application id. */
    public boolean isApp(String appId) {
        return str(profile(), "app_id").equals(appId);
    }

    /** The table of that name, created empty when the data file has none. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first row matching, or null. */
    public JsonObject row(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = rows(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byId(String table, int id) {
        return row(table, r -> num(r, "id") == id);
    }

    /** Adds the row with the next free id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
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
