// Stand-in for the network-time source Reminder asks (http://www.baidu.com): any request is answered
// with a small page whose Date header carries this machine's clock, the only part Reminder reads.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeStub implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Date", format.format(new Date()));
        StubServer.reply(exchange, 200, "text/html", "<html></html>".getBytes("UTF-8"));
    }
}
