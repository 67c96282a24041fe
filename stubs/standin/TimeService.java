// Stand-in for the server time service (ServerTime's and SignGenerator's time addresses, the setting
// time.service.url), which can't be had here: it answers this machine's clock in seconds.
package standin;

import com.sun.net.httpserver.HttpServer;

public final class TimeService implements StandInServer.Service {

    @Override
    public void register(HttpServer server, String base) {
        System.setProperty("time.service.url", base + "/time");
        server.createContext("/time", exchange ->
            StandInServer.json(exchange, "{\"timestamp\":" + System.currentTimeMillis() / 1000 + "}"));
    }
}
