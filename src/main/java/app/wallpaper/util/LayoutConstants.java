/*
 * Holds one int constant, ZERO, which a static block sets to 0.
 */
package app.wallpaper.util;

public class LayoutConstants {

    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
