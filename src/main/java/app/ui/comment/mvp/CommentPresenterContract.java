package app.ui.comment.mvp;

import android.view.View;

import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;

import e.a0.a.a.c.presenter.Presenter;

/**
 * 评论相关的 Presenter 接口
 */
public interface CommentPresenterContract<V> extends Presenter<V> {
    /**
     * 点赞或者取消点赞  注：请求成功后会更新本地的点赞状态与点赞数
     *
     * @param type          点赞项类型
     * @param item          点赞项
     * @param view          VIEW
     */

    void toggleLike(int type,
                    ListBean item,
                    String sourceId,
                    boolean isLike,
                    String imageId,

                    String imageCategory,
                    View view
    );

    /**
     * 发布评论
     *
     * @param inputDialog       输入对话框
     * @param type              评论类型
     */
    void publishComment(CommentInputDialog inputDialog,
                        int type,
                        String firstLevelComment,
                        String parentId,
                        String content,
                        String topicId,
                        String sourceId,
                        String source
    );

    /**
     * 加载评论列表
     *
     * @param refresh            刷新or加载更多
     * @param pageToken          分页标记
     */
    void loadCommentList(
            boolean refresh,
            String topicId,
            String wishId,
            int emotion,
            String pageToken,
            String extra,
            String appId,
            String openFeeds,
            boolean autoScrollToFirest
    );
}
