/*
 * Stand-in for the app's remote server (common/URL.java, common/Retrofit2/RetrofitAPI.java and
 * tracker/Util.java talk to it), for runs and tests on this machine. It listens on 127.0.0.1 only,
 * keeps the items that each upload sends apart for each "Authorization" header value (no header is
 * a bucket of its own), and answers the "last" queries from what it kept. Plain JDK, one file:
 *   java stubs/server/AppServer.java 8381      (no argument or 0: a free port)
 * then run the app with -Dserver.base=http://127.0.0.1:8381
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppServer {

    /** The uploads. Each answers {"code":"200","message":...} once its items are kept. */
    static final Set<String> STORE_PATHS = Set.of("/v19heart/storeList", "/v19blood/storeList",
            "/v19Stress/storeList", "/bandTemp/storeList", "/v19sleep/storeList",
            "/v19sleep/storeBandList", "/run/storeList", "/activity/write");

    /** A "last" query: the upload it answers from, the key holding a record's time, and whether the
     *  record goes out wrapped as {"list":[record]} ({"list":[]} when none is kept) or as the object
     *  itself. */
    private record Last(String storePath, String timeKey, boolean inList) {}

    private static final Map<String, Last> LAST_PATHS = Map.of(
            "/v19heart/last", new Last("/v19heart/storeList", "date", true),
            "/v19blood/last", new Last("/v19blood/storeList", "date", true),
            "/v19Stress/last", new Last("/v19Stress/storeList", "measureDte", false),
            "/bandTemp/last", new Last("/bandTemp/storeList", "measureDte", false));

    private final HttpServer http;
    /** Authorization value (null: no header) -> upload path -> the items kept, in arrival order. */
    private final Map<String, Map<String, List<Map<String, Object>>>> kept = new HashMap<>();

    private AppServer(HttpServer http) {
        this.http = http;
    }

    /** Starts listening on 127.0.0.1:port (0: a free port). */
    public static AppServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AppServer server = new AppServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8381", the value for -Dserver.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the items kept from storePath (e.g. "/v19heart/storeList") for that Authorization
     *  value (null: sent without the header); empty when none. */
    public synchronized List<Map<String, Object>> kept(String authorization, String storePath) {
        return new ArrayList<>(kept.getOrDefault(authorization, Map.of()).getOrDefault(storePath, List.of()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath(); // the query string plays no part
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && STORE_PATHS.contains(path)) {
                Object body;
                try {
                    body = Json.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    reply(exchange, 400, answer("400", "body is not JSON: " + e.getMessage()));
                    return;
                }
                if (!(body instanceof Map)) {
                    reply(exchange, 400, answer("400", "body is not a JSON object"));
                    return;
                }
                List<Map<String, Object>> items = items((Map<?, ?>) body);
                synchronized (this) {
                    kept.computeIfAbsent(auth, a -> new HashMap<>())
                            .computeIfAbsent(path, p -> new ArrayList<>()).addAll(items);
                }
                reply(exchange, 200, answer("200", "stored " + items.size()));
            } else if (method.equals("GET") && LAST_PATHS.containsKey(path)) {
                Last last = LAST_PATHS.get(path);
                Map<String, Object> newest = null;
                for (Map<String, Object> item : kept(auth, last.storePath())) {
                    if (newest == null || time(item, last.timeKey()) >= time(newest, last.timeKey())) {
                        newest = item;
                    }
                }
                if (last.inList()) {
                    reply(exchange, 200, Map.of("list", newest == null ? List.of() : List.of(newest)));
                } else if (newest == null) {
                    reply(exchange, 404, answer("404", "nothing stored"));
                } else {
                    reply(exchange, 200, newest);
                }
            } else {
                reply(exchange, 404, answer("404", "unknown path " + method + " " + path));
            }
        }
    }

    /** The objects under "list" (or the body itself when it has no list), each also given the
     *  body's other top-level values it lacks (e.g. "devCode"). */
    private static List<Map<String, Object>> items(Map<?, ?> body) {
        List<Map<String, Object>> items = new ArrayList<>();
        Object list = body.get("list");
        for (Object element : list instanceof List ? (List<?>) list : List.of(body)) {
            if (!(element instanceof Map)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            ((Map<?, ?>) element).forEach((k, v) -> item.put((String) k, v));
            body.forEach((k, v) -> {
                if (!k.equals("list")) item.putIfAbsent((String) k, v);
            });
            items.add(item);
        }
        return items;
    }

    private static double time(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NEGATIVE_INFINITY;
    }

    private static Map<String, Object> answer(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static void reply(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = Json.write(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AppServer listening on " + server.baseUrl() + " (Ctrl-C stops it)");
    }

    /** JSON values as Map (object), List (array), String, Long or Double, Boolean and null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            try {
                Object value = p.value();
                p.space();
                if (p.i != text.length()) throw new IllegalArgumentException("extra text at " + p.i);
                return value;
            } catch (IndexOutOfBoundsException e) {
                throw new IllegalArgumentException("unexpected end");
            }
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> map = new LinkedHashMap<>();
                if (eat('}')) return map;
                do {
                    space();
                    String key = string();
                    if (!eat(':')) throw new IllegalArgumentException("':' expected at " + i);
                    map.put(key, value());
                } while (eat(','));
                if (!eat('}')) throw new IllegalArgumentException("'}' expected at " + i);
                return map;
            }
            if (c == '[') {
                i++;
                List<Object> list = new ArrayList<>();
                if (eat(']')) return list;
                do {
                    list.add(value());
                } while (eat(','));
                if (!eat(']')) throw new IllegalArgumentException("']' expected at " + i);
                return list;
            }
            if (c == '"') return string();
            for (Object word : new Object[]{true, false, null}) {
                if (s.startsWith(String.valueOf(word), i)) {
                    i += String.valueOf(word).length();
                    return word;
                }
            }
            // The scan takes any run of the characters +-0123456789.eE, so "+1", "01", ".5" and
            // "1." are read as numbers here, though standard JSON rejects all four; "01" becomes
            // the Long 1, and the other three become Doubles.
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String number = s.substring(start, i);
            if (number.isEmpty()) throw new IllegalArgumentException("value expected at " + start);
            if (number.matches("-?\\d{1,18}")) return Long.parseLong(number);
            return Double.parseDouble(number);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("string expected at " + (i - 1));
            StringBuilder sb = new StringBuilder();
            // A raw control character inside a string, such as an unescaped line feed, is kept as
            // it is here, whereas standard JSON requires such characters to be escaped.
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                // Besides b, f, n, r, t and u, any escaped character stands for itself, so \x
                // reads as x, while standard JSON allows only \", \\, \/ and those six escapes.
                switch (e) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
            return sb.toString();
        }

        private boolean eat(char c) {
            space();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        /**
         * Skips every character that Character.isWhitespace accepts, such as form feed or vertical
         * tab, where standard JSON allows only space, tab, line feed and carriage return between
         * tokens.
         */
        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(value, sb);
            return sb.toString();
        }

        private static void write(Object value, StringBuilder sb) {
            if (value instanceof Map) {
                sb.append('{');
                String comma = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    sb.append(comma);
                    write(String.valueOf(entry.getKey()), sb);
                    sb.append(':');
                    write(entry.getValue(), sb);
                    comma = ",";
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                String comma = "";
                for (Object element : (List<?>) value) {
                    sb.append(comma);
                    write(element, sb);
                    comma = ",";
                }
                sb.append(']');
            } else if (value instanceof String) {
                sb.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            } else {
                sb.append(value); // Long, Double, Boolean or null
            }
        }
    }
}
