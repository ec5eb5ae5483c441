package app.setting.listener;

import java.util.Comparator;

public final class DescendingIntComparator implements Comparator {
    public static final DescendingIntComparator INSTANCE = new DescendingIntComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        return ((Integer) obj2).compareTo(num);
    }
}
