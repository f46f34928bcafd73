// Stand-in for the download server that notice pages, in-app pages and reminders link to
// (http://files.example/...): serves the files it holds by path, with their length, and answers
// 404 for any other path.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileStub implements HttpHandler {
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    FileStub() throws IOException {
        files.put("/game.apk", apk());
    }

    /** A small APK-shaped zip whose 64 KB of random classes don't compress, so it arrives in many reads. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write("<manifest package=\"example.game\"/>".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        byte[] classes = new byte[64 * 1024];
        new Random(1).nextBytes(classes);
        zip.write(classes);
        zip.close();
        return bytes.toByteArray();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file == null) {
            StubServer.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else {
            StubServer.reply(exchange, 200, "application/vnd.android.package-archive", file);
        }
    }
}
