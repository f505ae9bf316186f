/*
 * STAND-IN for the real backend of the app (see StubServer): one parsed request.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the handlers see it: the path, the host asked for, the cookies and the fields, read
 * from the query string and from a form-encoded or JSON body (a JSON object's top-level values).
 */
public final class StubRequest {
    public final String path;
    public final String host;
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    /** The parsed JSON body (Map, List, String, Number, Boolean or null); null for other bodies. */
    public Object json;

    StubRequest(String path, String host) {
        this.path = path;
        this.host = host;
    }

    /** A field's value, or null. */
    public String field(String name) {
        return fields.get(name);
    }

    /** The advisor (USER_ID) of the session named by the request's cookie, or null. */
    public String sessionUser() {
        String id = cookies.get(StubData.SESSION_COOKIE);
        return id == null ? null : StubServer.SESSIONS.get(id);
    }

    static StubRequest read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        StubRequest request = new StubRequest(exchange.getRequestURI().getPath(),
                host == null ? StubServer.HOST : host.replaceFirst(":\\d+$", ""));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            request.fields.putAll(parseForm(query));
        }
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{") || body.startsWith("[")) {
            request.json = new Json(body).value();
            if (request.json instanceof Map) {
                ((Map<?, ?>) request.json).forEach((k, v) -> {
                    if (!(v instanceof Map) && !(v instanceof List)) {
                        request.fields.put(String.valueOf(k), v == null ? null : String.valueOf(v));
                    }
                });
            }
        } else if (!body.isEmpty()) {
            request.fields.putAll(parseForm(body));
        }
        return request;
    }

    /** Parses "a=1&b=2" (URL-encoded, UTF-8). */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A small JSON reader: objects become LinkedHashMaps, arrays ArrayLists, numbers Doubles. */
    static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                for (skip(); text.charAt(at) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                    if (text.charAt(at) == ',') {
                        at++;
                    }
                }
                at++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                for (skip(); text.charAt(at) != ']'; skip()) {
                    list.add(value());
                    skip();
                    if (text.charAt(at) == ',') {
                        at++;
                    }
                }
                at++;
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        switch (ch) {
                            case 'n': ch = '\n'; break;
                            case 't': ch = '\t'; break;
                            case 'r': ch = '\r'; break;
                            case 'b': ch = '\b'; break;
                            case 'f': ch = '\f'; break;
                            case 'u': ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16); at += 4; break;
                            default: break;
                        }
                    }
                    sb.append(ch);
                }
                at++;
                return sb.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default: return Double.valueOf(word);
            }
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        private void expect(char c) {
            if (text.charAt(at++) != c) {
                throw new IllegalArgumentException("JSON: expected '" + c + "' at " + (at - 1));
            }
        }
    }
}
