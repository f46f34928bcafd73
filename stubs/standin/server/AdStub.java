// Stand-in for the tormevex ad server (http://ads.example, http://api.example and
// http://mob.adserver.example): POST /Api/AdTrack/index answers the SDK's ad request by ad.ad_type
// (1 video, 2 banner, 3 plaque, 4 splash) with one campaign in the form AdParser reads; it serves
// the campaign's video (reporting its MD5), app package and landing page, and counts the hits on
// the tracker URLs it hands out (/track/<event>).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class AdStub implements HttpHandler {
    private static final String BASE = "http://ads.example";
    private static final Map<String, Integer> hits = new HashMap<String, Integer>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    AdStub() throws IOException {
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        video.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        for (int i = 0; i < 40000; i++) {
            video.write(i * 31 + (i >> 8));
        }
        files.put("/media/campaign.mp4", video.toByteArray());
        files.put("/files/campaign.apk", "PK\3\4 campaign app".getBytes("UTF-8"));
        files.put("/landing.html", "<html><body><h1>Campaign</h1><a href=\"/files/campaign.apk\">Get it</a></body></html>".getBytes("UTF-8"));
    }

    /** How many times the tracker /track/<event> has been hit. */
    public static synchronized int hits(String event) {
        Integer n = hits.get(event);
        return n == null ? 0 : n;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/track/")) {
                synchronized (AdStub.class) {
                    hits.put(path.substring(7), hits(path.substring(7)) + 1);
                }
                StubServer.reply(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
            } else if (path.equals("/Api/AdTrack/index") && exchange.getRequestMethod().equals("POST")) {
                JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), "UTF-8"));
                StubServer.reply(exchange, 200, "application/json", answer(request).toString().getBytes("UTF-8"));
            } else if (files.containsKey(path)) {
                String type = path.endsWith(".html") ? "text/html" : "application/octet-stream";
                StubServer.reply(exchange, 200, type, files.get(path));
            } else {
                StubServer.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            StubServer.reply(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    private JSONObject answer(JSONObject request) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject adRequest = request.optJSONObject("ad");
        if (adRequest == null || adRequest.optString("magic_key").isEmpty()) {
            return answer.put("code", 2).put("msg", "magic_key missing");
        }
        int adType = adRequest.optInt("ad_type");
        if (adType < 1 || adType > 4) {
            return answer.put("code", 1).put("msg", "no ad for ad_type " + adType);
        }
        // Plaque campaigns open a landing page (adtype 2), banners the browser (0), the others
        // download the app (1).
        int clickType = adType == 3 ? 2 : adType == 2 ? 0 : 1;
        JSONObject ad = new JSONObject()
                .put("lpg", BASE + (clickType == 1 ? "/files/campaign.apk" : "/landing.html"))
                .put("adtype", clickType)
                .put("imp", trackers("imp"))
                .put("click", trackers("click"))
                .put("html", creative(adType));
        JSONObject adext = new JSONObject()
                .put("package", "com.example.campaign")
                .put("app_name", "Campaign")
                .put("down_succ", trackers("down_succ"))
                .put("install_succ", trackers("install_succ"))
                .put("active", trackers("active"));
        answer.put("code", 0).put("msg", "ok").put("ad", ad).put("adext", adext);
        if (adType == 1) {
            answer.put("video", new JSONObject()
                    .put("video_url", BASE + "/media/campaign.mp4")
                    .put("video_md5", md5(files.get("/media/campaign.mp4")))
                    .put("duration", 15)
                    .put("html", "<html><body><a href=\"" + BASE + "/landing.html\">Install Campaign</a></body></html>")
                    .put("video_hurl", BASE + "/landing.html")
                    .put("video_start", trackers("video_start"))
                    .put("video_imp", trackers("video_imp"))
                    .put("video_click", trackers("video_click"))
                    .put("is_touch", 1));
        }
        return answer;
    }

    private static JSONArray trackers(String event) {
        return new JSONArray().put(BASE + "/track/" + event);
    }

    /** The creative: shows through adShow, clicks through adClick, a splash skips through dismiss. */
    private static String creative(int adType) {
        return "<html><body style=\"margin:0\">"
                + "<div onclick=\"tormevex.adClick('" + BASE + "/track/creative_click')\">Campaign</div>"
                + (adType == 4 ? "<button onclick=\"tormevex.dismiss()\">Skip</button>" : "")
                + "<script>function getShowUrl(){tormevex.adShow('" + BASE + "/track/creative_show')}"
                + (adType == 3 ? "" : "getShowUrl();") + "</script></body></html>";
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
