package app.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on a render thread's looper whose messages go to the renderer's handleMessage. The
 * renderers post what = 0 or 1 (dispatch, postEmptyMessage) and drop pending ones through handler.
 */
public class RunnableHandler {

    public final Handler handler;

    public RunnableHandler(Looper looper, Handler.Callback callback) {
        handler = new Handler(looper, callback);
    }

    public void dispatch(int what) {
        handler.sendEmptyMessage(what);
    }

    public void postEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }
}
