package ad.config;

import nativead.model.NativeAdData;
import app.seltanex.header.SeltaNexHeader;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps another Ad and adds the web traffic flag, closeability, a header and a footer. Every Ad
 * getter is forwarded unchanged to the wrapped ad, so title, duration, orientation and close
 * settings always match the inner ad.
 */
public final class DecoratedAd implements Ad {
    public final boolean seltaNexEnabled;
    public final boolean closeable;
    public final SeltaNexHeader seltaNexHeader;
    public final NativeAdData footer;
    public final Ad ad;

    public DecoratedAd(Ad ad, boolean seltaNexEnabled, boolean closeable, SeltaNexHeader seltaNexHeader, NativeAdData footer) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(seltaNexHeader, "seltaNexHeader");
        Intrinsics.checkNotNullParameter(footer, "footer");
        this.seltaNexEnabled = seltaNexEnabled;
        this.closeable = closeable;
        this.seltaNexHeader = seltaNexHeader;
        this.footer = footer;
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return this.ad.getTitle();
    }

    @Override
    public String getSubtitle() {
        return this.ad.getSubtitle();
    }

    @Override
    public int getDurationSeconds() {
        return this.ad.getDurationSeconds();
    }

    @Override
    public String getName() {
        return this.ad.getName();
    }

    @Override
    public Orientation getOrientation() {
        return this.ad.getOrientation();
    }

    @Override
    public int getCloseDelay() {
        return this.ad.getCloseDelay();
    }

    @Override
    public String getCloseText() {
        return this.ad.getCloseText();
    }

    @Override
    public String getType() {
        return this.ad.getType();
    }

    @Override
    public boolean isSkippable() {
        return this.ad.isSkippable();
    }

    @Override
    public AdSettings getRewardTimer() {
        return this.ad.getRewardTimer();
    }
}
