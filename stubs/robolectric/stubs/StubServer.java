// Stand-in for the tourism office's data server (data.example, /otapp/...) and for the push
// registration server (push.example, /notifs/...), for runs and tests on this machine.
// It listens on port 80 of the address that stubs/hosts gives both host names (-Djdk.net.hosts.file).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    private static StubServer running;

    private final HttpServer server;
    private final Path root;
    private final Map<String, String[]> devices = new ConcurrentHashMap<>();

    private StubServer(File dataDir) throws IOException {
        root = dataDir.getCanonicalFile().toPath();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("data.example"), 80), 0);
        server.createContext("/otapp/", this::serveFile);
        server.createContext("/notifs/register.php", ex -> device(ex, true));
        server.createContext("/notifs/unregister.php", ex -> device(ex, false));
        server.createContext("/", ex -> text(ex, 404, "Not found"));
    }

    /** Starts the server on data.example:80 serving dataDir, or returns the one already running. */
    public static synchronized StubServer start(File dataDir) throws IOException {
        if (running == null) {
            StubServer s = new StubServer(dataDir);
            s.server.start();
            running = s;
        }
        return running;
    }

    public void stop() {
        synchronized (StubServer.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    /** Registered devices, regId -> {name, email} (a live, read-only view). */
    public Map<String, String[]> devices() {
        return Collections.unmodifiableMap(devices);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String rel = ex.getRequestURI().getPath().substring("/otapp/".length());
        Path file = root.resolve(rel).normalize();
        if (!ex.getRequestMethod().equals("GET")) {
            text(ex, 405, "Method not allowed");
        } else if (rel.contains("..") || !file.startsWith(root)) {
            text(ex, 403, "Forbidden");
        } else if (!Files.isRegularFile(file)) {
            text(ex, 404, "Not found");
        } else {
            send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
        }
    }

    private void device(HttpExchange ex, boolean register) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            text(ex, 405, "Method not allowed");
            return;
        }
        Map<String, String> form = new HashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String regId = form.get("regId");
        if (regId == null || regId.isEmpty()) {
            text(ex, 400, "Missing regId");
            return;
        }
        if (register) {
            devices.put(regId, new String[] {form.getOrDefault("name", ""), form.getOrDefault("email", "")});
        } else {
            devices.remove(regId);
        }
        text(ex, 200, "OK");
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "xml": return "text/xml; charset=UTF-8";
            case "json": return "application/json; charset=UTF-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            default: return "application/octet-stream";
        }
    }

    private static void text(HttpExchange ex, int status, String message) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
