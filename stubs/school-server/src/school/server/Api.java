// Stand-in for the school's server: shared helpers to read requests and write JSON answers.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Api {
    private Api() {
    }

    /**
     * Query string and form body (urlencoded or multipart) in one map; a file part maps to its file name,
     * and its bytes go to files under the part's name.
     */
    public static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return p;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(new String(body, StandardCharsets.ISO_8859_1), m.group(1), p, files);
        }
        return p;
    }

    private static void parseUrlEncoded(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** body is the raw bytes as ISO-8859-1 text, so every byte survives the split. */
    private static void parseMultipart(String body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        Pattern nameP = Pattern.compile("name=\"([^\"]*)\"");
        Pattern fileP = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher n = nameP.matcher(head);
            if (!n.find()) continue;
            Matcher f = fileP.matcher(head);
            if (f.find()) {
                p.put(n.group(1), f.group(1));
                files.put(n.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static JsonObject ok(String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "TRUE");
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "FALSE");
        o.addProperty("msg", msg);
        o.add("data", new JsonArray());
        return o;
    }

    /** A row's value as a string ("" when absent). */
    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of a row without the given keys (e.g. "password"). */
    public static JsonObject copy(JsonObject row, String... drop) {
        JsonObject c = row.deepCopy();
        for (String k : drop) c.remove(k);
        return c;
    }

    public static JsonArray list(JsonObject... rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** One more than the largest number in a table's key column ("id" unless named); other keys take no part. */
    public static String nextId(SchoolServer s, String table) {
        return nextId(s, table, "id");
    }

    public static String nextId(SchoolServer s, String table, String key) {
        long max = 0;
        for (JsonObject r : s.rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(r, key)));
            } catch (NumberFormatException notNumeric) {
                // keys of other forms take no part
            }
        }
        return String.valueOf(max + 1);
    }

    /** The Base64 form in which the app sends and reads its texts. */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A Base64 text decoded; a text that is not Base64 stays as it is. */
    public static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return base64;
        }
    }
}
