/*
 * Looks up the main screen's bottom-bar views inside the given source view and stores them in
 * fields of the MainActivity target, so it can only run once that layout exists. Five tab
 * containers also get click listeners that forward each click to the single target.onClick, which
 * must tell the tabs apart by the view it receives. The same five containers are kept in public
 * fields of this object. Lookups run top to bottom, so the first missing or mistyped view stops
 * every later view from being bound.
 */
package com.prisanex.background.hd.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

/**
 * Implements Unbinder so a caller can keep this object and call unbind on it later.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the view found for ll_main_home, the same object stored in target.llMainHome with its
   * listener attached; the next four fields do the same for the mine, 4D, message and find tabs.
   */
  public View homeTabView;
  public View mineTabView;
  public View main4DView;
  public View msgTabView;
  public View findTabView;

  /**
   * Must run on the main thread, as the annotation states, because it reads views and sets
   * listeners on them.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error.
    target.bottomBarLine = Utils.findRequiredView(source, R.id.bottom_bar_line, "field 'bottomBarLine'");
    // castView adds a type check on top of the lookup: for example, ll_main_mine must be a
    // RelativeLayout while ll_main_home must be a LinearLayout.
    target.llMainBottomBar = Utils.castView(Utils.findRequiredView(source, R.id.ll_main_bottom_bar, "field 'llMainBottomBar'"), R.id.ll_main_bottom_bar, "field 'llMainBottomBar'", LinearLayout.class);
    target.icMainHome = Utils.castView(Utils.findRequiredView(source, R.id.ic_main_home, "field 'icMainHome'"), R.id.ic_main_home, "field 'icMainHome'", ImageView.class);
    target.tvMainHome = Utils.castView(Utils.findRequiredView(source, R.id.tv_main_home, "field 'tvMainHome'"), R.id.tv_main_home, "field 'tvMainHome'", TextView.class);
    View view;
    // The message names both the field and the method because this one view is stored and also
    // wired for clicks.
    view = Utils.findRequiredView(source, R.id.ll_main_home, "field 'llMainHome' and method 'onClick'");
    target.llMainHome = Utils.castView(view, R.id.ll_main_home, "field 'llMainHome'", LinearLayout.class);
    homeTabView = view;
    // DebouncingOnClickListener drops taps that arrive before an earlier one is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.icMainMine = Utils.castView(Utils.findRequiredView(source, R.id.ic_main_mine, "field 'icMainMine'"), R.id.ic_main_mine, "field 'icMainMine'", ImageView.class);
    target.tvMainMine = Utils.castView(Utils.findRequiredView(source, R.id.tv_main_mine, "field 'tvMainMine'"), R.id.tv_main_mine, "field 'tvMainMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_mine, "field 'llMainMine' and method 'onClick'");
    target.llMainMine = Utils.castView(view, R.id.ll_main_mine, "field 'llMainMine'", RelativeLayout.class);
    mineTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_4d, "field 'mLlMain4D' and method 'onClick'");
    target.mLlMain4D = Utils.castView(view, R.id.ll_main_4d, "field 'mLlMain4D'", LinearLayout.class);
    main4DView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIv4D = Utils.castView(Utils.findRequiredView(source, R.id.iv_main_4d, "field 'mIv4D'"), R.id.iv_main_4d, "field 'mIv4D'", ImageView.class);
    target.mTv4D = Utils.castView(Utils.findRequiredView(source, R.id.tv_main_4d, "field 'mTv4D'"), R.id.tv_main_4d, "field 'mTv4D'", TextView.class);
    // This view and the red point view further down are only bound, with no listener.
    target.mTvInfoNotice = Utils.castView(Utils.findRequiredView(source, R.id.tv_infonotic, "field 'mTvInfoNotice'"), R.id.tv_infonotic, "field 'mTvInfoNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_msg, "field 'mRlMainMsg' and method 'onClick'");
    target.mRlMainMsg = Utils.castView(view, R.id.rl_main_msg, "field 'mRlMainMsg'", RelativeLayout.class);
    msgTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvMsg = Utils.castView(Utils.findRequiredView(source, R.id.iv_main_msg, "field 'mIvMsg'"), R.id.iv_main_msg, "field 'mIvMsg'", ImageView.class);
    target.mTvMsg = Utils.castView(Utils.findRequiredView(source, R.id.tv_main_msg, "field 'mTvMsg'"), R.id.tv_main_msg, "field 'mTvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_find, "field 'mRlMainFind' and method 'onClick'");
    target.mRlMainFind = Utils.castView(view, R.id.rl_main_find, "field 'mRlMainFind'", RelativeLayout.class);
    findTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvFind = Utils.castView(Utils.findRequiredView(source, R.id.iv_main_find, "field 'mIvFind'"), R.id.iv_main_find, "field 'mIvFind'", ImageView.class);
    target.mTvFind = Utils.castView(Utils.findRequiredView(source, R.id.tv_main_find, "field 'mTvFind'"), R.id.tv_main_find, "field 'mTvFind'", TextView.class);
    // The last lookup, so it runs only if every earlier view was found with the right type.
    target.mIvRedPoint = Utils.castView(Utils.findRequiredView(source, R.id.ic_message_red, "field 'mIvRedPoint'"), R.id.ic_message_red, "field 'mIvRedPoint'", ImageView.class);
  }

  /**
   * The annotation requires any subclass that overrides this method to call it.
   */
  @CallSuper
  @Override
  public void unbind() {
  }
}
