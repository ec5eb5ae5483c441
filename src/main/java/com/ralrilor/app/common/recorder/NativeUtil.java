/*
 * Declares one static JNI method that returns a string from native code.
 */
package com.ralrilor.app.common.recorder;

public class NativeUtil {

    public static native String stringFromJNI();
}
