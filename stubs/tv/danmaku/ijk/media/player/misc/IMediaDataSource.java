// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IMediaDataSource (native library, not
// runnable on the JVM): a random-access source of media bytes that IjkMediaPlayer plays.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
