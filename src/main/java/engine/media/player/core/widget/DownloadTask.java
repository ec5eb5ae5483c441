package engine.media.player.core.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The brightness box: progressBar shows the brightness (percent) while a slide on the left half
 * changes it.
 */
public class DownloadTask extends GestureDialog {
    public DownloadTask(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
