// Stand-in for the app's servers (subscription and credit API, material gateway and service, product config, AI tasks,
// upload, ...), which can't be had here: one HTTP server on this machine's loopback. Each service is a class of this
// folder that registers its paths and points the app's settings (system properties) at this server; it answers from
// the request and from the data folder stubs/standin/data (system property standin.data).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One of the app's servers: registers its paths on [server] and sets the settings that name it (base is http://127.0.0.1:port). */
    public interface Service {
        void register(HttpServer server, String base) throws IOException;
    }

    /** What a service's JSON path answers, from the request and its body. */
    public interface Answer {
        Object answer(HttpExchange exchange, String body) throws IOException, org.json.JSONException;
    }

    /** The services, one class each in this folder. */
    private static final List<Service> SERVICES = List.of(
        new SubscriptionService(),
        new AiTaskService(),
        new UploadService(),
        new RemoveBgService(),
        new PopupService(),
        new ProductConfigService(),
        new MaterialGatewayService(),
        new MaterialService(),
        new AiApiService(),
        new FenbetixService(),
        new TimeService(),
        new PushService());

    private static String base;

    private StandInServer() {
    }

    /** The settings that name this server, as its services set them. */
    private static final Map<String, String> SETTINGS = new LinkedHashMap<>();

    /**
     * Starts the server once (later calls answer the same base address) and points the app's settings at it, again on
     * each call: another Robolectric sandbox in the same JVM (another graphics mode) starts a server of its own.
     */
    public static synchronized String start() {
        if (base != null) {
            SETTINGS.forEach(System::setProperty);
            return base;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            for (Service service : SERVICES) service.register(server, address);
            server.start();
            System.getProperties().forEach((key, value) -> {
                if (value.toString().startsWith(address)) SETTINGS.put(key.toString(), value.toString());
            });
            base = address;
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server", e);
        }
    }

    /** The data folder (stubs/standin/data under the project's root, or the system property standin.data). */
    public static File data(String path) {
        return new File(System.getProperty("standin.data", "stubs/standin/data"), path);
    }

    /** The request's body as text. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The query's parameters, and those of a form body, decoded. */
    public static Map<String, String> params(HttpExchange exchange, String formBody) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : new String[] {exchange.getRequestURI().getRawQuery(), formBody}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Answers [status] with [body] of [type]. */
    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers 200 with JSON text. */
    public static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
