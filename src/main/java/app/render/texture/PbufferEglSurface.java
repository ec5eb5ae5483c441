package app.render.texture;

public class PbufferEglSurface extends SurfaceSlot {
    public PbufferEglSurface(NativeSurfaceHolder eglCore, int w, int h) {
        super(eglCore);
        if (surface != null) throw new IllegalStateException("surface already created");
        surface = holder.createPbufferSurface(w, h);
        // w and h are kept in textureId and frameId, which createEglSurface reads as the size.
        textureId = w;
        frameId = h;
    }
}
