/*
 * Binds AnimePlayActivity's fields to the video player, tab layout, RTL view pager, title,
 * thumbnail, play icon and back icon, all found by id under the source view. Missing views or
 * wrong types throw at binding through Utils. The play and back icons both forward their clicks
 * through debounced listeners to the activity's onClick.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.discover.widget.CustomVideoView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimePlayActivity_ViewBinding implements Unbinder {
  /**
   * Keeps the view that got the play click listener; ivBackView below does the same for the back
   * icon.
   */
  public View mIvPlayFistView;

  public View ivBackView;

  @UiThread
  public AnimePlayActivity_ViewBinding(final AnimePlayActivity target, View source) {
    target.videoPlayer = Utils.castView(Utils.findRequiredView(source, R.id.videoplayer, "field 'videoPlayer'"), R.id.videoplayer, "field 'videoPlayer'", CustomVideoView.class);
    target.tabLayout = Utils.castView(Utils.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'", RtlViewPager.class);
    View view = Utils.findRequiredView(source, R.id.iv_play_fist, "field 'mIvPlayFist' and method 'onClick'");
    target.mIvPlayFist = Utils.castView(view, R.id.iv_play_fist, "field 'mIvPlayFist'", ImageView.class);
    mIvPlayFistView = view;
    // Debounced, so a burst of taps on play is not all forwarded to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoTitle = Utils.castView(Utils.findRequiredView(source, R.id.video_title, "field 'videoTitle'"), R.id.video_title, "field 'videoTitle'", TextView.class);
    target.ivAnimationThumbnail = Utils.castView(Utils.findRequiredView(source, R.id.iv_animation_thumbnail, "field 'ivAnimationThumbnail'"), R.id.iv_animation_thumbnail, "field 'ivAnimationThumbnail'", ImageView.class);
    // The back view is looked up by a raw integer id instead of a named R.id constant, so that id
    // must match the layout's back view or binding throws.
    view = Utils.findRequiredView(source, 2131296972, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, 2131296972, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }

}
