package app.render.texture;

import android.graphics.SurfaceTexture;

/**
 * A SurfaceTexture streaming into a pooled texture: it holds a reference to the texture (and its
 * lock) until released.
 */
public class ManagedSurfaceTexture extends SurfaceTexture {
    public final TextureSource source;

    public ManagedSurfaceTexture(TextureSource source) {
        super(source.getTextureId());
        this.source = source;
        source.attachTexture();
        if (source instanceof TextureBase) {
            ((TextureBase) source).lock.lock();
        }
    }

    @Override
    public void release() {
        super.release();
        if (source instanceof TextureBase) {
            ((TextureBase) source).lock.unlock();
        }
        source.release();
    }
}
