package scripting.quickjs;

import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.koushikdutta.quack.QuackContext;

import i.m.d_2;
import i.m.k.a.e_2;
import i.m.k.a.i_2;
import i.p.b.p;
import i.p.c.j_2;

import i.m.j.a_2;

import j.a.z;

import java.util.ArrayList;
import java.util.List;

/**
 * One QuackContext is shared by every call. Evaluation errors are logged and reported to listeners
 * rather than thrown to the caller.
 */
public final class QuickJsEngine implements ScriptEngine {

    public final z dispatcher;

    public final QuackContext quackContext;

    public final List<ErrorListener> listeners;

    @Override
    public boolean isBusy() {
        // Always reports idle; nothing here tracks evaluations in progress.
        return false;
    }

    @Override
    public void close() {
        // Closes the one context that every evaluation here uses.
        quackContext.close();
    }

    @Override
    public void addListener(ErrorListener listener) {
        j_2.e(listener, "listener");
        listeners.add(listener);
    }

    @Override
    public Object execute(String script, d_2<? super i.j_2> continuation) {
        Object result = e.a0.a.a.r.f.a_2.Z0(dispatcher, new EvaluateCoroutine(script, this, null), continuation);
        // The suspension marker is passed up unchanged; otherwise i.j_2.a is returned and the
        // script's value is discarded.
        if (result == a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return i.j_2.a;
    }

    public QuickJsEngine(z defaultDispatcher) {
        j_2.e(defaultDispatcher, "defaultDispatcher");
        this.dispatcher = defaultDispatcher;
        QuackContext context = QuackContext.create();
        j_2.d(context, "create()");
        this.quackContext = context;
        this.listeners = new ArrayList<>();
    }

    @Override
    public Object loadSharedJs(String script, d_2<? super Boolean> continuation) {
        // Evaluates the shared script on the dispatcher; resolves to true when no error was raised.
        @e_2(c = "com.hyprmx.android.sdk.core.js.QuickJSEngine$loadSharedJS$2", f = "QuickJSEngine.kt", l = {}, m = "invokeSuspend")
        final class LoadSharedJsCoroutine extends i_2 implements p {
            @Override
            public Object invoke(Object obj, Object obj2) {
                d_2 completion = (d_2) obj2;
                return new LoadSharedJsCoroutine(completion).invokeSuspend(i.j_2.a);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                e.a0.a.a.r.f.a_2.Q0(obj);
                // False after any exception, and only once every listener has been notified.
                boolean loaded;
                try {
                    QuickJsEngine.this.quackContext.evaluate(script);
                    loaded = true;
                } catch (Exception ex) {
                    HyprMXLog.e("Error loading shared code");
                    for (ErrorListener onError : QuickJsEngine.this.listeners) {
                        String localizedMessage = ex.getLocalizedMessage();
                        if (localizedMessage == null) {
                            // This fallback keeps the string passed to listeners non-null.
                            localizedMessage = ex.getStackTrace().toString();
                        }
                        onError.onError(localizedMessage);
                    }
                    loaded = false;
                }
                return loaded;
            }

            LoadSharedJsCoroutine(d_2<? super LoadSharedJsCoroutine> completion) {
                super(2, (d_2) completion);
            }

            @Override
            public final d_2<i.j_2> create(Object obj, d_2<?> completion) {
                return (d_2<i.j_2>) (d_2) new LoadSharedJsCoroutine((d_2) completion);
            }
        }
        // The coroutine starts with no completion; invoke and create build fresh instances bound
        // to a real one.
        return e.a0.a.a.r.f.a_2.Z0(dispatcher, new LoadSharedJsCoroutine(null), continuation);
    }

    @Override
    public void removeListener(ErrorListener listener) {
        j_2.e(listener, "listener");
        listeners.remove(listener);
    }


    @Override
    public Object evaluate(String script) {
        j_2.e(script, "script");
        HyprMXLog.d(j_2.k("Evaluating script ", script));
        try {
            return this.quackContext.evaluate(script);
        } catch (Exception ex) {
            HyprMXLog.e("Evaluate " + script + " failed with exception " + ex, ex);
            for (ErrorListener onError : this.listeners) {
                String localizedMessage = ex.getLocalizedMessage();
                if (localizedMessage == null) {
                    localizedMessage = ex.getStackTrace().toString();
                }
                onError.onError(localizedMessage);
            }
            return null;
        }
    }

    @Override
    public Object evaluateForResponse(String script, d_2<Object> continuation) {
        return e.a0.a.a.r.f.a_2.Z0(dispatcher, new EvaluateForResponseCoroutine(script, this, null), continuation);
    }

    @Override
    public void setGlobal(Object obj, String name) {
        j_2.e(obj, "obj");
        j_2.e(name, "name");
        // Exposes obj to scripts as a property of the global object under name.
        this.quackContext.getGlobalObject().set(name, obj);
    }
}
