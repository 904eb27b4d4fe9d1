// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's state: one list of records (JSON objects) per kind, seeded from the top-level
 * sections of seed.json ("users", "courses", ...). A kind that the seed lacks starts empty.
 * Not thread-safe by itself: the server runs every call under synchronized (store), and tests
 * that read or change records do the same.
 */
public class Store {
    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private long nextId = 10000;

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> section : seed.entrySet()) {
            if (!section.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> records = all(section.getKey());
            for (JsonElement e : section.getValue().getAsJsonArray()) {
                records.add(e.getAsJsonObject());
            }
        }
    }

    /** The live list of one kind (created empty when absent). */
    public List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(kind)) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Records whose fields equal the given values: where("orders", "uid", u, "status", "1"). */
    public List<JsonObject> where(String kind, String... fieldValues) {
        return where(kind, r -> matches(r, fieldValues));
    }

    public JsonObject find(String kind, String... fieldValues) {
        for (JsonObject r : all(kind)) {
            if (matches(r, fieldValues)) {
                return r;
            }
        }
        return null;
    }

    public JsonObject first(String kind) {
        List<JsonObject> list = all(kind);
        return list.isEmpty() ? null : list.get(0);
    }

    public JsonObject add(String kind, JsonObject record) {
        all(kind).add(record);
        return record;
    }

    public int removeWhere(String kind, String... fieldValues) {
        List<JsonObject> list = all(kind);
        int before = list.size();
        list.removeIf(r -> matches(r, fieldValues));
        return before - list.size();
    }

    /** A new id, unique within this server: prefix + number. */
    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** The field as a string ("" when absent or null). */
    public static String str(JsonObject r, String field) {
        JsonElement e = r == null ? null : r.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject r, String field) {
        String s = str(r, field);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean matches(JsonObject r, String... fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            if (!str(r, fieldValues[i]).equals(fieldValues[i + 1] == null ? "" : fieldValues[i + 1])) {
                return false;
            }
        }
        return true;
    }
}
