/*
 * STAND-IN for the real backend of the app (see StubServer): its data set and its own certificate.
 */
package stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stub's tables from stubs/server/data/NAME.txt (or -Dstub.dir): '#' lines are comments,
 * the first other line names the '|'-separated columns, each further line is one row. Tables are read
 * on each use, so an edited file takes effect at once.
 */
public final class StubData {
    public static final char[] PASSWORD = "changeit".toCharArray();
    public static final String SESSION_COOKIE = "JSESSIONID";

    private StubData() {
    }

    /** The stub's folder: -Dstub.dir, else stubs/server under the working directory. */
    public static Path dir() {
        return Paths.get(System.getProperty("stub.dir", "stubs/server"));
    }

    /** Rows added while the stub runs (e.g. placed orders), by table; table() appends them to the file's rows. */
    public static final Map<String, List<Map<String, String>>> ADDED = new java.util.concurrent.ConcurrentHashMap<>();

    /** All rows of a table, each a column-to-value map in column order, then the rows ADDED to it. */
    public static List<Map<String, String>> table(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] columns = null;
        for (String line : Files.readAllLines(dir().resolve("data").resolve(name + ".txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\\|", -1);
            if (columns == null) {
                columns = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i].trim(), i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        rows.addAll(ADDED.getOrDefault(name, List.of()));
        if (name.equals("households-orders")) {
            // An order changed while the stub runs lists with its new terms.
            for (Map<String, String> order : rows) {
                order.putAll(TradeHandlers.CHANGED.getOrDefault(order.get("ORD_DTL_KEY"), Map.of()));
            }
        }
        if (name.equals("households-positions")) {
            // A position in a security of quotes-securities is priced at its LAST and described by it.
            for (Map<String, String> position : rows) {
                Map<String, String> security = row("quotes-securities", "SYMBOL", position.get("SYMBOL"));
                if (security != null) {
                    position.put("CUSIP", security.get("CUSIP"));
                    position.put("SEC_DESC", security.get("DESCRIPTION"));
                    position.put("ASSET_TYPE_CODE", security.get("SEC_TYPE").equals("MF") ? "M" : "S");
                    position.put("PRICE", security.get("LAST"));
                }
            }
        }
        return rows;
    }

    /** The first row whose column equals value (ignoring case), or null. */
    public static Map<String, String> row(String table, String column, String value) throws IOException {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** The server's key and certificate (stub-keystore.p12, alias "stub"). */
    public static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(dir().resolve("stub-keystore.p12"))) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    /** The server's own certificate, the one shipped as the app's res/raw/prodcert. */
    public static X509Certificate certificate() throws IOException, GeneralSecurityException {
        return (X509Certificate) keyStore().getCertificate("stub");
    }
}
