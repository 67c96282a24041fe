// Stand-in for the subscription SDK's server (subscription, credit and wallet API at ACValue.RELEASE_BASE_URL, setting
// mtsub.service.url), which can't be had here. Its paid functions and products come from data/subscription/products.json;
// it never reports a member, a contract, a paid order or a credit bought: every balance is 0, and a purchase goes to
// the store's stand-in, which answers unpaid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionService implements StandInServer.Service {

    /** What a request answers: its data object, or null for a refusal that [answer] already sent. */
    private interface Answer {
        Object answer(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException;
    }

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("mtsub.service.url", base + "/sub");
        path(server, "/v2/function/price/get", this::functionPrice);
        path(server, "/v2/function/user/check.json", this::functionPrice);
        path(server, "/v2/function/user/consume.json", this::functionConsume);
        path(server, "/v1/virtual/account/balance.json", (e, p) -> new JSONObject().put("total", 0).put("beans", 0).put("extra", 0));
        path(server, "/v1/virtual/account/balance/query_detail.json", (e, p) -> new JSONObject().put("total_amount", 0).put("my_credits", 0));
    }

    private static void path(HttpServer server, String path, Answer answer) {
        server.createContext("/sub" + path, exchange -> {
            Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
            try {
                Object data = answer.answer(exchange, params);
                if (data != null) {
                    StandInServer.json(exchange, new JSONObject().put("code", 0).put("error_code", "").put("message", "success")
                        .put("data", data).toString());
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    /** Answers the business error [errorCode] with [message], as the server refuses a request. */
    private static Object refuse(HttpExchange exchange, String errorCode, String message) throws IOException, JSONException {
        StandInServer.json(exchange, new JSONObject().put("code", 1).put("error_code", errorCode).put("message", message).toString());
        return null;
    }

    /** The data file, read at each request. */
    private static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(StandInServer.data("subscription/products.json").toPath()),
            StandardCharsets.UTF_8));
    }

    /** The paid function [code] of the data file, or null. */
    private static JSONObject function(String code) throws IOException, JSONException {
        JSONArray functions = data().getJSONArray("functions");
        for (int i = 0; i < functions.length(); i++) {
            if (functions.getJSONObject(i).getString("function_code").equals(code)) return functions.getJSONObject(i);
        }
        return null;
    }

    /**
     * The price of [count] uses of a function for a non-member: its free uses, the uses asked (consume_count) and the
     * credits a use costs.
     */
    private Object functionPrice(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject function = function(params.getOrDefault("function_code", ""));
        if (function == null) return refuse(exchange, "B0404", "function not sold: " + params.get("function_code"));
        int count = Integer.parseInt(params.getOrDefault("count", "1"));
        return new JSONObject()
            .put("function_code", function.getString("function_code"))
            .put("function_name", function.getString("function_name"))
            .put("free_count", function.getInt("free_count"))
            .put("right_count", 0)
            .put("consume_count", count)
            .put("amount", function.getDouble("credits") * count)
            .put("is_vip", false)
            .put("member_sign", false);
    }

    /** Spends uses of a function: it goes through while they are within the function's free uses. */
    private Object functionConsume(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject function = function(params.getOrDefault("function_code", ""));
        if (function == null) return refuse(exchange, "B0404", "function not sold: " + params.get("function_code"));
        return new JSONObject().put("flag", Integer.parseInt(params.getOrDefault("count", "1")) <= function.getInt("free_count"));
    }
}
