// Stand-in for the QuickJS Java binding com.koushikdutta.quack (native code, not served): the
// members the app calls, handing on to Mozilla Rhino, a JavaScript engine for the JVM.
package com.koushikdutta.quack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.io.Closeable;

public final class QuackContext implements Closeable {

    private final ScriptableObject scope;

    private QuackContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static QuackContext create() {
        return new QuackContext();
    }

    /** Evaluates the script in this context's global scope and returns its value as a Java object. */
    public Object evaluate(String script) {
        Context cx = enter();
        try {
            Object value = cx.evaluateString(scope, script, "script", 1, null);
            if (value instanceof Undefined) {
                return null;
            }
            return value instanceof ScriptableObject ? value : Context.jsToJava(value, Object.class);
        } finally {
            Context.exit();
        }
    }

    public QuackObject getGlobalObject() {
        return new QuackObject(scope);
    }

    @Override
    public void close() {
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }
}
