// Stand-in for the free AI background generation service (FenbetixSupplier's request and polling addresses, the
// settings fenbetix.request.url and fenbetix.polling.url), which can't be had here. The AI model is not rebuilt: a
// task ends with as many results as it asks for (count), each of them its input picture.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FenbetixService implements StandInServer.Service {

    /** The tasks' result pictures, by task id. */
    private final Map<String, JSONArray> tasks = new ConcurrentHashMap<>();

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("fenbetix.request.url", base + "/fenbetix");
        System.setProperty("fenbetix.polling.url", base + "/fenbetix/query");
        server.createContext("/fenbetix", exchange -> {
            try {
                JSONObject reply = new JSONObject().put("code", 0).put("message", "success");
                if (exchange.getRequestURI().getPath().endsWith("/query")) {
                    JSONArray images = tasks.get(String.valueOf(exchange.getRequestHeaders().getFirst("taskId")));
                    reply = images == null ? reply.put("code", 404).put("message", "no such task") : reply.put("data",
                        new JSONObject().put("status", "success").put("message", "").put("images", images));
                } else {
                    JSONObject request = new JSONObject(StandInServer.body(exchange));
                    JSONArray images = new JSONArray();
                    for (int i = 0; i < request.optInt("count", 1); i++) {
                        images.put(new JSONObject().put("width", 0).put("height", 0).put("fileSize", 0)
                            .put("format", request.optString("format", "png")).put("imageUrl", request.getString("image")));
                    }
                    String id = "standin-" + UUID.randomUUID();
                    tasks.put(id, images);
                    reply.put("data", new JSONObject().put("taskId", id));
                }
                StandInServer.json(exchange, reply.toString());
            } catch (JSONException e) {
                StandInServer.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes());
            }
        });
    }
}
