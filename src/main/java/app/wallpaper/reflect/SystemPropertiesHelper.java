package app.wallpaper.reflect;

import java.lang.reflect.Method;

/**
 * android.os.SystemProperties.get(String key, String def), looked up once by reflection (the class
 * is hidden from apps).
 */
public final class SystemPropertiesHelper {
    public static final Method getMethod;

    static {
        Method method = null;
        try {
            method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
        } catch (Exception ignored) {
            // the platform has no such class: getMethod stays null
        }
        getMethod = method;
    }

    private SystemPropertiesHelper() {
    }
}
