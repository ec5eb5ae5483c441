package ad.config;

import kotlin.jvm.internal.Intrinsics;

/**
 * One option of a single-select info, parsed from Label and Value.
 */
public final class Choice {
    public final String label;
    public final String value;

    public Choice(String label, String value) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(value, "value");
        this.label = label;
        this.value = value;
    }
}
