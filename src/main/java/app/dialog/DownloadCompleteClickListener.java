/*
 * Click listener that ignores its constructor argument and takes no action when clicked.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.DownloadCompleteView;

public class DownloadCompleteClickListener implements View.OnClickListener {
    public DownloadCompleteClickListener(DownloadCompleteView view) {

    }

    @Override
    public void onClick(View v) {

    }
}
