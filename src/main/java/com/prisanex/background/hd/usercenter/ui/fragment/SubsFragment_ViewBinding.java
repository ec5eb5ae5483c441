/*
 * Looks up each view that SubsFragment needs in the inflated source view and stores it in the
 * fragment field of the same name, checking that the view exists and has the expected class. All
 * binding happens once, in the constructor. unbind does nothing, so the fields keep their views
 * and the fragment's own lifecycle decides when they are dropped.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.usercenter.ui.widget.CustomViewPager;

import butterknife.internal.Utils;

public class SubsFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread with a view tree that already holds every listed id. A missing id,
   * or a view of another class, stops binding with an exception that names the field, and any
   * fields bound before it stay set.
   */
  @UiThread
  public SubsFragment_ViewBinding(SubsFragment target, View source) {
    // Each line passes the same id and field name to both calls so that either failure message can
    // name the field. The class argument must match the field's declared type, here FrameLayout.
    target.flRoot = Utils.castView(Utils.findRequiredView(source, 2131296641, "field 'flRoot'"), 2131296641, "field 'flRoot'", FrameLayout.class);
    target.ivBack = Utils.castView(Utils.findRequiredView(source, 2131296842, "field 'ivBack'"), 2131296842, "field 'ivBack'", ImageView.class);
    target.llAvatar = Utils.castView(Utils.findRequiredView(source, 2131297034, "field 'llAvatar'"), 2131297034, "field 'llAvatar'", LinearLayout.class);
    target.ivUserAvatar = Utils.castView(Utils.findRequiredView(source, 2131296968, "field 'ivUserAvatar'"), 2131296968, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserNickName = Utils.castView(Utils.findRequiredView(source, 2131298312, "field 'tvUserNickName'"), 2131298312, "field 'tvUserNickName'", TextView.class);
    target.ivVipMark = Utils.castView(Utils.findRequiredView(source, 2131296975, "field 'ivVipMark'"), 2131296975, "field 'ivVipMark'", ImageView.class);
    target.tvExpiresTime = Utils.castView(Utils.findRequiredView(source, 2131298099, "field 'tvExpiresTime'"), 2131298099, "field 'tvExpiresTime'", TextView.class);
    target.flPremium = Utils.castView(Utils.findRequiredView(source, 2131296637, "field 'flPremium'"), 2131296637, "field 'flPremium'", FrameLayout.class);
    // The premium and animation labels are cast to the app's NotifyTextView, so the layout must
    // use that class for them; a plain TextView at these ids would fail the cast.
    target.tvPremium = Utils.castView(Utils.findRequiredView(source, 2131298202, "field 'tvPremium'"), 2131298202, "field 'tvPremium'", NotifyTextView.class);
    target.flAnimation = Utils.castView(Utils.findRequiredView(source, 2131296602, "field 'flAnimation'"), 2131296602, "field 'flAnimation'", FrameLayout.class);
    target.tvAnimation = Utils.castView(Utils.findRequiredView(source, 2131297998, "field 'tvAnimation'"), 2131297998, "field 'tvAnimation'", NotifyTextView.class);
    // The cast succeeds only if the view at this id is a CustomViewPager or a subclass of it.
    target.viewPagerSubs = Utils.castView(Utils.findRequiredView(source, 2131298393, "field 'viewPagerSubs'"), 2131298393, "field 'viewPagerSubs'", CustomViewPager.class);
    target.llAnimation = Utils.castView(Utils.findRequiredView(source, 2131297032, "field 'llAnimation'"), 2131297032, "field 'llAnimation'", LinearLayout.class);
    target.tvAnimationPriceCode = Utils.castView(Utils.findRequiredView(source, 2131298000, "field 'tvAnimationPriceCode'"), 2131298000, "field 'tvAnimationPriceCode'", TextView.class);
    target.tvAnimationPrice = Utils.castView(Utils.findRequiredView(source, 2131297999, "field 'tvAnimationPrice'"), 2131297999, "field 'tvAnimationPrice'", TextView.class);
    target.tvExclusiveBuy = Utils.castView(Utils.findRequiredView(source, 2131298098, "field 'tvExclusiveBuy'"), 2131298098, "field 'tvExclusiveBuy'", TextView.class);
    target.scrollViewSubs = Utils.castView(Utils.findRequiredView(source, 2131297587, "field 'scrollViewSubs'"), 2131297587, "field 'scrollViewSubs'", ScrollView.class);
    target.tvOneQuarter = Utils.castView(Utils.findRequiredView(source, 2131298181, "field 'tvOneQuarter'"), 2131298181, "field 'tvOneQuarter'", TextView.class);
  }

  /**
   * Unbinder contract method. The target's fields still point at their views after it returns.
   */
  @Override
  public void unbind() {
    // Nothing to release.
  }
}
