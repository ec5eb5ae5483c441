/*
 * Watches a paged RecyclerView and asks the fragment to show an interstitial ad once the user has
 * paged far enough in the current app session. Each time scrolling settles with exactly one item
 * fully visible, the distance from the previous settled position is added to a running total.
 * Session 1 needs a total of 1 and session 2 a total of 2; other session counts never trigger.
 * Once the fragment reports the ad as shown, the listener removes itself on the next scroll state
 * change.
 */
package com.prisanex.background.hd.livewallpaper.wediget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperRemoteFragment;

import app.startup.AppConfig;

import java.lang.ref.WeakReference;

public class ScrollStepDetectorListener extends RecyclerView.OnScrollListener {
    public static final String TAG = "ScrollStepDetectorListener";

    /**
     * Held weakly so that the listener, which the RecyclerView holds, does not keep a destroyed
     * fragment alive. A cleared reference makes every callback return early.
     */
    private final WeakReference<LiveWallpaperRemoteFragment> liveWallpaperRemoteFragmentWeakReference;

    /**
     * Position of the item that was fully visible at the previous settle, seeded by the caller
     * with the starting index.
     */
    private int lastIdlePos;
    private int absScrollStep = 0;

    public ScrollStepDetectorListener(LiveWallpaperRemoteFragment fragment, int lastStartIdx) {
        this.lastIdlePos = lastStartIdx;
        liveWallpaperRemoteFragmentWeakReference = new WeakReference<>(fragment);
    }


    private void showLiveStreamInsertAd(LiveWallpaperRemoteFragment fragment) {
        fragment.showLiveStreamInsertAd();
    }


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LiveWallpaperRemoteFragment fragment = liveWallpaperRemoteFragmentWeakReference.get();
        if (fragment == null) {
            return;
        }

        if (!fragment.hasShowedInsertAD) {
            // Stable states, record the current state
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

                    // start item pos
                    int first = lm.findFirstCompletelyVisibleItemPosition();
                    int end = lm.findLastCompletelyVisibleItemPosition();

                    // compute absolute steps
                    if (first == end && end >= 0) {
                        // Steps are absolute, so going from 3 to 5 and then back to 4 adds 2 and
                        // then 1, for a total of 3.
                        absScrollStep += Math.abs(first - lastIdlePos);
                        if (AppConfig.sessionCount == 1 && absScrollStep >= 1) {
                            // This is called again on every qualifying settle for as long as
                            // hasShowedInsertAD stays false.
                            showLiveStreamInsertAd(fragment);
                        } else if (AppConfig.sessionCount == 2 && absScrollStep >= 2) {
                            showLiveStreamInsertAd(fragment);
                        }
                        lastIdlePos = first;
                    }
                }
            }
        } else {
            recyclerView.removeOnScrollListener(this);
        }
    }

}
