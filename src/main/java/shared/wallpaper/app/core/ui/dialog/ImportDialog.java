package shared.wallpaper.app.core.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.livewallpaper.ui.activity.ImportVideoActivity;
import com.prisanex.background.hd.module.DynamicWallPaperActivity;

/**
 * The live-wallpaper screen's import sheet: a video of the phone's gallery becomes a live
 * wallpaper (after the storage permission), or the sheet closes.
 */
public class ImportDialog extends Dialog {

    /** Told about the sheet by its host. */
    public interface Listener {
    }

    public Listener listener;

    public ImportDialog(DynamicWallPaperActivity activity) {
        super(activity);
        setContentView(R.layout.static_dialog_import);
        findViewById(R.id.static_import_local).setOnClickListener(v -> {
            dismiss();
            DynamicWallPaperActivity.requestStoragePermission(activity, ImportVideoActivity.TYPE_GET_ALL_LOCAL);
        });
        View cancel = findViewById(R.id.static_import_cancel);
        cancel.setOnClickListener(v -> dismiss());
    }
}
