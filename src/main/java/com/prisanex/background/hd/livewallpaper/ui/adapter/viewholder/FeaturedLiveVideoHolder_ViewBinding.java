/*
 * Connects the views of a featured live-video item layout to the public fields of a
 * FeaturedLiveVideoHolder, in the form ButterKnife generates. The constructor looks up each view
 * by id inside the item's root view and casts it to the field's type, one field after another in a
 * fixed order. The binding keeps no reference to the target and unbind does no work, so the fields
 * keep their views for the holder's lifetime.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;
import com.prisanex.background.hd.livewallpaper.wediget.WaveFrameLayout;

import butterknife.internal.Utils;

/**
 * The holder's bound fields stay null until this constructor has run against the item view.
 */
public class FeaturedLiveVideoHolder_ViewBinding implements Unbinder {

  /**
   * findRequiredView throws IllegalStateException when an id is absent under source, and castView
   * throws one when the view it finds has a different type; the quoted field text only appears in
   * those messages. Because the assignments run in sequence, a failure leaves every later field
   * unset while the earlier ones are already filled.
   */
  @UiThread
  public FeaturedLiveVideoHolder_ViewBinding(FeaturedLiveVideoHolder target, View source) {
    target.llVideoRelated = Utils.castView(Utils.findRequiredView(source, R.id.ll_video_related, "field 'llVideoRelated'"), R.id.ll_video_related, "field 'llVideoRelated'", LinearLayout.class);
    target.llOperateBar = Utils.castView(Utils.findRequiredView(source, R.id.ll_operate_bar, "field 'llOperateBar'"), R.id.ll_operate_bar, "field 'llOperateBar'", LinearLayout.class);
    target.mTvUpMaster = Utils.castView(Utils.findRequiredView(source, R.id.tv_upload_master, "field 'mTvUpMaster'"), R.id.tv_upload_master, "field 'mTvUpMaster'", TextView.class);
    target.mTvAlbumName = Utils.castView(Utils.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'"), R.id.tv_album_name, "field 'mTvAlbumName'", TextView.class);
    target.mTvPlayCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_play_count, "field 'mTvPlayCount'"), R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
    target.mTvPlayDesc = Utils.castView(Utils.findRequiredView(source, R.id.tv_play_desc, "field 'mTvPlayDesc'"), R.id.tv_play_desc, "field 'mTvPlayDesc'", TextView.class);
    target.mIvCollect = Utils.castView(Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect'"), R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    target.mTvCollectCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_collect_count, "field 'mTvCollectCount'"), R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    target.mIvShare = Utils.castView(Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare'"), R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvShareCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_share_count, "field 'mTvShareCount'"), R.id.tv_share_count, "field 'mTvShareCount'", TextView.class);
    target.mIvSubscription = Utils.castView(Utils.findRequiredView(source, R.id.iv_subscription, "field 'mIvSubscription'"), R.id.iv_subscription, "field 'mIvSubscription'", ImageView.class);
    target.mTvSubCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_sub_count, "field 'mTvSubCount'"), R.id.tv_sub_count, "field 'mTvSubCount'", TextView.class);
    target.mIvPreview = Utils.castView(Utils.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'"), R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    target.mTvPreview = Utils.castView(Utils.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview'"), R.id.tv_preview, "field 'mTvPreview'", TextView.class);
    target.mLlAdUnlock = Utils.castView(Utils.findRequiredView(source, R.id.ll_ad_unlock, "field 'mLlAdUnlock'"), R.id.ll_ad_unlock, "field 'mLlAdUnlock'", LinearLayout.class);
    target.mIvAaUnlock = Utils.castView(Utils.findRequiredView(source, R.id.iv_ad_unlock, "field 'mIvAaUnlock'"), R.id.iv_ad_unlock, "field 'mIvAaUnlock'", ImageView.class);
    target.mTvAdUnlock = Utils.castView(Utils.findRequiredView(source, R.id.tv_ad_unlock, "field 'mTvAdUnlock'"), R.id.tv_ad_unlock, "field 'mTvAdUnlock'", TextView.class);
    target.mIvDownload = Utils.castView(Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDownload'"), R.id.iv_download, "field 'mIvDownload'", ImageView.class);
    target.mTvDownloadCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_download_count, "field 'mTvDownloadCount'"), R.id.tv_download_count, "field 'mTvDownloadCount'", TextView.class);
    target.mIvPurchaseUnlock = Utils.castView(Utils.findRequiredView(source, R.id.iv_purchase_unlock, "field 'mIvPurchaseUnlock'"), R.id.iv_purchase_unlock, "field 'mIvPurchaseUnlock'", ImageView.class);
    target.mTvPurUnlockCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_purchase_unlock_count, "field 'mTvPurUnlockCount'"), R.id.tv_purchase_unlock_count, "field 'mTvPurUnlockCount'", TextView.class);
    target.mIvSetAs = Utils.castView(Utils.findRequiredView(source, R.id.iv_set_as, "field 'mIvSetAs'"), R.id.iv_set_as, "field 'mIvSetAs'", ImageView.class);
    // This field and waveFrameLayout are located by numeric literals rather than R.id constants,
    // and both must match ids present in the layout or binding fails at that line.
    target.mTvSetAs = Utils.castView(Utils.findRequiredView(source, 2131298260, "field 'mTvSetAs'"), 2131298260, "field 'mTvSetAs'", TextView.class);
    target.mIvThumb = Utils.castView(Utils.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    // The ViewStub must be captured while it is still in the hierarchy. Once inflated, it replaces
    // itself, so a later lookup by this id would not return the stub.
    target.mPreViewMask = Utils.castView(Utils.findRequiredView(source, R.id.preview_mask_viewstub, "field 'mPreViewMask'"), R.id.preview_mask_viewstub, "field 'mPreViewMask'", ViewStub.class);
    // flowLayout and waveFrameLayout are app-specific view classes, so the layout must declare
    // exactly those types for the casts to succeed.
    target.flowLayout = Utils.castView(Utils.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'"), R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
    target.waveFrameLayout = Utils.castView(Utils.findRequiredView(source, 2131296659, "field 'waveFrameLayout'"), 2131296659, "field 'waveFrameLayout'", WaveFrameLayout.class);
  }

  /**
   * Empty: no listeners were attached here and fields are not cleared, so calling unbind leaves
   * the holder's views in place.
   */
  @Override
  public void unbind() {
  }
}
