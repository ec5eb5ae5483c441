package app.storage.prefs;

import android.text.TextUtils;

public class StringRange {
    public String lowest;
    public String highest;

    /**
     * lowest 为空，或新值非空且更长、或等长且更大时被替换；
     * highest 为空，或新值非空且更短、或等长且更小时被替换。
     */
    public void update(String lowest, String highest) {
        // An empty stored value is always replaced, even by an empty or null one. A longer value
        // wins; the order decides only between values of the same length.
        if (TextUtils.isEmpty(this.lowest) ||
                (!TextUtils.isEmpty(lowest)) &&
                        (this.lowest.length() < lowest.length() || (this.lowest.length() == lowest.length() && this.lowest.compareTo(lowest) < 0))) {
            this.lowest = lowest;
        }

        if (TextUtils.isEmpty(this.highest) ||
                (!TextUtils.isEmpty(highest)) &&
                        (this.highest.length() > highest.length() || (this.highest.length() == highest.length() && this.highest.compareTo(highest) > 0))) {
            this.highest = highest;
        }

    }
}
