// Part of the server stand-in (SweetServer): the in-memory store shared by all areas. Named tables
// of JSON rows; rows seeded from the data files and rows the app posts (users, comments, likes...).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int nextId = 1000;

    /** Adds a row; gives it a numeric "id" if it has none. Returns the row. */
    public synchronized JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId++);
        rows(table).add(row);
        return row;
    }

    /** Adds every row of a data file array. */
    public synchronized void seed(String table, JsonArray rows) {
        for (JsonElement e : rows) add(table, e.getAsJsonObject());
    }

    /** Adds a copy of every row of a data file array, with "id" taken from its field idField. */
    public synchronized void seed(String table, JsonArray rows, String idField) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.add("id", o.get(idField));
            add(table, o);
        }
    }

    /** All rows of a table, oldest first (a copy). */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(rows(table));
    }

    /** Rows whose field equals value (compared as strings). */
    public synchronized List<JsonObject> find(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) out.add(o);
        return out;
    }

    public synchronized JsonObject first(String table, String field, Object value) {
        List<JsonObject> l = find(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return rows(table).remove(row);
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> l = tables.get(table);
        if (l == null) tables.put(table, l = new ArrayList<>());
        return l;
    }

    /** Page page (1-based) of size rows. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Number of pages of size rows (at least 1). */
    public static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
