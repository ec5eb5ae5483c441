/*
 * Carries the state of one audio extraction that AacConvertTask reads and writes: the source and
 * output paths, a MediaExtractor, a result flag, an optional listener and the download record
 * updated on success. writeAdtsHeader fills the 7 header bytes that begin each output frame.
 * hasAudioTrack probes a download with its own short-lived extractor, choosing how to open the
 * source by the same storage check.
 */
package app.audio.convert;

import android.annotation.SuppressLint;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;

import app.data.bean.PaperDownloadInfo;
import app.download2.StorageUtils;
import app.base.AppContext;

/**
 * 从媒体文件中提取音频轨道，写出为带 ADTS 头的 AAC 文件
 */

public class AudioConverter {

    public String sourcePath;
    public String outputPath;
    /**
     * Written only by AacConvertTask.doInBackground; false until a track has been read to its end.
     */
    public boolean converted;
    /**
     * Created together with the converter and released when AacConvertTask finishes a run.
     */
    public final MediaExtractor extractor = new MediaExtractor();
    public ConvertListener listener;
    public PaperDownloadInfo task;


    /**
     * Called from AacConvertTask's onSuccess and onFail, and only when the listener field is
     * non-null.
     */
    public interface ConvertListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 添加AAC ADTS头信息
     *
     * @param packet       输出数据包
     * @param packetLen    数据包总长度（含头）
     * @param sampleRate   采样率
     * @param profile      AAC配置文件类型
     * @param channelCount 声道配置
     */
    public static void writeAdtsHeader(AudioConverter converter, byte[] packet, int packetLen, int sampleRate, int profile, int channelCount) {

        // Rates between table entries round down to the next lower entry: 50000 maps to index 3
        // (48000) and 22050 to 7, while rates below 7350 keep index 4.
        int freqIdx = 4; // 44.1KHz
        if (sampleRate >= 96000) {
            freqIdx = 0;
        } else if (sampleRate >= 88200) {
            freqIdx = 1;
        } else if (sampleRate >= 64000) {
            freqIdx = 2;
        } else if (sampleRate >= 48000) {
            freqIdx = 3;
        } else if (sampleRate >= 44100) {
            freqIdx = 4;
        } else if (sampleRate >= 32000) {
            freqIdx = 5;
        } else if (sampleRate >= 24000) {
            freqIdx = 6;
        } else if (sampleRate >= 22050) {
            freqIdx = 7;
        } else if (sampleRate >= 16000) {
            freqIdx = 8;
        } else if (sampleRate >= 12000) {
            freqIdx = 9;
        } else if (sampleRate >= 11025) {
            freqIdx = 10;
        } else if (sampleRate >= 8000) {
            freqIdx = 11;
        } else if (sampleRate >= 7350) {
            freqIdx = 12;
        }

        // A 0 profile or channel count counts as missing and becomes 2.
        if (profile == 0) {
            profile = 2;
        }

        if (channelCount == 0) {
            channelCount = 2;
        }

        // Bytes 0 and 1 hold the ADTS sync word and flag MPEG-2 with no CRC, which is why the
        // header is 7 bytes and not 9.
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // With profile 2, index 4 and 2 channels this byte is 64 + 16 + 0 = 80; the channel
        // count's high bit goes here and its low two bits go into byte 3.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channelCount >> 2));
        // The 13-bit frame length, header included, spans bytes 3 to 5: for 407 the parts are 407
        // >> 11 = 0, (407 & 0x7FF) >> 3 = 50 and (407 & 7) << 5 = 224.
        packet[3] = (byte) (((channelCount & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        // The 0x1F added to byte 5 and the top six bits here set buffer fullness to all ones; the
        // low two bits record one raw data block per frame.
        packet[6] = (byte) 0xFC;
    }

    /**
     * Returns true only when some track's MIME type starts with audio/; any exception while
     * opening or reading the source gives false, and the extractor is released on every path.
     */
    @SuppressLint("NewApi")
    public static boolean hasAudioTrack(PaperDownloadInfo task) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            // task.path is the local file. On scoped storage, a non-empty task.uriStr is used as
            // the Uri instead.
            boolean network = StorageUtils.isNetworkPath(task.path);
            if (!network && !StorageUtils.isLegacyStorage()) {
                Uri videoUri = TextUtils.isEmpty(task.uriStr) ?
                        StorageUtils.getUri(AppContext.getContext(), task.path)
                        : Uri.parse(task.uriStr);
                mediaExtractor.setDataSource(AppContext.getContext(), videoUri, null);
            } else {
                mediaExtractor.setDataSource(task.path);
            }
            int numTracks = mediaExtractor.getTrackCount();
            int audioTrackIndex = -1;
            for (int i = 0; i < numTracks; i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }
            if (audioTrackIndex != -1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return false;
    }
}
