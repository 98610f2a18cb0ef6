// Stand-in for the school's server: an in-memory HTTP server on the seed data of a made-up school.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {
    /** Answers one endpoint: gets the request's parameters, returns the JSON answer. */
    public interface Handler {
        JsonObject handle(Map<String, String> p);
    }

    /** Renders an HTML page from the request's parameters: a page the app opens in a WebView or browser. */
    public interface Page {
        String render(Map<String, String> p);
    }

    public static final String PREFIX = "/schoolapp/mobile_app_api/";
    /** Where the files the app uploads are served back: UPLOADS + folder + "/" + name. */
    public static final String UPLOADS = "/schoolapp/upload/";
    /** Handler groups: each class has `public static void register(SchoolServer s)`; absent ones are skipped. */
    private static final String[] GROUPS = {"CommonApi", "StudentApi", "EmployeeApi", "AdminApi", "AdminWorkApi", "TeachingApi", "StudentWorkApi", "HomeApi", "StudentLibraryApi"};

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, String> uploadFolders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private final JsonObject db;
    private HttpServer http;

    private SchoolServer(JsonObject db) {
        this.db = db;
    }

    public static SchoolServer start(int port) throws IOException {
        // the seed folder's files each hold some tables; a table named in several files gets all their rows
        Path seed = Paths.get(System.getProperty("school.server.seed", "stubs/school-server/seed"));
        JsonObject db = new JsonObject();
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(seed, "*.json")) {
            dir.forEach(files::add);
        }
        Collections.sort(files);
        for (Path file : files) {
            try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    if (!table.getValue().isJsonArray()) continue;
                    if (!db.has(table.getKey())) db.add(table.getKey(), new JsonArray());
                    db.getAsJsonArray(table.getKey()).addAll(table.getValue().getAsJsonArray());
                }
            }
        }
        SchoolServer s = new SchoolServer(db);
        for (String g : GROUPS) {
            try {
                Class.forName("school.server." + g).getMethod("register", SchoolServer.class).invoke(null, s);
            } catch (ClassNotFoundException absent) {
                // that group is not written yet
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot register " + g, e);
            }
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The port it listens on (useful when started on port 0). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Maps "/schoolapp/mobile_app_api/<name>.php" to a handler. */
    public void route(String name, Handler h) {
        routes.put(name, h);
    }

    /**
     * Like route, for an endpoint that receives files: once it answers TRUE, each file part's bytes are kept at
     * UPLOADS + folder + "/" + that part's parameter (its file name, or the name the handler put there) and served there.
     */
    public void route(String name, String folder, Handler h) {
        routes.put(name, h);
        uploadFolders.put(name, folder);
    }

    /** Like route, unless a group has already mapped that name: for an endpoint another area owns. */
    public void routeIfAbsent(String name, Handler h) {
        routes.putIfAbsent(name, h);
    }

    /** Serves an HTML page at a full path, e.g. "/schoolapp/newschoolgk/s_fee_payment_new.php". */
    public void page(String path, Page h) {
        pages.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith(UPLOADS)) {
            byte[] file;
            synchronized (this) {
                file = uploads.get(ex.getRequestURI().getPath());
            }
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        Page page = pages.get(ex.getRequestURI().getPath());
        if (page != null) {
            String html;
            int status = 200;
            try {
                synchronized (this) {
                    html = page.render(Api.params(ex, new HashMap<>()));
                }
            } catch (RuntimeException e) {
                status = 500;
                html = "<html><body>Server error: " + e + "</body></html>";
            }
            byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            return;
        }
        JsonObject answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(PREFIX) && path.endsWith(".php") ? path.substring(PREFIX.length(), path.length() - 4) : "";
            Handler h = routes.get(name);
            if (h == null) {
                status = 404;
                answer = Api.fail("Unknown endpoint " + path);
            } else {
                Map<String, byte[]> files = new HashMap<>();
                Map<String, String> p = Api.params(ex, files);
                synchronized (this) {
                    answer = h.handle(p);
                    if (uploadFolders.containsKey(name) && "TRUE".equals(Api.str(answer, "success"))) {
                        for (Map.Entry<String, byte[]> f : files.entrySet()) {
                            uploads.put(UPLOADS + uploadFolders.get(name) + "/" + p.get(f.getKey()), f.getValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Api.fail("Server error: " + e);
        }
        Api.send(ex, status, answer);
    }

    // ---- data ----

    /** The table of that name (a new empty one when the seed has none). */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The rows of a table whose keys equal the given values: rows("users", "school_id", "26", "id", "STU1001"). */
    public synchronized List<JsonObject> rows(String table, String... keyValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                String want = keyValues[i + 1];
                if (want == null || !want.equalsIgnoreCase(Api.str(row, keyValues[i]))) match = false;
            }
            if (match) out.add(row);
        }
        return out;
    }

    /** The first matching row, or null. */
    public JsonObject row(String table, String... keyValues) {
        List<JsonObject> r = rows(table, keyValues);
        return r.isEmpty() ? null : r.get(0);
    }

    /** The school's record, or null for an unknown (or missing) school_id. */
    public JsonObject school(String schoolId) {
        return schoolId == null ? null : row("schools", "school_id", schoolId);
    }

    public boolean hasSession(String schoolId, String session) {
        return session != null && row("sessions", "school_id", schoolId, "year", session) != null;
    }

    // ---- outbox (SMS that were "sent") ----

    public synchronized void sendMessage(String mobile, String msg) {
        outbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add(msg);
    }

    public synchronized List<String> sentMessages(String mobile) {
        return new ArrayList<>(outbox.getOrDefault(mobile, new ArrayList<>()));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("School server on http://localhost:" + port + PREFIX);
    }
}
