package app.startup2;

import com.prisanex.background.hd.main.MainActivity;

import app.data.PurchaseManager;
import app.data.bean.WallPaperRecord;
import f.a.c_2;
import f.a.d_2;

import java.util.ArrayList;

public final class LocalIdsTask implements d_2 {
  public static final LocalIdsTask INSTANCE = new LocalIdsTask();

  @Override
  public final void a(final c_2 emitter) {
    String action = MainActivity.KEY_ACTION;
    ArrayList<WallPaperRecord> list = PurchaseManager.getInstance().getHistory();
    // Empty history emits an empty string, so subscribers always receive exactly one value before
    // completion.
    if (list.size() > 0) {
      StringBuilder builder = new StringBuilder();
      for (WallPaperRecord record : list) {
        builder.append(record.wallPaperUid).append(",");
      }
      // Drops the trailing comma; uids 7 and 9 give "7,9".
      builder.deleteCharAt(builder.lastIndexOf(","));
      emitter.onNext(builder.toString());
    } else {
      emitter.onNext("");
    }
    emitter.onComplete();
  }
}
