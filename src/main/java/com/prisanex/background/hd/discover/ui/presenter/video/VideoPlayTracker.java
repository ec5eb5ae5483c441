/*
 * Tracks one video playback at a time for analytics and watch history. reportStartPlay stores the
 * episode's uid and segmentation id and logs a start event. watchDurations, playDuration and
 * totalDuration are not set in this class, and reportEndPlay logs their totals. saveWatchTime
 * hands the current segmentation id, together with finishedMap, to a background history write.
 * loadSerialise starts series requests on the repository, and disposeSubscriptions cancels them.
 */
package com.prisanex.background.hd.discover.ui.presenter.video;

import android.os.Bundle;
import android.text.TextUtils;

import e.a0.a.a.c.presenter.BasePresenter;
import e.a0.a.a.c.presenter.Presenter;
import app.storage.prefs.AnalyticsEvents;
import com.blankj.utilcode.util.ThreadUtils;
import com.prisanex.background.hd.common.bean.AnimeEpisodeBean;
import e.a0.a.a.k.repository.WallpaperRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报观看时长帮助类
 */
public class VideoPlayTracker<T> extends BasePresenter<T> implements Presenter<T> {
  public static final String TAG = "c";
  public WallpaperRepository playTracker = new WallpaperRepository();
  public String segmentationId = "";
  public long totalDuration;
  public String videoUid = "";
  public long playDuration; // 有效时长
  /**
   * The next end report sums every entry into realWatchDuration and then clears the list, so no
   * span is counted twice.
   */
  public List<Integer> watchDurations = new ArrayList<>();
  /**
   * Keyed by video uid; SaveWatchHistoryTask reads it to set the finished flag and treats a
   * missing key as false.
   */
  public Map<String, Boolean> finishedMap = new HashMap<>();

  public void reportEndPlay(boolean isPlayComplete, String videoUid, String segmentationId) {
    // With no known total nothing is logged, and watchDurations keeps its entries for the next
    // report.
    if (totalDuration <= 0) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("videoUid", videoUid);
    if (!TextUtils.isEmpty(segmentationId)) {
      bundle.putString("segmentationId", segmentationId);
    }
    int watchDuration = 0;
    int count = watchDurations.size();
    if (count > 0) {
      for (Integer duration : watchDurations) {
        watchDuration += duration;
      }
    }
    watchDurations.clear();
    bundle.putInt("realWatchDuration", watchDuration);
    bundle.putLong("playDuration", isPlayComplete ? totalDuration : playDuration);
    // A completed play reports the full length and a ratio of 1; otherwise, for example, a
    // playDuration of 30000 out of a totalDuration of 120000 gives 0.25.
    bundle.putFloat("playDurationPer", isPlayComplete ? 1f : (playDuration * 1.f / totalDuration));
    AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("discover_end_play_video", bundle);
  }

  /**
   * Asks for the drama's episodes; the attached view gets them through EpisodeListCallback.
   */
  public void loadSerialise(String kind, String itemKind, String groupId, int size) {
    // When weakView is null the callback gets a null listener, so the episode result is dropped.
    playTracker.loadSeries(kind, itemKind, groupId, size, new EpisodeListCallback(this, weakView == null ? null : weakView.get()));
  }

  /**
   * Remembers which episode plays, for the end report and the history row, and logs the start.
   */
  public void reportStartPlay(AnimeEpisodeBean episode) {
    videoUid = episode.episodeUid;
    segmentationId = episode.segmentationId == null ? "" : episode.segmentationId;
    Bundle bundle = new Bundle();
    bundle.putString("videoUid", videoUid);
    if (!TextUtils.isEmpty(segmentationId)) {
      bundle.putString("segmentationId", segmentationId);
    }
    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("discover_start_play_video", bundle);
  }

  /**
   * Saves the history row of the episode (keyed as finishedMap is) in its group, off the main
   * thread.
   */
  public void saveWatchTime(String groupId, String episodeKey, String groupTitle) {
    // This uses the segmentationId from the latest reportStartPlay, so that call must come first
    // for the history row to carry the matching segment.
    ThreadUtils.executeByIo(new SaveWatchHistoryTask(this, groupId, episodeKey, segmentationId));
  }

  @Override
  public void disposeSubscriptions() {
    super.disposeSubscriptions();
    if (playTracker != null) {
      playTracker.cancelAll();
    }
  }
}
