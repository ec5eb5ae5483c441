/*
 * Sorts Integer values in descending order, and one shared INSTANCE is created when the class
 * loads.
 */
package app.favourite.comparator;

import java.util.Comparator;

public final class Favourite4DComparator implements Comparator {
    public static final Favourite4DComparator INSTANCE;

    @Override
    public final int compare(Object first, Object second) {
        Integer num = (Integer) first;
        Integer num2 = (Integer) second;
        // Comparing the second argument to the first reverses natural order, so compare(3, 5) is
        // positive and 5 sorts first; a null or non-Integer argument throws.
        return num2.compareTo(num);
    }

    static {
        INSTANCE = new Favourite4DComparator();
    }

    public Favourite4DComparator() {
    }

}
