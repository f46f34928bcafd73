// Stand-in for the game's page host (pages.example): the notice, event and ranking pages that
// ConfigEvtevel.xml names, and the update APK file, sent whole or from a "Range: bytes=N-" offset
// as the update download resumes it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageStub implements HttpHandler {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public PageStub() throws IOException {
        files.put("/notice.html", page("公告", "notice"));
        files.put("/activity.html", page("最新活动", "activity"));
        files.put("/rank.html", page("最新排名", "rank"));
        byte[] apk = new byte[48 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + (i >> 8));
        }
        files.put("/update/game.apk", apk);
    }

    private static byte[] page(String title, String id) throws IOException {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body id=\"" + id
                + "\"><h1>" + title + "</h1></body></html>").getBytes("UTF-8");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = files.get(path);
        if (body == null) {
            StubServer.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            StubServer.reply(exchange, 200, type, body);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).length() > 0 ? Math.min(Integer.parseInt(m.group(2)), body.length - 1) : body.length - 1;
        if (from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        byte[] part = Arrays.copyOfRange(body, from, to + 1);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        exchange.sendResponseHeaders(206, part.length);
        OutputStream os = exchange.getResponseBody();
        os.write(part);
        os.close();
    }
}
