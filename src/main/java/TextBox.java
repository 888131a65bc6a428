/**
 * A line of text of at most maxSize characters.
 */
public class TextBox {
    private final int maxSize;
    private String text = "";

    public TextBox(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setText(String text) {
        this.text = text.length() > maxSize ? text.substring(0, maxSize) : text;
    }
}
