/*
 * Stand-in for the app's own backend (the "app server" that welvonix.app.kilowatt.AppServer talks to):
 * written from this project's callers. A small JDK HttpServer that answers every endpoint from a JSON
 * data file (stubs/server/sample-data.json) and keeps sign-in sessions in memory.
 *
 * Start: java -cp <gson.jar>:<classes> app.server.stub.AppServerStub <data.json> <port>
 * Tests: AppServerStub.start(dataFile, 0) (a free port), port(), stop().
 */
package app.server.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class AppServerStub {
    /** Goods and recommend goods come in pages of this size. */
    public static final int PAGE_SIZE = 20;

    private static final int IMAGE_SIZE = 96;

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Session token -> the signed-in user. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    private AppServerStub(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "app-server-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads [data] and serves it on [port] (0: a free port). */
    public static AppServerStub start(File data, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        return new AppServerStub(json, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: AppServerStub <data.json> <port>");
            System.exit(2);
        }
        AppServerStub stub = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("AppServerStub: http://localhost:" + stub.port() + "/ serving " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());

        if (path.equals("/login")) {
            if (!method.equals("POST")) {
                sendStatus(exchange, 405);
                return;
            }
            drain(exchange);
            login(exchange);
            return;
        }
        if (!method.equals("GET")) {
            sendStatus(exchange, 405);
            return;
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            image(exchange, path.substring("/img/".length(), path.length() - ".png".length()));
            return;
        }
        switch (path) {
            case "/home":
                sendSection(exchange, "home");
                break;
            case "/mall/config":
                sendSection(exchange, "mall_config");
                break;
            case "/privilege":
                sendSection(exchange, "privilege");
                break;
            case "/mall/goods": {
                JsonObject goods = data.has("goods") ? data.getAsJsonObject("goods") : new JsonObject();
                String type = query.getOrDefault("type", "");
                JsonArray list = goods.has(type) ? goods.getAsJsonArray(type) : new JsonArray();
                sendPage(exchange, list, query.get("page"));
                break;
            }
            case "/mine/goods":
                sendPage(exchange, array("recommend_goods"), query.get("page"));
                break;
            case "/mine/config": {
                JsonObject config = data.has("mine_config") ? data.getAsJsonObject("mine_config").deepCopy() : new JsonObject();
                JsonObject user = sessionUser(exchange);
                if (user != null) config.add("user_info", user);
                sendJson(exchange, config);
                break;
            }
            case "/wallet":
                if (sessionUser(exchange) == null) {
                    sendStatus(exchange, 401);
                } else {
                    sendSection(exchange, "wallet");
                }
                break;
            case "/popups": {
                String page = query.getOrDefault("page", "");
                JsonArray popups = new JsonArray();
                for (JsonElement popup : array("popups")) {
                    JsonElement popupPage = popup.getAsJsonObject().get("page");
                    if (popupPage != null && popupPage.getAsString().equals(page)) popups.add(popup);
                }
                sendJson(exchange, popups);
                break;
            }
            default:
                sendWebPage(exchange, path.substring(1));
        }
    }

    /** Signs in the data's user: a new random token, remembered until the stub stops. */
    private void login(HttpExchange exchange) throws IOException {
        if (!data.has("user")) {
            sendStatus(exchange, 403);
            return;
        }
        JsonObject user = data.getAsJsonObject("user");
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.add("user_info", user);
        sendJson(exchange, session);
    }

    private JsonObject sessionUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        return sessions.get(header.substring("Bearer ".length()).trim());
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** Page n (from 1) of [list]: items (n-1)*20 .. n*20-1; past the end an empty list. */
    private void sendPage(HttpExchange exchange, JsonArray list, String pageParam) throws IOException {
        int page;
        try {
            page = Integer.parseInt(pageParam == null ? "1" : pageParam);
        } catch (NumberFormatException e) {
            sendStatus(exchange, 400);
            return;
        }
        if (page < 1) {
            sendStatus(exchange, 400);
            return;
        }
        JsonArray answer = new JsonArray();
        long from = (long) (page - 1) * PAGE_SIZE;
        for (long i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) answer.add(list.get((int) i));
        sendJson(exchange, answer);
    }

    private void sendSection(HttpExchange exchange, String name) throws IOException {
        if (data.has(name)) sendJson(exchange, data.get(name));
        else sendStatus(exchange, 404);
    }

    /** Plain pages of the data's "pages" (name -> HTML), e.g. the privilege guide. */
    private void sendWebPage(HttpExchange exchange, String name) throws IOException {
        JsonObject pages = data.has("pages") ? data.getAsJsonObject("pages") : new JsonObject();
        if (!name.isEmpty() && pages.has(name)) {
            send(exchange, 200, "text/html; charset=utf-8", withOrigin(exchange, pages.get(name).getAsString()));
        } else {
            sendStatus(exchange, 404);
        }
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", withOrigin(exchange, gson.toJson(json)));
    }

    /**
     * The data names its images with the origin it gives as "server_origin"; when the stub runs
     * elsewhere (another port in tests) they are rewritten to the origin the client asked.
     */
    private byte[] withOrigin(HttpExchange exchange, String text) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (data.has("server_origin") && host != null) {
            text = text.replace(data.get("server_origin").getAsString(), "http://" + host);
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A solid PNG of a colour: a name of java.awt.Color (red, orange, ...) or six hex digits. */
    private void image(HttpExchange exchange, String colourName) throws IOException {
        Color colour = colour(colourName);
        if (colour == null) {
            sendStatus(exchange, 404);
            return;
        }
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = colour.getRGB();
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Color colour(String name) {
        if (name.matches("[0-9a-fA-F]{6}")) return new Color(Integer.parseInt(name, 16));
        try {
            Object value = Color.class.getField(name).get(null);
            return value instanceof Color ? (Color) value : null;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drain(HttpExchange exchange) throws IOException {
        byte[] buffer = new byte[4096];
        while (exchange.getRequestBody().read(buffer) >= 0) {
            // the body (if any) is not used
        }
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        send(exchange, status, "text/plain", String.valueOf(status).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
