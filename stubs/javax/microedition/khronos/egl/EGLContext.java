// Stand-in for the device's EGL entry point (javax.microedition.khronos.egl.EGLContext): under
// Robolectric there is no GPU and no EGL driver, so getEGL() hands out the EGL10 of a device
// without one: no display, config, surface or context is made, and each call answers so.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return EGL10.EGL_SUCCESS;
                if (type == EGLDisplay.class) return EGL10.EGL_NO_DISPLAY;
                if (type == EGLContext.class) return EGL10.EGL_NO_CONTEXT;
                if (type == EGLSurface.class) return EGL10.EGL_NO_SURFACE;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
