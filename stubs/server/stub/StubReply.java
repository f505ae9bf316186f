/*
 * STAND-IN for the real backend of the app (see StubServer): reply writing.
 */
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A reply: XML in the form the app's XmlResponseParser maps (declaration, then a root element that
 * carries returnCode, one child element per field), JSON, or plain text.
 */
public final class StubReply {
    public final String contentType;
    public final String body;
    public final List<String> cookies = new ArrayList<>();
    /** The HTTP status (200 unless a handler answers otherwise, e.g. 302 for a lost session). */
    public int status = 200;

    private StubReply(String contentType, String body) {
        this.contentType = contentType;
        this.body = body;
    }

    /** Adds a Set-Cookie header. */
    public StubReply cookie(String cookie) {
        cookies.add(cookie);
        return this;
    }

    public static StubReply text(String text) {
        return new StubReply("text/plain; charset=utf-8", text);
    }

    /** An HTML page. */
    public static StubReply html(String html) {
        return new StubReply("text/html; charset=utf-8", html);
    }

    /**
     * An XML reply. Each entry of fields becomes a child of root: a String as text, a Map as a
     * nested element, a List of Maps as repeated elements; keys starting with "@" are attributes.
     */
    public static StubReply xml(String root, Map<String, ?> fields) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        Object code = fields.get("RETURN_CODE");
        sb.append('<').append(root).append(" returnCode=\"").append(escape(code == null ? "0" : code.toString())).append('"');
        element(sb, root, fields, true);
        return new StubReply("application/xml; charset=utf-8", sb.toString());
    }

    @SuppressWarnings("unchecked")
    private static void element(StringBuilder sb, String tag, Map<String, ?> fields, boolean opened) {
        if (!opened) {
            sb.append('<').append(tag);
        }
        fields.forEach((k, v) -> {
            if (k.startsWith("@")) {
                sb.append(' ').append(k.substring(1)).append("=\"").append(escape(String.valueOf(v))).append('"');
            }
        });
        sb.append(">\n");
        fields.forEach((k, v) -> {
            if (k.startsWith("@")) {
                return;
            }
            if (v instanceof Map) {
                element(sb, k, (Map<String, ?>) v, false);
            } else if (v instanceof List) {
                for (Object item : (List<?>) v) {
                    element(sb, k, (Map<String, ?>) item, false);
                }
            } else if (v == null || v.toString().isEmpty()) {
                sb.append('<').append(k).append("/>\n");
            } else {
                sb.append('<').append(k).append('>').append(escape(v.toString())).append("</").append(k).append(">\n");
            }
        });
        sb.append("</").append(tag).append(">\n");
    }

    /** A JSON reply of Maps, Lists, Strings, Numbers, Booleans and nulls. */
    public static StubReply json(Object value) {
        StringBuilder sb = new StringBuilder();
        json(sb, value);
        return new StubReply("application/json; charset=utf-8", sb.toString());
    }

    private static void json(StringBuilder sb, Object value) {
        if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                sb.append(sep);
                json(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else if (value instanceof String) {
            sb.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(value);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
