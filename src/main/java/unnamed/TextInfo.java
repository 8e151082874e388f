/*
 * Holds one text string, fixed at construction in a final field.
 */
package unnamed;

public final class TextInfo {
    public final String text;

    public TextInfo(String text) {
        this.text = text;
    }
}
