// Stand-in for the AI services' host that the app's config names (the setting ai.service.url): image classification,
// the paid AI background generations (fenbetix v1 and v2, polled at fenbetix/result) and image watermark removal,
// which can't be had here. The AI models are not rebuilt: a generation or a watermark removal ends with its input
// picture as its result, and the classification finds no labels.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AiApiService implements StandInServer.Service {

    /** The running tasks' results (a media list, and the watermark flag for a watermark removal), by message id. */
    private final Map<String, JSONObject> tasks = new ConcurrentHashMap<>();

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("ai.service.url", base + "/ai");
        path(server, "/ai/classification/image", (exchange, body) ->
            new JSONObject().put("media_info_list", new JSONArray().put(new JSONObject().put("media_extra", new JSONArray()))));
        for (String version : new String[] {"v1", "v2"}) {
            path(server, "/ai/fenbetix/" + version, (exchange, body) -> new JSONObject().put("msg_id", start(new JSONObject(body), null)));
        }
        path(server, "/ai/fenbetix/result", (exchange, body) -> {
            JSONObject task = tasks.get(StandInServer.params(exchange, null).getOrDefault("msg_id", ""));
            return task == null ? unknown() : new JSONObject().put("media_info_list", task.getJSONArray("media_info_list"));
        });
        path(server, "/ai/watermark/image", (exchange, body) -> {
            JSONObject request = new JSONObject(body);
            int marked = request.optJSONObject("parameter") == null ? 1 : request.getJSONObject("parameter").optInt("has_watermask", 1);
            return new JSONObject().put("error_code", 0).put("error_msg", "Success").put("msg_id", start(request, marked));
        });
        path(server, "/ai/watermark/image/result", (exchange, body) -> {
            JSONObject task = tasks.get(String.valueOf(exchange.getRequestHeaders().getFirst("msg_id")));
            return task == null ? unknown() : new JSONObject().put("error_code", 0).put("error_msg", "Success")
                .put("media_info_list", task.getJSONArray("media_info_list"))
                .put("parameter", new JSONObject().put("has_watermask", task.getInt("has_watermask")));
        });
    }

    private static void path(HttpServer server, String path, StandInServer.Answer answer) {
        server.createContext(path, exchange -> {
            try {
                StandInServer.json(exchange, answer.answer(exchange, StandInServer.body(exchange)).toString());
            } catch (JSONException e) {
                StandInServer.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes());
            }
        });
    }

    /** A new task whose result is the request's first media (its picture); answers its message id. */
    private String start(JSONObject request, Integer watermarked) throws JSONException {
        String id = "standin-" + UUID.randomUUID();
        JSONObject input = request.getJSONArray("media_info_list").getJSONObject(0);
        tasks.put(id, new JSONObject().put("has_watermask", watermarked)
            .put("media_info_list", new JSONArray().put(new JSONObject().put("media_data", input.getString("media_data")))));
        return id;
    }

    private static JSONObject unknown() throws JSONException {
        return new JSONObject().put("error_code", 404).put("error_msg", "no such task");
    }
}
