package e.a0.a.a.k.model;

/**
 * A text posted on the event bus, such as the group id of a pushed system message.
 */
public class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
