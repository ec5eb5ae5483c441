package lib.wallpaper.main.app.fourd.ui.adapter.holder;

import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;

import app.ui.video.edit.reverse.list.holder.callback.ReverseResultCallback;

/**
 * Hands the reversed share video of a 4D item back to its holder, which shares it and deletes the
 * original recording.
 */
public class OperateVideoCallback extends ReverseResultCallback implements ReverseResultCallback.ReverseListener {
    public final String videoPath;

    public OperateVideoCallback(Wallpaper4DViewHolder holder, int channel, String resultPath, String videoPath) {
        this.listener = this;
        this.item = holder;
        this.position = channel;
        this.tag = resultPath;
        this.videoPath = videoPath;
    }

    @Override
    public void onReverseFinished(Object item, int position, Object tag, boolean success) {
        ((Wallpaper4DViewHolder) item).onRecordComplete(position, (String) tag, videoPath, success);
    }
}
