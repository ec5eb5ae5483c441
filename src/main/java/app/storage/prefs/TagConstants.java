/*
 * Declares one public string constant, TAG, set to "u".
 */
package app.storage.prefs;

public class TagConstants {
    public static final String TAG = "u";
}
