package app.setting.listener;

import com.prisanex.background.hd.setting.activity.PlayListActivity;

import app.data.AutoCycleManager;

public final class PlaylistSource implements io.reactivex.FlowableOnSubscribe {
    public static final PlaylistSource INSTANCE = new PlaylistSource();

    @Override
    public final void subscribe(io.reactivex.FlowableEmitter observableEmitter) {
        String str = PlayListActivity.KEY_CYCLE_SWITCH_ON;
        observableEmitter.onNext(AutoCycleManager.InstanceHolder.instance.getWallPapers());
        observableEmitter.onComplete();
    }
}
