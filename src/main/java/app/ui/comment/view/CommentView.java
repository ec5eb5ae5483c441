package app.ui.comment.view;

import android.view.View;

import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.model.PublishCommentBean;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;

/**
 * The screen a CommentPresenter reports to: a page of comments, a like result and a publish
 * result.
 */
public interface CommentView {

    /**
     * isSuccess means code 0 with data; commentList may be null on a failed request.
     */
    void onTopicAndCommentListGet(boolean isLoadMore, boolean isSuccess, CommentList commentList, String particularId);

    void onLikeOrCancelResult(int position, boolean isSuccess, ListBean item, View view);

    /**
     * bean is null when the request failed.
     */
    void onTopicOrCommentPublished(CommentInputDialog dialog, boolean isSuccess, PublishCommentBean bean);
}
