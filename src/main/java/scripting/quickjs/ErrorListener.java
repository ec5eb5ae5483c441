/*
 * Callback that receives the text of a script evaluation error.
 */
package scripting.quickjs;

public interface ErrorListener {

    public void onError(String error);

}
