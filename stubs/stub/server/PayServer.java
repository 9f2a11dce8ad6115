// Stand-in for the pay server behind AppRequestManager (not available): a small HTTP server on
// loopback for the endpoints PayApi calls. It logs in, creates orders and takes failure reports,
// but never grants a purchase of its own: verifyGoogle answers unpaid, unless a test's own
// acceptPurchase call accepts that purchase token, and replenishment grants nothing.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PayServer {

    private final HttpServer server;
    private final String aesKey;
    private final String aesIV;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    /**
     * Purchase tokens verifyGoogle accepts; filled only by acceptPurchase.
     */
    private final Set<String> paidTokens = Collections.synchronizedSet(new HashSet<>());
    /**
     * Every request served, as "path" (for tests and logs).
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Orders created by order/create.
     */
    public final List<String> orders = new CopyOnWriteArrayList<>();

    public PayServer(int port, String aesKey, String aesIV) throws Exception {
        this.aesKey = aesKey;
        this.aesIV = aesIV;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * For tests only: verifyGoogle accepts the purchase with this store token as paid.
     */
    public void acceptPurchase(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            JSONObject request;
            if ("GET".equals(exchange.getRequestMethod())) {
                request = decode(queryParam(exchange.getRequestURI().getRawQuery(), "encode_data"));
            } else {
                request = decode(new JSONObject(readBody(exchange.getRequestBody())).optString("encode_data"));
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            JSONObject answer;
            if ("/api/Usercustom/appLogin".equals(path)) {
                String newToken = UUID.randomUUID().toString();
                tokens.add(newToken);
                answer = answer("200", new JSONObject().put("token", newToken).toString());
            } else if (token == null || !tokens.contains(token)) {
                answer = answer("401", null);
            } else if ("/api/ecom/order/create".equals(path)) {
                String orderId = UUID.randomUUID().toString();
                orders.add(orderId + ":" + request.optString("out_goods_id"));
                answer = answer("200", new JSONObject().put("order_id", orderId).toString());
            } else if ("/api/ecom/order/verifyGoogle".equals(path)) {
                // The store's purchase token cannot be checked against Google here: unpaid, unless
                // a test accepted it.
                answer = answer(paidTokens.contains(request.optString("token")) ? "200" : "402", null);
            } else if ("/api/ecom/order/failReport".equals(path)) {
                answer = answer("200", null);
            } else if ("/api/ecom/order/replenishmentGoogle".equals(path)) {
                JSONArray results = new JSONArray();
                JSONArray goods = request.optJSONArray("goods_list");
                for (int i = 0; goods != null && i < goods.length(); i++) {
                    results.put(new JSONObject().put("result", false)
                            .put("out_goods_id", goods.getJSONObject(i).optString("out_goods_id")).put("order_id", ""));
                }
                answer = answer("200", results.toString());
            } else if ("/api/ecom/right/getGoogle".equals(path)) {
                answer = answer("200", new JSONObject().put("oneTimesInfo", new JSONArray()).toString());
            } else {
                send(exchange, 404, "{}");
                return;
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            try {
                send(exchange, 400, "{}");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The request encoding of ParamEncoder: Base64 of the URL-encoded JSON.
     */
    private static JSONObject decode(String encoded) throws Exception {
        String urlEncoded = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        return new JSONObject(URLDecoder.decode(urlEncoded, "UTF-8"));
    }

    /**
     * The answer encoding AesDecryptor reads: data is Base64 of AES/CBC/PKCS5Padding.
     */
    private JSONObject answer(String code, String data) throws Exception {
        JSONObject answer = new JSONObject().put("code", code);
        if (data != null) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aesIV.getBytes(StandardCharsets.UTF_8)));
            answer.put("data", Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))));
        }
        return answer;
    }

    private static String queryParam(String rawQuery, String name) throws Exception {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the server: args port, AES key, AES IV (the PayBaseUrl port and PayAesKey/PayAesIV of
     * assets/config.json).
     */
    public static void main(String[] args) throws Exception {
        new PayServer(Integer.parseInt(args[0]), args[1], args[2]).start();
    }
}
