// Stand-in for the material service's home pop-ups (DufflePopRepository asks for them through requestPopup and the
// material service client at the system property material.service.url): GET /material/popup answers the pop-ups of
// data/popup/popups.json, whose pictures are named in it as {picture}NAME and served at /material/popup/NAME.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public final class PopupService implements StandInServer.Service {

    @Override
    public void register(HttpServer server, String base) {
        server.createContext("/material/popup", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/material/popup/")) {
                File picture = StandInServer.data("popup/" + new File(path).getName());
                if (picture.isFile()) StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
                else StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> params = StandInServer.params(exchange, null);
            if (!"android".equals(params.get("platform")) || params.getOrDefault("app_id", "").isEmpty()) {
                StandInServer.json(exchange, "{\"code\":400,\"message\":\"platform android and app_id are required\"}");
                return;
            }
            String list = Files.readString(StandInServer.data("popup/popups.json").toPath())
                .replace("{picture}", base + "/material/popup/");
            StandInServer.json(exchange, "{\"code\":0,\"message\":\"ok\",\"update\":\"" + Integer.toHexString(list.hashCode())
                + "\",\"data\":" + list + "}");
        });
        System.setProperty("material.service.url", base);
    }
}
