// Stand-in for the app's two servers, statusfeed.example and images.example: a small HTTP server on
// this machine, reached through the JVM's http.proxyHost/http.proxyPort so the app's URLs stay as
// written. It serves a table's statuses from stubs/feed/<table>.tsv (sid, views, msg per line) and
// the images under stubs/feed/img_o; an unknown table, order, folder or image answers 404.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServer implements HttpHandler {

    private static final File DIR = new File("stubs/feed");
    private static final String IMAGES = "http://images.example/img_o/";
    private static final Map<String, Comparator<String[]>> ORDERS = new HashMap<>();

    static {
        ORDERS.put("popularity", Comparator.comparingInt((String[] row) -> Integer.parseInt(row[1])).reversed());
        ORDERS.put("latest", Comparator.comparingInt((String[] row) -> Integer.parseInt(row[0])).reversed());
        ORDERS.put("oldest", Comparator.comparingInt((String[] row) -> Integer.parseInt(row[0])));
    }

    /** Starts the server on a free port of the loopback address. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new FeedServer());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        byte[] body = null;
        try {
            if (path.equals("/android_o/allstatus.php") || path.equals("/android_o/allstatusv2.php")) {
                body = statuses(query.get("table"), query.get("sorting"));
            } else if (path.equals("/android_o/getdp.php")) {
                body = images(query.get("folder"));
            } else if (path.startsWith("/img_o/") && new File(DIR, path).isFile()) {
                body = Files.readAllBytes(new File(DIR, path).toPath());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static byte[] statuses(String table, String sorting) throws IOException, JSONException {
        File file = new File(DIR, table + ".tsv");
        Comparator<String[]> order = ORDERS.get(sorting);
        if (!file.isFile() || order == null) {
            return null;
        }
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            rows.add(line.split("\t", 3));
        }
        rows.sort(order);
        JSONArray array = new JSONArray();
        for (String[] row : rows) {
            array.put(new JSONObject().put("sid", row[0]).put("msg", row[2]));
        }
        return array.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] images(String folder) {
        String[] names = new File(DIR, "img_o/" + folder).list();
        if (folder == null || names == null) {
            return null;
        }
        Arrays.sort(names);
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put(IMAGES + folder + "/" + name);
        }
        return array.toString().getBytes(StandardCharsets.UTF_8);
    }
}
