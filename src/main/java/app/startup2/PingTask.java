package app.startup2;

import com.prisanex.background.hd.main.MainActivity;

import e.d.a.b.p;
import f.a.c_2;
import f.a.d_2;

public final class PingTask implements d_2 {
  public static final PingTask INSTANCE = new PingTask();

  @Override
  public final void a(final c_2 emitter) {
    String action = MainActivity.KEY_ACTION;
    // Emits exactly one value, the result of p.a, then completes.
    emitter.onNext(p.a("ping -c 5 content.example", false));
    emitter.onComplete();
  }
}
