package app.render.texture;

import android.opengl.EGLSurface;

/**
 * One EGL surface of the render thread. width and height hold its size when known, -1 when they
 * have to be asked from EGL.
 */
public class SurfaceSlot {
    public final NativeSurfaceHolder holder;
    public EGLSurface surface;
    public int width = -1;
    public int height = -1;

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
        width = -1;
        height = -1;
    }
}
