/*
 * Stand-in for the SDK backends this machine lacks: one small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 and a free port. GlobalBackend answers the account and pay
 * API of com.misaza.global under /global/ (GlobalPayBackend the pay API and the MyCard web page);
 * BlocBackend answers the community API of org.cyritra.bloc under /bloc/, BlocPageBackend its web
 * pages under /bloc/pages/, BlocUploadBackend its uploads under /bloc/upload/. Every answer is
 * computed from the request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    private static StubServer running;
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/global/", new GlobalBackend());
        server.createContext("/global/v1/pay/", new GlobalPayBackend());
        server.createContext("/global/pay-web/", new GlobalPayBackend());
        server.createContext("/bloc/", new BlocBackend());
        server.createContext("/bloc/pages/", new BlocPageBackend());
        server.createContext("/bloc/upload/", new BlocUploadBackend());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server once and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The account SDK's base URL (Config urlServer / SDK_SERVER_URL). */
    public String globalUrl() {
        return baseUrl() + "global/";
    }

    /** The community SDK's base URL. */
    public String blocUrl() {
        return baseUrl() + "bloc/";
    }

    public static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a query string or a form body into its decoded fields. */
    public static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void replyJson(HttpExchange ex, String json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
