/*
 * Binds ten view fields of LiveWallpaperVideoFragment by id inside the given source view. These
 * are the layout container, the download and set-wallpaper labels, the banner, the purchase view,
 * the rewarded-ad and subscription frames, the rewarded-ad label, the video thumbnail and the
 * download progress bar. Each lookup must find a view of the stated class, or
 * Utils.findRequiredViewAsType throws, naming the field.
 */
package com.prisanex.background.hd.module.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.credit.view.PurchaseView;

public class LiveWallpaperVideoFragment_ViewBinding implements Unbinder {

  /**
   * Unlike the activity binding, this one stores no target reference, so unbind has nothing to
   * clear.
   */
  @UiThread public LiveWallpaperVideoFragment_ViewBinding(LiveWallpaperVideoFragment target,
      View source) {
    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mFlLayout'",
        FrameLayout.class);
    target.tvDownloadWallpaper =
        Utils.findRequiredViewAsType(source, R.id.tv_download_wallpaper, "field 'tvDownloadWallpaper'",
            TextView.class);
    target.tvSetWallpaper = Utils.findRequiredViewAsType(source, R.id.tv_set_wallpaper, "field 'tvSetWallpaper'",
        TextView.class);
    target.showLiveBanner = Utils.findRequiredViewAsType(source, R.id.show_live_banner, "field 'showLiveBanner'",
            NoxBannerView.class);
    target.mPurchaseView = Utils.findRequiredViewAsType(source, R.id.dynamic_purchase_view, "field 'mPurchaseView'",
            PurchaseView.class);
    target.flRewardedAd = Utils.findRequiredViewAsType(source, R.id.fl_rewarded_ad, "field 'flRewardedAd'",
        FrameLayout.class);
    target.flSubs = Utils.findRequiredViewAsType(source, R.id.fl_subs, "field 'flSubs'",
        FrameLayout.class);
    target.tvRewardedAd = Utils.findRequiredViewAsType(source, R.id.tv_rewarded_ad, "field 'tvRewardedAd'",
        TextView.class);
    target.imageViewThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'imageViewThumb'",
        ImageView.class);
    // The download progress bar is bound last; its id and type must match the fragment layout like
    // the others.
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download,"field 'progressDownload'",
        ProgressBar.class);
  }

  @Override public void unbind() {
  }
}
