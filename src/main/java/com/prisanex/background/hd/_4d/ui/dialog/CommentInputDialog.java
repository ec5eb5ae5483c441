/*
 * A full-screen input dialog for writing a comment or a reply, or, when type is -10, a topic with
 * a separate title field. The constructor picks the layout by mode, binds views, stretches the
 * window and attaches a keyboard layout listener to the content view. onStart then opens the
 * keyboard on the first field. Send clicks are checked in onClick and handed to sendComment, which
 * calls the fragment behind sendListener and swaps the send text for a progress bar.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.widget.InputEditText;

import app.ui.comment.CommentInputListener;
import app.ui.comment.InputEditTextListener;
import app.ui.dialog.SafeDialog;
import common.keyboard.KeyboardHelper;
import common.keyboard.SoftInputLayoutListener;

public class CommentInputDialog extends SafeDialog implements View.OnClickListener {
    @BindView(R.id.rl_input)
    public RelativeLayout mRlInput;
    @BindView(R.id.edit_input)
    public InputEditText mEditInput;
    @BindView(R.id.fl_out)
    public FrameLayout mFlOut;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.progress_send)
    public ProgressBar progressSend;

    @Nullable
    @BindView(R.id.tv_reply_desc)
    public TextView mTvReplyDesc;

    public Context context;
    /**
     * Time of the last sendComment call, in milliseconds. Only topic mode compares against it, to
     * drop sends that come less than one second apart.
     */
    public long  lastSendTime;
    /**
     * Fixed for the life of the dialog. -10 means topic mode, and 2, 3 and 6 choose the reply
     * description text in the constructor.
     */
    public final int type;
    public final String hint;

    public OnCommentSendListener sendListener; //发送回调

    @Nullable
    @BindView(R.id.edit_input_topic)
    public InputEditText mEditTopicTitle;

    /**
     * The layout is inflated before ButterKnife.bind, and which layout is used depends on
     * isTopicMode. That is why views found in only one layout are bound as nullable.
     */
    public CommentInputDialog(@NonNull Context context, @Nullable String hint, int type, @Nullable String replyName) {
        super(context, 2131886660);
        this.context = context;
        this.hint = hint;
        this.type = type;
        View view = LayoutInflater.from(getContext()).inflate(isTopicMode() ? 2131492984 : 2131492983, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (window != null) {
            // Width and height are both MATCH_PARENT, so the dialog window covers the whole
            // screen.
            if (getWindow() != null && wm != null) {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;//铺满宽度
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;// 铺满高度
                getWindow().setAttributes(wl);
            }
            CommentInputListener listener = new CommentInputListener(this);
            //需要先清除FLAG_LAYOUT_NO_LIMITS标志才能监听到SOFT_INPUT_ADJUST_RESIZE
            int softInputMode = window.getAttributes().flags;
            if ((softInputMode & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            FrameLayout content = window.findViewById(Window.ID_ANDROID_CONTENT);
            // A one-element array is passed, so SoftInputLayoutListener receives a reference to
            // the height slot rather than a copied int.
            final int[] displayHeight = {KeyboardHelper.getDisplayHeight(window)};
            final SoftInputLayoutListener softKeyBoardListener = new SoftInputLayoutListener(window, displayHeight, listener);

            // The listener runs on each global layout of the content view. The
            // SOFT_INPUT_ADJUST_RESIZE mode set in onStart makes the keyboard change that layout.
            content.getViewTreeObserver().addOnGlobalLayoutListener(softKeyBoardListener);
            content.setTag(-8, softKeyBoardListener);
        }
        mEditInput.setOnKeyBackListener(new InputEditTextListener(this));
        // The topic title field exists only in the topic layout, so its back listener is attached
        // only in that mode.
        if (isTopicMode()) mEditTopicTitle.setOnKeyBackListener(new InputEditTextListener(this));

        // Starts with the send text visible and the progress bar hidden; sendComment swaps them.
        progressSend.setVisibility(View.INVISIBLE);
        tvSend.setVisibility(View.VISIBLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(hint)) {
            mEditInput.setHint(hint);
        }

        // Types 2 and 6 get a fixed description. Type 3 gets a formatted one that uses replyName,
        // or an empty string when replyName is null or empty. Any other type, topic mode included,
        // leaves mTvReplyDesc untouched. For types 2, 3 and 6 the layout must contain that view.
        switch (type) {
            case 2:
            case 6:
                mTvReplyDesc.setText(2131821084);
                break;
            case 3:
                String replyHint = String.format(context.getResources().getString(2131821083), TextUtils.isEmpty(replyName) ? "" : replyName);
                mTvReplyDesc.setText(replyHint);
                break;
        }
    }

    /**
     * Calls super.dismiss directly after hiding the keyboard; the dismiss override below does not
     * hide the keyboard.
     */
    public void hideKeyboardAndDismiss() {
        KeyboardHelper.hideSoftInput(mEditInput);
        super.dismiss();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.fl_out) {
            hideKeyboardAndDismiss();
        } else if (v.getId() == R.id.tv_send) {
            long sendTime = System.currentTimeMillis();
            Editable inputText = mEditInput.getText();
            // Outside topic mode the title is always empty. In topic mode it is the title field's
            // text, or empty when that field is not in the layout.
            final String title = isTopicMode() ? (mEditTopicTitle != null ? mEditTopicTitle.getText().toString() : "") : "";
            if (isTopicMode()) {
                // An empty title in topic mode shows a toast, moves focus to the title field and
                // sends nothing.
                if (TextUtils.isEmpty(title) && isTopicMode() && mEditTopicTitle != null) {
                    ToastUtils.showShort(2131821277);
                    mEditTopicTitle.requestFocus();
                    return;
                }

                // Sends only when more than 1000 ms have passed since the last send. With
                // lastSendTime at 10000, a click at 10800 is ignored and one at 11200 goes
                // through. An empty body is replaced by the title, so a topic can be sent with its
                // title alone.
                if (sendTime - lastSendTime > 1000L) {
                    sendComment(title, sendTime, TextUtils.isEmpty(inputText.toString().trim()) ? title : inputText.toString().trim());
                }
            } else {
                // There is no time throttle here. Whitespace-only text is not sent.
                if (inputText == null || TextUtils.isEmpty(inputText.toString().trim()))
                    return;
                sendComment("", sendTime, inputText.toString().trim());
            }
        }
    }

    /**
     * The listener is cast to the comment fragment's CommentInputListener. Nothing here restores the send button after the
     * progress bar is shown. lastSendTime updates even when there is no listener.
     */
    public final void sendComment(String title, long sendTime, String ctnt) {
        if (this.sendListener != null) {
            app.ui.comment.listener.CommentInputListener sendListener = (app.ui.comment.listener.CommentInputListener) this.sendListener;
            sendListener.fragment.publishComment(this, sendListener.content, sendListener.fragment.groupId, title, ctnt);
            progressSend.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.INVISIBLE);
        }
        lastSendTime = sendTime;
    }

    /**
     * Plain dismiss that does not hide the keyboard. Use hideKeyboardAndDismiss when the keyboard
     * may be open.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            // STATE_VISIBLE opens the keyboard and ADJUST_RESIZE lets the window shrink for it.
            // The layout listener set up in the constructor depends on that resize.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // In topic mode, focus and keyboard go to the title, because the send check requires it to
        // be filled.
        if (isTopicMode()) {
            KeyboardHelper.showSoftInput(mEditTopicTitle);
        } else {
            KeyboardHelper.showSoftInput(mEditInput);
        }
    }

    /**
     * The mode decides the layout, the field that gets focus and the checks made on send.
     */
    public final boolean isTopicMode() {
        return type == -10;
    }

    /**
     * Declares no methods; sendComment casts the stored instance to a concrete listener class to
     * reach its fragment.
     */
    public interface OnCommentSendListener {
    }
}
