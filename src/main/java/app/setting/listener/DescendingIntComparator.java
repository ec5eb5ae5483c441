/*
 * Orders Integers from largest to smallest by comparing second to first, so 5 sorts before 3; any
 * non-Integer argument throws.
 */
package app.setting.listener;

import java.util.Comparator;

public final class DescendingIntComparator implements Comparator {
    public static final DescendingIntComparator INSTANCE = new DescendingIntComparator();

    @Override
    public final int compare(Object first, Object second) {
        Integer num = (Integer) first;
        return ((Integer) second).compareTo(num);
    }
}
