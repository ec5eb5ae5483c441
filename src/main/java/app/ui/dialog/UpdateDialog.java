/*
 * Prepares an update prompt with a version name, a release note, a button that opens the store
 * page for this app's package, and a close icon. version, releaseNote and force must be set before
 * show, because show reads them while building the views. show only creates, fills and sizes the
 * Dialog and returns this; the caller displays it through the dialog field, as UpdateChecker does.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.background.hd.R;

import app.storage.prefs.StoreNavigator;

public class UpdateDialog {
    public String version;
    public String releaseNote;
    public Dialog dialog;
    public Context context;
    /**
     * When true, back presses, outside touches and the close icon can't dismiss the dialog. The
     * icon is made invisible rather than gone, so it keeps its space in the layout.
     */
    public boolean force;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public UpdateDialog show() {
        dialog = new Dialog(context, 2131886320);
        dialog.setCanceledOnTouchOutside(!force);
        dialog.setCancelable(!force);
        View view = View.inflate(context,2131493010, null);

        TextView tvVersionName = (TextView) view.findViewById(R.id.update_version_name);
        TextView tvReleaseNote = (TextView) view.findViewById(R.id.update_version_content);
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        ImageView close = (ImageView) view.findViewById(2131298161);
        close.setVisibility(force ? View.INVISIBLE : View.VISIBLE);

        // 前往应用商店更新
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never dismisses, so the prompt is still open after the user returns
                // from the store.
                StoreNavigator.openPlayStore(context,context.getPackageName());
            }
        });
        // 关闭提示
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dismiss when the Activity is closing; a non-Activity context always
                // dismisses.
                if (dialog != null && context != null) {
                    if(context instanceof Activity){
                        if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing())
                        return;
                    }
                    dialog.dismiss();
                }
            }
        });

        tvVersionName.setText(version);
        tvReleaseNote.setText(releaseNote);

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != window && manager != null) {
            WindowManager.LayoutParams layoutParams =
                    window.getAttributes();
            // Three quarters of the display width, for example 810 on a 1080-pixel display.
            layoutParams.width = (int) (manager.getDefaultDisplay().getWidth() * 0.75);
            window.setAttributes(layoutParams);
        }

        return this;
    }
}
