/*
 * Adapts an AssetFileDescriptor to ijkplayer's IMediaDataSource by copying its whole content into
 * memory. getSize must run before readAt, because the first getSize call fills the byte array that
 * readAt copies from. close releases the descriptor and drops the array.
 */
package app.video.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * 包装AssetFileDescriptor
 */
public class AssetFileDataSource implements IMediaDataSource {

    public AssetFileDescriptor descriptor;

    /**
     * Whole file content, null until the first getSize call and again after close.
     */
    public byte[] buffer;

    public AssetFileDataSource(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Opens the uri read-only through the ContentResolver and returns null when it cannot be
     * found.
     */
    public static AssetFileDataSource openFromUri(Context context, Uri uri) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(uri, "r");
            return new AssetFileDataSource(fd);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        if (descriptor != null) {
            descriptor.close();
        }
        descriptor = null;
        buffer = null;
    }

    @Override
    public long getSize() throws IOException {
        // The returned size is the descriptor's declared length, not the length of the bytes read
        // into memory.
        long size = descriptor.getLength();
        //首次调用时把全部数据读入内存
        if (buffer == null) {
            InputStream is = descriptor.createInputStream();
            try {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int nRead;
                while ((nRead = is.read(buffer)) != -1) {
                    bytestream.write(buffer, 0, nRead);
                }
                this.buffer = bytestream.toByteArray();
            } finally {
                is.close();
            }
        }
        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {

        if (position >= this.buffer.length) {
            return -1;
        }
        // Trims a read that reaches the end: with 1000 bytes held, position 900 and size 200 gives
        // size 100, which is further capped at the destination array's length.
        if (position + size >= this.buffer.length) {
            size = (int)(this.buffer.length - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }
        System.arraycopy(this.buffer, (int)position, buffer, offset, size);
        return size;
    }
}
