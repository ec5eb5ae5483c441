/*
 * Binds a user's created works into grid cells: a thumbnail loaded without cache, a review-status
 * label chosen from localState, and a like counter. Each call reads only the given item and sets
 * the views it touches.
 */
package com.prisanex.background.hd.setting.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;

import app.storage.prefs.ImageLoader2;
import app.data.bean.PersonalizedPaper;

public class WorksAdapter extends BaseQuickAdapter<PersonalizedPaper, BaseViewHolder> {

    public WorksAdapter() {
        super(R.layout.item_mine_works);
    }

    /**
     * Runs once for each cell that is bound or reused. The status label and the like views are
     * recomputed from the item each time.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, PersonalizedPaper item) {
        ImageView imageView = helper.getView(R.id.iv_work_image);
        TextView mTvStatus = helper.getView(R.id.tv_status);
        ImageView mIvHeart = helper.getView(R.id.iv_like);
        TextView mTvLike = helper.getView(R.id.tv_like);
        ImageLoader2.getInstance().displayResizedNoCache(imageView, item.thumbnailPath, 4);
        // The selected state tells apart the two visible labels, so one layout can style pending
        // and public works differently.
        switch (item.localState) {
            case 0://在审核中
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setSelected(false);
                mTvStatus.setText(R.string.on_audit);
                break;
            case 1://已公开
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setSelected(true);
                mTvStatus.setText(R.string.already_publicity);
                break;
            case 2://审核未通过
                // INVISIBLE keeps the label's space in the layout, so cells stay aligned. Any
                // other state value leaves the label as it was last set.
                mTvStatus.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // likeNum is shown as given, with no parsing. An empty or null value hides both the heart
        // and the count.
        if (!TextUtils.isEmpty(item.likeNum)) {
            mIvHeart.setVisibility(View.VISIBLE);
            mTvLike.setVisibility(View.VISIBLE);
            mTvLike.setText(item.likeNum);
        } else {
            mIvHeart.setVisibility(View.INVISIBLE);
            mTvLike.setVisibility(View.INVISIBLE);
        }
    }
}
