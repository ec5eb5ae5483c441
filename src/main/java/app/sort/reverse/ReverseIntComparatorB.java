package app.sort.reverse;

import java.util.Comparator;

/**
 * Descending order for Integer values, e.g. 5 before 2. Shared through INSTANCE.
 */
public final class ReverseIntComparatorB implements Comparator {
    public static final ReverseIntComparatorB INSTANCE;

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        return ((Integer) obj2).compareTo(num);
    }

    static {
        INSTANCE = new ReverseIntComparatorB();
    }

    public ReverseIntComparatorB() {
    }
}
