/*
 * Sorts Integer values largest first, and one shared INSTANCE is created when the class loads.
 */
package app.favourite.comparator;

import java.util.Comparator;

public final class FavouriteDynamicComparator implements Comparator {
    public static final FavouriteDynamicComparator INSTANCE;

    @Override
    public final int compare(Object first, Object second) {
        Integer num = (Integer) first;
        Integer num2 = (Integer) second;
        // The operands are swapped, so compare(7, 2) is negative and 7 sorts before 2; a null
        // argument throws NullPointerException and a non-Integer throws ClassCastException.
        return num2.compareTo(num);
    }

    static {
        INSTANCE = new FavouriteDynamicComparator();
    }

    public FavouriteDynamicComparator() {
    }

}
