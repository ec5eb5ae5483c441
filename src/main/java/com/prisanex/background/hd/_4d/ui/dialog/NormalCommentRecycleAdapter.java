/*
 * Binds normal comment rows on the item_comment layout. convert runs the base binding first, then
 * sets the reply-count link, the replied-to user's name and the comment text, and shows the cached
 * translation when the bean is flagged to show it.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.ListBean;

public class NormalCommentRecycleAdapter extends CommentRecycleAdapter {
    public NormalCommentRecycleAdapter(String authorUid, int detailType) {
        super(authorUid, detailType, R.layout.item_comment);
    }

    public static final String TAG = "NormalCommentRecycleAdapter";

    @Override
    public void convert(@NonNull BaseViewHolder holder, ListBean listBean) {
        super.convert(holder, listBean);
        TextView contentView = holder.getView(R.id.content);
        TextView mReply = holder.getView(R.id.tv_reply);
        final TextView userName = holder.getView(R.id.to_user_name);
        // A positive count shows the formatted link and registers it as a child click; otherwise
        // the text is cleared and hidden while it keeps its layout space.
        if (listBean.replyCount > 0) {
            mReply.setVisibility(View.VISIBLE);
            String replyStr = mReply.getContext().getResources().getString(R.string.show_reply);
            mReply.setText(String.format(replyStr, listBean.replyCount));
            holder.addOnClickListener(R.id.tv_reply);
        } else {
            mReply.setText("");
            mReply.setVisibility(View.INVISIBLE);
        }

        // The replied-to name appears only when commentType is 3 and the name is non-empty.
        if (listBean.toUserVo != null && commentType == 3 && !TextUtils.isEmpty(listBean.toUserVo.name)) {
            userName.setVisibility(View.VISIBLE);
            userName.setText(listBean.toUserVo.name);
        } else {
            userName.setVisibility(View.INVISIBLE);
        }


        // Falls back to the original text when showTranslate is set but no translation is cached.
        if (listBean.showTranslate && !TextUtils.isEmpty(listBean.translatedComment)) {
            contentView.setText(listBean.translatedComment);
        } else {
            contentView.setText(getCommentStr(listBean));
        }
    }
}
