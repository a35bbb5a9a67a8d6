package stand.ins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the pay server, a billing service: GET ?device=ID answers JSON with an empty expiredate
// (unpaid) unless a test's own call to pay recorded a paid expiry date for that device.
public class PayServer {
    private static final Map<String, String> paid = new ConcurrentHashMap<>();
    public static volatile int requests;
    private static HttpServer server;

    public static synchronized void start(String url) throws IOException {
        if (server != null) return;
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests++;
                String date = paid.get(String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^device=", ""));
                byte[] body = ("{\"yunbos\":\"\",\"adblock\":\"\",\"expiredate\":\"" + (date == null ? "" : date) + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public static void pay(String device, String expiredate) {
        paid.put(device, expiredate);
    }
}
