/*
 * Binds the views of a wallpaper list item into the fields of a Wallpaper4DViewHolder, after the
 * superclass binding has done its own part. Each line looks up one id under the item's root view,
 * casts it to the declared type and stores it straight into a field of the holder. The holder
 * reads these fields later, so this constructor must finish before any of them is used; it runs
 * once per holder, on the UI thread.
 */
package com.prisanex.background.hd._4d.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

/**
 * It only adds field bindings and declares no unbind method, so any unbind behaviour comes from
 * the superclass.
 */
public class Wallpaper4DViewHolder_ViewBinding extends AbsWallpaper4DViewHolder_ViewBinding {

    @UiThread
    public Wallpaper4DViewHolder_ViewBinding(Wallpaper4DViewHolder target, View source) {
        // The superclass constructor runs first with the same target and source, so anything it
        // binds is in place before the fields below are set.
        super(target, source);

        // findRequiredView throws an IllegalStateException naming the quoted field if the id is
        // absent from source, and castView throws if the view is not of the given class. Every id
        // below must therefore exist in the item layout with a matching view type, or creating the
        // holder fails.
        target.mllRelate = Utils.castView(Utils.findRequiredView(source, R.id.ll_rel_vision, "field 'mllRelate'"), R.id.ll_rel_vision, "field 'mllRelate'", LinearLayout.class);
        target.mTvUpoMaster = Utils.castView(Utils.findRequiredView(source, R.id.tv_upo_master, "field 'mTvUpoMaster'"), R.id.tv_upo_master, "field 'mTvUpoMaster'", TextView.class);
        target.mTvAlbumName = Utils.castView(Utils.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'"), R.id.tv_album_name, "field 'mTvAlbumName'", TextView.class);
        target.mLlOperateBar = Utils.castView(Utils.findRequiredView(source, R.id.ll_operate_bar, "field 'mLlOperateBar'"), R.id.ll_operate_bar, "field 'mLlOperateBar'", LinearLayout.class);
        // The collect container, its icon and its count are three separate required lookups, so
        // each of them must be present in the layout.
        target.mLlCollect = Utils.castView(Utils.findRequiredView(source, R.id.ll_collect, "field 'mLlCollect'"), R.id.ll_collect, "field 'mLlCollect'", LinearLayout.class);
        target.mIvCollect = Utils.castView(Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect'"), R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
        target.mTvCollectCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_collect_count, "field 'mTvCollectCount'"), R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
        target.mLlShare = Utils.castView(Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare'"), R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
        target.mIvShare = Utils.castView(Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare'"), R.id.iv_share, "field 'mIvShare'", ImageView.class);
        target.mLlSub = Utils.castView(Utils.findRequiredView(source, R.id.ll_sub, "field 'mLlSub'"), R.id.ll_sub, "field 'mLlSub'", LinearLayout.class);
        target.mTvShareCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_share_count, "field 'mTvShareCount'"), R.id.tv_share_count, "field 'mTvShareCount'", TextView.class);
        target.mIvSubscription = Utils.castView(Utils.findRequiredView(source, R.id.iv_subscription, "field 'mIvSubscription'"), R.id.iv_subscription, "field 'mIvSubscription'", ImageView.class);
        target.mTvSubCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_sub_count, "field 'mTvSubCount'"), R.id.tv_sub_count, "field 'mTvSubCount'", TextView.class);
        target.mIvPreview = Utils.castView(Utils.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'"), R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
        target.mLlPreview = Utils.castView(Utils.findRequiredView(source, R.id.ll_preview, "field 'mLlPreview'"), R.id.ll_preview, "field 'mLlPreview'", LinearLayout.class);
        // The id iv_preview_tip is bound as a TextView, so the view carrying that id must be a
        // TextView whatever its prefix suggests.
        target.mTvPreview = Utils.castView(Utils.findRequiredView(source, R.id.iv_preview_tip, "field 'mTvPreview'"), R.id.iv_preview_tip, "field 'mTvPreview'", TextView.class);
        // The fields mLmAdUnlock and mIvAaUnlock are assigned under exactly these names, and code
        // reading them must use the same spelling.
        target.mLmAdUnlock = Utils.castView(Utils.findRequiredView(source, R.id.ll_ad_unlock, "field 'mLmAdUnlock'"), R.id.ll_ad_unlock, "field 'mLmAdUnlock'", LinearLayout.class);
        target.mIvAaUnlock = Utils.castView(Utils.findRequiredView(source, R.id.iv_ad_unlock, "field 'mIvAaUnlock'"), R.id.iv_ad_unlock, "field 'mIvAaUnlock'", ImageView.class);
        target.mTvAdUnlock = Utils.castView(Utils.findRequiredView(source, R.id.tv_ad_unlock, "field 'mTvAdUnlock'"), R.id.tv_ad_unlock, "field 'mTvAdUnlock'", TextView.class);
        target.mLlDownload = Utils.castView(Utils.findRequiredView(source, R.id.ll_download, "field 'mLlDownload'"), R.id.ll_download, "field 'mLlDownload'", LinearLayout.class);
        target.mIvDownload = Utils.castView(Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDownload'"), R.id.iv_download, "field 'mIvDownload'", ImageView.class);
        target.mTvDownloadCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_download_count, "field 'mTvDownloadCount'"), R.id.tv_download_count, "field 'mTvDownloadCount'", TextView.class);
        target.mLlPurchase = Utils.castView(Utils.findRequiredView(source, R.id.ll_purchase, "field 'mLlPurchase'"), R.id.ll_purchase, "field 'mLlPurchase'", LinearLayout.class);
        target.mIvPurchaseUnlock = Utils.castView(Utils.findRequiredView(source, R.id.iv_purchase_unlock, "field 'mIvPurchaseUnlock'"), R.id.iv_purchase_unlock, "field 'mIvPurchaseUnlock'", ImageView.class);
        target.mTvPurUnlockCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_pur_unlock_count, "field 'mTvPurUnlockCount'"), R.id.tv_pur_unlock_count, "field 'mTvPurUnlockCount'", TextView.class);
        target.mIvSetAs = Utils.castView(Utils.findRequiredView(source, R.id.iv_set_as, "field 'mIvSetAs'"), R.id.iv_set_as, "field 'mIvSetAs'", ImageView.class);
        target.mTvSetAs = Utils.castView(Utils.findRequiredView(source, R.id.tv_set_as, "field 'mTvSetAs'"), R.id.tv_set_as, "field 'mTvSetAs'", TextView.class);
        // This is bound as a ViewStub, so at bind time the layout must still hold the stub
        // un-inflated. Once a stub is inflated it is replaced in the hierarchy, and the lookup
        // would then fail.
        target.mPreViewMask = Utils.castView(Utils.findRequiredView(source, R.id.vs_preview_mask, "field 'mPreViewMask'"), R.id.vs_preview_mask, "field 'mPreViewMask'", ViewStub.class);
        target.mLlComment = Utils.castView(Utils.findRequiredView(source, R.id.ll_comment, "field 'mLlComment'"), R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
        target.mTvCommentCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount'"), R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        // This is a second ViewStub under the same rule, and it is the last field this constructor
        // sets.
        target.updateVs = Utils.castView(Utils.findRequiredView(source, R.id.update_vs, "field 'updateVs'"), R.id.update_vs, "field 'updateVs'", ViewStub.class);

    }
}
