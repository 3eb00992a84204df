package com.lormebex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the analytics event collector server (not part of this project): a small working
 * replacement on 127.0.0.1. It takes POSTs of event envelopes or single events at any path, keeps
 * each request (path, query, headers, body, status), and answers as the collector would: 401 without
 * an X-Dat or with a revoked one, 400 when the body is not JSON, 200 otherwise; only what it
 * answers 200 to is stored. A server fault (500) can be forced with {@link #failWith(int)}. Run
 * alone, main() starts it and prints what arrives.
 */
public class AnalyticsCollectorStandIn {

    /** One request the collector received, and the status it answered. */
    public static final class Received {
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;
        public final int status;

        Received(String path, String query, Map<String, String> headers, String body, int status) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.status = status;
        }

        public JsonElement json() {
            return new JsonParser().parse(body);
        }
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> revokedDats = Collections.synchronizedSet(new HashSet<>());
    private volatile int forcedStatus = 0;
    private volatile boolean print = false;

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public AnalyticsCollectorStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL events are posted to. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/collector/0.5";
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** From now on requests with this DAT are refused with 401. */
    public void revokeDat(String dat) {
        revokedDats.add(dat);
    }

    /** Answers every request with this status (a server fault), 0 to answer normally again. */
    public void failWith(int status) {
        forcedStatus = status;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = readAll(exchange.getRequestBody());
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), String.join(", ", header.getValue()));
        }
        String dat = headers.get("x-dat");
        int status;
        String answer;
        if (forcedStatus != 0) {
            status = forcedStatus;
            answer = "{\"error\":\"server_error\",\"error_description\":\"collector failure\"}";
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"error\":\"method_not_allowed\"}";
        } else if (dat == null || revokedDats.contains(dat)) {
            status = 401;
            answer = "{\"error\":\"invalid_dat\",\"error_description\":\"DAT missing or revoked\"}";
        } else if (!isJson(body)) {
            status = 400;
            answer = "{\"error\":\"bad_request\",\"error_description\":\"body is not JSON\"}";
        } else {
            status = 200;
            answer = "{}";
        }
        received.add(new Received(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), headers, body, status));
        if (print) {
            System.out.println("collector received (" + status + ") " + exchange.getRequestURI() + ": " + body);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isJson(String body) {
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts the collector on the given port (default 8089) and prints each request. */
    public static void main(String[] args) throws IOException {
        AnalyticsCollectorStandIn collector = new AnalyticsCollectorStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        collector.print = true;
        System.out.println("analytics collector stand-in at " + collector.url());
    }

    /** Prints each request from now on. */
    public void printReceived() {
        print = true;
    }
}
