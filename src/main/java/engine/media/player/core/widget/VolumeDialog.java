package engine.media.player.core.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Shows the volume (percent) while a slide on the right half changes it.
 */
public class VolumeDialog extends GestureDialog {
    public VolumeDialog(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setVolume(int percent) {
        textView.setText(percent + "%");
        progressBar.setProgress(percent);
    }
}
