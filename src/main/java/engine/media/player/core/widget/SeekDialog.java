package engine.media.player.core.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Shows the seek target ("01:30 / 04:00", with the direction) while a horizontal slide seeks.
 */
public class SeekDialog extends GestureDialog {
    public SeekDialog(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setSeekInfo(int percent, String position, String duration, boolean forward) {
        textView.setText((forward ? ">> " : "<< ") + position + " / " + duration);
        progressBar.setProgress(percent);
    }
}
