/*
 * Extracts the first audio track of a media source into a raw AAC stream in the background,
 * putting a 7-byte ADTS header built by AudioConverter.writeAdtsHeader before each compressed
 * sample. All state goes through the shared AudioConverter: doInBackground reads its paths and
 * extractor, sets its converted flag and releases the extractor. The Boolean that doInBackground
 * returns reaches onSuccess. On a true result onSuccess updates and saves the download record,
 * then tells the listener. onFail tells the listener about a thrown failure and passes the
 * throwable to crash reporting.
 */
package app.audio.convert;

import android.media.MediaFormat;
import android.net.Uri;

import app.data.PaperDownloadManager;
import app.download2.StorageUtils;
import app.wallpaper.util2.WallpaperUtils;
import lib.util.AsyncTaskRunner;
import app.tools.android.util.Db;
import app.base.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AacConvertTask extends AsyncTaskRunner.TaskCallback {
    /**
     * Supplies the paths, extractor, listener and download record, and receives the converted
     * flag.
     */
    public final AudioConverter converter;

    public AacConvertTask(AudioConverter converter) {
        super();
        this.converter = converter;
    }

    @Override
    public Object doInBackground() throws Throwable {
        FileOutputStream outputStream = null;
        try {
            // Reset first, so an early exit, a caught IOException or a missing audio track all
            // return false.
            converter.converted = false;
            File outputFile = new File(converter.outputPath);
            Db.ensureFile(outputFile);
            // The output file is opened, and any existing content truncated, before the source is
            // even probed.
            outputStream = new FileOutputStream(outputFile);
            boolean network = StorageUtils.isNetworkPath(converter.sourcePath);
            // Local paths under scoped storage are parsed as Uri strings and opened through the
            // app context; network paths and legacy storage pass the string straight to the
            // extractor.
            if (!network && !StorageUtils.isLegacyStorage()) {
                Uri uri = Uri.parse(converter.sourcePath);
                converter.extractor.setDataSource(AppContext.getContext(), uri, null);
            } else {
                converter.extractor.setDataSource(converter.sourcePath);
            }
            int trackCount = converter.extractor.getTrackCount();
            int audioTrackIndex = -1;
            // These defaults are used only when no audio track is found or the chosen track's
            // format lacks the key.
            int sampleRate = 44100;  // 默认值
            int profile = 2;         // 默认AAC LC
            int channelCount = 2;   // 默认双声道

            // 查找第一个音频轨道
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = converter.extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first track whose MIME type starts with audio/ is used; any later audio
                // tracks are ignored.
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                            ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
                    profile = format.containsKey(MediaFormat.KEY_PROFILE)
                            ? format.getInteger(MediaFormat.KEY_PROFILE) : 2;
                    channelCount = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                            ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
                    format.toString();

                    break;
                }
            }


            // One buffer is reused for the whole run, so every sample must fit in 102400 bytes.
            final int MAX_SAMPLE_SIZE = 100 * 1024; // 缓冲区 100KB
            final ByteBuffer byteBuffer = ByteBuffer.allocate(MAX_SAMPLE_SIZE);

            if (audioTrackIndex >= 0) {
                converter.extractor.selectTrack(audioTrackIndex);

                while (true) {
                    int size = converter.extractor.readSampleData(byteBuffer, 0);
                    // A negative size marks the end of the track, and this is the only place
                    // converted becomes true.
                    if (size < 0) {
                        converter.converted = true;
                        break;
                    } else {
                        byte[] aacFrame = new byte[size];
                        byteBuffer.get(aacFrame);

                        // 每帧前加 7 字节 ADTS 头
                        int packetLen = size + 7;
                        // For a 400-byte sample packetLen is 407: the header fills bytes 0 to 6
                        // and the sample is copied in from offset 7.
                        byte[] packet = new byte[packetLen];
                        AudioConverter.writeAdtsHeader(converter, packet, packetLen,
                                sampleRate, profile, channelCount);
                        System.arraycopy(aacFrame, 0, packet, 7, size);

                        // FileOutputStream has no buffering, so each frame costs one write call.
                        outputStream.write(packet);

                        // clear() resets position and limit so the next read fills the buffer from
                        // the start; advance() then moves the extractor to the following sample.
                        byteBuffer.clear();
                        converter.extractor.advance();
                    }
                }
            } else {
                // 未找到音频轨道
                converter.converted = false;
            }
        } catch (IOException e) {
            // Only IOException is caught; any other throwable leaves doInBackground after the
            // finally block has run.
            e.printStackTrace();
        } finally {
            // The extractor is released on every exit, so one AudioConverter can serve only one
            // conversion.
            converter.extractor.release();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Autoboxed into the Boolean that onSuccess unboxes.
        return converter.converted;
    }

    @Override
    public void onFail(Throwable exception) {
        // The listener is optional; crash reporting gets the exception either way.
        if (converter.listener != null) {
            converter.listener.onFailed();
        }
        WallpaperUtils.reportCrash(exception);
    }

    @Override
    public void onSuccess(Object o) {
        // A false result leaves the task unsaved and tells the listener that conversion failed.
        Boolean ret = (Boolean) o;
        // A null result is treated the same as false.
        if (ret != null && ret.booleanValue()) {
            // On success the task is marked as having its audio extracted, pointing at the AAC
            // file, before it is saved.
            converter.task.extractedAudio = true;
            converter.task.audioPath = converter.outputPath;
            // Saved only after both fields are set, so the stored record points at the new AAC
            // file.
            PaperDownloadManager.getInstance().save(converter.task);
            if (converter.listener != null) {
                converter.listener.onSuccess();
            }
        } else if (converter.listener != null) {
            converter.listener.onFailed();
        }
    }

}
