// Stand-in for the tracking server that LeyoTrackingSDK posts to. Run: java stubs/server/TrackingServer.java PORT KEY
// It listens on 127.0.0.1, takes POST /login, /log and /event, checks the sign header against
// md5(time + "." + KEY), answers 200 {"code":0} when it holds and 401 otherwise, and prints one
// line per request: path, sign ok or bad, and the JSON body.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TrackingServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String key = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[] {"/login", "/log", "/event"}) {
            server.createContext(path, exchange -> handle(exchange, key));
        }
        server.start();
        System.out.println("TrackingServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange, String key) throws java.io.IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String time = exchange.getRequestHeaders().getFirst("time");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        boolean ok = "POST".equals(exchange.getRequestMethod()) && time != null && sign != null
                && sign.equals(md5(time + "." + key));
        System.out.println(exchange.getRequestURI().getPath() + " sign " + (ok ? "ok " : "bad ") + body);
        byte[] reply = (ok ? "{\"code\":0}" : "{\"code\":401}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(ok ? 200 : 401, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
