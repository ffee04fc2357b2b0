package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server (it can't be had here), on the JDK's own HTTP server. It serves
 * POST /driver/updateEmployLocation (form fields employToken, lng, lat, speed, direction,
 * altitude), keeps each token's last location, prints what it received and answers
 * {"code":0} for a well-formed update, else a non-zero code with a message.
 * Start: java stubs/server/UploadServer.java [port]   (port 8080 by default)
 */
public class UploadServer {
    /** Last location per employToken: lng, lat, speed, direction, altitude. */
    public static final Map<String, double[]> LOCATIONS = new ConcurrentHashMap<>();

    private static final String[] NUMBERS = {"lng", "lat", "speed", "direction", "altitude"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("UploadServer listening on port " + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/driver/updateEmployLocation", UploadServer::updateEmployLocation);
        server.start();
        return server;
    }

    private static void updateEmployLocation(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        System.out.println("updateEmployLocation " + form);
        String reply;
        String token = form.get("employToken");
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = error(2, "POST only");
        } else if (token == null || token.isEmpty()) {
            reply = error(1, "employToken missing");
        } else {
            double[] location = new double[NUMBERS.length];
            reply = null;
            for (int i = 0; i < NUMBERS.length && reply == null; i++) {
                try {
                    location[i] = Double.parseDouble(form.get(NUMBERS[i]));
                } catch (NullPointerException | NumberFormatException e) {
                    reply = error(1, NUMBERS[i] + " missing or not a number");
                }
            }
            if (reply == null) {
                LOCATIONS.put(token, location);
                reply = "{\"code\":0}";
            }
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
