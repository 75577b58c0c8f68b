/*
 * Serves two paths on a loopback port from a data folder. getthumbinfo answers HTTP 200 with the
 * title from titles.properties, or with a status fail document for an unknown id. /thumb/ sends
 * the id's PNG, or a 404. The thumbnail URL is built from the request's Host header, so it leads
 * back to this server.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the video-info web API that NicoCommentProvider asks. It listens on loopback and
 * answers the requests that the JVM sends it as a proxy (-Dhttp.proxyHost, -Dhttp.proxyPort):
 * getthumbinfo/&lt;id&gt; from titles.properties in its data folder, and the thumbnail &lt;id&gt;.png
 * beside it at the URL that the answer names.
 */
public class VideoInfoServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    static HttpServer start(int port, final File data) throws IOException {
        final Properties titles = new Properties();
        Reader in = new InputStreamReader(new FileInputStream(new File(data, "titles.properties")),
                "UTF-8");
        titles.load(in);
        in.close();

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/getthumbinfo/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String id = videoId(exchange);
                String title = titles.getProperty(id);
                String body;
                if (title == null) {
                    body = "<nicovideo_thumb_response status=\"fail\"><error><code>NOT_FOUND</code>"
                            + "<description>not found or invalid</description></error>"
                            + "</nicovideo_thumb_response>";
                } else {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    body = "<nicovideo_thumb_response status=\"ok\"><thumb><video_id>" + id
                            + "</video_id><title>" + escape(title) + "</title><thumbnail_url>http://"
                            + host + "/thumb/" + id + "</thumbnail_url></thumb>"
                            + "</nicovideo_thumb_response>";
                }
                send(exchange, 200, "text/xml; charset=UTF-8", body.getBytes("UTF-8"));
            }
        });
        server.createContext("/thumb/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String id = videoId(exchange);
                if (titles.getProperty(id) == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "image/png",
                            Files.readAllBytes(new File(data, id + ".png").toPath()));
                }
            }
        });
        server.start();
        return server;
    }

    private static String videoId(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String escape(String text) {
        return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
