package e.a0.a.a.k.model;

/**
 * The account event posted on the EventBus: index 10 is a login, 20 a logout, 30 an update of the
 * user; location holds the UserInfo (null on logout).
 */
public class ItemPosition {
    public final Object location;
    public final int index;

    public ItemPosition(Object location, int index) {
        this.location = location;
        this.index = index;
    }
}
