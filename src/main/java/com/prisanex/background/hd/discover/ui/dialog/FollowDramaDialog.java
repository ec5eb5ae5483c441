/*
 * A bottom dialog built from the dialog_drama_follow layout with two tappable text views, whose
 * clicks are routed through ButterKnife into onClick. Tapping tvCancelFollow notifies the listener
 * set through setOnCancelFollowedListener, if any, and then closes the dialog; tapping tvNotFollow
 * only closes it. The listener should be set before the dialog can be tapped.
 */
package com.prisanex.background.hd.discover.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.dialog.BottomBaseDialog;

public class FollowDramaDialog extends BottomBaseDialog implements View.OnClickListener {

    public static final String TAG = FollowDramaDialog.class.getSimpleName();
    private OnCancelFollowedListener onCancelFollowedListener;

    @BindView(R.id.tvCancelFollow)
    public TextView mTvCancelFollow;

    public static FollowDramaDialog newInstance() {

        Bundle args = new Bundle();
        FollowDramaDialog fragment = new FollowDramaDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_drama_follow;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Binding here attaches the @OnClick handler; until this runs, neither text view reacts to
        // taps and mTvCancelFollow is null.
        ButterKnife.bind(this,view);
    }

    @OnClick({R.id.tvCancelFollow,R.id.tvNotFollow})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancelFollow:
                // The listener is optional: with none set, the dialog still closes.
                if (null != onCancelFollowedListener) {
                    onCancelFollowedListener.cancelFollow();
                }
                // Unlike the plain dismiss below, this also closes the dialog when the host's
                // state has already been saved, instead of throwing.
                dismissAllowingStateLoss();
                break;
            case R.id.tvNotFollow:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnCancelFollowedListener(OnCancelFollowedListener onCancelFollowedListener) {
        this.onCancelFollowedListener = onCancelFollowedListener;
    }

    /**
     * Implemented by the host to act once the user confirms cancelling the follow.
     */
    public interface OnCancelFollowedListener{
       void cancelFollow();
    }
}
