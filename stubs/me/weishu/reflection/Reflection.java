// Stand-in for me.weishu:free_reflection (not served): reaches VMRuntime and its
// setHiddenApiExemptions method through reflection on Class itself, so hidden-API checks don't
// block the lookup. On a JVM without VMRuntime both stay null.
package me.weishu.reflection;

import java.lang.reflect.Method;

public class Reflection {
    /** dalvik.system.VMRuntime.getRuntime(), or null. */
    public static final Object vmRuntime;
    /** VMRuntime.setHiddenApiExemptions(String[]), or null. */
    public static final Method setHiddenApiExemptions;

    static {
        Object runtime = null;
        Method exemptions = null;
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            exemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            runtime = getRuntime.invoke(null);
        } catch (Throwable ignored) {
        }
        vmRuntime = runtime;
        setHiddenApiExemptions = exemptions;
    }
}
