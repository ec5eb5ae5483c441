package ad.config;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards title and name to the wrapped info and adds the choice list, whose reference is stored
 * as passed.
 */
public final class ChoiceRequiredInfo implements RequiredInfo {
    public final RequiredInfo requiredInfo;
    public final List<Choice> values;

    public ChoiceRequiredInfo(RequiredInfo requiredInfo, List<Choice> values) {
        Intrinsics.checkNotNullParameter(requiredInfo, "requiredInfo");
        Intrinsics.checkNotNullParameter(values, "values");
        this.requiredInfo = requiredInfo;
        this.values = values;
    }

    @Override
    public String getTitle() {
        return this.requiredInfo.getTitle();
    }

    @Override
    public String getName() {
        return this.requiredInfo.getName();
    }
}
