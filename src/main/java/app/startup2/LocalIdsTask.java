/*
 * Emits the uids from the local purchase history as one comma-separated string, then completes. An
 * empty history emits an empty string instead.
 */
package app.startup2;

import app.data.PurchaseManager;
import app.data.bean.WallPaperRecord;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

public final class LocalIdsTask implements FlowableOnSubscribe {
  public static final LocalIdsTask INSTANCE = new LocalIdsTask();

  @Override
  public final void subscribe(final FlowableEmitter emitter) {
    ArrayList<WallPaperRecord> list = PurchaseManager.getInstance().getHistory();
    if (list.size() > 0) {
      StringBuilder builder = new StringBuilder();
      for (WallPaperRecord record : list) {
        builder.append(record.wallPaperUid).append(",");
      }
      // Drops the trailing comma left by the loop. For example, uids a and b build "a,b," and
      // become "a,b".
      builder.deleteCharAt(builder.lastIndexOf(","));
      emitter.onNext(builder.toString());
    } else {
      emitter.onNext("");
    }
    emitter.onComplete();
  }
}
