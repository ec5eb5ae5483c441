package ad.config;

/** A required-info entry with nothing beyond its title and name (a Date). */
public final class SimpleRequiredInfo implements RequiredInfo {
    public final RequiredInfo requiredInfo;

    public SimpleRequiredInfo(RequiredInfo requiredInfo) {
        this.requiredInfo = requiredInfo;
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
