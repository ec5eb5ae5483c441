/*
 * Finds each of the activity's views in the inflated layout by id and casts it to its field's
 * type, failing when a required view is missing. The menu button's clicks go through a debouncing
 * listener to target.onClick. The menu view is kept so that unbind can remove that listener;
 * unbind leaves the activity's own view fields untouched.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishListActivity_ViewBinding implements Unbinder {

  public View menuView;

  @UiThread
  public WishListActivity_ViewBinding(final WishListActivity target, View source) {
    target.ivBack = Utils.castView(Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The description names both the field and the method because this one view serves both
    // bindings.
    View view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    menuView = view;
    // Repeated fast taps are dropped by the debouncing listener before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view2) {
        target.onClick(view2);
      }
    });
    target.ivWishTopBg = Utils.castView(Utils.findRequiredView(source, R.id.iv_wish_top_bg, "field 'ivWishTopBg'"), R.id.iv_wish_top_bg, "field 'ivWishTopBg'", ImageView.class);
    target.mTabWish = Utils.castView(Utils.findRequiredView(source, R.id.tab_wish, "field 'mTabWish'"), R.id.tab_wish, "field 'mTabWish'", TabLayout.class);
    target.rtlViewPager = Utils.castView(Utils.findRequiredView(source, R.id.rtlViewPager, "field 'rtlViewPager'"), R.id.rtlViewPager, "field 'rtlViewPager'", RtlViewPager.class);
    target.toolbarLayout = Utils.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
  }

  @Override
  public void unbind() {
    // Clearing the listener and the reference drops this binding's hold on the target through the
    // click callback.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
