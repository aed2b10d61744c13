// Small working replacement for the self-ad server, which cannot be had. On a loopback port it
// answers the SDK's config request for the app keys in stubs/adserver/ads.json, adds up the
// reports per ad id, and serves the ads' images and video from stubs/adserver/media.
package stubs.adserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class AdServer {
    public static final String OK = "100000";
    public static final String UNKNOWN_APP = "100004";

    private final File dir;
    private final HttpServer server;
    // ad id -> loads, shows, clicks
    private final Map<Integer, int[]> totals = new TreeMap<>();

    public AdServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getAdvNoValid", ex -> send(ex, 200, "application/json", config(request(ex))));
        server.createContext("/advPollReportNoValid", ex -> send(ex, 200, "application/json", report(request(ex))));
        server.createContext("/media/", this::media);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int[] totals(int advId) {
        return totals.getOrDefault(advId, new int[3]).clone();
    }

    private byte[] config(JSONObject request) throws IOException {
        String ads = new String(Files.readAllBytes(new File(dir, "ads.json").toPath()), StandardCharsets.UTF_8);
        JSONObject app = JSON.parseObject(ads.replace("${base}", url())).getJSONObject(request.getString("appKey"));
        JSONObject answer = app == null ? new JSONObject().fluentPut("status", UNKNOWN_APP) : app.fluentPut("status", OK);
        System.out.println("Ad server: config for " + request.getString("appKey") + ": status " + answer.getString("status"));
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized byte[] report(JSONObject request) {
        JSONObject report = request.getJSONObject("advPollReport");
        int[] sum = totals.computeIfAbsent(report.getIntValue("advId"), id -> new int[3]);
        sum[0] += report.getIntValue("pollNum");
        sum[1] += report.getIntValue("showNum");
        sum[2] += report.getIntValue("clickNum");
        System.out.println("Ad server: report " + report + ", ad " + report.getIntValue("advId") + " totals: loads "
                + sum[0] + ", shows " + sum[1] + ", clicks " + sum[2]);
        return new JSONObject().fluentPut("status", OK).toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private void media(HttpExchange ex) throws IOException {
        File file = new File(dir, ex.getRequestURI().getPath().substring(1));
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, file.getName().endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
    }

    private static JSONObject request(HttpExchange ex) throws IOException {
        return JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
