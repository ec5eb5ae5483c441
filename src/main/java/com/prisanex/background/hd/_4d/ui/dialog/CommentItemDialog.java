/*
 * Shows a small centered menu for one comment, with copy, translate and report actions. The
 * constructor stores the comment and creates the network helper used for reporting. initView
 * inflates the layout and binds the three text views, and the generated binding sends their clicks
 * to onClick. Each action logs its own analytics event, and then the dialog dismisses itself.
 * Translation is handed back to the list adapter through the listener stored in translateCallback,
 * and onStart sizes and centers the window each time the dialog starts.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.ListBean;

import app.base.AppContext;
import network.api.ResultCallback;
import app.backup.sync.LoginManager;
import app.net.auth.LoginNetHelper;
import app.ui.dialog.SafeDialog;
import app.data.bean.UserInfo;
import app.ui.comment.CommentItemDialogListener;
import app.storage.prefs.AnalyticsEvents;
import app.ui.util.AppUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CommentItemDialog extends SafeDialog implements View.OnClickListener {
    public CommentItemDialog(@NonNull Context context, ListBean bean) {
        super(context, R.style.Wallpaper4DDialog);
        this.commentBean = bean;

        commentReporter = new LoginNetHelper();
        // The label switches to the untranslate text only when the comment already shows its
        // translation, and only if the view is already bound at this point.
        if (commentBean != null && tvTranslate != null) {
            tvTranslate.setText(commentBean.showTranslate ? R.string.untranslate : R.string.translate);
        }
    }

    @BindView(R.id.tl_copy)
    public TextView tvCopy;
    @BindView(R.id.tv_translate)
    public TextView tvTranslate;
    @BindView(R.id.tv_report)
    public TextView tvReport;

    /**
     * Marker type with no methods; onClick casts the stored instance to CommentItemDialogListener,
     * so any other implementation stored here throws a ClassCastException when translate is
     * tapped.
     */
    public interface TranslateCallback{}

    @Override
    public void initView() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_comment, null);
        setContentView(contentView);
        // Binding has to follow inflation so that the three text views and their click listeners
        // exist; the dialog then closes on back press or on a touch outside it.
        ButterKnife.bind(this, contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public LoginNetHelper commentReporter;
    public ListBean commentBean;
    public TranslateCallback translateCallback;

    @OnClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tl_copy) {
            // A missing bean or empty text skips the copy, but the event is still logged and the
            // dialog still closes.
            if (commentBean != null && !TextUtils.isEmpty(commentBean.comment)) {
                ClipboardManager commentManager = (ClipboardManager) AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("demoApp", commentBean.comment);
                commentManager.setPrimaryClip(mClipData);
                ToastUtils.showShort(R.string.copy_success);
            }

            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("copy_comment");
        } else if (v.getId() == R.id.tv_translate) {
            if (translateCallback != null) {
                // The listener carries the adapter, bean and row views captured when the menu was
                // opened, so the translation toggles on that same row.
                CommentItemDialogListener listener = (CommentItemDialogListener) translateCallback;
                listener.adapter.toggleTranslation(listener.listBean, listener.textView, listener.progressBar);
            }
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("translate_comment");
        } else if (v.getId() == R.id.tv_report) {
            // The report is sent only when requireLogin returns true and the comment has a
            // non-empty id, and it uses the current user's id and token.
            if (AppUtils.requireLogin("commentReport")) {
                if (!TextUtils.isEmpty(commentBean.id)) {
                    UserInfo info = LoginManager.InstanceHolder.instance.getCurrentUser();
                    commentReporter.reportComment(info.userId, info.token, commentBean.id, 3, new ReportCallback());
                }
            }
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("report_comment");
        }
        // Runs after every click, including clicks where nothing was copied, translated or
        // reported.
        dismiss();
    }

    /**
     * Being static, the pending network callback holds no reference to the dialog; success shows
     * the copy_success toast.
     */
    public static class ReportCallback implements ResultCallback<String> {
        @Override
        public void onSuccess(Call<String> call, Response<String> response) {
            ToastUtils.showShort(R.string.copy_success);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getContext() != null) {
            Window window = getWindow();
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (window != null && manager != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Width is the screen width minus the dp_50 dimension, truncated to int: for a
                // 1080 px screen and a dimension of 150 px, the dialog is 930 px wide, and its
                // height follows its content.
                layoutParams.width = (int) (AppContext.getScreenWidth() - AppContext.getAppContext().getResources().getDimension(R.dimen.dp_50));
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.windowAnimations = R.style.AudioDialogAnimation;
                window.setAttributes(layoutParams);
            }
        }
    }
}
