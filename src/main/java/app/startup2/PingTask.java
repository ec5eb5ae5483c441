package app.startup2;

import com.blankj.utilcode.util.ShellUtils;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class PingTask implements FlowableOnSubscribe {
  public static final PingTask INSTANCE = new PingTask();

  @Override
  public final void subscribe(final FlowableEmitter emitter) {
    // Emits exactly one value, the result of ShellUtils.execCmd, then completes.
    emitter.onNext(ShellUtils.execCmd("ping -c 5 content.example", false));
    emitter.onComplete();
  }
}
