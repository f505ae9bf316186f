/*
 * Decides whether text is HTML by first stripping script-like fragments and then testing whether
 * Android's Html.escapeHtml would alter what is left. sanitize runs ten case-insensitive regex
 * removals in a fixed order, each on the previous one's output, so earlier steps shape what later
 * ones can match. isHtml calls sanitize and logs the text before and after.
 */
package app.html.util;

import android.text.Html;
import android.util.Log;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods to detect HTML content in a string and to strip
 * script-like content from it.
 */
public class HtmlSanitizer {

    /**
     * Determines whether the given content is HTML or not
     *
     * @param content
     *            String to be examined
     * @return true if escaping the sanitized content changes it
     */
    public static boolean isHtml(String content) {
        // Stays false for null input and whenever a step below throws.
        boolean isHtml = false;
        try {
            Log.i("HTMLUtil", "########################### START " + new Date());
            Log.i("HTMLUtil", "Before tripping XSS input=" + content);
            // Sanitizing first keeps removed parts out of the decision: 'hi<script>x</script>'
            // becomes 'hi', which escapes to itself, so the result is false.
            content = sanitize(content);
            Log.i("HTMLUtil", "After tripping XSS input=" + content);
            if (content != null) {
                Log.i("HTMLUtil", "Html.escapeHtml(input)=" + content);
                String msg = "Exception:- Error :  htmlEscape";
                // the message is only logged when escaping fails
                try {
                    // 'a<b' escapes to 'a&lt;b', so the strings differ and the result is true;
                    // 'hello' is unchanged and gives false.
                    isHtml = (!content.equals(Html.escapeHtml(content)));
                } catch (NoClassDefFoundError error) {
                    msg = "NoClassDefFoundError: htmlEscape";
                    Log.i("HTMLUtil", msg);
                } catch (Exception error) {
                    Log.i("HTMLUtil", msg);
                } catch (Error error) {
                    Log.i("HTMLUtil", msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("HTMLUtil", "Exception in isHtml" + e);
        }
        Log.i("HTMLUtil", isHtml + " |########################### END " + new Date());
        return isHtml;
    }

    /**
     * Null passes through unchanged. Example: '<script src="a.js"></script>' is not matched by the
     * first pattern because of the space after script. It then loses src="a.js" in the
     * double-quote step, its end tag in the lone end-tag step, and the remaining '<script >' in
     * the open-tag step.
     */
    public static String sanitize(String input) {

        if (input != null) {
            input = input.replaceAll("", "");
            String htmlPattern1 = "<script>(.*?)</script>";
            // Without DOTALL, '.' stops at line breaks, so only single-line blocks match here;
            // tags of other blocks are left to the lone-tag steps.
            Pattern pattern = Pattern.compile(htmlPattern1, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Avoid anything between script tags
            String htmlPattern2 = "src[\r\n]*=[\r\n]*\\\'(.*?)\\\'";
            pattern = Pattern.compile(htmlPattern2, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");

            String htmlPattern3 = "src[\r\n]*=[\r\n]*\\\"(.*?)\\\"";
            pattern = Pattern.compile(htmlPattern3, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");

            String htmlPattern4 = "</script>";
            pattern = Pattern.compile(htmlPattern4, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Remove any lonesome </script> tag
            String htmlPattern5 = "<script(.*?)>";
            pattern = Pattern.compile(htmlPattern5, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Remove any lonesome <script ...> tag
            String htmlPattern6 = "eval\\((.*?)\\)";
            pattern = Pattern.compile(htmlPattern6, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Avoid eval(...) expressions
            String htmlPattern7 = "expression\\((.*?)\\)";
            pattern = Pattern.compile(htmlPattern7, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Avoid expression(...) expressions
            String htmlPattern8 = "javascript:";
            pattern = Pattern.compile(htmlPattern8, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Avoid javascript:... expressions
            String htmlPattern9 = "vbscript:";
            pattern = Pattern.compile(htmlPattern9, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
            // Avoid vbscript:... expressions
            String htmlPattern10 = "onload(.*?)=";
            // Avoid onload= expressions
            pattern = Pattern.compile(htmlPattern10, Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            matcher = pattern.matcher(input);
            input = matcher.replaceAll("");
        }
        return input;
    }

}
