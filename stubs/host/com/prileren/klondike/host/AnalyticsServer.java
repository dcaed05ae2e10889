// Stand-in (test class path): the analytics server that doodle_bi posts to (its record and event URLs) and the
// country lookup host, on 127.0.0.1 at a free port. It keeps what it receives for the test to read.
package com.prileren.klondike.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers each POST by its "doodle_event": check_user_event with {@link #userCheckAnswer}, session_event with
 * the session id it was sent, record_ad and record_event with {@link #recordStatus}; any GET with
 * {"countrycode": {@link #country}}. Every request is kept, by kind ("country" for the GET).
 */
public final class AnalyticsServer implements AutoCloseable {
    public record Received(String kind, JsonObject body) {}

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    public volatile int recordStatus = 200;
    public volatile String userCheckAnswer = "USER_EXIST";
    public volatile String country = "DE";

    public AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        String kind = "country", answer = "";
        int status = 200;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                body = JsonParser.parseString(text).getAsJsonObject();
                kind = body.get("doodle_event").getAsString();
            }
            switch (kind) {
                case "country": answer = "{\"countrycode\":\"" + country + "\"}"; break;
                case "check_user_event": answer = "\"" + userCheckAnswer + "\""; break;
                case "session_event":
                    answer = "\"" + body.getAsJsonObject("session").get("session_id").getAsString() + "\"";
                    break;
                case "record_ad": case "record_event": status = recordStatus; answer = "ok"; break;
                default: status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
        synchronized (received) {
            received.add(new Received(kind, body));
            received.notifyAll();
        }
    }

    /** The bodies of one kind received so far. */
    public List<JsonObject> received(String kind) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.kind().equals(kind)) out.add(r.body());
            }
        }
        return out;
    }

    /** Waits up to 10 s until at least n requests of one kind have come, and returns them all. */
    public List<JsonObject> await(String kind, int n) throws InterruptedException {
        synchronized (received) {
            List<JsonObject> got;
            for (int i = 0; (got = received(kind)).size() < n; i++) {
                if (i == 1000) throw new AssertionError("expected " + n + " " + kind + ", got " + got.size());
                received.wait(10);
            }
            return got;
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
