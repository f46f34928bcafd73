// Stand-in for the CD-key (redeem code) server at cdkey.example. The query "data" is the Base64
// of "lsn#imsi#appid#prjid#" + MM channel (12 digits, or nothing) + code. It holds a few codes,
// each redeemable once, and answers <price>...</price><msg>...</msg><state>...</state>, state 1
// for a redeemed code and 0 for a refused (unknown or used) one.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CdKeyStub implements HttpHandler {
    /** The codes it holds and their price in cents. */
    private final Map<String, Integer> codes = new HashMap<String, Integer>();
    private final Set<String> redeemed = new HashSet<String>();

    public CdKeyStub() {
        codes.put("VIP2026", 600);
        codes.put("GIFT1000", 0);
        codes.put("COIN3000", 1200);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.startsWith("data=")) {
            StubServer.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String[] fields = new String(Base64.getDecoder().decode(URLDecoder.decode(query.substring(5), "UTF-8")),
                "UTF-8").split("#", 5);
        if (fields.length < 5) {
            StubServer.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String code = fields[4].replaceFirst("^\\d{12}", "");
        String answer;
        synchronized (redeemed) {
            if (!codes.containsKey(code)) {
                answer = "<price>0</price><msg>兑换码无效</msg><state>0</state>";
            } else if (!redeemed.add(code)) {
                answer = "<price>0</price><msg>兑换码已使用</msg><state>0</state>";
            } else {
                answer = "<price>" + codes.get(code) + "</price><msg>兑换成功</msg><state>1</state>";
            }
        }
        StubServer.reply(exchange, 200, "text/xml; charset=utf-8", answer.getBytes("UTF-8"));
    }
}
