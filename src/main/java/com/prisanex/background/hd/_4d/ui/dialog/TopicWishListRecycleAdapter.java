/*
 * Row adapter for wishlist-style comments on a topic. It reuses CommentRecycleAdapter's binding,
 * supplies its own row layout and body text, and then fills in the title, the content (translated
 * when asked), and a count with its divider.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.ListBean;

import app.base.AppContext;
import app.ui.util.AppUtils;

public class TopicWishListRecycleAdapter extends CommentRecycleAdapter {
    public static final String TAG = TopicWishListRecycleAdapter.class.getSimpleName();

    /**
     * The layout id goes to the superclass, which inflates rows from it; topicId and topicType are
     * passed through unchanged.
     */
    public TopicWishListRecycleAdapter(String topicId, int topicType) {
        super(topicId, topicType, 2131493135);
    }

    @Override
    public String getCommentStr(ListBean listBean) {
        return listBean.body;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ListBean item) {
        // The superclass binds first, so the values set below replace anything it put on the same
        // views.
        super.convert(helper, item);

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        View viewLine = helper.getView(R.id.v_line);
        TextView tvWishlistNum = helper.getView(R.id.tv_comment_number);

        // An empty title clears the view.
        if (!TextUtils.isEmpty(item.title)) {
            tvTitle.setText(item.title);
        } else {
            tvTitle.setText("");
        }

        // Translated text is used only when the row asks for it and a translation exists;
        // otherwise the body from getCommentStr is used when it is non-empty.
        if(item.showTranslate && !TextUtils.isEmpty(item.translatedComment)) {
            // 显示翻译文本
            tvContent.setText(item.translatedComment);
        } else {
            if(!TextUtils.isEmpty(getCommentStr(item))) {
                tvContent.setText(getCommentStr(item));
            }
        }

        // A positive count shows the divider and the count, formatted into a string resource. A
        // count of zero or less hides both, so a recycled row does not keep an old count.
        if (item.commentCount > 0) {
            viewLine.setVisibility(View.VISIBLE);
            tvWishlistNum.setVisibility(View.VISIBLE);
            tvWishlistNum.setText(AppUtils.formatString(AppContext.getContext().getResources().getString(2131820673), item.commentCount));
        } else {
            viewLine.setVisibility(View.GONE);
            tvWishlistNum.setVisibility(View.GONE);
        }
    }
}
