/*
 * Wires the views of DetailWallPaperActivity's layout into that activity's fields and routes taps
 * on ten of them to its single onClick(View) method. The constructor looks each view up in source
 * by resource id, casts it to the field's type and assigns it on target. It also keeps the ten
 * clickable views in this object's own fields. unbind() later detaches those ten listeners and
 * drops the kept references, so it has to run after the constructor and ends the binding.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.common.ui.LuckyDetailWallpapertLayout;
import com.prisanex.background.hd.credit.view.PurchaseView;
import com.prisanex.background.hd.main.widget.NoScrollViewPager;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance binds one target to one source view tree, and Butter Knife's Unbinder interface
 * lets the owner undo it.
 */
public class DetailWallPaperActivity_ViewBinding implements Unbinder {

  /**
   * Every lookup uses findRequiredView, which throws instead of returning null when the id is
   * absent, and castView, which throws when the view found is of another class. The description
   * string is what appears in that error, so a layout change that drops or retypes any view here
   * fails at bind time rather than at first use.
   */
  @UiThread
  public DetailWallPaperActivity_ViewBinding(DetailWallPaperActivity target,
      View source) {
    // Reused for each clickable view, so one found view can be cast into target's field and also
    // saved for unbind.
    View view;

    // NoScrollViewPager is cast like any other view, so a layout declaring a different class at
    // this id would fail here.
    target.viewPager = Utils.castView(Utils.findRequiredView(source, 2131298385, "field 'viewPager'"), 2131298385, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, 2131296862, "field 'ivDownloadWallpaper' and method 'onClick'");
    target.ivDownloadWallpaper = Utils.castView(view, 2131296862, "field 'ivDownloadWallpaper'", ImageView.class);
    // Saved so unbind can remove the listener; every clickable view below follows the same find,
    // cast, store, listen sequence.
    view2131296862 = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // previous one, then calls doClick. All ten listeners forward to the same target.onClick, so
    // that method has to tell views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, passed through unchanged.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296908, "field 'ivOperate' and method 'onClick'");
    target.ivOperate = Utils.castView(view, 2131296908, "field 'ivOperate'", ImageView.class);
    view2131296908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener are only assigned to target, and unbind has nothing to undo
    // for them.
    target.mLlOperateBottom = Utils.castView(Utils.findRequiredView(source, 2131297050, "field 'mLlOperateBottom'"), 2131297050, "field 'mLlOperateBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131298259, "field 'tvSetWallpaper' and method 'onClick'");
    target.tvSetWallpaper = Utils.castView(view, 2131298259, "field 'tvSetWallpaper'", TextView.class);
    view2131298259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollTopviewId = Utils.castView(Utils.findRequiredView(source, 2131297590, "field 'scrollTopviewId'"), 2131297590, "field 'scrollTopviewId'", FrameLayout.class);
    target.scrollListviewId = Utils.castView(Utils.findRequiredView(source, 2131297588, "field 'scrollListviewId'"), 2131297588, "field 'scrollListviewId'", RecyclerView.class);
    // A custom layout class, so castView fails if the layout declares a plain layout type at this
    // id.
    target.llyDetail = Utils.castView(Utils.findRequiredView(source, 2131297098, "field 'llyDetail'"), 2131297098, "field 'llyDetail'", LuckyDetailWallpapertLayout.class);
    view = Utils.findRequiredView(source, 2131296959, "field 'ivTopLeft' and method 'onClick'");
    target.ivTopLeft = Utils.castView(view, 2131296959, "field 'ivTopLeft'", ImageView.class);
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296943, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, 2131296943, "field 'ivShare'", ImageView.class);
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296949, "field 'ivSupport' and method 'onClick'");
    target.ivSupport = Utils.castView(view, 2131296949, "field 'ivSupport'", ImageView.class);
    view2131296949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBar = Utils.castView(Utils.findRequiredView(source, 2131297759, "field 'topBar'"), 2131297759, "field 'topBar'", FrameLayout.class);
    target.mLoadingView = Utils.castView(Utils.findRequiredView(source, 2131297628, "field 'mLoadingView'"), 2131297628, "field 'mLoadingView'", SkeletonLoadingView.class);
    target.mPurchaseView = Utils.castView(Utils.findRequiredView(source, 2131296536, "field 'mPurchaseView'"), 2131296536, "field 'mPurchaseView'", PurchaseView.class);
    target.blackGradientTop = Utils.castView(Utils.findRequiredView(source, 2131296424, "field 'blackGradientTop'"), 2131296424, "field 'blackGradientTop'", ImageView.class);
    target.blackGradientBottom = Utils.castView(Utils.findRequiredView(source, 2131296423, "field 'blackGradientBottom'"), 2131296423, "field 'blackGradientBottom'", ImageView.class);
    target.ivUpArrow = Utils.castView(Utils.findRequiredView(source, 2131296966, "field 'ivUpArrow'"), 2131296966, "field 'ivUpArrow'", ImageView.class);
    target.tvPurchaseTitle = Utils.castView(Utils.findRequiredView(source, 2131298220, "field 'tvPurchaseTitle'"), 2131298220, "field 'tvPurchaseTitle'", TextView.class);
    target.tvPurchaseDesc = Utils.castView(Utils.findRequiredView(source, 2131298219, "field 'tvPurchaseDesc'"), 2131298219, "field 'tvPurchaseDesc'", TextView.class);
    // Bound as the ViewStub itself; once inflated, a stub removes itself from its parent, so this
    // field keeps pointing at the stub, not at the inflated content.
    target.viewStubNoNetWork = Utils.castView(Utils.findRequiredView(source, 2131298416, "field 'viewStubNoNetWork'"), 2131298416, "field 'viewStubNoNetWork'", ViewStub.class);
    target.mLayoutSetLoading = Utils.castView(Utils.findRequiredView(source, 2131297008, "field 'mLayoutSetLoading'"), 2131297008, "field 'mLayoutSetLoading'", FrameLayout.class);
    target.mSetLoading = Utils.castView(Utils.findRequiredView(source, 2131297439, "field 'mSetLoading'"), 2131297439, "field 'mSetLoading'", ProgressBar.class);
    target.mIvSetted = Utils.castView(Utils.findRequiredView(source, 2131296940, "field 'mIvSetted'"), 2131296940, "field 'mIvSetted'", ImageView.class);
    // The remaining clickable views follow the same pattern and are cleared in unbind in the order
    // they were bound here.
    view = Utils.findRequiredView(source, 2131296639, "field 'flRewardedAd' and method 'onClick'");
    target.flRewardedAd = Utils.castView(view, 2131296639, "field 'flRewardedAd'", FrameLayout.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296653, "field 'flSubs' and method 'onClick'");
    target.flSubs = Utils.castView(view, 2131296653, "field 'flSubs'", LinearLayout.class);
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDetailAd = Utils.castView(Utils.findRequiredView(source, 2131298061, "field 'tvDetailAd'"), 2131298061, "field 'tvDetailAd'", TextView.class);
    target.mLlSeeAdAndLock = Utils.castView(Utils.findRequiredView(source, 2131297074, "field 'mLlSeeAdAndLock'"), 2131297074, "field 'mLlSeeAdAndLock'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131296631, "field 'mFlOfferInstall' and method 'onClick'");
    target.mFlOfferInstall = Utils.castView(view, 2131296631, "field 'mFlOfferInstall'", FrameLayout.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOfferInstall = Utils.castView(Utils.findRequiredView(source, 2131298176, "field 'mTvOfferInstall'"), 2131298176, "field 'mTvOfferInstall'", TextView.class);
    target.mIvpreviewMark = Utils.castView(Utils.findRequiredView(source, 2131296919, "field 'mIvpreviewMark'"), 2131296919, "field 'mIvpreviewMark'", ImageView.class);
    view = Utils.findRequiredView(source, 2131296920, "field 'mIvPreviewScreen' and method 'onClick'");
    target.mIvPreviewScreen = Utils.castView(view, 2131296920, "field 'mIvPreviewScreen'", ImageView.class);
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutPreviewHome = Utils.castView(Utils.findRequiredView(source, 2131297005, "field 'mLayoutPreviewHome'"), 2131297005, "field 'mLayoutPreviewHome'", RelativeLayout.class);
    target.mLayoutPreviewLock = Utils.castView(Utils.findRequiredView(source, 2131297006, "field 'mLayoutPreviewLock'"), 2131297006, "field 'mLayoutPreviewLock'", RelativeLayout.class);
    target.mFlArrow = Utils.castView(Utils.findRequiredView(source, 2131296603, "field 'mFlArrow'"), 2131296603, "field 'mFlArrow'", FrameLayout.class);
    target.mTvMaster = Utils.castView(Utils.findRequiredView(source, 2131298305, "field 'mTvMaster'"), 2131298305, "field 'mTvMaster'", TextView.class);
  }

  /**
   * Sets each stored clickable view's listener to null so those views no longer hold the anonymous
   * listeners and, through them, target. It then clears this object's reference to the view.
   */
  @Override
  public void unbind() {
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296908.setOnClickListener(null);
    view2131296908 = null;
    view2131298259.setOnClickListener(null);
    view2131298259 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
  }

  /**
   * One field per clickable view, named after the id it was found by; set in the constructor and
   * cleared in unbind.
   */
  public View view2131296862;

  public View view2131296908;

  public View view2131298259;

  public View view2131296959;

  public View view2131296943;

  public View view2131296949;

  public View view2131296639;

  public View view2131296653;

  public View view2131296631;

  public View view2131296920;
}
