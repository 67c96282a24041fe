// Stand-in for the product config server (ProductConfigApi, at the system properties product.config.url and
// product.config.pre.url): GET /v1/product_config answers a plain config for the request's country and client version,
// with no forced upgrade unless a test's own call sets a version below which every client must upgrade.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.util.Map;

public final class ProductConfigService implements StandInServer.Service {

    /**
     * The system property that names the version below which clients are told to upgrade; unset (the default): none is.
     * Only a test's own call sets it. It is a property, as the settings are: each Robolectric sandbox of the JVM starts
     * this server anew, and the settings name the one started last.
     */
    public static final String UPGRADE_BELOW = "standin.product.config.upgrade.below";

    @Override
    public void register(HttpServer server, String base) {
        server.createContext("/v1/product_config", exchange -> {
            Map<String, String> params = StandInServer.params(exchange, null);
            String version = params.get("client_version");
            if (version == null || params.get("country_code") == null) {
                StandInServer.json(exchange, "{\"code\":10001,\"message\":\"client_version and country_code are required\"}");
                return;
            }
            String below = System.getProperty(UPGRADE_BELOW);
            String upgrade = below != null && compare(version, below) < 0
                ? ",\"forced_upgrade\":{\"force\":1,\"store_url\":\"https://play.google.com/store/apps/details?id=com.lormeren.video\"}"
                : "";
            StandInServer.json(exchange, "{\"code\":0,\"data\":{\"function_code\":{}" + upgrade + "}}");
        });
        System.setProperty("product.config.url", base + "/v1/product_config");
        System.setProperty("product.config.pre.url", base + "/v1/product_config");
    }

    /** Compares dotted versions part by part as numbers (a missing part counts as 0). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
