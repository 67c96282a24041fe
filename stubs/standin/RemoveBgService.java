// Stand-in for the background-removal service (RemoveBg's request address, the setting removebg.request.url), which
// can't be had here. The AI model is not rebuilt: the picture sent (the form's image_file) comes back as the cut-out.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class RemoveBgService implements StandInServer.Service {

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("removebg.request.url", base + "/removebg");
        server.createContext("/removebg", exchange -> {
            Map<String, byte[]> form = UploadService.form(exchange);
            byte[] image = form.get("image_file");
            if (image == null || image.length == 0) {
                StandInServer.send(exchange, 400, "application/json",
                    "{\"errors\":[{\"title\":\"No image given\"}]}".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(exchange, 200, "image/png", image);
            }
        });
    }
}
