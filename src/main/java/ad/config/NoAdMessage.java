package ad.config;

/** The text shown when no ad fits the user's answers, with its colour and size. */
public final class NoAdMessage {
    public final String title;
    public final String titleColor;
    public final int titleSize;

    public NoAdMessage(String title, String titleColor, int titleSize) {
        this.title = title;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
    }
}
