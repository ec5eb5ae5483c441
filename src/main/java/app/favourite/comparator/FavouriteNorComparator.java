/*
 * Sorts Integer values in descending order, and one shared INSTANCE is created when the class
 * loads.
 */
package app.favourite.comparator;

import java.util.Comparator;

public final class FavouriteNorComparator implements Comparator {
    public static final FavouriteNorComparator INSTANCE;

    @Override
    public final int compare(Object first, Object second) {
        Integer num = (Integer) first;
        Integer num2 = (Integer) second;
        // With reversed operands, compare(1, 4) returns a positive value, which places 4 ahead of
        // 1; a null or non-Integer argument throws.
        return num2.compareTo(num);
    }

    static {
        INSTANCE = new FavouriteNorComparator();
    }

    public FavouriteNorComparator() {
    }

}
