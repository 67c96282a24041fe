// Stand-in for the material service that the material SDK's client (stubs/com/nordadex/kmp/duffle) asks at the setting
// material.service.url, which can't be had here. It lists the materials of a type from data/material/<type>.json (the
// makeup looks), each icon a placeholder PNG of that folder, with an update tag that changes with the list. A look's
// file is its package as the makeup job downloads and unzips it: the AR engine's configuration, ar/configuration.plist
// (the path every AR package of the app holds), written from the look's entry; the AR engine itself is not rebuilt.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaterialService implements StandInServer.Service {

    private String base;

    @Override
    public void register(HttpServer server, String base) {
        this.base = base;
        System.setProperty("material.service.url", base);
        server.createContext("/material/", this::list);
        server.createContext("/material/files/", this::file);
    }

    /** The materials of the type that the path names (/material/makeup), with their pictures' and packages' addresses. */
    private void list(HttpExchange exchange) throws IOException {
        String type = new File(exchange.getRequestURI().getPath()).getName();
        File data = StandInServer.data("material/" + type + ".json");
        try {
            if (!data.isFile()) {
                StandInServer.json(exchange, new JSONObject().put("code", 404).put("message", "no materials of type " + type).toString());
                return;
            }
            String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
            JSONArray listed = new JSONObject(text).getJSONArray("list");
            JSONArray list = new JSONArray();
            for (int i = 0; i < listed.length(); i++) {
                JSONObject material = new JSONObject(listed.getJSONObject(i).toString());
                String id = material.getString("m_id");
                material.put("icon", base + "/material/files/" + material.getString("icon"));
                material.put("file", new JSONObject().put("m_id", id).put("url", base + "/material/files/" + type + "/" + id + ".zip")
                    .put("file_size", pack(material).length));
                list.put(material);
            }
            // The tag changes with the list and with the address its files are served from.
            String update = Integer.toHexString((base + text).hashCode());
            StandInServer.json(exchange, new JSONObject().put("code", 0).put("message", "success").put("update", update)
                .put("data", list).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A picture of the data folder (/material/files/x.png), or a material's package (/material/files/<type>/<m_id>.zip). */
    private void file(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/material/files/".length()).split("/");
        if (path.length == 1) {
            StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(StandInServer.data("material/" + new File(path[0]).getName()).toPath()));
            return;
        }
        try {
            JSONArray listed = new JSONObject(new String(Files.readAllBytes(StandInServer.data("material/" + new File(path[0]).getName()
                + ".json").toPath()), StandardCharsets.UTF_8)).getJSONArray("list");
            for (int i = 0; i < listed.length(); i++) {
                if ((listed.getJSONObject(i).getString("m_id") + ".zip").equals(path[1])) {
                    StandInServer.send(exchange, 200, "application/zip", pack(listed.getJSONObject(i)));
                    return;
                }
            }
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A look's package: a zip holding ar/configuration.plist, the look's name and default strength. */
    private static byte[] pack(JSONObject material) throws IOException, JSONException {
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
            + "  <key>Name</key><string>" + material.getString("name") + "</string>\n"
            + "  <key>Alpha</key><integer>" + material.optInt("alpha") + "</integer>\n</dict>\n</plist>\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("ar/configuration.plist"));
            zip.write(plist.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
