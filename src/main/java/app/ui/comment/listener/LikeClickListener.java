/*
 * Forwards a tap on a comment's like control to the fragment, together with the tapped view and
 * the comment item it was built for.
 */
package app.ui.comment.listener;

import android.view.View;

import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;

public final class LikeClickListener implements View.OnClickListener {
    public final BaseCommentFragment fragment;
    public final ListBean item;

    @Override
    public final void onClick(View v) {
        // The type is always 5 for this listener.
        fragment.clickLike(
                5,
                v,
                item);
    }

    public LikeClickListener(BaseCommentFragment fragment, ListBean item) {
        this.fragment = fragment;
        this.item = item;
    }
}
