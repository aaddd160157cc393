// Stand-in for the theme server: answers GET /themes?appid=ID&count=N from catalog.txt and serves
// the catalog's images under /img/, on 127.0.0.1 and a free port.
package stubs.themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ThemeServer {
    private final HttpServer mServer;

    public ThemeServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/themes", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String count = query.get("count");
                byte[] body = listThemes(query.get("appid"), count == null ? Integer.MAX_VALUE
                        : Integer.parseInt(count)).getBytes("UTF-8");
                send(exchange, 200, "application/json", body);
            }
        });
        mServer.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/img/".length());
                InputStream in = name.contains("/") ? null : ThemeServer.class.getResourceAsStream(name);
                if (in == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                send(exchange, 200, "image/png", out.toByteArray());
            }
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Catalog lines: appid, "theme" or "poster", install source, name, image file (tab separated). */
    String listThemes(String appId, int count) throws IOException {
        StringBuilder themes = new StringBuilder();
        StringBuilder posters = new StringBuilder();
        int themeCount = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                ThemeServer.class.getResourceAsStream("catalog.txt"), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 5 || !f[0].equals(appId)) {
                continue;
            }
            String img = quote(getUrl() + "/img/" + f[4]);
            if (f[1].equals("poster")) {
                posters.append(posters.length() > 0 ? "," : "")
                        .append("{\"img\":").append(img).append(",\"data\":").append(quote(f[2])).append('}');
            } else if (themeCount++ < count) {
                themes.append(themes.length() > 0 ? "," : "").append("{\"pkg\":").append(quote(f[2]))
                        .append(",\"name\":").append(quote(f[3])).append(",\"img\":").append(img).append('}');
            }
        }
        reader.close();
        return "{\"themes\":[" + themes + "],\"posters\":[" + posters + "]}";
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
