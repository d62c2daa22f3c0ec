/*
 * Stand-in for the app's own backend (what welvonix.app.kilowatt.AppServer talks to): written from this project's
 * callers. A JDK HttpServer answering every endpoint from a JSON data file, with sign-in sessions in memory.
 * Start: java -cp <gson.jar>:<classes> app.server.stub.AppServerStub <data.json> <port>
 */
package app.server.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

public final class AppServerStub {
    /** Goods and recommend goods come in pages of this size. */
    public static final int PAGE_SIZE = 20;

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "app-server-stub");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Session token -> the signed-in user. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    private AppServerStub(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(executor);
        server.createContext("/", ex -> {
            try {
                route(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Loads [data] and serves it on [port] (0: a free port). */
    public static AppServerStub start(File data, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader reader = Files.newBufferedReader(data.toPath())) {
            return new AppServerStub(JsonParser.parseReader(reader).getAsJsonObject(), port);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("AppServerStub: http://localhost:" + start(new File(args[0]), Integer.parseInt(args[1])).port() + "/");
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (!ex.getRequestMethod().equals(path.equals("/login") || path.equals("/wallet/withdraw") ? "POST" : "GET")) {
            send(ex, 405, null, null);
        } else if (path.equals("/login")) {
            while (ex.getRequestBody().read(new byte[4096]) >= 0) {
                // the body is not used
            }
            if (!data.has("user")) {
                send(ex, 403, null, null);
                return;
            }
            // a new random token for the data's user, kept until the stub stops
            String token = UUID.randomUUID().toString();
            sessions.put(token, data.getAsJsonObject("user"));
            JsonObject session = new JsonObject();
            session.addProperty("token", token);
            session.add("user_info", data.get("user"));
            json(ex, session);
        } else if (path.endsWith(".png")) {
            image(ex, path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
        } else {
            switch (path) {
                case "/wallet/withdraw":
                    withdraw(ex);
                    break;
                case "/wallet":
                    if (sessionUser(ex) == null) {
                        send(ex, 401, null, null);
                        break;
                    }
                case "/home":
                case "/mall/config":
                case "/privilege":
                    String name = path.substring(1).replace('/', '_');
                    if (data.has(name)) json(ex, data.get(name));
                    else send(ex, 404, null, null);
                    break;
                case "/mall/goods":
                    page(ex, obj("goods").getAsJsonArray(query.getOrDefault("type", "")), query.get("page"));
                    break;
                case "/mine/goods":
                    page(ex, data.getAsJsonArray("recommend_goods"), query.get("page"));
                    break;
                case "/mine/config":
                    JsonObject config = obj("mine_config").deepCopy();
                    JsonObject user = sessionUser(ex);
                    if (user != null) config.add("user_info", user);
                    json(ex, config);
                    break;
                case "/popups":
                    JsonArray popups = new JsonArray();
                    for (JsonElement popup : data.has("popups") ? data.getAsJsonArray("popups") : new JsonArray()) {
                        JsonElement page = popup.getAsJsonObject().get("page");
                        if (page != null && page.getAsString().equals(query.getOrDefault("page", ""))) popups.add(popup);
                    }
                    json(ex, popups);
                    break;
                default:
                    // a plain page of the data's "pages" (name -> HTML), e.g. the privilege guide
                    JsonElement html = path.length() > 1 ? obj("pages").get(path.substring(1)) : null;
                    if (html != null) send(ex, 200, "text/html; charset=utf-8", withOrigin(ex, html.getAsString()));
                    else send(ex, 404, null, null);
            }
        }
    }

    /** Lowers the session user's wallet balance by the body's "amount": refused without a session, or unless 0 < amount <= balance. */
    private void withdraw(HttpExchange ex) throws IOException {
        double amount = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject().get("amount").getAsDouble();
        JsonObject wallet = obj("wallet");
        synchronized (data) {
            double balance = wallet.has("balance") ? wallet.get("balance").getAsDouble() : 0;
            if (sessionUser(ex) == null) {
                send(ex, 401, null, null);
            } else if (amount <= 0 || amount > balance) {
                send(ex, 403, null, null);
            } else {
                wallet.addProperty("balance", balance - amount);
                json(ex, wallet);
            }
        }
    }

    private JsonObject obj(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    private JsonObject sessionUser(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header == null || !header.startsWith("Bearer ") ? null : sessions.get(header.substring(7).trim());
    }

    /** Page n (from 1) of [list] (null: none): items (n-1)*20 .. n*20-1; past the end an empty list. */
    private void page(HttpExchange ex, JsonArray list, String param) throws IOException {
        int page;
        try {
            page = Integer.parseInt(param == null ? "1" : param);
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            send(ex, 400, null, null);
            return;
        }
        JsonArray answer = new JsonArray();
        for (long i = (long) (page - 1) * PAGE_SIZE; list != null && i < Math.min(list.size(), (long) page * PAGE_SIZE); i++) answer.add(list.get((int) i));
        json(ex, answer);
    }

    private void json(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", withOrigin(ex, gson.toJson(json)));
    }

    /** The data's "server_origin" (in image URLs) becomes the origin the client asked. */
    private String withOrigin(HttpExchange ex, String text) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return data.has("server_origin") && host != null ? text.replace(data.get("server_origin").getAsString(), "http://" + host) : text;
    }

    /** A solid 96px PNG of a colour (any path /<colour>.png): a name of java.awt.Color (red, ...) or six hex digits. */
    private static void image(HttpExchange ex, String name) throws IOException {
        Object colour;
        try {
            colour = name.matches("[0-9a-fA-F]{6}") ? new Color(Integer.parseInt(name, 16)) : Color.class.getField(name).get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            colour = null;
        }
        if (!(colour instanceof Color)) {
            send(ex, 404, null, null);
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor((Color) colour);
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** Sends body: bytes, text, or null for the status as text/plain. */
    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body == null ? status : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type == null ? "text/plain" : type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
