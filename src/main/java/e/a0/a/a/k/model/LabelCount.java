package e.a0.a.a.k.model;

/**
 * Unread count pushed for one kind of message: action "201" likes, "202" comments, "203" system.
 */
public class LabelCount {
    public final String action;
    public final int count;

    public LabelCount(String action, int count) {
        this.action = action;
        this.count = count;
    }
}
