// Stand-in for the game's servers (pages and update file, ad server, cookie config, CD-key,
// network time, download files, update server): one HTTP server on 127.0.0.1 that answers for each
// placeholder host the code names. start() points the JVM's proxy setting at it, so a request for
// http://cdkey.example/... arrives here with its original Host header, and goes to that host's
// handler.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private static HttpServer server;
    private static final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();

    /** Starts the server once and returns its port; later calls return the same port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            hosts.put("pages.example", new PageStub());
            AdStub adStub = new AdStub();
            hosts.put("ads.example", adStub);
            hosts.put("api.example", adStub);
            hosts.put("mob.adserver.example", adStub);
            hosts.put("cookie-config.example", new CookieStub());
            hosts.put("cdkey.example", new CdKeyStub());
            hosts.put("www.baidu.com", new TimeStub());
            hosts.put("files.example", new FileStub());
            hosts.put("update.example", new UpdateStub());

            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    HttpHandler handler = host == null ? null : hosts.get(host.replaceFirst(":\\d+$", ""));
                    if (handler == null) {
                        reply(exchange, 404, "text/plain", "no such host".getBytes("UTF-8"));
                    } else {
                        handler.handle(exchange);
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        return server.getAddress().getPort();
    }

    /** Sends a whole answer with its length and closes the exchange. */
    public static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
