// Stand-in for the material gateway (MaterialGatewayApi, settings material.gateway.url and material.gateway.test.url),
// which can't be had here. It lists the materials of data/gateway/materials.json: home's banners (material_list by
// type), the meme template categories and their templates (category_list, category_materials), with the fields each
// request asks for; their pictures are the data folder's placeholder PNG files, served under /gateway/files/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaterialGatewayService implements StandInServer.Service {

    private String files;

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("material.gateway.url", base + "/gateway");
        System.setProperty("material.gateway.test.url", base + "/gateway");
        files = base + "/gateway/files/";
        server.createContext("/gateway/v1/material/material_list", exchange -> answer(exchange, this::materialList));
        server.createContext("/gateway/v1/material/category_list", exchange -> answer(exchange, this::categoryList));
        server.createContext("/gateway/v1/material/category_materials", exchange -> answer(exchange, this::categoryMaterials));
        server.createContext("/gateway/files/", exchange -> StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(
            StandInServer.data("gateway/" + new File(exchange.getRequestURI().getPath()).getName()).toPath())));
    }

    /** What a request answers: the data of a success, or null when nothing of that name is served. */
    private interface Answer {
        Object answer(Map<String, String> params) throws IOException, JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        Map<String, String> params = StandInServer.params(exchange, null);
        try {
            Object data = answer.answer(params);
            JSONObject body = data == null ? new JSONObject().put("code", 404).put("message", "not found: " + params)
                : new JSONObject().put("code", 0).put("message", "success").put("data", data);
            StandInServer.json(exchange, body.put("reqid", params.getOrDefault("sig", "")).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(StandInServer.data("gateway/materials.json").toPath()),
            StandardCharsets.UTF_8));
    }

    /** The materials of a type (home's banners: airvid_banner), each with its picture as thumbnail. */
    private Object materialList(Map<String, String> params) throws IOException, JSONException {
        JSONArray listed = data().getJSONObject("types").optJSONArray(params.getOrDefault("type", ""));
        if (listed == null) return null;
        JSONArray list = new JSONArray();
        for (int i = 0; i < listed.length(); i++) list.put(withThumbnail(listed.getJSONObject(i)));
        return new JSONObject().put("list", list);
    }

    /** The categories under a code (the meme templates' whacky_play_category), without their materials. */
    private Object categoryList(Map<String, String> params) throws IOException, JSONException {
        JSONArray listed = data().getJSONObject("categories").optJSONArray(params.getOrDefault("code", ""));
        if (listed == null) return null;
        JSONArray list = new JSONArray();
        for (int i = 0; i < listed.length(); i++) {
            JSONObject category = new JSONObject(listed.getJSONObject(i).toString());
            category.remove("materials");
            list.put(category);
        }
        return new JSONObject().put("list", list);
    }

    /**
     * A category's first [count] materials with the material fields asked (with_material_detail_fields), and, when
     * with_category_detail_fields names effect_id, each effect's details (its AI task parameters) by effect id.
     */
    private Object categoryMaterials(Map<String, String> params) throws IOException, JSONException {
        JSONObject category = null;
        JSONObject categories = data().getJSONObject("categories");
        for (java.util.Iterator<String> codes = categories.keys(); codes.hasNext(); ) {
            JSONArray listed = categories.getJSONArray(codes.next());
            for (int i = 0; i < listed.length(); i++) {
                if (listed.getJSONObject(i).getString("id").equals(params.get("code"))) category = listed.getJSONObject(i);
            }
        }
        if (category == null) return null;
        List<String> fields = Arrays.asList(params.getOrDefault("with_material_detail_fields", "").split(","));
        boolean effectDetails = Arrays.asList(params.getOrDefault("with_category_detail_fields", "").split(",")).contains("effect_id");
        JSONArray materials = category.getJSONArray("materials");
        int count = Math.min(materials.length(), Integer.parseInt(params.getOrDefault("count", "20")));
        JSONArray list = new JSONArray();
        JSONObject effects = new JSONObject();
        for (int i = 0; i < count; i++) {
            JSONObject material = withThumbnail(materials.getJSONObject(i));
            JSONObject item = new JSONObject().put("id", material.get("id")).put("effect_id", material.get("effect_id"));
            for (String field : fields) if (material.has(field)) item.put(field, material.get(field));
            list.put(item);
            effects.put(material.get("effect_id").toString(), new JSONObject().put("aigc_params", material.getJSONObject("aigc_params").toString()));
        }
        JSONObject answer = new JSONObject().put("list", list);
        return effectDetails ? answer.put("category_detail", new JSONObject().put("effect_id", effects)) : answer;
    }

    /** [material] with its data picture as a thumbnail served by this stand-in. */
    private JSONObject withThumbnail(JSONObject material) throws JSONException {
        JSONObject copy = new JSONObject(material.toString());
        copy.put("thumbnail", new JSONObject().put("url", files + copy.remove("picture")));
        return copy;
    }
}
