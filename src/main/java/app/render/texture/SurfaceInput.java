/*
 * Binds a native surface holder to either a Surface or a SurfaceTexture, passing the given surface
 * to the base slot's setSurface.
 */
package app.render.texture;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceInput extends SurfaceSlot {
  public SurfaceInput(NativeSurfaceHolder nativeSurface, Surface surface, boolean ownsSurface) {
    super(nativeSurface);
    setSurface(surface);
  }

  public SurfaceInput(NativeSurfaceHolder nativeSurface, SurfaceTexture surface) {
    super(nativeSurface);
    setSurface(surface);
  }
}
