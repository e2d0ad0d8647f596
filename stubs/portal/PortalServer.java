// Stand-in for the portal server the app talks to (https://portal.example/ in the code), run on
// this machine: POST api/version compares the app's version with the latest and the oldest
// supported one, api/registermobile keeps registered users, api/loginmobile checks a login
// against them. Errors carry the {"status","message"} body the app's SafeApiCaller reads. Its port
// also answers the app's reachability check (a plain TCP connect).
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class PortalServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final int latestVersion;
    private final int oldestSupportedVersion;
    private volatile String maintenance;

    /** Serves on the loopback address; port 0 picks a free one. */
    public PortalServer(int port, int latestVersion, int oldestSupportedVersion) throws IOException {
        this.latestVersion = latestVersion;
        this.oldestSupportedVersion = oldestSupportedVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/version", exchange -> handle(exchange, this::version));
        server.createContext("/api/registermobile", exchange -> handle(exchange, this::register));
        server.createContext("/api/loginmobile", exchange -> handle(exchange, this::login));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of the API, as the app's portal URL setting takes it. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** While set, every API call is refused with this message (503). */
    public void setMaintenance(String message) {
        maintenance = message;
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject version(JsonObject body) {
        int version;
        try {
            version = Integer.parseInt(text(body, "version"));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Unknown app version.");
        }
        JsonObject answer = new JsonObject();
        if (version < oldestSupportedVersion) {
            answer.addProperty("status", "MUST_UPDATE");
            answer.addProperty("message", "This version is no longer supported. Please install version " + latestVersion + ".");
        } else if (version < latestVersion) {
            answer.addProperty("status", "SHOULD_UPDATE");
            answer.addProperty("message", "Version " + latestVersion + " is available.");
        } else {
            answer.addProperty("status", "NO_UPDATE");
            answer.addProperty("message", "");
        }
        answer.addProperty("linkBazar", url() + "download");
        answer.addProperty("linkGoogleStore", url() + "download");
        return answer;
    }

    private JsonObject register(JsonObject body) {
        String mobile = text(body, "userName");
        if (mobile.isEmpty() || text(body, "password").isEmpty() || text(body, "fullName").isEmpty()) {
            throw new Refusal(400, "Name, mobile number and password are required.");
        }
        JsonObject answer = new JsonObject();
        boolean added = users.putIfAbsent(mobile, body) == null;
        answer.addProperty("result", added);
        answer.addProperty("modified", false);
        answer.addProperty("errorMessage", added ? "" : "This mobile number is already registered.");
        answer.addProperty("successMessage", added ? "Registration complete." : "");
        return answer;
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = users.get(text(body, "UserName"));
        if (user == null || !text(user, "password").equals(text(body, "Password"))) {
            throw new Refusal(401, "Wrong mobile number or password.");
        }
        String userType = text(user, "userType");
        JsonObject data = new JsonObject();
        data.addProperty("usertype", userType.isEmpty() ? 0 : Integer.parseInt(userType));
        data.addProperty("url", url() + "account/myprofile");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "Logged in.");
        answer.add("data", data);
        return answer;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private void handle(HttpExchange exchange, Function<JsonObject, JsonObject> action) throws IOException {
        int code = 200;
        JsonObject answer;
        try {
            if (maintenance != null) throw new Refusal(503, maintenance);
            if (!exchange.getRequestMethod().equals("POST")) throw new Refusal(405, "Use POST.");
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            answer = action.apply(body == null ? new JsonObject() : body);
        } catch (Refusal refusal) {
            code = refusal.code;
            answer = new JsonObject();
            answer.addProperty("status", String.valueOf(refusal.code));
            answer.addProperty("message", refusal.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = new JsonObject();
            answer.addProperty("status", "400");
            answer.addProperty("message", "Bad request.");
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
