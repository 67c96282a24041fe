// Stand-in for the push server (PushManager's fixed host, the settings push.service.url and push.service.pre.url),
// which can't be had here. strategy.json decides the channels from the request: a combine of the SDK's own channel
// with the device maker's channel when the build holds that channel (client_channels), else the SDK's own channel
// alone; the token, receipt and alias calls succeed once they name what they are about. Nothing is delivered from
// here: the push connection itself is the device's (see com.renvozo.library.bradeza.PushChannel0).
package standin;

import com.sun.net.httpserver.HttpServer;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushService implements StandInServer.Service {

    /** The channel ids of the makers that run their own push service. */
    private static final Map<String, Integer> MAKER_CHANNELS =
        Map.of("xiaomi", 1, "meizu", 3, "huawei", 4, "oppo", 7, "vivo", 8, "honor", 9);

    /** What each call must name to succeed. */
    private static final Map<String, String> REQUIRED = Map.of(
        "token/upload.json", "device_token", "token/clear.json", "device_token", "message/receipt.json", "id",
        "alias/bind.json", "device_token", "alias/unbind.json", "device_token");

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("push.service.url", base + "/push/");
        System.setProperty("push.service.pre.url", base + "/push/");
        server.createContext("/push/", exchange -> {
            Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
            String path = exchange.getRequestURI().getPath().substring("/push/".length());
            try {
                JSONObject answer;
                if (path.equals("strategy.json")) {
                    answer = new JSONObject().put("code", 1).put("data", strategy(params));
                } else if (REQUIRED.containsKey(path) && !params.getOrDefault(REQUIRED.get(path), "").isEmpty()) {
                    answer = new JSONObject().put("code", 1).put("msg", "ok");
                } else {
                    answer = new JSONObject().put("code", 0).put("msg", REQUIRED.containsKey(path) ? "no " + REQUIRED.get(path) : "unknown call");
                }
                StandInServer.json(exchange, answer.toString());
            } catch (JSONException e) {
                StandInServer.send(exchange, 400, "text/plain", e.toString().getBytes());
            }
        });
    }

    private static JSONObject strategy(Map<String, String> params) throws JSONException {
        Integer maker = MAKER_CHANNELS.get(params.getOrDefault("manufacturer", "").toLowerCase(Locale.ROOT));
        String channels = params.get("client_channels");
        JSONArray held = new JSONArray(channels == null || channels.isEmpty() ? "[]" : channels);
        for (int i = 0; i < held.length(); i++) {
            if (maker != null && held.getInt(i) == maker) {
                return new JSONObject().put("combine", 1).put("combine_channel", maker);
            }
        }
        return new JSONObject().put("combine", 0).put("single_channel", 0);
    }
}
