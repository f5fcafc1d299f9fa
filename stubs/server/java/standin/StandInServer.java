package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (the API behind AvatarifyApp.domain(), the PHP endpoints, the feed
 * and the media files), which can't be had: one small HTTP server on this machine's loopback that
 * answers from a data folder (stubs/server/data) and the request.
 *
 * A request for /p is answered with the file data/p, or else data/p.json. JSON files have
 * "{{base}}" replaced by this server's address, and every list of objects in them is filtered by
 * the request's parameters: an item that has a key named like a parameter is kept only when its
 * value equals the parameter's. A file with "per_page" is cut into pages by the "page" parameter,
 * its "next_page" set to the following page or "" on the last. The dynamic endpoints: "login"
 * checks the secret key against data/login.json and issues a token; a path whose last part has
 * "like" counts a like (or takes one back when it has "sub") for the item named by "link" or "id",
 * and the counts are added to the items' "like_photo" or "likes" in every later reply.
 * "update_download..." counts a download of the video template named by "link"; the video template
 * lists (all, popular by downloads, by category) are made from get_all_biugo_theme.php with those
 * counts added; the photo template trend list is get_all_spiral_theme.php ordered the same way.
 */
public class StandInServer {
    public static final String PLACEHOLDER = "{{base}}";

    /** The data folder the tests and the start command serve. */
    public static final File DATA = new File("stubs/server/data");
    private static StandInServer shared;

