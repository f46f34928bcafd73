// Stand-in for the update server at update.example (com.meizu.gamesdk.update): keeps the version
// offered for each package; /check answers 200 with that offer when it is newer than the asking
// version code, 204 when it is not, and /file/<package>.apk serves the offered file.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UpdateStub implements HttpHandler {
    private static final Map<String, Offer> offers = new HashMap<String, Offer>();

    private static class Offer {
        int versionCode;
        String version;
        String description;
        byte[] file;
    }

    /** Offers version (code versionCode) of packageName, whose file is file. */
    public static synchronized void offer(String packageName, int versionCode, String version, String description, byte[] file) {
        Offer offer = new Offer();
        offer.versionCode = versionCode;
        offer.version = version;
        offer.description = description;
        offer.file = file;
        offers.put(packageName, offer);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/check")) {
            Map<String, String> query = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String packageName = query.get("package");
            if (packageName == null || !query.containsKey("uid") || !query.containsKey("model")
                    || !query.containsKey("versionCode")) {
                StubServer.reply(exchange, 400, "text/plain", "package, versionCode, uid and model are required".getBytes("UTF-8"));
                return;
            }
            Offer offer;
            synchronized (UpdateStub.class) {
                offer = offers.get(packageName);
            }
            if (offer == null || offer.versionCode <= Integer.parseInt(query.get("versionCode"))) {
                StubServer.reply(exchange, 204, "text/plain", new byte[0]);
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("version", offer.version);
                json.put("url", "http://update.example/file/" + packageName + ".apk");
                json.put("size", offer.file.length);
                json.put("description", offer.description);
            } catch (Exception e) {
                throw new IOException(e);
            }
            StubServer.reply(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
        } else if (path.startsWith("/file/") && path.endsWith(".apk")) {
            Offer offer;
            synchronized (UpdateStub.class) {
                offer = offers.get(path.substring("/file/".length(), path.length() - ".apk".length()));
            }
            if (offer == null) {
                StubServer.reply(exchange, 404, "text/plain", ("no such file: " + path).getBytes("UTF-8"));
            } else {
                StubServer.reply(exchange, 200, "application/vnd.android.package-archive", offer.file);
            }
        } else {
            StubServer.reply(exchange, 404, "text/plain", ("no such path: " + path).getBytes("UTF-8"));
        }
    }
}
