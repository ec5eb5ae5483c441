package lib.wallpaper.app.core.common.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the screens that are open, newest last. Screens remove their name when they close.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<String> names = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void remove(String name) {
        names.remove(name);
    }
}
