// Replacement of the app's quotes server (quotes-backend.example / mirror-backend.example), used by the start and the tests.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers by path, whatever the host, so it serves requests that reach it as an HTTP proxy
 * (absolute URI in the request line). Every answer is computed from the files in the data
 * directory, read again on each request; see the comment lines at the top of each data file.
 */
public final class QuotesBackend {
    static final String BASE = "http://quotes-backend.example";
    static final List<String> PROBES = List.of(
            "/articleuploads/897d33b2-acc7-42bd-84b4-b56f8a873f4e-spkjgm125122019.jpg", "/Images/seen.jpg");

    private final Path data;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    private QuotesBackend(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quotes-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static QuotesBackend start(Path dataDir, int port) throws IOException {
        QuotesBackend b = new QuotesBackend(dataDir, port);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int views(String wlpId) { return views.getOrDefault(wlpId, 0); }

    public int downloads(String wlpId) { return downloads.getOrDefault(wlpId, 0); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        QuotesBackend b = start(Paths.get("stubs/backend/data"), port);
        System.out.println(b.port());
        System.out.flush();
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") || method.equals("HEAD")) {
                if (PROBES.contains(path)) {
                    sendFile(ex, data.resolve(path.substring(1)));
                } else if (path.equals("/Image/apptqc.txt")) {
                    Properties p = new Properties();
                    try (Reader r = Files.newBufferedReader(data.resolve("version.properties"))) { p.load(r); }
                    sendJson(ex, obj("app_name", p.getProperty("app_name", ""),
                            "ver_code", p.getProperty("ver_code", ""), "force_update", p.getProperty("force_update", "")));
                } else if (path.startsWith("/media/")) {
                    // /media/<anything>/<file> is the placeholder media/<file>
                    sendFile(ex, data.resolve("media").resolve(path.substring(path.lastIndexOf('/') + 1)));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            } else if (method.equals("POST")) {
                String answer = post(path, form(new String(body, StandardCharsets.UTF_8)));
                if (answer == null) send(ex, 404, "text/plain", new byte[0]);
                else sendJson(ex, answer);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", new byte[0]); } catch (IOException | RuntimeException ignored) { }
        } finally {
            ex.close();
        }
    }

    private String post(String path, Map<String, String> f) throws IOException {
        if (path.equals("/explore/justifyreqnew.aspx")) {
            String mode = f.getOrDefault("prmt", "");
            if (mode.equals("allpicvideo")) {
                String lang = f.getOrDefault("lngt", "");
                List<String> cats = new ArrayList<>();
                for (String[] r : rows("quote_categories.tsv")) {
                    if (r[0].equals(lang)) cats.add(obj("sms_wlp_cat_name", r[2],
                            "sms_wlp_cat_img", cover(r[1], r[3]), "sms_wlp_cat_url", BASE + "/explore/quotes/" + r[1] + ".aspx"));
                }
                return "[" + obj("isok", "1", "sms_wlp_cat_count", String.valueOf(cats.size())) + ","
                        + obj("sms_wlp_cat", arr(page(cats, f))) + "]";
            } else if (mode.equals("stkrmg")) {
                List<String> cats = new ArrayList<>();
                for (String[] r : rows("sticker_categories.tsv")) {
                    cats.add(obj("stkr_cat_name", r[1], "stkr_cat_img", cover(r[0], r[2]),
                            "stkr_cat_url", BASE + "/explore/stickers/" + r[0] + ".aspx"));
                }
                return "[" + obj("isok", "1") + "," + obj("stkr_cat", arr(page(cats, f))) + "]";
            } else if (mode.equals("pnecat")) {
                List<String> cats = new ArrayList<>();
                for (String[] r : rows("text_categories.tsv")) {
                    cats.add(obj("pne_cat_name", r[1], "pne_cat_url", BASE + "/explore/texts/" + r[0] + ".aspx"));
                }
                return "[" + obj("error", "false") + "," + obj("pne_cat", arr(page(cats, f))) + "]";
            }
            return "[" + obj("isok", "0") + ",{}]";
        }
        if (path.equals("/explore/setviewdowncount.aspx")) {
            String id = f.getOrDefault("wlp_id", "");
            if (id.isEmpty()) return obj("isok", "0");
            views.merge(id, num(f.get("view_count"), 0), Integer::sum);
            downloads.merge(id, num(f.get("down_count"), 0), Integer::sum);
            return obj("isok", "1");
        }
        String quotes = slug(path, "/explore/quotes/"), stickers = slug(path, "/explore/stickers/"),
                texts = slug(path, "/explore/texts/");
        if (quotes != null || stickers != null) {
            // quote rows: lang slug name cover count files; sticker rows: slug name cover count files
            String file = quotes != null ? "quote_categories.tsv" : "sticker_categories.tsv";
            String slug = quotes != null ? quotes : stickers;
            int off = quotes != null ? 1 : 0;
            List<String> items = new ArrayList<>();
            for (String[] r : rows(file)) {
                if (r.length <= off + 4 || !r[off].equals(slug)) continue;
                String[] files = r[off + 4].split(",");
                int count = num(r[off + 3], 0);
                for (int n = 1; n <= count; n++) {
                    items.add(obj("wlp_id", slug + "-" + n,
                            "wlp_large_url", BASE + "/media/" + slug + "/" + n + "/" + files[(n - 1) % files.length].trim()));
                }
            }
            return "[" + obj("isok", "1", "sms_wlp_count", String.valueOf(items.size())) + ","
                    + obj("sms_wlp_img", arr(page(items, f))) + "]";
        }
        if (texts != null) {
            List<String> items = new ArrayList<>();
            boolean known = rows("text_categories.tsv").stream().anyMatch(r -> r[0].equals(texts));
            Path file = data.resolve("texts").resolve(texts + ".txt");
            if (known && Files.isRegularFile(file)) {
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    if (!line.isBlank()) items.add(obj("p_sms", line));
                }
            }
            return "[" + obj("error", "false") + "," + obj("pne_sms", arr(page(items, f))) + "]";
        }
        return null;
    }

    // ---- data

    /** Non-blank, non-comment lines of a tab-separated data file (none when it is missing). */
    private List<String[]> rows(String name) throws IOException {
        List<String[]> out = new ArrayList<>();
        Path p = data.resolve(name);
        if (!Files.isRegularFile(p)) return out;
        for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] r = line.split("\t", -1);
            if (r.length >= 2) out.add(r);
        }
        return out;
    }

    private static String cover(String slug, String file) {
        return BASE + "/media/" + slug + "/cover/" + file;
    }

    /** The slug in "<prefix><slug>.aspx", or null when the path is not of that form. */
    private static String slug(String path, String prefix) {
        if (!path.startsWith(prefix) || !path.endsWith(".aspx")) return null;
        String s = path.substring(prefix.length(), path.length() - 5);
        return s.isEmpty() || s.contains("/") ? null : s;
    }

    /** Page prmi (1-based) of size prmc; a missing or non-positive size means all. */
    private static List<String> page(List<String> all, Map<String, String> f) {
        int page = Math.max(1, num(f.get("prmi"), 1));
        int size = num(f.get("prmc"), 0);
        if (size <= 0) size = Integer.MAX_VALUE;
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---- JSON (all values are strings)

    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (i > 0) b.append(',');
            b.append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
        }
        return b.append('}').toString();
    }

    private static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    /** A JSON string literal; everything outside printable ASCII is escaped, so answers are pure ASCII. */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    // ---- responses

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) { send(ex, 404, "text/plain", new byte[0]); return; }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        }
    }
}
