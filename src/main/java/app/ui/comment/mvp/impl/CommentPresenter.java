/*
 * Implements the comment presenter by turning view requests into network calls on one shared
 * LoginNetHelper and reporting results back through the weakly held CommentView. Each request
 * picks an endpoint from a type or emotion code, where -10 selects the wish-wall variants, and
 * builds a ResultCallback that updates the model or view when the response arrives. Every callback
 * fetches the view from weakView and skips delivery when it has been released.
 * disposeSubscriptions cancels all pending calls, so callbacks should not fire after the presenter
 * is torn down.
 */
package app.ui.comment.mvp.impl;

import android.view.View;

import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.model.PublishCommentBean;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;

import app.startup.AppConfig;
import e.a0.a.a.c.presenter.BasePresenter;
import app.ui.comment.mvp.CommentPresenterContract;
import app.ui.comment.view.CommentView;
import app.net.auth.LoginNetHelper;
import app.base.AppContext;

import network.api.ResultCallback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CommentPresenter extends BasePresenter<CommentView> implements CommentPresenterContract<CommentView> {
    /**
     * One helper is shared by every request of this presenter, which lets cancelAll in
     * disposeSubscriptions reach them all.
     */
    public final LoginNetHelper api = new LoginNetHelper();

    public CommentPresenter(int i) {
    }

    /**
     * Success is reported only when the body exists, its code is 0 and its data is non-null; a
     * body with code 0 but null data still reaches the view, flagged as a failure. The caller's
     * pageToken is passed through unchanged, even when a refresh sent an empty token.
     */
    public static void handleCommentList(CommentPresenter commentPresenter, Response<CommentList> data, boolean refresh, String pageToken) {
        CommentView commentView = commentPresenter.weakView.get();
        if (commentView == null) {
            return;
        }
        CommentList commentListBaseResp = data.body();
        commentView.onTopicAndCommentListGet(
                refresh,
                commentListBaseResp != null
                        && commentListBaseResp.code == 0
                        && commentListBaseResp.data != null,
                commentListBaseResp,
                pageToken
        );
    }

    @Override
    public void toggleLike(int type, ListBean item, String sourceId, boolean isLike, String imageId, String imageCategory, View view) {

        //点赞或者取消
        final ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                // The local flag is inverted from its current value rather than set from isLike,
                // so the item's like state must match what was shown when the request was sent.
                item.like = !item.like;
                // For wish comments the count follows the new flag directly; for others it changes
                // only when the response's data object reports result true. The count never drops
                // below 0: unliking with likeCount 0 leaves it at 0.
                if (type == -10) {
                    if (item.like) {
                        item.likeCount = item.likeCount + 1;
                    } else {
                        if (item.likeCount > 0) {
                            item.likeCount = item.likeCount - 1;
                        }
                    }
                } else {
                    // The response body is a raw string, so the data object is parsed out of it; a
                    // missing or unparsable object leaves the count unchanged, although the like
                    // flag has already flipped.
                    JSONObject body = AppContext.getJSONObject(response.body(), "data", null);
                    if (body != null && body.has("result")) {
                        boolean result = body.optBoolean("result");
                        if (result) {
                            if (item.like) {
                                item.likeCount = item.likeCount + 1;
                            } else {
                                if (item.likeCount > 0) {
                                    item.likeCount = item.likeCount - 1;
                                }
                            }
                        }
                    }
                }
                // The view is notified of success after the model has been updated, so it can
                // redraw from the item's new like and likeCount.
                CommentView commentView = weakView.get();
                if (commentView != null) {
                    commentView.onLikeOrCancelResult(type, true, item, view);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommentView commentView = weakView.get();
                if (commentView != null) {
                    commentView.onLikeOrCancelResult(type, false, item, view);
                }
            }
        };
        // -10 selects the wish-comment like endpoint; any other type uses the general comment
        // endpoint.
        if (type == -10) {
            api.likeWishComment(sourceId, isLike, AppConfig.userInfo.userToken, AppConfig.userInfo.userId, callback);
        } else {
            api.likeComment(sourceId, isLike, AppConfig.userInfo.userToken, AppConfig.userInfo.userId, callback);
        }
    }

    @Override
    public void publishComment(CommentInputDialog inputDialog, int type, String firstLevelComment, String parentId, String content, String topicId, String sourceId, String source) {
        final ResultCallback<PublishCommentBean> callback = new ResultCallback<PublishCommentBean>() {

            @Override
            public void onSuccess(Call<PublishCommentBean> call, Response<PublishCommentBean> response) {
                CommentView commentView = weakView.get();
                if (commentView == null) {
                    return;
                }
                // A response counts as published only when both the body and its data are present;
                // otherwise the same body, possibly null, is passed with a false flag.
                if (response.body() != null && response.body().data != null) {
                    commentView.onTopicOrCommentPublished(
                            inputDialog,
                            true,
                            response.body());
                } else {
                    commentView.onTopicOrCommentPublished(
                            inputDialog,
                            false,
                            response.body());
                }
            }

            @Override
            public void onFailure(Call<PublishCommentBean> call, Throwable t) {
                CommentView commentView = weakView.get();
                if (commentView != null) {
                    commentView.onTopicOrCommentPublished(
                            inputDialog,
                            false,
                            null
                    );
                }
            }
        };
        // Type -10 posts to the wish wall with a fixed forum topic type, type 6 posts a topic
        // comment, and any other type uses the general endpoint, which is the only branch that
        // sends firstLevelComment, type and the user credentials.
        if (type == -10) {
            api.publishWishComment(sourceId, source, "forum_topic_type:" + "wish_wall", content, topicId, callback);
        } else if (type == 6) {
            api.publishTopicComment(sourceId, source, parentId, topicId, callback);
        } else {
            api.publishComment(firstLevelComment, parentId, type, topicId, AppConfig.userInfo.userToken, AppConfig.userInfo.userId, callback);
        }
    }

    @Override
    public void loadCommentList(boolean refresh, String topicId, String wishId, int emotion, String pageToken, String extra, String appId, String openFeeds, boolean autoScrollToFrist) {
        // Emotion -10 loads wish-wall comments; that request sends neither topicId, wishId nor the
        // page token, so every wish load uses only appId, openFeeds and extra.
        if (emotion == -10) {
            //wish评论请求
            api.loadWishComments(appId, openFeeds, "forum_topic_type:" + "wish_wall", extra, new ResultCallback<CommentList>() {

                @Override
                public void onSuccess(Call<CommentList> call, Response<CommentList> data) {
                    handleCommentList(CommentPresenter.this, data, refresh, pageToken);
                }

                @Override
                public void onFailure(Call<CommentList> call, Throwable t) {
                    // On failure the view receives no list and a false flag, but still gets the
                    // original refresh flag and pageToken so it can tell a failed refresh from a
                    // failed page load.
                    CommentView commentView = weakView.get();
                    if (commentView != null) {
                        commentView.onTopicAndCommentListGet(
                                refresh,
                                false,
                                null,
                                pageToken);
                    }
                }
            });
        } else {
            //其他评论类型请求
            api.loadComments(topicId, wishId, emotion, refresh ? "" : pageToken, extra, appId, openFeeds, autoScrollToFrist, new ResultCallback<CommentList>() {
                @Override
                public void onSuccess(Call<CommentList> call, Response<CommentList> data) {
                    // A refresh sends an empty token to the server, but the handler still receives
                    // the caller's pageToken.
                    handleCommentList(CommentPresenter.this, data, refresh, pageToken);
                }

                @Override
                public void onFailure(Call<CommentList> call, Throwable t) {
                    CommentView commentView = weakView.get();
                    if (commentView != null) {
                        commentView.onTopicAndCommentListGet(
                                refresh,
                                false,
                                null,
                                pageToken);
                    }
                }
            });
        }
    }

    @Override
    public void disposeSubscriptions() {
        super.disposeSubscriptions();
        // Pending calls are cancelled after the base class disposes its subscriptions, so no late
        // callback reaches a view being torn down.
        if (api != null) {
            api.cancelAll();
        }
    }
}
