package ad.config;

/** An ad's reward timer setting (Ad.getRewardTimer); nothing reads into it yet. */
public final class AdSettings {
}
