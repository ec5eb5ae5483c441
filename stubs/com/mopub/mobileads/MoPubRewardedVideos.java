// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): rewarded videos that load a
// placeholder and show it full screen; closing the placeholder counts as watching it to the end
// and earns a reward of 1.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.network.ImpressionsEmitter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            if (!MoPub.isOnline(MoPub.getCurrentActivity())) {
                if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_CONNECTION);
                return;
            }
            loaded.add(adUnitId);
            if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        Activity host = MoPub.getCurrentActivity();
        if (!loaded.remove(adUnitId) || host == null) {
            if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            return;
        }
        PlaceholderAdDialog dialog = new PlaceholderAdDialog(host, "Video ad", () -> {
            if (listener != null) listener.onRewardedVideoClicked(adUnitId);
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
        dialog.show();
        if (listener != null) listener.onRewardedVideoStarted(adUnitId);
        ImpressionsEmitter.send(adUnitId);
    }
}
