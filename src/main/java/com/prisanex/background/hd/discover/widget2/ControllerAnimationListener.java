/*
 * Animation listener for the controller's speed panel that hides the panel group once the
 * animation ends.
 */
package com.prisanex.background.hd.discover.widget2;

import android.view.View;
import android.view.animation.Animation;

import app.startup.click.SimpleAnimationListener;
import com.prisanex.background.hd.discover.widget.DiscoverVideoController;

public class ControllerAnimationListener extends SimpleAnimationListener {
  public final DiscoverVideoController controller;

  /**
   * The controller is kept so that the panel group is looked up when the animation ends, not when
   * this listener is built.
   */
  public ControllerAnimationListener(DiscoverVideoController videoController) {
    this.controller = videoController;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The speed panel stays visible until its animation has ended.
    this.controller.speedPanelGroup.setVisibility(View.GONE);
  }
}
