/*
 * Binds each view of the anime fragment's layout into the fragment's public fields at construction
 * and clears them again in unbind. Every lookup is required, so a layout lacking any of these ids
 * fails during construction rather than at first use. The binder keeps the fragment as target, and
 * unbind uses that reference and then clears it.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

public class AnimeFragment_ViewBinding implements Unbinder {
  private AnimeFragment target;

  /**
   * Each field is looked up in source and cast to its declared type; a view with the right id but
   * another class also fails here.
   */
  @UiThread
  public AnimeFragment_ViewBinding(AnimeFragment target, View source) {
    this.target = target;

    target.llTopBar = Utils.findRequiredViewAsType(source, R.id.llTopBar, "field 'llTopBar'", LinearLayout.class);
    target.loadingAnime = Utils.findRequiredViewAsType(source, R.id.loading_anime, "field 'loadingAnime'", LoadingView.class);
    target.vsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'vsNetError'", ViewStub.class);
    target.ivWishList = Utils.findRequiredViewAsType(source, R.id.iv_wish_list, "field 'ivWishList'", ImageView.class);
    target.ivThumbBig = Utils.findRequiredViewAsType(source, R.id.iv_thumb_big, "field 'ivThumbBig'", ImageView.class);
    target.tvDramaTitle = Utils.findRequiredViewAsType(source, R.id.tv_drama_title, "field 'tvDramaTitle'", TextView.class);
    target.tvDramaDesc = Utils.findRequiredViewAsType(source, R.id.tv_drama_desc, "field 'tvDramaDesc'", TextView.class);
    target.tvViewsCount = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'tvViewsCount'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.rtlViewPager = Utils.findRequiredViewAsType(source, R.id.rtlViewPager, "field 'rtlViewPager'", RtlViewPager.class);
    target.tabLayoutDrama = Utils.findRequiredViewAsType(source, R.id.tabLayoutDrama, "field 'tabLayoutDrama'", TabLayout.class);
    target.ivExclusiveVip = Utils.findRequiredViewAsType(source, R.id.iv_exclusive_vip, "field 'ivExclusiveVip'", LinearLayout.class);
  }

  /**
   * Works only once: the first call nulls target and every bound field, and a second call throws
   * IllegalStateException. No listeners are bound in this class, so there is nothing else to
   * detach.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTopBar = null;
    target.loadingAnime = null;
    target.vsNetError = null;
    target.ivWishList = null;
    target.ivThumbBig = null;
    target.tvDramaTitle = null;
    target.tvDramaDesc = null;
    target.tvViewsCount = null;
    target.tvSubTitle = null;
    target.rtlViewPager = null;
    target.tabLayoutDrama = null;
    target.ivExclusiveVip = null;
  }

}
