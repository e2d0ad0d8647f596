// Stand-in for the server of the app-list blacklist (https://static.example/d/black_list/... in the
// code; the config key app_collection_black_list_url overrides it), run on this machine: GET
// /black_list.json answers the body and status set on it, by default an empty list.
package blacklist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BlackListServer {
    private final HttpServer server;
    private volatile int status = 200;
    private volatile String body = "[]";

    /** Serves on the loopback address on a free port. */
    public BlackListServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/black_list.json", this::handle);
        server.start();
    }

    /** The list's address, as the config key takes it. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()
            + "/black_list.json";
    }

    /** Answers [status] with [body] from now on (the list as the server writes it: bare \. in patterns). */
    public void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
