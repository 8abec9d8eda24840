// Small local replacement of the web services the app calls, on one HTTP server, answering at the
// paths of the app's URLs in each service's own format, computed from the request and the small
// tables below: weather (/free/v1/weather.ashx) and time zone (/free/v1/tz.ashx) as JSON, stock
// symbol search (/autoc, JSONP) and last price (/d/quotes.csv), the chat bot
// (/pandora/talk-xml, XML), and a web site's home page (/, which the go-to command checks). An
// unknown place, symbol or request gets the service's error or empty answer. Start it with
// start(0) (a free port).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalWebServer {

    /** name, country, latitude, longitude, temperature in C, description, UTC offset in hours */
    private static final Object[][] CITIES = {
        { "London", "United Kingdom", 51.517, -0.106, 11, "Light rain shower", 0.0 },
        { "Paris", "France", 48.867, 2.333, 14, "Partly Cloudy", 1.0 },
        { "New York", "United States Of America", 40.714, -74.006, 8, "Sunny", -5.0 },
        { "Mumbai", "India", 18.975, 72.826, 31, "Mist", 5.5 },
        { "Tokyo", "Japan", 35.685, 139.751, 17, "Clear", 9.0 },
        { "Sydney", "Australia", -33.883, 151.217, 24, "Patchy rain possible", 10.0 },
    };

    /** symbol, name, exchange, last price */
    private static final String[][] STOCKS = {
        { "AAPL", "Apple Inc.", "NASDAQ", "523.45" },
        { "MSFT", "Microsoft Corporation", "NASDAQ", "37.84" },
        { "GOOG", "Google Inc.", "NASDAQ", "1043.52" },
        { "AMZN", "Amazon.com, Inc.", "NASDAQ", "398.08" },
        { "VOD.L", "Vodafone Group Plc", "London", "226.45" },
    };

    private static final String WWO_NOT_FOUND =
            "{\"data\":{\"error\":[{\"msg\":\"Unable to find any matching weather location to the query submitted!\"}]}}";
    private static final Pattern LAT_LON = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final Pattern NAME_IS = Pattern.compile("(?i)^(?:my name is|call me)\\s+(.+)$");

    /** The chat bot's memory: customer id -> the name the customer gave. */
    private final Map<String, String> names = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    private LocalWebServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static LocalWebServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final LocalWebServer web = new LocalWebServer(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                web.handle(exchange);
            }
        });
        server.start();
        return web;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to put in place of the services' hosts, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(form(readBody(exchange.getRequestBody())));
        }
        if (path.equals("/free/v1/weather.ashx")) {
            send(exchange, 200, "application/json", weather(params.get("q")));
        } else if (path.equals("/free/v1/tz.ashx")) {
            send(exchange, 200, "application/json", timeZone(params.get("q")));
        } else if (path.equals("/autoc")) {
            send(exchange, 200, "application/javascript", symbolSearch(params.get("query"), params.get("callback")));
        } else if (path.equals("/d/quotes.csv")) {
            send(exchange, 200, "text/csv", quotes(params.get("s"), params.get("f")));
        } else if (path.equals("/pandora/talk-xml")) {
            send(exchange, 200, "text/xml; charset=UTF-8", chat(params.get("botid"), params.get("input"), params.get("custid")));
        } else if (path.equals("/")) {
            send(exchange, 200, "text/html", "<html><body>It works</body></html>");
        } else {
            send(exchange, 404, "text/plain", "Not Found");
        }
    }

    // ---- weather and time zone

    /** The city the query names ("paris", "paris, france", or "lat,lon" for the nearest), or null. */
    private static Object[] city(String q) {
        if (q == null) {
            return null;
        }
        Matcher latLon = LAT_LON.matcher(q);
        if (latLon.matches()) {
            double lat = Double.parseDouble(latLon.group(1));
            double lon = Double.parseDouble(latLon.group(2));
            Object[] nearest = null;
            double best = Double.MAX_VALUE;
            for (Object[] c : CITIES) {
                double d = Math.pow(lat - (Double) c[2], 2) + Math.pow(lon - (Double) c[3], 2);
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
            return nearest;
        }
        String place = q.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N} ]", " ").trim().replaceAll("\\s+", " ");
        for (Object[] c : CITIES) {
            String name = ((String) c[0]).toLowerCase(Locale.US);
            if (place.equals(name) || place.equals(name + " " + ((String) c[1]).toLowerCase(Locale.US))) {
                return c;
            }
        }
        return null;
    }

    /** The query as the services echo it: "Paris, France", or "Lat 51.50 and Lon -0.12". */
    private static String[] request(String q, Object[] c) {
        Matcher latLon = LAT_LON.matcher(q);
        if (latLon.matches()) {
            return new String[] { String.format(Locale.US, "Lat %.2f and Lon %.2f",
                    Double.parseDouble(latLon.group(1)), Double.parseDouble(latLon.group(2))), "LatLon" };
        }
        return new String[] { c[0] + ", " + c[1], "City" };
    }

    static String weather(String q) {
        Object[] c = city(q);
        if (c == null) {
            return WWO_NOT_FOUND;
        }
        int tempC = (Integer) c[4];
        String[] request = request(q, c);
        return "{\"data\":{\"current_condition\":[{\"temp_C\":\"" + tempC + "\",\"temp_F\":\""
                + Math.round(tempC * 9 / 5.0 + 32) + "\",\"weatherDesc\":[{\"value\":\"" + json(c[5])
                + "\"}]}],\"request\":[{\"query\":\"" + json(request[0]) + "\",\"type\":\"" + request[1] + "\"}]}}";
    }

    static String timeZone(String q) {
        Object[] c = city(q);
        if (c == null) {
            return WWO_NOT_FOUND;
        }
        double offset = (Double) c[6];
        String localTime = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(Math.round(offset * 60))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        String[] request = request(q, c);
        return "{\"data\":{\"time_zone\":[{\"localtime\":\"" + localTime + "\",\"utcOffset\":\"" + offset
                + "\"}],\"request\":[{\"query\":\"" + json(request[0]) + "\",\"type\":\"" + request[1] + "\"}]}}";
    }

    // ---- stocks

    /** Symbols whose ticker is the query or whose name has a word starting with it. */
    static String symbolSearch(String query, String callback) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.US);
        StringBuilder results = new StringBuilder();
        for (String[] s : STOCKS) {
            String name = s[1].toLowerCase(Locale.US);
            if (!q.isEmpty() && (s[0].equalsIgnoreCase(q) || name.startsWith(q) || name.contains(" " + q))) {
                if (results.length() > 0) {
                    results.append(',');
                }
                results.append("{\"symbol\":\"").append(json(s[0])).append("\",\"name\":\"").append(json(s[1]))
                        .append("\",\"exchDisp\":\"").append(json(s[2])).append("\",\"typeDisp\":\"Equity\"}");
            }
        }
        String body = "{\"ResultSet\":{\"Query\":\"" + json(q) + "\",\"Result\":[" + results + "]}}";
        return callback == null ? body : callback + "(" + body + ")";
    }

    /** One line per symbol; only the last price (f=l1) is served, anything unknown is N/A. */
    static String quotes(String symbols, String fields) {
        StringBuilder lines = new StringBuilder();
        for (String symbol : (symbols == null ? "" : symbols).split("[,+ ]+")) {
            String price = "N/A";
            for (String[] s : STOCKS) {
                if (s[0].equalsIgnoreCase(symbol.trim()) && "l1".equals(fields)) {
                    price = s[3];
                }
            }
            lines.append(price).append("\r\n");
        }
        return lines.toString();
    }

    // ---- chat bot

    String chat(String botId, String input, String custId) {
        if (botId == null || botId.isEmpty()) {
            return "<result status=\"1\" botid=\"\"><message>Missing botid</message></result>";
        }
        if (custId == null || custId.isEmpty()) {
            custId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        String said = input == null ? "" : input.trim();
        return "<result status=\"0\" botid=\"" + xml(botId) + "\" custid=\"" + xml(custId) + "\"><input>"
                + xml(said) + "</input><that>" + xml(reply(said, custId)) + "</that></result>";
    }

    private String reply(String said, String custId) {
        String plain = said.replaceAll("[.!?]+$", "").trim();
        String lower = plain.toLowerCase(Locale.US);
        String name = names.get(custId);
        Matcher nameIs = NAME_IS.matcher(plain);
        if (nameIs.matches()) {
            names.put(custId, nameIs.group(1));
            return "Nice to meet you " + nameIs.group(1) + ".";
        }
        if (lower.matches("what(?: is|'s) my name")) {
            return name == null ? "You have not told me your name yet." : "Your name is " + name + ".";
        }
        if (lower.matches("(?:hello|hi|hey)\\b.*")) {
            return name == null ? "Hello there!" : "Hello " + name + "!";
        }
        if (lower.matches("how are you.*")) {
            return "I am very well, thank you.";
        }
        if (lower.matches("(?:bye|goodbye)\\b.*")) {
            return name == null ? "Goodbye." : "Goodbye " + name + ".";
        }
        if (lower.isEmpty()) {
            return "Say something and I will answer.";
        }
        if (said.endsWith("?")) {
            return "I do not know. What do you think?";
        }
        return "Why do you say " + reflect(lower) + "?";
    }

    /** Turns "i like my cat" into "you like your cat". */
    private static String reflect(String text) {
        Map<String, String> swap = new HashMap<String, String>();
        String[][] pairs = { { "i", "you" }, { "me", "you" }, { "my", "your" }, { "am", "are" },
                { "you", "I" }, { "your", "my" }, { "are", "am" }, { "i'm", "you're" }, { "you're", "I'm" } };
        for (String[] p : pairs) {
            swap.put(p[0], p[1]);
        }
        StringBuilder out = new StringBuilder();
        for (String word : text.split("\\s+")) {
            String swapped = swap.get(word);
            out.append(out.length() > 0 ? " " : "").append(swapped != null ? swapped : word);
        }
        return out.toString();
    }

    // ---- plumbing

    private static Map<String, String> form(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String json(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String xml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
