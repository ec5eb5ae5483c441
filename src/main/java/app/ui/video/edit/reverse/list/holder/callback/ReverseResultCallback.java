package app.ui.video.edit.reverse.list.holder.callback;

/**
 * What ReverseVideoTask hands its result to: listener.onReverseFinished(item, position, tag,
 * success) on the main thread.
 */
public class ReverseResultCallback {
    public ReverseListener listener;
    public Object item;
    public int position;
    public Object tag;

    public interface ReverseListener {
        void onReverseFinished(Object item, int position, Object tag, boolean success);
    }
}
