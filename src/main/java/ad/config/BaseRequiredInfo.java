package ad.config;

/** A required-info entry's title and name, the part every kind has. */
public final class BaseRequiredInfo implements RequiredInfo {
    public final String title;
    public final String name;

    public BaseRequiredInfo(String title, String name) {
        this.title = title;
        this.name = name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }
}
