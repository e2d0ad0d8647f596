// Stand-in for the image hosts that notification messages name (icon, image and big icon URLs),
// run on this machine: every path ending in .png answers with the placeholder image next to this
// file (stubs/images/placeholder.png), any other path answers 404.
package images;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImageServer {
    private final HttpServer server;

    /** Serves on the loopback address; port 0 picks a free one. */
    public ImageServer(int port) throws IOException {
        byte[] image = Files.readAllBytes(Paths.get("stubs/images/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith(".png");
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) body.write(image);
            }
        });
        server.start();
    }

    /** URL of [path] on this server, e.g. url("/art.png"). */
    public String url(String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
