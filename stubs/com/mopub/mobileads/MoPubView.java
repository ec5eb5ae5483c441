// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): a banner view that loads a
// placeholder ad (a grey box marked "Ad") instead of asking MoPub's servers; it fails offline.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.mopub.network.ImpressionsEmitter;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize {HEIGHT_50, HEIGHT_90, HEIGHT_250, HEIGHT_280, MATCH_VIEW}

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private String keywords;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Fills the view with the placeholder; a banner without an ad unit id fails. */
    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            if (!MoPub.isOnline(getContext())) {
                listener.onBannerFailed(this, MoPubErrorCode.NO_CONNECTION);
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.DKGRAY);
            int dp = adSize == MoPubAdSize.HEIGHT_250 ? 250 : adSize == MoPubAdSize.HEIGHT_90 ? 90 : 50;
            int height = (int) (dp * getResources().getDisplayMetrics().density);
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClicked(this);
            });
            listener.onBannerLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            ImpressionsEmitter.send(adUnitId);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
