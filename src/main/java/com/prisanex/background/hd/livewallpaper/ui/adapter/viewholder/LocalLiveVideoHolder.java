/*
 * A view holder for locally stored live wallpapers that adds a preview button, a set-as button and
 * an operation bar to the base holder's player handling. bind wires up the clicks for each item.
 * The preview mode hooks hide the bar while previewing and show it again on leaving.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.adapter.AbsLiveVideoRecycleAdapter;

import app.startup.click.ClickDebounceListener;

public class LocalLiveVideoHolder extends AbsLiveVideoRecycleAdapter.LiveVideoHolder {

    @BindView(value = R.id.iv_thumb)
    public ImageView mIvThumb;
    @BindView(value = R.id.ll_operate_bar)
    public LinearLayout mLLOperateBar;
    @BindView(value = R.id.tv_preview)
    public ImageButton mTvPreview;
    @BindView(value = R.id.tv_set_as)
    public TextView mTvSetAs;

    @BindView(R.id.preview_mask_viewstub)
    public ViewStub mPreViewMask;

    public LocalLiveVideoHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public ViewStub getPreviewMaskStub(){
        return mPreViewMask;
    }

    @Override
    public void bind(WallPaperBean e) {
        // Every bind replaces the old preview listener with a new one that captures e, so a
        // recycled holder reports the item it was last bound to.
        addOnClickListener(R.id.tv_set_as);
        mTvPreview.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onPreViewClicked(v, e);
            }
        });
    }

    @Override
    public void onAttach() {
        // Attach and detach both leave the thumbnail visible; the null check covers calls made
        // before the views are bound.
        if(mIvThumb != null){
            mIvThumb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        if(mIvThumb != null){
            mIvThumb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void enterPreviewMode() {
        // super runs first, so the base holder's preview handling happens before the operation bar
        // is hidden; quitePreViewMode follows the same order.
        super.enterPreviewMode();
        mLLOperateBar.setVisibility(View.GONE);
    }

    @Override
    public void quitePreViewMode() {
        super.quitePreViewMode();
        mLLOperateBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoCheckedBroken() {

    }
}
