// Stand-in for the AI task service (its token service at the setting mtaigc.token.url, and the push, status and cancel
// addresses that its tokens name), which can't be had here. The AI models are not rebuilt: a pushed task spends one free
// use of its function for the asking device (as the subscription stand-in counts them), runs until its first status
// query and ends with its first input's address as its result (the fast clip's plan keeps each input whole).
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AiTaskService implements StandInServer.Service {

    /** The pushed tasks' results, by task id. */
    private final Map<String, JSONObject> tasks = new ConcurrentHashMap<>();

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("mtaigc.token.url", base + "/aigc/token");
        path(server, "/aigc/token", (exchange, body) -> token(new JSONObject(body).optString("token_type"), base));
        path(server, "/aigc/push", (exchange, body) -> push(new JSONObject(body)));
        path(server, "/aigc/status", (exchange, body) -> status(StandInServer.params(exchange, null).getOrDefault("task_id", "")));
        path(server, "/aigc/cancel", (exchange, body) -> tasks.remove(new JSONObject(body).optString("task_id")) != null);
    }

    private static void path(HttpServer server, String path, StandInServer.Answer answer) {
        server.createContext(path, exchange -> {
            try {
                Object data = answer.answer(exchange, StandInServer.body(exchange));
                JSONObject reply = data == null ? new JSONObject().put("code", 404).put("message", "no such task")
                    : new JSONObject().put("code", 0).put("data", data);
                StandInServer.json(exchange, reply.toString());
            } catch (JSONException e) {
                StandInServer.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes());
            }
        });
    }

    /** One token for [tokenType], valid for an hour, naming this service's task addresses. */
    private static JSONObject token(String tokenType, String base) throws JSONException {
        return new JSONObject().put("token_items", new JSONArray().put(new JSONObject()
            .put("credentials", new JSONObject().put("access_key", "standin-" + tokenType).put("secret_key", UUID.randomUUID()))
            .put("expired_time", System.currentTimeMillis() + 3_600_000L)
            .put("upload_token_type", tokenType)
            .put("urls", new JSONArray().put(base + "/aigc"))
            .put("push_path", "push")
            .put("status_path", "status")
            .put("cancel_path", "cancel")
            .put("status_query", new JSONObject().put("durations", "300,300,300,300,300,300,300,300,300,300"))));
    }

    /**
     * A new task on the request's inputs (init_images), running until it is queried. Its context (v1: and Base64 JSON)
     * names the function it uses (local_info's fn_code) and the device (gnum), which spends one use of it.
     */
    private JSONObject push(JSONObject request) throws IOException, JSONException {
        String context = request.optString("context");
        if (context.startsWith("v1:")) {
            JSONObject info = new JSONObject(new String(Base64.getDecoder().decode(context.substring(3)), StandardCharsets.UTF_8));
            String function = new JSONObject(info.optString("local_info", "{}")).optString("fn_code");
            if (!function.isEmpty()) SubscriptionService.spend(info.optString("gnum"), function, 1);
        }
        JSONArray inputs = request.optJSONArray("init_images");
        String id = "standin-" + UUID.randomUUID();
        JSONArray urls = new JSONArray();
        JSONArray plan = new JSONArray();
        for (int i = 0; inputs != null && i < inputs.length(); i++) {
            if (i == 0) urls.put(inputs.getJSONObject(i).getString("url"));
            plan.put(new JSONObject().put("video_index", i + 1).put("clips", new JSONArray().put(new JSONObject().put("start", 0))));
        }
        tasks.put(id, new JSONObject().put("id", id).put("urls", urls)
            .put("parameters", new JSONObject().put("output", plan.toString())));
        return new JSONObject().put("status", 1).put("progress", 0).put("result", new JSONObject().put("id", id));
    }

    /** A known task is done (status 10) with its result. */
    private JSONObject status(String taskId) throws JSONException {
        JSONObject result = tasks.get(taskId);
        return result == null ? null : new JSONObject().put("status", 10).put("progress", 1).put("result", result);
    }
}
