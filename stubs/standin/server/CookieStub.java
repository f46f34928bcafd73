// Stand-in for the cookie-config server at cookie-config.example:6998 that CookieHelper asks with
// GET /sdkCookie?Prjid=<project id>. It holds the cookies each project it knows sets on its web
// pages and answers {"data":[{"url":...,"cookie":[...]}]}; a project it does not know gets an
// empty list, a request without Prjid a 400.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CookieStub implements HttpHandler {
    /** Project id to (page URL to the cookies set on it). */
    private final Map<String, Map<String, List<String>>> projects = new HashMap<String, Map<String, List<String>>>();

    public CookieStub() {
        Map<String, List<String>> game = new LinkedHashMap<String, List<String>>();
        game.put("http://pages.example/", Arrays.asList("prjid=20815; path=/", "channel=meizu; path=/"));
        game.put("http://ads.example/", Arrays.asList("adsrc=tormevex; path=/"));
        projects.put("20815", game);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (!exchange.getRequestURI().getPath().equals("/sdkCookie") || query == null || !query.startsWith("Prjid=")) {
            StubServer.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        Map<String, List<String>> pages = projects.get(URLDecoder.decode(query.substring(6), "UTF-8"));
        StringBuilder json = new StringBuilder("{\"data\":[");
        if (pages != null) {
            for (Map.Entry<String, List<String>> page : pages.entrySet()) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",");
                json.append("{\"url\":\"").append(page.getKey()).append("\",\"cookie\":[");
                for (int i = 0; i < page.getValue().size(); i++) {
                    json.append(i == 0 ? "\"" : ",\"").append(page.getValue().get(i)).append("\"");
                }
                json.append("]}");
            }
        }
        json.append("]}");
        StubServer.reply(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
    }
}
