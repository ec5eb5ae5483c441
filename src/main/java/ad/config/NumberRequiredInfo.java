package ad.config;

/** A required-info entry that asks for a natural number between min and max. */
public final class NumberRequiredInfo implements RequiredInfo {
    public final RequiredInfo requiredInfo;
    public final String hint;
    public final int min;
    public final int max;
    public final String invalidAnswerMessage;

    public NumberRequiredInfo(RequiredInfo requiredInfo, String hint, int min, int max, String invalidAnswerMessage) {
        this.requiredInfo = requiredInfo;
        this.hint = hint;
        this.min = min;
        this.max = max;
        this.invalidAnswerMessage = invalidAnswerMessage;
    }

    @Override
    public String getTitle() {
        return requiredInfo.getTitle();
    }

    @Override
    public String getName() {
        return requiredInfo.getName();
    }
}
