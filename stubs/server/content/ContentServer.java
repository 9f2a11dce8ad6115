package server.content;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server (not available): serves the catalog of stubs/content
 * (catalog.json) and every file of that folder, on loopback at the port of the setting
 * ContentBaseUrl in assets/config.json.
 *   GET /groups                    the groups (library tabs), without their pictures
 *   GET /albums                    the albums with their pictures
 *   GET /pictures?type=T&page=P    page P (from 1) of group T's pictures, T = -1: all groups
 *   GET /any/path                  the file stubs/content/any/path
 */
public class ContentServer {

    public static final String CONFIG = "src/main/assets/config.json";
    public static HttpServer server;
    public static ExecutorService executor;

    public static File dataDir() {
        return new File(System.getProperty("content.dir", "stubs/content"));
    }

    public static int port() throws IOException {
        String config = new String(Files.readAllBytes(new File(CONFIG).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"ContentBaseUrl\"\\s*:\\s*\"http://[^:/\"]+:(\\d+)").matcher(config);
        if (!m.find()) {
            throw new IOException("no ContentBaseUrl port in " + CONFIG);
        }
        return Integer.parseInt(m.group(1));
    }

    /** Starts the server; does nothing when it is already running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if ("/groups".equals(path)) {
                JsonArray groups = new JsonArray();
                for (JsonElement g : catalog().getAsJsonArray("groups")) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    group.remove("materialInfoDOList");
                    groups.add(group);
                }
                send(exchange, 200, "application/json", groups.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("/albums".equals(path)) {
                send(exchange, 200, "application/json", catalog().getAsJsonArray("albums").toString().getBytes(StandardCharsets.UTF_8));
            } else if ("/pictures".equals(path)) {
                send(exchange, 200, "application/json", picturePage(uri.getQuery()).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(dataDir(), path).getCanonicalFile();
                if (!file.getPath().startsWith(dataDir().getCanonicalPath() + File.separator) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static JsonObject catalog() throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir(), "catalog.json").toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, JsonObject.class);
    }

    public static JsonArray picturePage(String query) throws IOException {
        int type = -1;
        int page = 1;
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && "type".equals(kv[0])) type = Integer.parseInt(kv[1]);
                if (kv.length == 2 && "page".equals(kv[0])) page = Integer.parseInt(kv[1]);
            }
        }
        JsonObject catalog = catalog();
        int size = catalog.get("pageSize").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement g : catalog.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (type == -1 || group.get("id").getAsInt() == type) {
                all.addAll(group.getAsJsonArray("materialInfoDOList"));
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
