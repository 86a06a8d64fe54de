package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import http.HttpClientProvider;

/**
 * Stand-in for the game's servers (domain lists, game config, app update JSON, zips, reports): a
 * local HTTP server that serves the file dataDir/host/path (the host from the X-Original-Host
 * header that http.HttpClientProvider adds, else Host) and keeps every request it is sent.
 * A handler set for a path answers from the request instead.
 */
public class GameServer {
    public static final class Received {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;
        /** The request's headers, looked up by any case of the name. */
        public Map<String, List<String>> headers = Map.of();

        Received(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    public final File dataDir;
    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final Map<String, Function<Received, String>> handlers = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1, serving files from dataDir. */
    public static GameServer start(File dataDir) throws IOException {
        return new GameServer(dataDir);
    }

    private GameServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the game.server setting: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests received for the path, oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Waits up to timeoutMs until count requests for the path have arrived; returns them. */
    public List<Received> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return received(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst(HttpClientProvider.ORIGINAL_HOST);
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        }
        String path = exchange.getRequestURI().getPath();
        Received request = new Received(exchange.getRequestMethod(), host, path, exchange.getRequestURI().getQuery(),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        request.headers = exchange.getRequestHeaders();
        received.add(request);
        byte[] body = null;
        Function<Received, String> handler = handlers.get(path);
        File file = new File(new File(dataDir, host), path);
        if (handler != null) {
            String answer = handler.apply(request);
            body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else if (!"GET".equals(request.method)) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".zip") ? "application/zip" : "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
