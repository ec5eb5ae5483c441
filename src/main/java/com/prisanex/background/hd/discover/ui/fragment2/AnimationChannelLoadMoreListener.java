/*
 * Forwards the adapter's load-more request to the animation channel fragment, calling
 * requestDataFromRemote with false each time.
 */
package com.prisanex.background.hd.discover.ui.fragment2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.discover.ui.fragment.AnimationChannelFragment;

public final class AnimationChannelLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  public final AnimationChannelFragment fragment;

  @Override
  public final void onLoadMoreRequested() {
    this.fragment.requestDataFromRemote(false);
  }

  public AnimationChannelLoadMoreListener(AnimationChannelFragment animationChannelFragment) {
    this.fragment = animationChannelFragment;
  }
}
