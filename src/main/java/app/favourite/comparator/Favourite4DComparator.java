package app.favourite.comparator;

import com.prisanex.background.hd.setting.fragment.favourite.Favourite4DFragment;

import java.util.Comparator;

/**
 * Sorts Integer values in descending order, e.g. [1, 3, 2] becomes [3, 2, 1]. A null throws
 * NullPointerException.
 */
public final class Favourite4DComparator implements Comparator {
    public static final Favourite4DComparator INSTANCE;

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        int i = Favourite4DFragment.DEFAULT_INDEX;
        return num2.compareTo(num);
    }

    static {
        Favourite4DComparator favourite4DComparator = new Favourite4DComparator();
        INSTANCE = favourite4DComparator;
    }

    public Favourite4DComparator() {
    }

}
