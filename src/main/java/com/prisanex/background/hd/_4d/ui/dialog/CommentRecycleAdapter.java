/*
 * Base list adapter for comment rows, plus background translation of a comment's text. convert
 * binds the avatar, name, relative time and like state of each row and installs a long-press
 * listener; the subclass picked by the factory adds its own fields. Translation flows from
 * toggleTranslation to startRealTranslate, which either shows a cached translation or runs a
 * TranslateTask on AsyncTaskRunner. The task's result comes back through onTranslateSuccess, which
 * caches it on the bean. Started tasks are kept in taskList so that onHostDestroy can cancel the
 * ones still running.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.ListBean;

import app.base.AppContext;
import lib.util.AsyncTaskRunner;
import app.startup.AppConfig;
import app.ui.comment.CommentItemDialogListener;
import app.ui.comment.CommentLongClickListener;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.TranslateConfig;
import app.ui.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class CommentRecycleAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
    public CommentRecycleAdapter(String authorUid, int commentType, @LayoutRes int resId) {
        super(resId);
        this.authorUid = authorUid;
        this.commentType = commentType;
        taskList = new ArrayList<>();
    }
    public static final String TAG = "CommentRecycleAdapter";
    /**
     * Reference time for relative timestamps; it stays 0 until setRemoteTime receives a positive
     * value.
     */
    public long timestamp;
    public int commentType = 2;
    public String authorUid;
    /**
     * Gains one entry for each translation started; nothing in this class removes entries.
     */
    public List<AsyncTaskRunner.Task<String>> taskList;

    /**
     * A detailType of -10 yields the wish-list adapter and any other value yields the normal
     * comment adapter; in both cases the value is kept as commentType.
     */
    public static CommentRecycleAdapter createCommentRecycleAdapter(String authorUid, int detailType) {
        if (detailType == -10) {
            return new TopicWishListRecycleAdapter(authorUid, detailType);
        }
        return new NormalCommentRecycleAdapter(authorUid, detailType);
    }

    private void startRealTranslate(final ProgressBar mLoading, final TextView contentView, final ListBean listBean) {
        // A non-empty translatedComment is reused without starting a task; otherwise the spinner
        // stays visible until onTranslateSuccess hides it.
        if (TextUtils.isEmpty(listBean.translatedComment)) {
            mLoading.setVisibility(View.VISIBLE);
            TranslateTask translate = new TranslateTask(this, mLoading, contentView, listBean);
            AsyncTaskRunner.execute(translate);
            taskList.add(translate);
        } else {
            listBean.showTranslate = true;
            contentView.setText(listBean.translatedComment);
        }
    }

    /**
     * Holds the adapter and the row views weakly so a pending translation does not keep them
     * alive; if any of them has been collected when the result arrives, the result is dropped. The
     * bean is held strongly.
     */
    public static class TranslateTask extends AsyncTaskRunner.TaskCallback {
        public final WeakReference<CommentRecycleAdapter> adapterRef;
        public final WeakReference<ProgressBar> barRef;
        public final WeakReference<TextView> viewRef;
        public final ListBean bean;

        public TranslateTask(CommentRecycleAdapter adapter, ProgressBar mLoading, TextView contentView, final ListBean listBean) {
            adapterRef = new WeakReference<>(adapter);
            barRef = new WeakReference<>(mLoading);
            viewRef = new WeakReference<>(contentView);
            bean = listBean;
        }

        @Override
        public Object doInBackground() throws Throwable {
            CommentRecycleAdapter adapter = adapterRef.get();
            if (adapter != null) {
                TranslateConfig translateConfig = TranslateConfig.instance;
                // The text comes from getCommentStr, so a subclass that overrides it controls what
                // gets translated.
                String source = adapter.getCommentStr(bean).trim();
                // AppConfig.languageCode is the target language when it is non-empty.
                String targetLanguage = AppConfig.languageCode;
                try {
                    // without a configured target language, use the device language
                    if (TextUtils.isEmpty(targetLanguage)) {
                        Locale locale;
                        if (Build.VERSION.SDK_INT >= 24) {
                            locale = AppContext.getAppContext().getResources().getConfiguration().getLocales().get(0);
                        } else {
                            locale = AppContext.getAppContext().getResources().getConfiguration().locale;
                        }
                        targetLanguage = locale.getLanguage();
                        // Traditional Chinese overrides the plain language code: a device tag of
                        // zh-Hant-HK first gives zh, which is then replaced by zh-TW, while zh-CN
                        // stays zh.
                        if (locale.toLanguageTag().contains("zh-Hant") || locale.toLanguageTag().contains("zh-TW")) {
                            targetLanguage = "zh-TW";
                        }
                    }
                    return translateConfig.translateEndpoint.translate(source, targetLanguage, "auto");
                } catch (Exception e) {
                    // translation failed, an empty result is returned
                }
            }
            // Reached when the adapter is gone or the translation threw; onSuccess passes the
            // empty string on, and onTranslateSuccess then only hides the spinner.
            return "";
        }

        @Override
        public void onSuccess(Object o) {
            String translateContent = (String) o;
            CommentRecycleAdapter adapter = adapterRef.get();
            ProgressBar mLoading = barRef.get();
            TextView contentView = viewRef.get();
            if (adapter != null && mLoading != null && contentView != null) {
                adapter.onTranslateSuccess(translateContent, bean, contentView, mLoading);
            }
        }

        @Override
        public void onFail(Throwable throwable) {
            CommentRecycleAdapter adapter = adapterRef.get();
            ProgressBar mLoading = barRef.get();
            TextView contentView = viewRef.get();
            if (adapter != null && mLoading != null && contentView != null) {
                // A failure is reported as a null result, which onTranslateSuccess treats the same
                // way as an empty one.
                adapter.onTranslateSuccess(null, bean, contentView, mLoading);
            }
        }
    }

    /**
     * Toggling off restores the original text but keeps the cached translation, so toggling on
     * again shows it at once; an empty source text does nothing.
     */
    public void toggleTranslation(final ListBean bean, final TextView contentView, final ProgressBar mLoading) {
        if (bean.showTranslate) {
            bean.showTranslate = false;
            contentView.setText(getCommentStr(bean));
            return;
        }

        String source = getCommentStr(bean);
        if (!TextUtils.isEmpty(source)) {
            startRealTranslate(mLoading, contentView, bean);
        }
    }

    public String getCommentStr(ListBean listBean) {

        return listBean.comment;
    }

    /**
     * Call this from the host's teardown so that translations still in progress are cancelled.
     */
    public void onHostDestroy() {
        if (taskList == null) {
            return;
        }
        for (AsyncTaskRunner.Task<String> task : taskList) {
            // tasks whose state is already 4 or higher are left alone
            if (task.state.get() < 4 && !task.isDestroyed()) {
                task.cancel();
            }
        }
    }

    public void onTranslateSuccess(String translateContent, ListBean listBean, TextView contentView, ProgressBar mLoading) {
        // An empty or null result leaves the bean and the text unchanged, so the original stays
        // visible and a later toggle tries again.
        if (!TextUtils.isEmpty(translateContent)) {
            listBean.showTranslate = true;
            listBean.translatedComment = translateContent;
            if (contentView != null) {
                contentView.setText(translateContent);
            }
        }
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    public void setRemoteTime(long time) {
        // A zero or negative time is ignored, and the previous reference time stays.
        if (time > 0) {
            timestamp = time;
        }

    }

    public void showTranslateMenu(View host, TextView contentView, ProgressBar mLoading, ListBean listBean) {
        CommentItemDialog dialog = new CommentItemDialog(host.getContext(), listBean);
        // The listener bundles this adapter with the row's bean and views; CommentItemDialog casts
        // it back to reach toggleTranslation.
        dialog.translateCallback = new CommentItemDialogListener(this, listBean, contentView, mLoading);
        dialog.show();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ListBean listBean) {
        ImageView userLogo = holder.getView(R.id.user_logo);
        TextView userName = holder.getView(R.id.user_name);
        TextView contentView = holder.getView(R.id.content);
        TextView mTime = holder.getView(R.id.time_tv);
        TextView likeCount = holder.getView(R.id.likeCount);
        ImageView likeCountImg = holder.getView(R.id.ic_like);

        final ProgressBar mLoading = holder.getView(R.id.pb_translate_loading);
        // Reset on every bind so that a recycled holder does not show a spinner left over from
        // another row's translation.
        mLoading.setVisibility(View.GONE);

        if (listBean.userVo != null) {
            ListBean.UserVoBean userVo = listBean.userVo;
            ImageLoader2.InstanceHolder.instance.displayWithPlaceholder(userLogo, userVo.icon, R.drawable.icon_loading_header);
            // A commenter whose uid equals authorUid gets the host label appended in parentheses,
            // as in name(label).
            if (TextUtils.equals(listBean.userVo.uid, authorUid)) {
                String mean = userName.getContext().getResources().getString(R.string.host);
                userName.setText(listBean.userVo.name + "(" + mean + ")");
            } else {
                userName.setText(listBean.userVo.name);
            }
        } else {
            // Cleared so a recycled holder does not keep the previous row's name or avatar; the
            // loader also cancels an avatar load still pending for the previous row.
            userName.setText("");
            ImageLoader2.InstanceHolder.instance.displayWithPlaceholder(userLogo, null, R.drawable.icon_loading_header);
        }
        // The formatted time is cached on the bean, so later setRemoteTime calls do not change
        // rows that are already formatted.
        if (TextUtils.isEmpty(listBean.conversionTime)) {
            listBean.conversionTime = AppUtils.formatRelativeTime(timestamp, listBean.time);
        }
        mTime.setText(listBean.conversionTime);

        likeCount.setText(AppUtils.formatCount(listBean.likeCount));
        likeCount.setSelected(listBean.like);
        likeCountImg.setSelected(listBean.like);
        // Taps on the like area go to the adapter's item child click listener rather than being
        // handled here.
        holder.addOnClickListener(R.id.like_ll);
        // Each bind replaces the long-press listener so that it refers to this row's current bean
        // and views.
        holder.itemView.setOnLongClickListener(new CommentLongClickListener(this, contentView, mLoading, listBean));

    }


}
