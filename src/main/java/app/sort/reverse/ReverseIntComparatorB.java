/*
 * Sorts Integer values from largest to smallest, and one shared INSTANCE is created when the class
 * loads.
 */
package app.sort.reverse;

import java.util.Comparator;

public final class ReverseIntComparatorB implements Comparator {
    public static final ReverseIntComparatorB INSTANCE;

    @Override
    public final int compare(Object first, Object second) {
        Integer num = (Integer) first;
        // Comparing second against first inverts natural order, so compare(2, 9) is positive and 9
        // comes first; a null argument throws.
        return ((Integer) second).compareTo(num);
    }

    static {
        INSTANCE = new ReverseIntComparatorB();
    }

    public ReverseIntComparatorB() {
    }
}
