/*
 * Holds one permission request: a weak reference to the requesting context and a one-element
 * permission array, plus class-wide static slots for a callback, one weak and one strong.
 */
package app.guide.helper;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PermissionRequestCache {
    public static WeakReference<PermissionRequestCallback> callbackRef;
    public static PermissionRequestCallback callback;
    public final WeakReference<Context> contextRef;
    public final String[] permissions;

    public PermissionRequestCache(Context context, String permission) {
        contextRef = new WeakReference<>(context);
        permissions = new String[] { permission };
    }

    public interface PermissionRequestCallback {
    }
}
