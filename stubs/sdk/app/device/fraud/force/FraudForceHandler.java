package app.device.fraud.force;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Formatter;

/**
 * Stand-in for the fraud-detection device SDK's shared manager and blackbox writer (a device service
 * that can't be had here): fields are written length-prefixed ("%04x" then the text) and the whole
 * text is encoded as base64 with the SDK's version prefix. It encrypts nothing.
 */
public class FraudForceHandler {
    private static final FraudForceHandler INSTANCE = new FraudForceHandler();

    /** The shared manager and writer. */
    public static FraudForceHandler getInstance() {
        return INSTANCE;
    }

    /** Appends one field: its length as four hex digits, then the text. */
    public static void appendField(Formatter formatter, String field) {
        formatter.format("%04x%s", field.length(), field);
    }

    /** The blackbox of the collected text. */
    public static String encode(String text) throws IOException {
        return "0400" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
