/*
 * Shows a comment thread for one wallpaper as a bottom-sheet dialog fragment. Its container hosts
 * either a CommentFragment or a ReplyFragment. newInstance packs ids and an open action into
 * arguments, onCreate reads them back, and onViewCreated binds views and adds the child fragment
 * that the action selects. The caller keeps a comment count through setCommentCount and
 * addCommentCount; the count is shown in the title and copied back into the list item when the
 * dialog is dismissed. onStart sets isShowing and, through a Handler, expands the sheet shortly
 * after start.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.CommentDismissHandler;
import com.prisanex.background.hd.usercenter.ui.fragment.CommentFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.ReplyFragment;

import app.ui.util.AppUtils;

public class CommentDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private String wallpaperId;
    private String authorUid;
    private String particularId;
    private int commentCount;

    public static final String TAG = CommentDialog.class.getSimpleName();

    /**
     * Must be a CommentDismissHandler by the time the dialog is dismissed, because onDismiss casts
     * it to that class.
     */
    private DismissListener onDisMissListener;

    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Created in initView and used by onStart to post the delayed expand, so initView must have
     * run before onStart. onDestroyView removes anything still queued on it.
     */
    private Handler mHandler;
    private String action;
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.fl_container)
    public FrameLayout mFlContainer;
    @BindView(R.id.rl_parent)
    public RelativeLayout mRlParent;
    private CommentFragment commentFragment;
    private ReplyFragment replyFragment;
    /**
     * True from onStart until onDestroy, onDestroyView, onDismiss or dismissAllowingStateLoss sets
     * it back. A show that throws inside the try block never reaches onStart, so the flag stays
     * false.
     */
    private boolean isShowing;

    public static final String OPEN_ACTION = "OPEN_ACTION";
    /**
     * Has no methods, and an instance is only used through the cast in onDismiss.
     */
    public interface DismissListener {

    }
    public void setOnDisMissListener(DismissListener disMissListener) {
        this.onDisMissListener = disMissListener;
    }
    private int getLayoutRes() {
        return 2131492982;
    }

    public int getContainer() {
        return R.id.fl_container;
    }

    /**
     * With no arguments bundle every field stays null, so initView matches neither action and adds
     * no child fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            wallpaperId = bundle.getString("id_key");
            authorUid = bundle.getString("author_uid_key");
            particularId = bundle.getString("particularId");
            action = bundle.getString(OPEN_ACTION);
        }
    }


    /**
     * Returns the superclass dialog unchanged, which onStart relies on when it casts it to
     * BottomSheetDialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    /**
     * Binds views and creates the handler, then picks the child fragment from action.
     * actionOpenComment shows a CommentFragment under title type 301, and actionOpenReply shows a
     * ReplyFragment under type 302. Any other value leaves the container empty and the title
     * unset.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        mHandler = new Handler();
        if (TextUtils.equals(action, "actionOpenComment")) {
            setTitleInfo(301);
            commentFragment = CommentFragment.newInstance(wallpaperId, authorUid, particularId, 2);
            // The fragment is added without addToBackStack, so the child back stack starts empty
            // and a first Back dismisses the dialog instead of popping.
            getChildFragmentManager().beginTransaction().add(getContainer(), commentFragment, CommentFragment.TAG).show(commentFragment).commit();
        } else if (TextUtils.equals(action, "actionOpenReply")) {
            setTitleInfo(302);
            replyFragment = ReplyFragment.newInstance(wallpaperId, authorUid, false, null, particularId, 3);
            getChildFragmentManager().beginTransaction().add(getContainer(), replyFragment, ReplyFragment.TAG).show(replyFragment).commit();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of Back is consumed, which routes Back through
                    // onBackPressed instead of the dialog's own cancel. The press itself is
                    // returned as unhandled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        // A tap on the root layout dismisses the dialog directly, without going through
        // onBackPressed or popping any child entry.
        mRlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public static CommentDialog newInstance(String wallpaperId, String authorId, String commentId, String action) {
        CommentDialog myDialog = new CommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id_key", wallpaperId);
        bundle.putString("author_uid_key", authorId);
        bundle.putString("particularId", commentId);
        bundle.putString(OPEN_ACTION, action);
        myDialog.setArguments(bundle);
        return myDialog;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why every
     * input is passed as arguments rather than as constructor parameters.
     */
    public CommentDialog() { }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void addCommentCount() {
        this.commentCount++;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Any exception from showing, such as one thrown once the manager has saved its state, is
     * caught and dropped. Callers get no signal that the dialog did not appear.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable  String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        isShowing = false;
    }

    /**
     * Clearing all callbacks here cancels a delayed expand that onStart posted but that has not
     * run yet.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShowing = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    /**
     * If the child manager has back-stack entries, one is popped and the title returns to type
     * 301; otherwise the dialog is dismissed. Any exception along the way is swallowed, and Back
     * then does nothing.
     */
    public void onBackPressed() {
        try {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                if(fm.getBackStackEntryCount() > 0){
                    fm.popBackStack();
                    setTitleInfo(301);
                }else {
                    dismissAllowingStateLoss();
                }
            } else {
                dismissAllowingStateLoss();
            }

        } catch (Exception e){
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Type 301 fills the title format with commentCount, so a count of 7 is formatted into that
     * string resource. Type 302 sets a fixed title, and any other value changes nothing. mIvBack
     * and mTvTitle must already be bound, so this only works after initView.
     */
    public void setTitleInfo(int type) {
        if (type == 301) {
            mIvBack.setImageResource(2131231124);
            String format = String.format(getResources().getString(2131820673), commentCount);
            mTvTitle.setText(format);
        } else if (type == 302) {
            mIvBack.setImageResource(2131230984);
            mTvTitle.setText(2131820672);
        }
    }

    /**
     * Copies the count back to the list item when it differs: if the bean shows 10 and the count
     * is 12, the bean becomes 12 and the item's tv_comment_count view is re-set through
     * AppUtils.formatCount. A count of 0, a null statistics object or an equal value skips the
     * update. The count is read through the activity's commentDialog field, not from this
     * instance.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
        if (onDisMissListener != null) {
            CommentDismissHandler disMissListener = (CommentDismissHandler) onDisMissListener;
            int count = disMissListener.activity.commentDialog.getCommentCount();
            if (count > 0 && disMissListener.bean.statistics != null && disMissListener.bean.statistics.commentCountLong != count) {
                disMissListener.bean.statistics.commentCountLong = count;
                final View itemView = disMissListener.adapter.getViewByPosition(disMissListener.position, R.id.tv_comment_count);
                if (itemView instanceof TextView) {
                    ((TextView) itemView).setText(AppUtils.formatCount(disMissListener.bean.statistics.commentCountLong));
                }
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing = true;
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // No dimming behind the sheet. When the dialog starts, the keyboard stays hidden
                // and the window is not resized for it.
                window.setDimAmount(0f);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
        //底部弹窗背景透明、跳过折叠态并延时展开
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the container inside BottomSheetDialog. If it is not found,
        // nothing below runs and the sheet keeps its default state.
        FrameLayout bottomSheet =  dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(true);
            // Expands 100 ms after start rather than at once. With skipCollapsed set, hiding from
            // the expanded state does not stop at collapsed.
            mHandler.postDelayed(() -> behavior.setState(BottomSheetBehavior.STATE_EXPANDED), 100);
        }
    }
}
