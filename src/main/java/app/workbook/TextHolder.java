/*
 * Holds one String in a public field that callers read and reassign directly.
 */
package app.workbook;

public class TextHolder {

    public String text = null;

    public TextHolder(String text) {
        this.text = text;
    }
}
