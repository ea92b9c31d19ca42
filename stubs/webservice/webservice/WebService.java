/*
 * Stand-in for the app's web service, which is not at hand here: a small HTTP server on
 * 127.0.0.1:80, where stubs/hosts points the app's three hosts. A request's last path segment names
 * a list in data.json beside this folder, and the request's parameters filter its rows: a row is
 * left out when it holds a parameter's name with another value (a parameter that is not sent
 * filters nothing). /papers/NAME serves the paper image files of the papers folder. While reply is
 * set, each list request gets that body instead, as a server in trouble may answer.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebService {

    private static final Path DIR = Paths.get("stubs/webservice");

    /** The path and query of each request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile String reply;
    private final HttpServer server;
    private final JsonObject data;

    private WebService() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static WebService start() throws IOException {
        return new WebService();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        String list = path.substring(path.lastIndexOf('/') + 1);
        Path file = DIR.resolve("papers").resolve(list);
        byte[] body;
        if (path.startsWith("/papers/") && Files.isRegularFile(file)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = Files.readAllBytes(file);
        } else if (data.has(list)) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            body = (reply != null ? reply : filter(data.getAsJsonObject(list), query).toString()).getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject filter(JsonObject reply, String query) throws IOException {
        JsonObject filtered = new JsonObject();
        for (Map.Entry<String, JsonElement> list : reply.entrySet()) {
            JsonArray rows = new JsonArray();
            for (JsonElement row : list.getValue().getAsJsonArray()) {
                if (matches(row.getAsJsonObject(), query)) {
                    rows.add(row);
                }
            }
            filtered.add(list.getKey(), rows);
        }
        return filtered;
    }

    private static boolean matches(JsonObject row, String query) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                String name = URLDecoder.decode(nameValue[0], "UTF-8");
                String value = nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "";
                if (row.has(name) && !row.get(name).getAsString().equals(value)) {
                    return false;
                }
            }
        }
        return true;
    }
}
