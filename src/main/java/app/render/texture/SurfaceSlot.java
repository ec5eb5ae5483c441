package app.render.texture;

import android.opengl.EGLSurface;

/**
 * One EGL surface of the render thread. textureId and frameId hold its width and height when
 * known, -1 when they have to be asked from EGL.
 */
public class SurfaceSlot {
    public final NativeSurfaceHolder holder;
    public EGLSurface surface;
    public int textureId = -1;
    public int frameId = -1;

    public SurfaceSlot(NativeSurfaceHolder holder) {
        this.holder = holder;
    }

    /** Makes the window surface of a Surface or SurfaceTexture. */
    public void setSurface(Object nativeWindow) {
        if (surface != null) {
            throw new IllegalStateException("surface already created");
        }
        surface = holder.createWindowSurface(nativeWindow);
    }

    public int querySurface(int what) {
        return holder.querySurface(surface, what);
    }

    public void makeCurrent() {
        holder.makeCurrent(surface);
    }

    public boolean swapBuffers() {
        return holder.swapBuffers(surface);
    }

    public void setPresentationTime(long nanos) {
        holder.setPresentationTime(surface, nanos);
    }

    public void release() {
        if (surface != null) {
            holder.releaseSurface(surface);
            surface = null;
        }
        textureId = -1;
        frameId = -1;
    }
}
