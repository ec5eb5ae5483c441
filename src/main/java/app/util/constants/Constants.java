/*
 * Static holder for app-wide int constants, which callers read by value.
 */
package app.util.constants;

public class Constants {

    /**
     * 默认值 0
     */
    public static final int DEFAULT_VALUE = 0;
}
