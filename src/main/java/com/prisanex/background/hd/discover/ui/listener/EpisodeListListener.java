/*
 * Receives the result of an episode-list request: either the built episodes with a load-state
 * code, or a failure flag.
 */
package com.prisanex.background.hd.discover.ui.listener;

import com.prisanex.background.hd.common.bean.AnimeEpisodeBean;

import java.util.List;

public interface EpisodeListListener {
  void onGroupListGetFailed(boolean showError);

  void onGroupListGetSuccess(List<AnimeEpisodeBean> episodes, int loadState);
}
