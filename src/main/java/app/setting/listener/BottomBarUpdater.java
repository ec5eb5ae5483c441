package app.setting.listener;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.prisanex.background.hd.setting.activity.PlayListActivity;

public final class BottomBarUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PlayListActivity activity;
    public final ViewGroup.LayoutParams params;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PlayListActivity playListActivity = this.activity;
        ViewGroup.LayoutParams layoutParams = this.params;
        Float animatedValue = (Float) valueAnimator.getAnimatedValue();
        if (animatedValue != null) {
            layoutParams.height = animatedValue.intValue();
            playListActivity.mRlBottomOperateBar.setLayoutParams(layoutParams);
        }
    }

    public BottomBarUpdater(PlayListActivity playListActivity, ViewGroup.LayoutParams layoutParams) {
        this.activity = playListActivity;
        this.params = layoutParams;
    }
}
