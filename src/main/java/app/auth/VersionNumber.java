package app.auth;

/**
 * Represents a version number which consists of the following parts separated
 * by a single "."
 *
 * maj.min.maint.build
 *
 * All parts are integers
 *
 */

public class VersionNumber
{
    public String text = null;
    public String [] parts;

    /**
     * version must be non-null. The constructor only validates. A non-numeric part throws
     * NumberFormatException. A part count other than 4, or a blank part, returns silently, so
     * "1.2.3" gives no error. parts keeps the untrimmed pieces.
     */
    public VersionNumber(String version)
    {
        text = version.trim();
        if (text == null)
          return;

        parts = version.split("\\.");
        if (parts.length != 4)
           return;

        String s = parts[0].trim();
        if (s.length() == 0)
           return;
        Integer.parseInt(s);
        s = parts[1].trim();
        if (s.length() == 0)
           return;
        Integer.parseInt(s);

        s = parts[2].trim();
        if (s.length() == 0)
           return;
        Integer.parseInt(s);

        s = parts[3].trim();
        if (s.length() == 0)
           return;
        Integer.parseInt(s);
    }

}
