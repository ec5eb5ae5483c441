package app.render.texture;

public class PbufferEglSurface extends SurfaceSlot {
    public PbufferEglSurface(NativeSurfaceHolder eglCore, int w, int h) {
        super(eglCore);
        if (surface != null) throw new IllegalStateException("surface already created");
        surface = holder.createPbufferSurface(w, h);
        // createEglSurface reads width and height as the size.
        width = w;
        height = h;
    }
}
