// Stand-in for the ad SDK's ad server (its placement config, its own ad exchange and its event
// reports; ad services are not rebuilt): a small local HTTP server on this machine. It serves the
// placements, bidding settings and the SDK's own ads, banners and videos of
// stubs/adserver/placements.json and keeps the events the SDK reports. AdServer.start() starts it
// once and points the SDK at it through the system property "talvirio.ad.server".
package adserver;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class AdServer {
    private static AdServer running;

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> reports = new ArrayList<>();

    private AdServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("adserver.port", 0)), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once, sets "talvirio.ad.server" and returns its address. */
    public static synchronized String start() {
        if (running == null) {
            try {
                File file = new File(System.getProperty("adserver.data", "stubs/adserver/placements.json"));
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                running = new AdServer(json);
            } catch (IOException e) {
                throw new IllegalStateException("ad server stand-in did not start", e);
            }
        }
        String url = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
        System.setProperty("talvirio.ad.server", url);
        return url;
    }

    /** The events the SDK reported so far, oldest first. */
    public static synchronized List<JsonObject> reports() {
        return running == null ? new ArrayList<>() : new ArrayList<>(running.reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        JsonElement answer;
        int status = 200;
        if (path.equals("/config")) {
            JsonObject config = new JsonObject();
            config.add("track", data.get("track"));
            config.add("placements", data.get("placements"));
            answer = config;
        } else if (path.equals("/bid")) {
            answer = bid(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("/biddingconfig")) {
            String query = exchange.getRequestURI().getQuery();
            String placementId = query == null ? "" : query.replaceFirst("^.*placementId=([^&]*).*$", "$1");
            JsonObject bidding = data.getAsJsonObject("bidding");
            if (bidding != null && bidding.has(placementId)) {
                JsonObject config = bidding.getAsJsonObject(placementId).deepCopy();
                config.addProperty("placementId", placementId);
                answer = config;
            } else {
                status = 404;
                answer = new JsonObject();
            }
        } else if (path.equals("/video")) {
            String query = exchange.getRequestURI().getQuery();
            String placementId = query == null ? "" : query.replaceFirst("^.*placementId=([^&]*).*$", "$1");
            JsonObject videos = data.getAsJsonObject("ownVideos");
            if (videos != null && videos.has(placementId)) {
                answer = videos.getAsJsonObject(placementId);
            } else {
                status = 404;
                answer = new JsonObject();
            }
        } else if (path.equals("/banner")) {
            answer = banner(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("/report")) {
            synchronized (AdServer.class) {
                reports.add(JsonParser.parseString(body).getAsJsonObject());
            }
            answer = new JsonObject();
        } else {
            status = 404;
            answer = new JsonObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The exchange: the placement's own ads, each valid for its ttl from now; none is no fill. */
    private JsonObject bid(JsonObject request) {
        String placementId = request.get("placementId").getAsString();
        JsonArray ads = new JsonArray();
        JsonObject own = data.getAsJsonObject("ownAds");
        if (own != null && own.has(placementId)) {
            for (JsonElement e : own.getAsJsonArray(placementId)) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                long ttl = ad.has("ttlSeconds") ? ad.remove("ttlSeconds").getAsLong() : 3600;
                ad.addProperty("expireTime", System.currentTimeMillis() + ttl * 1000);
                ad.addProperty("placementId", placementId);
                ads.add(ad);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("bidId", placementId + "-" + System.nanoTime());
        response.addProperty("price", ads.size() == 0 ? 0f : 1f);
        response.add("adDatas", ads);
        return response;
    }

    /** The SDK's own banner of the first placement asked for: code 0 with the banner, or code 1, no fill. */
    private JsonObject banner(JsonObject request) {
        JsonObject response = new JsonObject();
        JsonObject banners = data.getAsJsonObject("ownBanners");
        JsonArray ids = request.getAsJsonArray("placementIds");
        String placementId = ids == null || ids.size() == 0 ? null : ids.get(0).getAsString();
        if (banners == null || placementId == null || !banners.has(placementId)) {
            response.addProperty("code", 1);
            response.addProperty("msg", "no fill");
            return response;
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("adType", 4);
        banner.addProperty("bidid", placementId + "-" + System.nanoTime());
        banner.addProperty("bidRequestId", placementId + "-request");
        banner.addProperty("impid", placementId + "-imp");
        banner.add("bannerAd", banners.get(placementId));
        response.addProperty("code", 0);
        response.add("data", banner);
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
