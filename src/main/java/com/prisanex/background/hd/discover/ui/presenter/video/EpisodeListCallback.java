/*
 * Turns a series response into a flat episode list for the view that asked for it. Only the item
 * infos of the first list entry are read. A group with a non-empty shortVideoList gives one
 * episode per video; otherwise a group with a shortVideo gives one, and a group with neither gives
 * none. Missing data or a network failure goes to onGroupListGetFailed(true). Nothing is delivered
 * when the listener is not an EpisodeListListener, including when it is null.
 */
package com.prisanex.background.hd.discover.ui.presenter.video;

import network.api.ResultCallback;
import com.prisanex.background.hd.common.bean.AnimeEpisodeBean;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.discover.model.ShortVideoBean;
import com.prisanex.background.hd.discover.ui.listener.EpisodeListListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodeListCallback implements ResultCallback<MainDataBean> {
  /**
   * Typed as Object and checked on each callback, because the presenter passes whatever view it
   * holds, possibly null.
   */
  public final Object listener;
  public final VideoPlayTracker owner;

  public EpisodeListCallback(VideoPlayTracker owner, Object listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onSuccess(Call<MainDataBean> call,
      Response<MainDataBean> response) {
    if (this.listener instanceof EpisodeListListener) {
      EpisodeListListener episodeListListener = (EpisodeListListener) this.listener;
      MainDataBean body = response.body();
      if (body != null && body.data != null && body.data.list != null
          && body.data.list.size() > 0 && body.data.list.get(0).itemInfos != null) {
        List<WallPaperBean> list = body.data.list.get(0).itemInfos;
        int size = list.size();
        if (size > 0) {
          ArrayList<AnimeEpisodeBean> episodes;
          if (!list.isEmpty()) {
            episodes = new ArrayList<>();
            for (WallPaperBean bean : list) {
              List<ShortVideoBean> shortVideoList = bean.shortVideoList;
              if (shortVideoList != null && !shortVideoList.isEmpty()) {
                // One episode per short video of the group
                for (ShortVideoBean video : bean.shortVideoList) {
                  AnimeEpisodeBean episode = new AnimeEpisodeBean();
                  episode.episodeUid = bean.uid;
                  // Episodes from a video list carry the group uid plus each video's
                  // segmentationId, and they take their subtitle from the group.
                  episode.segmentationId = video.segmentationId;
                  episode.numberName = video.numberName;
                  episode.kind = bean.kind;
                  Image litimg = video.litimg;
                  if (litimg != null) {
                    episode.thumbnailUrl = litimg.url;
                    episode.rgb = litimg.rgb;
                  }
                  episode.title = video.title;
                  episode.subTitle = bean.subTitle;
                  episodes.add(episode);
                }
                continue;
              }
              if (bean.shortVideo != null) {
                AnimeEpisodeBean episode = new AnimeEpisodeBean();
                episode.episodeUid = bean.uid;
                ShortVideoBean shortVideo = bean.shortVideo;
                episode.numberName = shortVideo.numberName;
                episode.kind = bean.kind;
                Image litimg = shortVideo.litimg;
                if (litimg != null) {
                  episode.thumbnailUrl = litimg.url;
                  episode.rgb = litimg.rgb;
                }
                episode.title = shortVideo.title;
                // Unlike the list case, the subtitle comes from the video itself and no
                // segmentationId is set.
                episode.subTitle = shortVideo.subTitle;
                episodes.add(episode);
              }
            }
          } else {
            episodes = null;
          }
          // The load state compares the episode count with the group count. Two groups, one with
          // three videos and one with a single shortVideo, give 4 episodes, which is more than 2,
          // so the state is 4. Two single-video groups give 2, not more than 2, so the state is 7.
          episodeListListener.onGroupListGetSuccess(episodes,
              episodes.size() > size ? 4 : 7);
        } else {
          episodeListListener.onGroupListGetFailed(true);
        }
      } else {
        episodeListListener.onGroupListGetFailed(true);
      }
    }
  }

  @Override
  public void onFailure(Call<MainDataBean> call,
      Throwable th) {
    if (this.listener instanceof EpisodeListListener) {
      ((EpisodeListListener) this.listener).onGroupListGetFailed(true);
    }
  }
}
