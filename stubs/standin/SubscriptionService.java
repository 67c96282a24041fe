// Stand-in for the subscription SDK's server (subscription, credit and wallet API at ACValue.RELEASE_BASE_URL, setting
// mtsub.service.url), which can't be had here. Its paid functions and products come from data/subscription/products.json;
// each device (the gid the requests carry) spends a function's free uses by its consumes and its AI tasks, and the price
// check reports the uses left. It never reports a member, a contract, a paid order or a credit bought: every balance is
// 0, and a purchase goes to the store's stand-in, which answers unpaid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionService implements StandInServer.Service {

    /** The uses spent, by device and function ("gid/function_code"). */
    private static final Map<String, Integer> SPENT = new ConcurrentHashMap<>();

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
        path(server, "/v2/entrance/products_group.json", this::productsGroup);
        path(server, "/v2/entrance/marketing/get_marketing_module.json", (e, p) -> marketingModule(base));
        for (String vipInfo : new String[] {"/v2/user/vip_info_by_group.json", "/v2/user/info_by_entrance.json", "/v2/user/vip_info.json"}) {
            path(server, vipInfo, (e, p) -> notMember(p));
        }
        path(server, "/v2/sub/google/get_gid.json", (e, p) -> new JSONArray());
        path(server, "/v2/product/list_by_third_ids.json", this::productsByThirdIds);
        path(server, "/v2/transaction/transfer_data.json", (e, p) -> new JSONObject().put("transfer_id",
            Integer.toHexString((p.get("base_data") + p.get("business_data") + p.get("big_data") + p.get("client_business_trace_id")).hashCode())));
        server.createContext("/sub/pictures/", exchange -> StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(
            StandInServer.data("subscription/" + new java.io.File(exchange.getRequestURI().getPath()).getName()).toPath())));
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

    /** The free uses of [function] that [device] has left. */
    private static int left(String device, JSONObject function) throws JSONException {
        return Math.max(0, function.getInt("free_count") - SPENT.getOrDefault(device + "/" + function.getString("function_code"), 0));
    }

    /** Spends [count] uses of the function [code] for [device] while it has them left; false when it has too few. */
    static synchronized boolean spend(String device, String code, int count) throws IOException, JSONException {
        JSONObject function = function(code);
        if (function == null || count > left(device, function)) return false;
        SPENT.merge(device + "/" + code, count, Integer::sum);
        return true;
    }

    /**
     * The price of [count] uses of a function for a non-member: the free uses the asking device (client_gnum) has left,
     * the uses asked (consume_count) and the credits a use costs.
     */
    private Object functionPrice(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject function = function(params.getOrDefault("function_code", ""));
        if (function == null) return refuse(exchange, "B0404", "function not sold: " + params.get("function_code"));
        int count = Integer.parseInt(params.getOrDefault("count", "1"));
        return new JSONObject()
            .put("function_code", function.getString("function_code"))
            .put("function_name", function.getString("function_name"))
            .put("free_count", left(params.getOrDefault("client_gnum", ""), function))
            .put("right_count", 0)
            .put("consume_count", count)
            .put("amount", function.getDouble("credits") * count)
            .put("is_vip", false)
            .put("member_sign", false);
    }

    /** The products of the entrance asked (entrance_biz_code) as one tab, priced in the data's money. */
    private Object productsGroup(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject data = data();
        JSONObject entrance = data.getJSONObject("entrances").optJSONObject(params.getOrDefault("entrance_biz_code", ""));
        JSONArray tabs = new JSONArray();
        if (entrance != null) {
            JSONArray products = new JSONArray();
            JSONArray listed = entrance.getJSONArray("products");
            for (int i = 0; i < listed.length(); i++) products.put(product(data, listed.getJSONObject(i), params, i == 0));
            tabs.put(new JSONObject().put("tab_title", entrance.getString("tab_title")).put("select", 1).put("products", products));
        }
        return new JSONObject().put("product_list", tabs).put("entrance_mode", 0);
    }

    /**
     * A product of the data file as the server lists it: for the asking app and platform, its price formatted, with the
     * price of one unit (a month of a subscription, a credit of a pack), the plan's name on its card and the pay button's
     * text.
     */
    private static JSONObject product(JSONObject data, JSONObject listed, Map<String, String> params, boolean preferred)
        throws JSONException {
        JSONObject product = new JSONObject(listed.toString());
        long price = listed.getLong("price");
        long originalPrice = listed.getLong("original_price");
        long credits = listed.optLong("credits");
        long single = credits > 0 ? price / credits : listed.optInt("sub_period") == 2 ? price / 12 : price;
        String unit = data.getString("money_unit");
        String symbol = data.getString("money_symbol");
        JSONObject prices = new JSONObject().put("price", price).put("original_price", originalPrice).put("single_price", single)
            .put("format_price", symbol + money(price)).put("format_price_no_symbol", money(price))
            .put("format_original_price_no_symbol", money(originalPrice)).put("format_single_price_no_symbol", money(single))
            .put("money_unit", unit).put("money_symbol", symbol);
        product.remove("credits");
        product.put("app_id", params.getOrDefault("app_id", ""))
            .put("platform", Integer.parseInt(params.getOrDefault("platform", "3")))
            .put("group_id", params.getOrDefault("vip_group", ""))
            .put("preferred", preferred ? 1 : 0)
            .put("meidou_quantity", credits)
            .put("meidou_rights", new JSONObject().put("count", listed.getString("product_name")))
            .put("button_explain", new JSONObject().put("main_explain", "Buy for " + symbol + money(price)))
            .put("money_unit", unit)
            .put("money_symbol", symbol)
            .put("price", price)
            .put("original_price", originalPrice)
            .put("product_price", prices)
            .put("promote_product_price", prices);
        return product;
    }

    /** The products of every entrance whose store ids (third_product_ids, comma-separated) were asked. */
    private Object productsByThirdIds(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        java.util.List<String> ids = java.util.Arrays.asList(params.getOrDefault("third_product_ids", "").split(","));
        JSONObject data = data();
        JSONArray found = new JSONArray();
        for (java.util.Iterator<String> entrances = data.getJSONObject("entrances").keys(); entrances.hasNext(); ) {
            JSONArray listed = data.getJSONObject("entrances").getJSONObject(entrances.next()).getJSONArray("products");
            for (int i = 0; i < listed.length(); i++) {
                if (ids.contains(listed.getJSONObject(i).getString("third_product_id"))) found.put(product(data, listed.getJSONObject(i), params, false));
            }
        }
        return new JSONObject().put("data", found);
    }

    /** [cents] as the server formats a price: 7.99, 39.99, 5. */
    private static String money(long cents) {
        String text = String.format(java.util.Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
        return text.endsWith(".00") ? text.substring(0, text.length() - 3) : text;
    }

    /** The marketing module: the data's picture as the banner of the member page (vip rights) and of the half window (top). */
    private static Object marketingModule(String base) throws IOException, JSONException {
        JSONObject banner = new JSONObject().put("material_list", new JSONArray().put(new JSONObject().put("material_type", 1)
            .put("promote_material_id", 1).put("file_url", base + "/sub/pictures/" + data().getString("banner"))));
        return new JSONObject().put("marketing_info", new JSONObject().put("vip_right_position", banner).put("top_banner_position", banner));
    }

    /** The asking account's membership: never a member. */
    private static Object notMember(Map<String, String> params) throws JSONException {
        return new JSONObject().put("account_type", Integer.parseInt(params.getOrDefault("account_type", "2")))
            .put("account_id", params.getOrDefault("account_id", ""))
            .put("vip_info", new JSONObject().put("is_vip", false).put("use_vip", false).put("have_valid_contract", false))
            .put("rights_info", new JSONArray());
    }

    /** Spends uses of a function for the asking device: it goes through while they are within the free uses it has left. */
    private Object functionConsume(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        String code = params.getOrDefault("function_code", "");
        if (function(code) == null) return refuse(exchange, "B0404", "function not sold: " + code);
        return new JSONObject().put("flag", spend(params.getOrDefault("client_gnum", ""), code, Integer.parseInt(params.getOrDefault("count", "1"))));
    }
}
