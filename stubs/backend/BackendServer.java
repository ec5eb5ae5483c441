// Stand-in for the app's backend (the hosts the code names, e.g. auth.example, api.example): a small
// local HTTP server that serves the endpoints the app calls from stubs/backend/data.json, pages and
// searches that data and keeps what the app posts (tokens, likes, collections, comments, coins,
// feedback, nickname, backups) per user, in memory. BackendServer.start() starts it once and points
// the app at it by setting the system property "backend.url" (read by app.net.ApiUrls).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Lists: path -> the collection of data.json that it pages. */
    static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("api/wallpaper/list", "wallpapers");
        LISTS.put("api/wallpaper/recommend", "wallpapers");
        LISTS.put("api/category/list", "categories");
        LISTS.put("api/live/list", "live");
        LISTS.put("api/4d/list", "fourd");
        LISTS.put("api/anime/list", "anime");
        LISTS.put("api/anime/channel", "channels");
        LISTS.put("api/notice/system", "notices");
    }

    /** Feeds: path -> collection, answered as one MainDataBean item of itemInfos paged by minCursor. */
    static final Map<String, String> FEEDS = new LinkedHashMap<>();

    static {
        FEEDS.put("api/wallpaper/feed", "wallpapers");
        FEEDS.put("api/wallpaper/similar", "wallpapers");
        FEEDS.put("api/wallpaper/search", "wallpapers");
        FEEDS.put("api/wallpaper/category", "wallpapers");
        FEEDS.put("api/live/feed", "live");
        FEEDS.put("api/4d/feed", "fourd");
        FEEDS.put("api/anime/feed", "anime");
    }

    private static BackendServer running;
    private static int lastPort;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    final DiscoverEndpoints discover;
    /** Per user (openId): profile, tokens and what the user posted. */
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Uploaded objects (the OSS stand-in's PUTs): "bucket/key" -> bytes; and the security tokens handed out for them. */
    final Map<String, byte[]> objects = new HashMap<>();
    final Set<String> ossTokens = new java.util.HashSet<>();

    /**
     * Starts the server once on this machine (port from -Dbackend.port, else a free one), sets the
     * system property "backend.url" that the app's base URLs read, and returns that URL.
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer(Integer.getInteger("backend.port", lastPort));
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        String url = running.url();
        System.setProperty("backend.url", url);
        return url;
    }

    /** Stops the server (the app's calls then fail as offline); a later start() starts it again on the same port. */
    public static synchronized void stop() {
        if (running == null) return;
        lastPort = running.server.getAddress().getPort();
        running.server.stop(0);
        running = null;
    }

    /** The running server, for tests that look at what the app posted. */
    public static synchronized BackendServer get() {
        start();
        return running;
    }

    BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // "{base}" in the data file stands for this server's URL, so pictures load from it.
        data = JsonParser.parseString(new String(readData("data.json"), StandardCharsets.UTF_8)
                .replace("{base}", url())).getAsJsonObject();
        discover = new DiscoverEndpoints(data);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that the server's own dispatcher thread is a daemon too
        // and never keeps a finished test run alive.
        Thread starter = new Thread(server::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readData(String name) throws IOException {
        String path = System.getProperty("backend.data");
        if (path != null && name.endsWith(".json")) return Files.readAllBytes(new File(path).toPath());
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        File file = new File("stubs/backend/" + name);
        if (!file.exists()) file = new File(new File(System.getProperty("user.dir")).getParentFile(), "stubs/backend/" + name);
        return Files.readAllBytes(file.toPath());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Issues a first token pair for a user, as a sign-in would; returns the refresh token. */
    public synchronized JsonObject signIn(String openId, String nickName) {
        JsonObject user = users.get(openId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("openId", openId);
            user.addProperty("uid", openId);
            user.addProperty("unionId", openId);
            user.addProperty("nickName", nickName);
            user.addProperty("coins", 0);
            user.add("liked", new JsonArray());
            user.add("collected", new JsonArray());
            user.add("unlocked", new JsonArray());
            user.add("backup", new JsonArray());
            users.put(openId, user);
        }
        return newTokens(openId);
    }

    public synchronized JsonObject user(String openId) {
        return users.get(openId);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    private JsonObject newTokens(String openId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, openId);
        refreshTokens.put(refresh, openId);
        JsonObject token = new JsonObject();
        token.addProperty("code", 0);
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        token.addProperty("openid", openId);
        token.addProperty("scope", "all");
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", "7200");
        return token;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        if (path.startsWith("img/")) {
            // Every picture of the data file is the one placeholder image.
            byte[] png = readData("image.png");
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        if (path.startsWith("video/") || path.startsWith("share/")) {
            // A video of the data file is a minimal MP4 (file type and movie header, 10 s, no
            // samples); a shared link's page names that video as its og:video and <video src>.
            String uid = path.substring(path.indexOf('/') + 1).replaceAll("\\.mp4$", "");
            boolean video = path.startsWith("video/");
            byte[] body = video ? mp4() : ("<html><head><title>" + uid + "</title><meta property=\"og:video\" content=\""
                    + url() + "video/" + uid + ".mp4\"></head><body><video src=\"" + url() + "video/" + uid
                    + ".mp4\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "text/html;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        if (path.startsWith("oss/")) {
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            int code;
            synchronized (this) {
                code = ossTokens.contains(token) ? 200 : 403;
                if (code == 200) objects.put(path.substring(4), ex.getRequestBody().readAllBytes());
            }
            ex.getResponseHeaders().set("ETag", "\"" + path.hashCode() + "\"");
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        Map<String, String> params = params(ex);
        if (path.equals("translate_a/single")) {
            byte[] body = GSON.toJson(TranslateEndpoint.translate(data, params)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        int status = 200;
        JsonObject reply;
        try {
            synchronized (this) {
                reply = dispatch(path, params);
            }
            if (reply == null) {
                status = 404;
                reply = error(404, "no such endpoint: " + path);
            } else if (reply.has("code") && reply.get("code").getAsInt() == 10404) {
                status = 400;
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = error(500, String.valueOf(e));
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query, form and JSON body parameters, all as strings (JSON objects and arrays as JSON). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String body = buf.toString(StandardCharsets.ISO_8859_1).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // Form fields become parameters; each file part is counted and named in "files".
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            List<String> files = new ArrayList<>();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    files.add(file.group(1) + ":" + (part.length() - split - 6));
                } else if (name.find()) {
                    String value = part.substring(split + 4).replaceAll("\r\n$", "");
                    params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            params.put("files", String.join(",", files));
            body = params.containsKey("data") ? "" : body;
        }
        body = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if (params.containsKey("files")) {
            String inner = params.get("data");
            if (inner != null && inner.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(inner).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.putIfAbsent(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
            }
            // A signed request carries its parameters as a JSON string in "data".
            String inner = params.get("data");
            if (inner != null && inner.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(inner).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.putIfAbsent(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!body.isEmpty()) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * The user a request acts for: by its access token; a request without a token, by openId.
     * An unknown (stale) token is nobody, so the app refreshes it.
     */
    private JsonObject caller(Map<String, String> p) {
        String token = first(p, "accessToken", "access_token", "token");
        String openId = token != null ? accessTokens.get(token) : first(p, "openId", "openid", "userId");
        return openId != null ? users.get(openId) : null;
    }

    private JsonObject dispatch(String path, Map<String, String> p) {
        JsonObject discovered = discover.handle(path, p, caller(p));
        if (discovered != null) return discovered;
        JsonObject tasks = UserEndpoints.handle(data, path, p, caller(p)); if (tasks != null) return tasks;
        JsonObject home = StartEndpoints.home(data, path, p);
        if (home != null) return ok(home);
        JsonObject update = StartEndpoints.update(data, path, p);
        if (update != null) return ok(update);
        String collection = LISTS.get(path);
        if (collection != null) return page(collection, p);
        if (FEEDS.containsKey(path)) return feed(path, p);
        if (path.equals("api/parse")) return parseLink(first(p, "url"));
        if (path.equals("api/4d/materials")) return materials(p);
        if (path.equals("api/wallpaper/lucky")) {
            // The lucky picks change every hour: 6 wallpapers of this hour's turn, and the seconds
            // left until the next turn (LuckyTimer counts them down).
            long nowSeconds = System.currentTimeMillis() / 1000L;
            long turn = nowSeconds / 3600L;
            JsonArray all = data.getAsJsonArray("wallpapers");
            JsonArray picks = new JsonArray();
            for (int i = 0; i < Math.min(6, all.size()); i++) picks.add(all.get((int) ((turn * 6 + i) % all.size())));
            JsonObject item = new JsonObject();
            item.add("itemInfos", picks);
            item.addProperty("remainingTime", String.valueOf(3600L - nowSeconds % 3600L));
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return ok(d);
        }
        if (path.equals("api/wallpaper/search/suggest")) {
            // The tag names of the wallpapers whose tags start with the typed keyword, each once.
            String word = first(p, "keywords", "keyword", "keyWord");
            word = word == null ? "" : word.toLowerCase(Locale.ROOT);
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement e : data.getAsJsonArray("wallpapers")) {
                JsonObject row = e.getAsJsonObject();
                if (!row.has("tags")) continue;
                for (JsonElement t : row.getAsJsonArray("tags")) {
                    String name = t.getAsJsonObject().get("name").getAsString();
                    if (!word.isEmpty() && name.toLowerCase(Locale.ROOT).startsWith(word)) names.add(name);
                }
            }
            JsonArray list = new JsonArray();
            for (String name : names) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("name", name);
                // the word that a tap on the suggestion searches
                suggestion.addProperty("code", name);
                suggestion.addProperty("kind", "image");
                list.add(suggestion);
            }
            JsonObject d = new JsonObject();
            d.addProperty("version", "1");
            d.add("list", list);
            return ok(d);
        }
        if (path.equals("api/wallpaper/detail")) {
            // A wallpaper, live or 4D item by its uid: data.list[0].item (DetailWallPaperBean).
            JsonArray id = new JsonArray();
            id.add(first(p, "wuid", "itemId", "uid") == null ? "" : first(p, "wuid", "itemId", "uid"));
            List<JsonObject> found = idsToItems(id);
            if (found.isEmpty()) return error(10004, "no such item");
            JsonObject detail = new JsonObject();
            detail.add("item", found.get(0));
            JsonArray list = new JsonArray();
            list.add(detail);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return ok(d);
        }
        switch (path) {
            case "oauth/token":
                return token(p);
            case "login/third": {
                String openId = first(p, "openId", "openid", "thirdId");
                String name = first(p, "nickName", "name");
                // The sign-in stand-in's token stands for the account: provider + ":" + code; the
                // account's name is the code, as the provider's token would tell it.
                if (openId == null && p.get("provider") != null && p.get("code") != null) {
                    openId = p.get("provider") + ":" + p.get("code");
                    if (name == null) name = p.get("code");
                }
                if (openId == null) return error(10001, "openId missing");
                JsonObject tokens = signIn(openId, name);
                JsonObject reply = ok(tokens);
                tokens.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
                return reply;
            }
            default:
                break;
        }
        if (path.equals("api/ip")) {
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", "127.0.0.1");
            ip.addProperty("regionCode", Locale.getDefault().getCountry());
            return ok(ip);
        }
        if (path.equals("api/feedback")) {
            // Feedback may come from a guest; a signed-in sender is kept with it.
            JsonObject sender = caller(p);
            JsonObject f = new JsonObject();
            f.addProperty("openId", sender != null ? sender.get("openId").getAsString() : p.getOrDefault("uid", ""));
            f.addProperty("content", p.get("content"));
            f.addProperty("problemType", p.get("problemType"));
            f.addProperty("contact", p.get("contactMethod"));
            f.addProperty("files", p.getOrDefault("files", p.get("images")));
            feedback.add(f);
            return ok(f);
        }
        JsonObject user = caller(p);
        if (user == null) {
            // Everything below acts for a signed-in user; an unknown or stale token must sign in again.
            return error(10402, "token expired or unknown");
        }
        String uid = first(p, "wuid", "uid", "id", "dramaId", "commentId");
        switch (path) {
            case "api/user_info":
                return ok(user);
            case "api/user/nickname":
                user.addProperty("nickName", p.get("nickName"));
                return ok(user);
            case "api/logout":
                accessTokens.values().removeIf(v -> v.equals(user.get("openId").getAsString()));
                return ok(new JsonObject());
            case "api/destroy":
                users.remove(user.get("openId").getAsString());
                return ok(new JsonObject());
            case "api/like":
                return ok(toggle(user, "liked", uid));
            case "api/collect":
                return ok(toggle(user, "collected", uid));
            case "api/collect/list":
                return page(idsToItems(user.getAsJsonArray("collected")), p);
            case "api/status": {
                JsonObject status = new JsonObject();
                for (String id : split(first(p, "ids", "idList", "uids"))) {
                    JsonObject s = new JsonObject();
                    s.addProperty("isLike", contains(user.getAsJsonArray("liked"), id));
                    s.addProperty("isCollection", contains(user.getAsJsonArray("collected"), id));
                    s.addProperty("isPurchase", contains(user.getAsJsonArray("unlocked"), id));
                    status.add(id, s);
                }
                return ok(status);
            }
            case "api/unlock": {
                // The price is the item's own (data file "price.unitPrice"); an item unlocked before costs nothing.
                JsonArray id = new JsonArray();
                id.add(uid == null ? "" : uid);
                List<JsonObject> found = idsToItems(id);
                if (found.isEmpty()) return error(10004, "no such item");
                JsonObject item = found.get(0);
                int price = contains(user.getAsJsonArray("unlocked"), uid) || !item.has("price") ? 0
                        : item.getAsJsonObject("price").get("unitPrice").getAsInt();
                int coins = user.get("coins").getAsInt();
                if (price > coins) return error(1, "not enough coins");
                user.addProperty("coins", coins - price);
                if (price > 0) coinChange(user, item.has("title") ? item.get("title").getAsString() : uid, price, "reduce");
                toggleOn(user, "unlocked", uid);
                // UnlockResponse: data is a JSON string {dataId, syncId, result, points (the coins left)}.
                JsonObject unlocked = new JsonObject();
                unlocked.addProperty("dataId", uid);
                unlocked.addProperty("syncId", user.getAsJsonArray("unlocked").size());
                unlocked.addProperty("result", "ok");
                unlocked.addProperty("points", coins - price);
                JsonObject reply = ok(null);
                reply.addProperty("data", unlocked.toString());
                return reply;
            }
            case "api/unlock/list":
                return page(idsToItems(user.getAsJsonArray("unlocked")), p);
            case "api/coins/query":
                return ok(user);
            case "api/coins/save":
            case "api/task/reward": {
                int add = Integer.parseInt(first(p, "coins", "credit", "reward") == null ? "0" : first(p, "coins", "credit", "reward"));
                user.addProperty("coins", user.get("coins").getAsInt() + add);
                if (add != 0) coinChange(user, path.equals("api/task/reward") ? "task" : "coins", Math.abs(add), add > 0 ? "add" : "reduce");
                return ok(user);
            }
            case "api/coins/transactions":
                return ok(transactions(user, p));
            case "api/signin": {
                String today = String.valueOf(System.currentTimeMillis() / 86_400_000L);
                if (today.equals(user.has("signedDay") ? user.get("signedDay").getAsString() : null)) {
                    return error(20002, "already signed in today");
                }
                // Day n of a run of days in a row pays 10 * n coins (as the app's seven-day strip shows);
                // a missed day, or the eighth, starts again at day 1.
                int days = signInRun(user);
                user.addProperty("signedDay", today);
                user.addProperty("signInDays", days % 7 + 1);
                user.addProperty("coins", user.get("coins").getAsInt() + 10 * (days % 7 + 1));
                coinChange(user, "sign in", 10 * (days % 7 + 1), "add");
                JsonObject signed = new JsonObject();
                signed.addProperty("signInDays", user.get("signInDays").getAsInt());
                signed.addProperty("points", user.get("coins").getAsInt());
                return ok(signed);
            }
            case "api/signin/status": {
                JsonObject s = new JsonObject();
                boolean signedToday = String.valueOf(System.currentTimeMillis() / 86_400_000L)
                        .equals(user.has("signedDay") ? user.get("signedDay").getAsString() : null);
                s.addProperty("signed", signedToday);
                // True while the user may still sign in today.
                s.addProperty("signInStatus", !signedToday);
                s.addProperty("signInDays", signedToday ? user.get("signInDays").getAsInt() : signInRun(user) % 7);
                return ok(s);
            }
            case "api/comment/list":
                return page(comments.getOrDefault(uid, new ArrayList<>()), p);
            case "api/comment/publish": {
                JsonObject c = new JsonObject();
                c.addProperty("commentId", UUID.randomUUID().toString());
                c.addProperty("wuid", uid);
                c.addProperty("content", p.get("content"));
                c.addProperty("nickName", user.has("nickName") && !user.get("nickName").isJsonNull() ? user.get("nickName").getAsString() : "");
                c.addProperty("openId", user.get("openId").getAsString());
                c.addProperty("likeNum", 0);
                c.addProperty("createTime", System.currentTimeMillis());
                comments.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, c);
                return ok(c);
            }
            case "api/comment/like":
                for (List<JsonObject> list : comments.values()) {
                    for (JsonObject c : list) {
                        if (c.get("commentId").getAsString().equals(uid)) {
                            c.addProperty("likeNum", c.get("likeNum").getAsInt() + 1);
                            return ok(c);
                        }
                    }
                }
                return error(404, "no such comment");
            case "api/oss/token": {
                String token = UUID.randomUUID().toString();
                ossTokens.add(token);
                JsonObject t = new JsonObject();
                t.addProperty("StatusCode", "200");
                t.addProperty("Bucket", "wallpaper");
                t.addProperty("Endpoint", url() + "oss");
                t.addProperty("Prefix", "works/");
                t.addProperty("AccessKeyId", user.get("openId").getAsString());
                t.addProperty("AccessKeySecret", UUID.randomUUID().toString());
                t.addProperty("SecurityToken", token);
                t.addProperty("Expiration", String.valueOf(System.currentTimeMillis() + 3_600_000L));
                return ok(t);
            }
            case "api/backup/upload": {
                JsonArray list = user.getAsJsonArray("backup");
                String dataList = first(p, "dataList", "data");
                if (dataList != null && dataList.trim().startsWith("[")) {
                    JsonArray added = JsonParser.parseString(dataList).getAsJsonArray();
                    JsonArray result = new JsonArray();
                    for (JsonElement e : added) {
                        JsonObject row = e.getAsJsonObject();
                        row.addProperty("dataId", UUID.randomUUID().toString());
                        row.addProperty("syncId", list.size() + 1);
                        list.add(row);
                        result.add(row);
                    }
                    JsonObject d = new JsonObject();
                    d.add("list", result);
                    return ok(d);
                }
                return error(10001, "dataList missing");
            }
            case "api/backup/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : user.getAsJsonArray("backup")) rows.add(e.getAsJsonObject());
                return page(rows, p);
            }
            default:
                return null;
        }
    }

    private JsonObject token(Map<String, String> p) {
        if (!"refresh_token".equals(p.get("grant_type"))) return error(10001, "grant_type");
        String openId = refreshTokens.remove(p.get("refresh_token"));
        if (openId == null) return error(10404, "refresh token invalid");
        accessTokens.values().removeIf(v -> v.equals(openId));
        return newTokens(openId);
    }

    private JsonObject page(String collection, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = data.has(collection) ? data.getAsJsonArray(collection) : new JsonArray();
        for (JsonElement e : all) rows.add(e.getAsJsonObject());
        return page(rows, p);
    }

    /**
     * One page of rows matching "keyword" (in title, kind or tags) and "typeCode"/"categoryId":
     * flagId is the offset of the page ("" or "0" for the first), size the page length (10); the
     * reply's pageInfo.flagId is the next offset, or "end" after the last page.
     */
    private JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        String keyword = first(p, "keyword", "keyWord", "keywords", "word", "q");
        String query = p.get("query");
        if (keyword == null && query != null && query.trim().startsWith("[")) {
            JsonArray q = JsonParser.parseString(query).getAsJsonArray();
            if (q.size() > 0 && q.get(0).getAsJsonObject().has("keyWord")) keyword = q.get(0).getAsJsonObject().get("keyWord").getAsString();
        }
        String type = first(p, "typeCode", "categoryId", "category");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject row : rows) {
            if (keyword != null && !keyword.isEmpty()
                    && !row.toString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            if (type != null && !type.isEmpty() && row.has("typeCode") && !type.equals(row.get("typeCode").getAsString())) continue;
            matched.add(row);
        }
        String flag = p.get("flagId");
        int from = flag == null || flag.isEmpty() || "end".equals(flag) ? 0 : Integer.parseInt(flag);
        int size = Integer.parseInt(p.getOrDefault("size", p.getOrDefault("pageSize", "10")));
        int to = Math.min(matched.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject row : matched.subList(Math.min(from, to), to)) {
            JsonObject item = new JsonObject();
            item.addProperty("dataType", row.has("kind") ? row.get("kind").getAsString() : "");
            item.addProperty("wuid", row.has("uid") ? row.get("uid").getAsString() : "");
            item.addProperty("dataId", row.has("dataId") ? row.get("dataId").getAsString() : "");
            item.addProperty("syncId", row.has("syncId") ? row.get("syncId").getAsLong() : 0);
            item.add("detail", row);
            list.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("flagId", to >= matched.size() ? "end" : String.valueOf(to));
        pageInfo.addProperty("size", list.size());
        pageInfo.addProperty("totalSize", matched.size());
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("pageInfo", pageInfo);
        return ok(d);
    }

    /**
     * The link analyzer (app.download.VideoAnalyzer): a shared link of this server (share/<uid>) of
     * a live item answers {gid, result: ParseBean of its video}; any other link answers no result.
     */
    private JsonObject parseLink(String link) {
        JsonObject d = new JsonObject();
        String prefix = url() + "share/";
        if (link == null || !link.startsWith(prefix)) return ok(d);
        String uid = link.substring(prefix.length());
        JsonArray live = data.getAsJsonArray("live");
        for (int i = 0; i < live.size(); i++) {
            JsonObject row = live.get(i).getAsJsonObject();
            if (!uid.equals(row.get("uid").getAsString())) continue;
            JsonObject format = new JsonObject();
            format.addProperty("url", url() + "video/" + uid + ".mp4");
            format.addProperty("ext", "mp4");
            JsonArray formats = new JsonArray();
            formats.add(format);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.addProperty("title", row.get("title").getAsString());
            result.addProperty("thumbnail", row.get("thumbnail").getAsString());
            result.add("formats", formats);
            d.addProperty("gid", i + 1);
            d.add("result", result);
        }
        return ok(d);
    }

    /**
     * The DIY 4D pickers (Material): data.list[0] = the group of "materials" whose typeCode is asked
     * ("" the scenes, a scene its channels, a channel its backgrounds or elements), its itemInfos
     * paged by minCursor (offset; "end" after the last page, past which the list is empty).
     */
    private JsonObject materials(Map<String, String> p) {
        String typeCode = p.getOrDefault("typeCode", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("materials")) {
            JsonObject group = e.getAsJsonObject();
            if (!typeCode.equals(group.get("typeCode").getAsString())) continue;
            JsonArray all = group.getAsJsonArray("itemInfos");
            String cursor = p.getOrDefault("minCursor", "");
            int from = cursor.isEmpty() ? 0 : "end".equals(cursor) ? all.size() : Integer.parseInt(cursor);
            int to = Math.min(all.size(), from + Integer.parseInt(p.getOrDefault("size", "24")));
            if (from > 0 && from >= all.size()) continue; // past the last page: no group, the picker ends paging
            JsonArray items = new JsonArray();
            for (int i = from; i < to; i++) items.add(all.get(i));
            JsonObject item = group.deepCopy();
            item.add("itemInfos", items);
            item.addProperty("maxCursor", String.valueOf(from));
            item.addProperty("minCursor", to >= all.size() ? "end" : String.valueOf(to));
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d);
    }

    /** The days in a row the user signed in, up to yesterday (0 when yesterday was missed). */
    private static int signInRun(JsonObject user) {
        long yesterday = System.currentTimeMillis() / 86_400_000L - 1;
        return user.has("signedDay") && Long.parseLong(user.get("signedDay").getAsString()) == yesterday
                ? user.get("signInDays").getAsInt() : 0;
    }

    /** Keeps one coin change of the user, newest first: rewardProperty "add" or "reduce". */
    static void coinChange(JsonObject user, String title, int number, String rewardProperty) {
        if (!user.has("transactions")) user.add("transactions", new JsonArray());
        JsonObject itemData = new JsonObject();
        itemData.addProperty("title", title);
        itemData.addProperty("number", number);
        itemData.addProperty("rewardProperty", rewardProperty);
        JsonObject change = new JsonObject();
        // Strictly increasing, so that a page boundary (minCursor) never splits two changes.
        JsonArray all = user.getAsJsonArray("transactions");
        long last = all.size() == 0 ? 0 : all.get(0).getAsJsonObject().get("createTime").getAsLong();
        change.addProperty("createTime", Math.max(System.currentTimeMillis(), last + 1));
        change.add("itemData", itemData);
        JsonArray newest = new JsonArray();
        newest.add(change);
        newest.addAll(all);
        user.add("transactions", newest);
    }

    /** The user's coin changes of one rewardProperty (all when empty), 10 a page, older than minCursor. */
    private static JsonObject transactions(JsonObject user, Map<String, String> p) {
        String kind = p.getOrDefault("rewardProperty", "");
        String before = p.get("minCursor");
        JsonArray items = new JsonArray();
        if (user.has("transactions")) {
            for (JsonElement e : user.getAsJsonArray("transactions")) {
                JsonObject t = e.getAsJsonObject();
                long time = t.get("createTime").getAsLong();
                if (kind != null && !kind.isEmpty() && !kind.equals(t.getAsJsonObject("itemData").get("rewardProperty").getAsString())) continue;
                if (before != null && !before.isEmpty() && time >= Long.parseLong(before)) continue;
                if (items.size() == 10) break;
                items.add(t);
            }
        }
        JsonObject d = new JsonObject();
        d.add("itemInfos", items);
        d.addProperty("maxCursor", items.size() == 0 ? "" : items.get(0).getAsJsonObject().get("createTime").getAsString());
        d.addProperty("minCursor", items.size() == 0 ? "" : items.get(items.size() - 1).getAsJsonObject().get("createTime").getAsString());
        return d;
    }

    /** A page as MainDataBean: data.list[0] = {itemInfos, maxCursor (this page), minCursor (the next page)}. */
    private JsonObject feed(String path, Map<String, String> p) {
        // A search answers the collection of the kind it asks for: live videos for "dynamic_wallpaper".
        String collection = path.equals("api/wallpaper/search") && "dynamic_wallpaper".equals(p.get("kind")) ? "live" : FEEDS.get(path);
        // A cursor counts the rows after it, zero-padded: a later page has a smaller one, as the app's
        // cursor keepers (StringRange) expect of the feed's times; past the last page the list is empty.
        Map<String, String> q = new HashMap<>(p);
        q.put("flagId", "");
        q.put("size", "0");
        int total = page(collection, q).getAsJsonObject("data").getAsJsonObject("pageInfo").get("totalSize").getAsInt();
        String cursor = first(p, "minCursor", "flagId");
        int from = cursor == null || cursor.isEmpty() ? 0 : cursor.matches("\\d+") ? Math.max(0, total - Integer.parseInt(cursor)) : total;
        q = new HashMap<>(p);
        q.put("flagId", String.valueOf(from));
        JsonObject d = page(collection, q).getAsJsonObject("data");
        JsonArray items = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("list")) items.add(e.getAsJsonObject().get("detail"));
        JsonObject item = new JsonObject();
        item.add("itemInfos", items);
        item.addProperty("maxCursor", String.format(Locale.ROOT, "%09d", total - from));
        item.addProperty("minCursor", String.format(Locale.ROOT, "%09d", Math.max(0, total - from - items.size())));
        item.addProperty("typeCode", p.getOrDefault("typeCode", ""));
        item.addProperty("typeName", typeName(p.getOrDefault("typeCode", "")));
        // the home feed shows its wallpapers as a list section
        item.addProperty("position", "collection_list");
        JsonArray list = new JsonArray();
        if (path.equals("api/live/feed")) {
            // The live tab: its videos under "recommend"; the first page of the whole tab also
            // carries the data file's "liveTab" sections before them (the banner, the hot channels),
            // each with one entry per live category, and the name of its "recommend" section.
            item.addProperty("position", "recommend");
            if ((cursor == null || cursor.isEmpty()) && p.getOrDefault("typeCode", "").isEmpty() && data.has("liveTab")) {
                JsonArray channels = new JsonArray();
                Set<String> seen = new LinkedHashSet<>();
                for (JsonElement e : data.getAsJsonArray("live")) {
                    String code = e.getAsJsonObject().get("typeCode").getAsString();
                    if (!seen.add(code)) continue;
                    JsonObject banner = new JsonObject();
                    banner.addProperty("typeCode", code);
                    banner.addProperty("typeName", typeName(code));
                    banner.addProperty("thumbnail", e.getAsJsonObject().get("thumbnail").getAsString());
                    banner.addProperty("icon", e.getAsJsonObject().get("thumbnail").getAsString());
                    channels.add(banner);
                }
                for (JsonElement e : data.getAsJsonArray("liveTab")) {
                    JsonObject section = e.getAsJsonObject().deepCopy();
                    if ("recommend".equals(section.get("position").getAsString())) {
                        item.add("typeName", section.get("typeName"));
                        continue;
                    }
                    section.add("itemInfos", channels);
                    list.add(section);
                }
            }
        }
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** The name that the app shows for a typeCode: its category's title, else that of the home section of that typeCode. */
    private String typeName(String typeCode) {
        for (String names : new String[] {"categories", "home"}) {
            if (!data.has(names)) continue;
            for (JsonElement e : data.getAsJsonArray(names)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("typeCode") && typeCode.equals(row.get("typeCode").getAsString())) {
                    return row.get(row.has("title") ? "title" : "typeName").getAsString();
                }
            }
        }
        return "";
    }

    /** ISO base media file: ftyp (isom) and moov with an mvhd of 10 s at timescale 1000. */
    static byte[] mp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(10000)
                .putInt(0x00010000).putShort((short) 0x0100).putShort((short) 0).putInt(0).putInt(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) b.putInt(m);
        for (int i = 0; i < 6; i++) b.putInt(0);
        b.putInt(2);
        return b.array();
    }

    private List<JsonObject> idsToItems(JsonArray ids) {
        List<JsonObject> rows = new ArrayList<>();
        for (String collection : new LinkedHashSet<>(LISTS.values())) {
            if (!data.has(collection)) continue;
            for (JsonElement e : data.getAsJsonArray(collection)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("uid") && contains(ids, row.get("uid").getAsString())) rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject toggle(JsonObject user, String list, String id) {
        JsonArray ids = user.getAsJsonArray(list);
        boolean on = !contains(ids, id);
        if (on) ids.add(id);
        else ids.remove(new com.google.gson.JsonPrimitive(id));
        JsonObject r = new JsonObject();
        r.addProperty("uid", id);
        r.addProperty("status", on ? 1 : 0);
        return r;
    }

    private static void toggleOn(JsonObject user, String list, String id) {
        if (!contains(user.getAsJsonArray(list), id)) user.getAsJsonArray(list).add(id);
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) if (e.getAsString().equals(id)) return true;
        return false;
    }

    static Set<String> split(String ids) {
        Set<String> out = new LinkedHashSet<>();
        if (ids == null) return out;
        if (ids.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) out.add(e.getAsString());
        } else {
            for (String s : ids.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private static JsonObject ok(JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "ok");
        r.addProperty("timestamp", System.currentTimeMillis());
        r.add("data", d);
        return r;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