    public final File dataDir;
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> likes = new ConcurrentHashMap<>();
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The server of a test run or of the start command, serving DATA on a free port; started on
     * first use, with the setting "app.server" pointed at it.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = new StandInServer(DATA, 0);
        }
        System.setProperty("app.server", shared.base());
        return shared;
    }

    /** This server's address, ending in "/": the value for the setting "app.server". */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server on the port given (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : DATA;
        System.out.println("Stand-in server at " + new StandInServer(data, port).base());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> params = params(exchange);
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (path.equals("login")) {
                login(exchange, params);
            } else if (last.contains("like")) {
                like(exchange, params, last.contains("sub") ? -1 : 1);
            } else if (last.startsWith("update_download")) {
                download(exchange, params);
            } else if (THEME_LISTS.contains(last)) {
                themes(exchange, path.substring(0, path.length() - last.length()), last, params);
            } else {
                serveFile(exchange, path, params);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", json("message", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject login = JsonParser.parseString(read(new File(dataDir, "login.json"))).getAsJsonObject();
        if (!login.get("secrateKey").getAsString().equals(params.get("secrateKey"))) {
            send(exchange, 401, "application/json", json("message", "Unauthorized"));
            return;
        }
        JsonObject reply = login.getAsJsonObject("reply").deepCopy();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        reply.addProperty("access_token", token);
        reply.addProperty("expires_at", Instant.now().plus(1, ChronoUnit.DAYS).toString());
        send(exchange, 200, "application/json", reply.toString());
    }

    private void like(HttpExchange exchange, Map<String, String> params, int delta) throws IOException {
        String key = params.containsKey("link") ? params.get("link") : params.get("id");
        if (key == null) {
            send(exchange, 400, "application/json", json("success", "0"));
            return;
        }
        int count = likes.merge(key, delta, Integer::sum);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.addProperty("likes", count);
        send(exchange, 200, "application/json", reply.toString());
    }

    /** The template list endpoints, answered from the folder's get_all_biugo_theme.php (photo: get_all_spiral_theme.php). */
    static final Set<String> THEME_LISTS = Set.of("get_all_biugo_theme.php", "get_all_biugo_theme_popular.php",
            "get_all_video_status_filter_type.php", "get_all_spiral_theme_trend.php");

    /** Counts a download of the video template named by "link". */
    private void download(HttpExchange exchange, Map<String, String> params) throws IOException {
        String link = params.get("link");
        if (link == null) {
            send(exchange, 400, "application/json", json("success", "0"));
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.addProperty("download_count", downloads.merge(link, 1, Integer::sum));
        send(exchange, 200, "application/json", reply.toString());
    }

    /**
     * The video (or photo) template list with the counted downloads added: whole ("all"), ordered by downloads
     * ("popular", the photo list's "trend"), or the templates of the category sent as "type_art" ("filter_type").
     */
    private void themes(HttpExchange exchange, String folder, String endpoint, Map<String, String> params) throws IOException {
        String table = endpoint.contains("spiral") ? "table_spiral" : "table_biugo_magic";
        JsonObject reply = JsonParser.parseString(read(new File(dataDir, folder + (endpoint.contains("spiral")
                ? "get_all_spiral_theme.php" : "get_all_biugo_theme.php")))).getAsJsonObject();
        JsonArray kept = new JsonArray();
        for (JsonElement element : reply.getAsJsonArray(table)) {
            JsonObject item = element.getAsJsonObject();
            Integer counted = downloads.get(item.get("link").getAsString());
            if (counted != null) {
                item.addProperty("download_count", String.valueOf(Integer.parseInt(item.get("download_count").getAsString()) + counted));
            }
            addLikes(item);
            if (!endpoint.contains("filter_type") || item.get("type_art").getAsString().equals(params.get("type_art"))) {
                kept.add(item);
            }
        }
        if (endpoint.contains("popular") || endpoint.contains("trend")) {
            java.util.List<JsonElement> sorted = new java.util.ArrayList<>(kept.asList());
            sorted.sort((x, y) -> Integer.compare(count(y), count(x)));
            kept = new JsonArray();
            sorted.forEach(kept::add);
        }
        reply.add(table, kept);
        send(exchange, 200, "application/json", reply.toString());
    }

    private static int count(JsonElement item) {
        return Integer.parseInt(item.getAsJsonObject().get("download_count").getAsString());
    }

    private void serveFile(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            file = new File(dataDir, path + ".json");
        }
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "application/json", json("message", "Not found: " + path));
            return;
        }
        if (!file.getName().endsWith(".json")) {
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            return;
        }
        JsonElement reply = JsonParser.parseString(read(file));
        Map<String, String> filters = new HashMap<>(params);
        String page = filters.remove("page");
        filter(reply, filters);
        if (reply.isJsonObject() && reply.getAsJsonObject().has("per_page")) {
            page(reply.getAsJsonObject(), page == null || page.isEmpty() ? 1 : Integer.parseInt(page));
        }
        send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    /** Keeps the items of every list that match the parameters, and adds the counted likes. */
    private void filter(JsonElement element, Map<String, String> params) {
        if (element.isJsonArray()) {
            JsonArray kept = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                if (matches(item, params)) {
                    filter(item, params);
                    kept.add(item);
                }
            }
            JsonArray array = element.getAsJsonArray();
            while (array.size() > 0) {
                array.remove(0);
            }
            array.addAll(kept);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            addLikes(object);
            for (String key : object.keySet()) {
                filter(object.get(key), params);
            }
        }
    }

    private boolean matches(JsonElement item, Map<String, String> params) {
        if (!item.isJsonObject()) {
            return true;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            JsonElement value = item.getAsJsonObject().get(param.getKey());
            if (value != null && value.isJsonPrimitive() && !value.getAsString().equals(param.getValue())) {
                return false;
            }
        }
        return true;
    }

    private void addLikes(JsonObject item) {
        String key = item.has("link") ? item.get("link").getAsString() : item.has("id") ? item.get("id").getAsString() : null;
        Integer delta = key == null ? null : likes.get(key);
        for (String field : new String[]{"like_photo", "likes"}) {
            if (delta != null && item.has(field)) {
                int count = Integer.parseInt(item.get(field).getAsString()) + delta;
                item.add(field, item.get(field).getAsJsonPrimitive().isString() ? new JsonPrimitive(String.valueOf(count)) : new JsonPrimitive(count));
            }
        }
    }

    /** Cuts each list of the reply to the given page, counted from 1. */
    private void page(JsonObject reply, int page) {
        int perPage = reply.get("per_page").getAsInt();
        boolean more = false;
        for (String key : reply.keySet()) {
            if (reply.get(key).isJsonArray()) {
                JsonArray all = reply.getAsJsonArray(key);
                JsonArray slice = new JsonArray();
                for (int i = Math.max(0, (page - 1) * perPage); i < Math.min(all.size(), page * perPage); i++) {
                    slice.add(all.get(i));
                }
                more |= all.size() > page * perPage;
                reply.add(key, slice);
            }
        }
        if (reply.has("next_page")) {
            reply.addProperty("next_page", more ? String.valueOf(page + 1) : "");
        }
    }

    /** Query and form parameters, and the string fields of a JSON body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    params.put(field.getKey(), field.getValue().getAsString());
                }
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(PLACEHOLDER, base());
    }

    private static String json(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object.toString();
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "zip": return "application/zip";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
