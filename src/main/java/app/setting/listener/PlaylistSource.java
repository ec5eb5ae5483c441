package app.setting.listener;

import com.prisanex.background.hd.setting.activity.PlayListActivity;

import app.data.AutoCycleManager;

public final class PlaylistSource implements f.a.d_2 {
    public static final PlaylistSource INSTANCE = new PlaylistSource();

    @Override
    public final void a(f.a.c_2 observableEmitter) {
        String str = PlayListActivity.KEY_CYCLE_SWITCH_ON;
        observableEmitter.onNext(AutoCycleManager.InstanceHolder.instance.getWallPapers());
        observableEmitter.onComplete();
    }
}
