/*
 * Builds ffmpeg command lines and runs them through ShellExecutor in the background to reverse a
 * video, then reports a boolean result. With writeToTemp false, one command writes the reversed
 * clip to outputPath, optionally resized. With writeToTemp true, the reversed clip goes to
 * outputPath plus ".tmp", and a second command joins the original and the reversed clip into
 * outputPath. doInBackground returns true only when Db.exists accepts outputPath and Db.getLength
 * reports more than zero for it. onSuccess forwards that result to the callback's listener.
 */
package app.video.ffmpeg;

import android.util.Size;

import com.ralrilor.app.common.avutils.VideoUtils;

import lib.util.AsyncTaskRunner;
import app.tools.android.util.Db;
import app.ui.video.edit.reverse.list.holder.callback.ReverseResultCallback;
import lib.util.Logger2;

public final class ReverseVideoTask extends AsyncTaskRunner.TaskCallback {
    public final boolean writeToTemp;
    public final Size targetSize;
    public final String outputPath;
    public final int frameRate;
    public final String inputPath;
    public final ReverseResultCallback callback;

    public ReverseVideoTask(String outputPath, Size targetSize, String inputPath,
                            int frameRate, boolean writeToTemp, ReverseResultCallback callback) {
        this.outputPath = outputPath;
        this.targetSize = targetSize;
        this.inputPath = inputPath;
        this.frameRate = frameRate;
        this.writeToTemp = writeToTemp;
        this.callback = callback;
    }

    /**
     * Calls Db.delete on outputPath before any command runs, so the final check looks at what
     * these commands produce.
     */
    @Override
    public Object doInBackground() throws Throwable {
        //ReverseVideo
        Db.delete(outputPath);
        Size size = null;
        // Each odd dimension is rounded up to the next even number: 1079x720 becomes 1080x720.
        if (targetSize != null) {
            int actualWidth = targetSize.getWidth();
            actualWidth = actualWidth % 2 == 0 ? actualWidth : actualWidth + 1;

            int actualHeight = targetSize.getHeight();
            actualHeight = actualHeight % 2 == 0 ? actualHeight : actualHeight + 1;

            size = new Size(actualWidth, actualHeight);
        }
        StringBuilder allBuilder = new StringBuilder(VideoUtils.getFfmpegPath());
        allBuilder.append(" -v warning -i ").append(quote(inputPath.trim()));
        // The fps filter resamples the input to frameRate, and reverse then plays the frames
        // backwards.
        allBuilder.append(" -filter_complex \"[0:v]fps=").append(frameRate).append("[nvg];[nvg]reverse[nvg]\"");
        allBuilder.append(" -map [nvg] -preset superfast ");
        // In temp mode the reversed clip keeps the source size, so it matches the unscaled
        // original in the later concat. The resize is applied once, to the joined output.
        if (size != null && !writeToTemp) {
            allBuilder.append(" -s ").append(size.getWidth()).append("x").append(size.getHeight());
        }
        // The format is set explicitly because the ".tmp" extension gives ffmpeg no container
        // hint.
        allBuilder.append(" -f mp4 ");
        allBuilder.append(" -an ");
        allBuilder.append(" -y ");

        // For example, "/v/out.mp4" gives "/v/out.mp4.tmp".
        final String tempPath = outputPath.trim() + ".tmp";
        if (writeToTemp) {
            allBuilder.append(quote(tempPath));
        } else {
            allBuilder.append(quote(outputPath.trim()));
        }
        Logger2.log("qwert", allBuilder.toString());
        // The returned CommandResult is ignored. Success is judged only by the file checks below.
        ShellExecutor.runCommand(allBuilder.toString(), false);
        // When writeToTemp is false both conditions pass at once. Otherwise Db.exists and
        // Db.getLength must accept tempPath.
        if (!writeToTemp || Db.exists(tempPath)) {
            if (!writeToTemp || Db.getLength(tempPath) > 0) {
                if (writeToTemp) {
                    // append the reversed clip to the original one
                    StringBuilder concatBuilder = new StringBuilder(VideoUtils.getFfmpegPath());
                    concatBuilder.append(" -v warning -i ").append(quote(inputPath.trim()));
                    concatBuilder.append(" -i ").append(quote(tempPath.trim()));
                    // Both inputs are resampled to the same rate before concat, with the original
                    // first and the reversed clip second.
                    concatBuilder.append(" -filter_complex \"[0:v]fps=").append(frameRate)
                            .append("[nvg1];[1:v]fps=").append(frameRate)
                            .append("[nvg2];[nvg1][nvg2]concat[nvg]\"");
                    concatBuilder.append(" -map [nvg] -preset superfast ");
                    if (size != null) {
                        concatBuilder.append(" -s ").append(size.getWidth()).append("x").append(size.getHeight());
                    }
                    concatBuilder.append(" -f mp4 ");
                    concatBuilder.append(" -an ");
                    concatBuilder.append(" -y ");
                    concatBuilder.append(quote(outputPath.trim()));
                    Logger2.log("qwert", concatBuilder.toString());
                    ShellExecutor.runCommand(concatBuilder.toString(), false);
                    //delete temp file
                    Db.delete(tempPath);
                }
                //check
                if (Db.exists(outputPath) && Db.getLength(outputPath) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps the value in single quotes for sh, turning each embedded quote into '\'' so the value
     * stays one argument. For example, it's becomes 'it'\''s'.
     */
    private static String quote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    @Override
    public void onSuccess(Object o) {
        if (callback != null) {
            boolean result = (boolean) o;
            callback.listener.onReverseFinished(callback.item, callback.position, callback.tag, result);
        }
    }
}
