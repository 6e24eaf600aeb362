/*
 * Part of the backend stand-in (see Backend): one call of the app. The app sends its request object
 * as JSON in the "data" parameter (in the query string, in a url-encoded form or as a multipart
 * form field) beside "partner" and "sign"; uploads add file parts.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final Backend backend;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** Every file part in the order sent (parts may share one field name, e.g. "file"). */
    public final java.util.List<byte[]> fileParts = new java.util.ArrayList<>();
    public JsonObject data = new JsonObject();
    /** The envelope's message on success; null gives a plain one. */
    public String message;

    private Req(Backend backend, String path) {
        this.backend = backend;
        this.path = path;
    }

    static Req parse(Backend backend, String path, String rawQuery, String contentType, byte[] body) {
        Req r = new Req(backend, path);
        r.form(rawQuery);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            r.form(new String(body, StandardCharsets.UTF_8));
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (m.find()) r.multipart(body, m.group(1));
        }
        String json = r.params.get("data");
        if (json != null && !json.isEmpty()) {
            JsonElement el = new JsonParser().parse(json);
            if (el.isJsonObject()) r.data = el.getAsJsonObject();
        }
        return r;
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), bytes);
                fileParts.add(bytes);
                fileNames.put(name.group(1), file.group(1));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public boolean has(String key) {
        return data.has(key) && !data.get(key).isJsonNull() && !str(key).isEmpty();
    }

    public String str(String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int integer(String key, int fallback) {
        try {
            return has(key) ? (int) Double.parseDouble(str(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double number(String key, double fallback) {
        try {
            return has(key) ? Double.parseDouble(str(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The value of the first key that the request carries. */
    public String any(String... keys) {
        for (String k : keys) if (has(k)) return str(k);
        return "";
    }

    public String require(String key, String whenMissing) throws ApiError {
        if (!has(key)) throw new ApiError(whenMissing);
        return str(key);
    }
}
