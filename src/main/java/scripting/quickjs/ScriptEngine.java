/*
 * Contract for a closeable JavaScript engine that offers synchronous and suspending evaluation,
 * loading of shared code, exposure of host objects as globals, and registration of error
 * listeners.
 */
package scripting.quickjs;

import kotlin.coroutines.Continuation;

import java.io.Closeable;

public interface ScriptEngine extends Closeable {

    void removeListener(ErrorListener listener);

    Object evaluateForResponse(String script, Continuation<Object> continuation);

    void setGlobal(Object obj, String name);

    Object evaluate(String script);

    Object loadSharedJs(String script, Continuation<? super Boolean> continuation);

    boolean isBusy();

    void addListener(ErrorListener listener);

    Object execute(String script, Continuation<? super kotlin.Unit> continuation);
}
