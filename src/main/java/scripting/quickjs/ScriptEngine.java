package scripting.quickjs;

import i.m.d_2;

import java.io.Closeable;

/**
 * Contract for running script text and reporting script errors to registered listeners.
 */
public interface ScriptEngine extends Closeable {

    void removeListener(ErrorListener listener);

    Object evaluateForResponse(String script, d_2<Object> continuation);

    void setGlobal(Object obj, String name);

    Object evaluate(String script);

    Object loadSharedJs(String script, d_2<? super Boolean> continuation);

    boolean isBusy();

    void addListener(ErrorListener listener);

    Object execute(String script, d_2<? super i.j_2> continuation);
}
