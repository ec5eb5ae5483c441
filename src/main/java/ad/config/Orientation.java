package ad.config;

public enum Orientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    ANY("");

    /**
     * The constructor discards its string, so no constant keeps any text.
     */
    Orientation(String ignored) {
    }
}
