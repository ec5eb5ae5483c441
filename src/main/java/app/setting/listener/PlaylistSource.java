/*
 * Flowable source that emits the auto-cycle manager's wallpaper list once and then completes; the
 * list is read when subscribed, not when created.
 */
package app.setting.listener;

import app.data.AutoCycleManager;

public final class PlaylistSource implements io.reactivex.FlowableOnSubscribe {
    public static final PlaylistSource INSTANCE = new PlaylistSource();

    @Override
    public final void subscribe(io.reactivex.FlowableEmitter observableEmitter) {
        observableEmitter.onNext(AutoCycleManager.InstanceHolder.instance.getWallPapers());
        observableEmitter.onComplete();
    }
}
