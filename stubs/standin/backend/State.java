/*
 * Part of the backend stand-in (see Backend): the server's state, in memory. Rows are JSON objects
 * in named tables (users, branches, vehicles, vehicleTypes, orders, coupons, messages, ...), seeded
 * from backend-seed.json; areas add rows and fields as the app's calls change them. The SMS that
 * the send-code calls would deliver lands in the outbox table (phone, code, purpose, time).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class State {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long counter = 1000;

    static State seeded() {
        State s = new State();
        try (InputStream in = State.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
                List<JsonObject> rows = s.table(t.getKey());
                for (JsonElement row : t.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) if (eq(row, field, value)) return row;
        return null;
    }

    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (eq(row, field, value)) out.add(row);
        return out;
    }

    private static boolean eq(JsonObject row, String field, Object value) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && e.getAsString().equals(String.valueOf(value));
    }

    /** Adds a row, giving it an "id" when it has none; returns the row. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", String.valueOf(nextId()));
        table(table).add(row);
        return row;
    }

    public synchronized long nextId() {
        return ++counter;
    }

    /**
     * A new user, as registering creates one: the phone, the password's MD5 as the app sends it,
     * a fresh token, an empty wallet and no verification yet.
     */
    public JsonObject newUser(String phone, String passwordMd5) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(nextId()));
        u.addProperty("phone", phone);
        u.addProperty("password", passwordMd5);
        u.addProperty("token", newToken());
        u.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("sex", "1");
        u.addProperty("avatar", "");
        u.addProperty("verified", 0);
        u.addProperty("balance", 0.0);
        u.addProperty("deposit", 0.0);
        u.addProperty("wishCount", 0);
        u.addProperty("points", 0);
        u.addProperty("creditScore", 100);
        return insert("users", u);
    }

    public String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /** The caller's user: the request's userId with its current token, else a 401 refusal. */
    public JsonObject user(Req req) throws ApiError {
        JsonObject u = find("users", "userId", req.str("userId"));
        if (u == null || !req.has("token") || !req.str("token").equals(u.get("token").getAsString())) {
            throw new ApiError(401, "登录已过期,请重新登陆");
        }
        return u;
    }

    /** The caller's user when the request carries a valid session, else null (calls open to guests). */
    public JsonObject userOrNull(Req req) {
        try {
            return user(req);
        } catch (ApiError e) {
            return null;
        }
    }

    /** A row's field as text: "" when the row or the field is missing or null (an array or object as JSON). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A row's field as a number: 0 when it is missing, empty or not a number. */
    public static double num(JsonObject row, String field) {
        return num(row, field, 0);
    }

    public static double num(JsonObject row, String field, double fallback) {
        try {
            String v = str(row, field);
            return v.isEmpty() ? fallback : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Great-circle distance in metres (haversine). */
    public static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Rows a list page holds. */
    public static final int PAGE_SIZE = 10;

    /** One page (from 0) of PAGE_SIZE rows. */
    public static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, page) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** The rows, the last inserted first. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** The rows, the greatest value of the (time) field first. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, Comparator.comparingDouble((JsonObject o) -> num(o, field)).reversed());
        return out;
    }

    /** The server's time zone, that of the app's cities: every area writes, reads and counts days in it. */
    public static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /** A date format of the pattern in ZONE. */
    public static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        return f;
    }

    /** Money to the cent. */
    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static JsonObject copy(JsonObject row) {
        return row.deepCopy();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
