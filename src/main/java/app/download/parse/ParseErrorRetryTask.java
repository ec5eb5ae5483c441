/*
 * Runnable that makes the activity behind the stored parse-download callback display its parse
 * error once it is run.
 */
package app.download.parse;

import com.prisanex.background.hd.livewallpaper.ui.activity.ParseDownloadActivity;

public final class ParseErrorRetryTask implements Runnable {
    public final ParseDownloadActivity.ParseDownloadCallback holder;

    public ParseErrorRetryTask(ParseDownloadActivity.ParseDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.showParseError();
    }
}
