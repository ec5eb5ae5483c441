/*
 * Sorts Integer values largest first, and one shared INSTANCE is created when the class loads.
 */
package app.sort.reverse;

import java.util.Comparator;

public final class ReverseIntComparatorD implements Comparator {
    public static final ReverseIntComparatorD INSTANCE;
    @Override
    public final int compare(Object first, Object second) {
        Integer num = (Integer) first;
        // Reversed operands give compare(8, 3) a negative result, so 8 precedes 3; a non-Integer
        // throws ClassCastException.
        return ((Integer) second).compareTo(num);
    }

    public ReverseIntComparatorD() {
    }

    static {
        INSTANCE = new ReverseIntComparatorD();
    }

}
