// Stand-in for the app's API server (http://mobile-service.example/<path>), written from the app's
// calls: data/ApiClient, data/HttpUtil, the request classes in net/request and
// data/CigaretteJsonParser. JDK only (com.sun.net.httpserver); state lives in memory.
// This file is the HTTP side: it listens on 127.0.0.1, takes origin-form and proxy-style
// absolute-form requests, reads parameters from the query string and from urlencoded or
// multipart/form-data bodies, and serves the PNGs under /img/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** One uploaded file part. */
    record Upload(String field, String filename, String contentType, byte[] data) {
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private ApiServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
        this.pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        // One root context: the JDK picks the context by the request URI's path, so
        // "GET http://mobile-service.example/index/hot HTTP/1.1" lands here like "GET /index/hot".
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed file from -Dserver.data. */
    public static ApiServer start(int port) {
        String data = System.getProperty("server.data", "stubs/server/catalog.tsv");
        try {
            Api api = new Api(Path.of(data));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, api);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in (data file " + data + "): " + e, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println("API stand-in listening on 127.0.0.1:" + server.getPort());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            path = path == null ? "" : path.replaceFirst("^/+", "").replaceFirst("^v\\d+/", "");
            if (path.startsWith("img/") && path.endsWith(".png")) {
                String name = path.substring(4, path.length() - 4);
                byte[] png = api.picture(name);
                if (png == null) {
                    png = pictures.computeIfAbsent(name, Images::solid);
                }
                send(ex, 200, "image/png", png);
                return;
            }
            if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            List<Upload> files = new ArrayList<>();
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            String remote = ex.getRemoteAddress().getAddress().getHostAddress();
            String json = api.dispatch(path, params, files, remote);
            int code = json == null ? 404 : 200;
            if (json == null) {
                json = Json.write(Json.obj("status", -404, "msg", "unknown path: " + path));
            }
            System.err.println("[api] " + method + " " + path + " " + params.keySet() + " -> "
                    + (json.length() > 160 ? json.substring(0, 160) + "..." : json));
            send(ex, code, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, List<Upload> files) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : BOUNDARY.matcher(type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
            decodeMultipart(body, b.group(1), params, files);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** "a=1&b=x+y" into params; later values overwrite earlier ones. */
    static void decodeForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data as data/HttpUtil writes it: text parts (UTF-8 values), then file parts. */
    static void decodeMultipart(byte[] body, String boundary, Map<String, String> params, List<Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return; // closing delimiter
            }
            int headStart = pos + 2; // skip CRLF after the delimiter
            int headEnd = indexOf(body, blank, headStart);
            if (headEnd < 0) {
                return;
            }
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) {
                end = body.length;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            String disposition = "", ctype = null;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase();
                if (name.equals("content-disposition")) disposition = line.substring(colon + 1).trim();
                if (name.equals("content-type")) ctype = line.substring(colon + 1).trim();
            }
            Matcher n = PART_NAME.matcher(disposition), f = PART_FILE.matcher(disposition);
            if (n.find()) {
                if (f.find()) {
                    files.add(new Upload(n.group(1), f.group(1), ctype, data));
                } else {
                    params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end < body.length ? end + 2 : -1; // land on the next "--boundary"
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
