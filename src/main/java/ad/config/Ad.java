package ad.config;

/** One ad of the SDK's configuration, as DecoratedAd forwards it. */
public interface Ad {
    String getTitle();

    String getSubtitle();

    int getDurationSeconds();

    String getName();

    Orientation getOrientation();

    int getCloseDelay();

    String getCloseText();

    String getType();

    boolean isSkippable();

    AdSettings getRewardTimer();
}
