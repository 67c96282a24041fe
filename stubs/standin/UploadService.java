// Stand-in for the upload servers that an AI task's input goes through (the upload client's strategy host, whose
// upload/policy hands out upload tokens, and the storage that the tokens name), which can't be had here. The strategy
// host is the setting puff.strategy.url; the files are kept in a temporary folder and served back by their key.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadService implements StandInServer.Service {

    /** A part's field name, quoted or not ("form-data; name=x", not a file's name). */
    private static final Pattern FIELD_NAME = Pattern.compile("[;\\s]name=\"?([^\";\r\n]*)");

    private File folder;

    @Override
    public void register(HttpServer server, String base) throws IOException {
        folder = Files.createTempDirectory("standin-upload").toFile();
        folder.deleteOnExit();
        System.setProperty("puff.strategy.url", base + "/puff/");
        server.createContext("/puff/upload/policy", exchange -> policy(exchange, base));
        server.createContext("/puff/put", exchange -> put(exchange, base));
        server.createContext("/puff/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/puff/files/".length()));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                StandInServer.send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
            }
        });
    }

    /** As many upload tokens as the query's count asks for, each for one new file of the asked type and suffix. */
    private static void policy(HttpExchange exchange, String base) throws IOException {
        Map<String, String> query = StandInServer.params(exchange, null);
        String suffix = query.getOrDefault("suffix", "");
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(
            ("{\"scope\":\"standin\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        JSONArray tokens = new JSONArray();
        try {
            for (int i = 0; i < Integer.parseInt(query.getOrDefault("count", "1")); i++) {
                String key = query.getOrDefault("type", "file") + "-" + UUID.randomUUID() + (suffix.isEmpty() ? "" : "." + suffix);
                tokens.put(new JSONObject().put("order", new JSONArray().put("mtyun")).put("mtyun", new JSONObject()
                    .put("key", key)
                    .put("token", "standin:" + key + ":" + policy)
                    .put("url", base + "/puff/put")
                    .put("threshold_size", Integer.MAX_VALUE) // one form upload, whatever the size
                    .put("ttl", 3600)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInServer.json(exchange, tokens.toString());
    }

    /** A form upload: the file part is stored under the form's key, and its address is the answer's data. */
    private void put(HttpExchange exchange, String base) throws IOException {
        Map<String, byte[]> form = form(exchange);
        String key = new String(form.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
        if (key.isEmpty() || key.contains("/") || !form.containsKey("file")) {
            StandInServer.send(exchange, 400, "application/json", "{\"error\":\"key and file expected\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Files.write(new File(folder, key).toPath(), form.get("file"));
        StandInServer.json(exchange, "{\"key\":\"" + key + "\",\"data\":\"" + base + "/puff/files/" + key + "\"}");
    }

    /** The parts of a multipart/form-data request, by their field names. */
    static Map<String, byte[]> form(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim())
            .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // after the delimiter's line break
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = FIELD_NAME.matcher(headers);
            if (name.find()) {
                String field = name.group(1);
                byte[] value = new byte[next - 2 - (headersEnd + 4)]; // less the line break before the delimiter
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(field, value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The content type of a stored file, by its suffix. */
    private static String type(String name) {
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (suffix) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "webp": return "image/" + suffix;
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }
}
