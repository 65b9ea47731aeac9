// Stand-in for the reverse image search server, which can't be reached from here: a small HTTP
// server on a loopback port. Start it with `java stubs/searchserver/SearchServer.java PORT`, or
// in-process with SearchServer.start(port) (port 0 takes a free one).
//   POST with a multipart part encoded_image -> 302, Location http://127.0.0.1:PORT/search?tbs=sbi:HASH,
//     HASH being the hex SHA-1 of the uploaded bytes; without that part -> 400.
//   GET /search?tbs=sbi:HASH -> an HTML page naming the hash and the image's width, height and
//     byte count; an unknown hash -> 404.
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class SearchServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Search server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Map<String, byte[]> images = new ConcurrentHashMap<>();
        String results = "http://127.0.0.1:" + server.getAddress().getPort() + "/search?tbs=sbi:";
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    byte[] image = part(exchange, "encoded_image");
                    if (image == null) {
                        send(exchange, 400, "No encoded_image part");
                        return;
                    }
                    String hash = sha1(image);
                    images.put(hash, image);
                    exchange.getResponseHeaders().set("Location", results + hash);
                    send(exchange, 302, "");
                    return;
                }
                String query = exchange.getRequestURI().getQuery();
                byte[] image = query != null && query.startsWith("tbs=sbi:") ? images.get(query.substring(8)) : null;
                if (!"/search".equals(exchange.getRequestURI().getPath()) || image == null) {
                    send(exchange, 404, "Unknown image");
                    return;
                }
                BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(image));
                // The page gives only the hash, the image's size and its byte count, where a real
                // reverse image search answers with matching images found on the web.
                send(exchange, 200, "<html><body><h1>Results for " + query.substring(8) + "</h1><p>"
                        + (decoded == null ? "unreadable image" : "width " + decoded.getWidth() + ", height " + decoded.getHeight())
                        + ", " + image.length + " bytes</p></body></html>");
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The content of the multipart part with that name, or null. */
    private static byte[] part(HttpExchange exchange, String name) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char and back, so binary content survives.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : ("\r\n" + text).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                return part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
